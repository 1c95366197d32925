/*
 * Singleton predicate that delegates to FailablePredicates.isNonNull and rethrows any exception
 * from it unchecked; composition uses the interface defaults.
 */
package unnamed;

import org.apache.commons.lang3.function.FailablePredicate;

public final class NonNullPredicate implements FailablePredicate {

    /**
     * The constructor is private, so this is the only instance.
     */
    public static final NonNullPredicate INSTANCE = new NonNullPredicate();

    private NonNullPredicate() {
    }

    @Override
    public FailablePredicate and(FailablePredicate other) {
        return FailablePredicate.super.and(other);
    }

    @Override
    public FailablePredicate negate() {
        return FailablePredicate.super.negate();
    }

    @Override
    public FailablePredicate or(FailablePredicate other) {
        return FailablePredicate.super.or(other);
    }

    @Override
    public final boolean test(Object object) {
        try {
            return FailablePredicates.isNonNull(object);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast never fails, so the original throwable propagates unchanged.
        throw (T) thrown;
    }
}
