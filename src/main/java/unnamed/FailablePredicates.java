/*
 * Static helpers over commons-lang failable predicates: testBoth short-circuits, so second is
 * never evaluated once first returns false, and isNonNull tests only for null.
 */
package unnamed;

import org.apache.commons.lang3.function.FailablePredicate;

public final class FailablePredicates {

    public static boolean testBoth(FailablePredicate first, FailablePredicate second, Object object) throws Throwable {
        return first.test(object) && second.test(object);
    }

    public static boolean isNonNull(Object object) throws Throwable {
        return object != null;
    }
}
