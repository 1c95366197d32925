/*
 * Stateless singleton that adapts BiPredicateDefaults.test to the FailableBiPredicate interface;
 * its constructor is private, so callers share INSTANCE.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableBiPredicate;

public final class BiPredicateWrapper implements FailableBiPredicate {
    public static final BiPredicateWrapper INSTANCE = new BiPredicateWrapper();

    private BiPredicateWrapper() {
    }

    @Override
    public final boolean test(Object o1, Object o2) throws Throwable {
        return BiPredicateDefaults.test(o1, o2);
    }
}
