/*
 * Calls the given failable predicate's test on the object and propagates any Throwable it raises.
 */
package unnamed;

import org.apache.commons.lang3.function.FailablePredicate;

public final class PredicateDefaults {

    public static boolean test(FailablePredicate predicate, Object object) throws Throwable {
        return predicate.test(object);
    }
}
