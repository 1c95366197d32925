/*
 * Holds two failable bi-predicates and evaluates them together through
 * FailableBiPredicates.testOr, rethrowing any exception unchecked; composition uses the interface
 * defaults.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableBiPredicate;

public final class OrBiPredicate implements FailableBiPredicate {

    /**
     * f and g are stored as given, with no null checks.
     */
    public final FailableBiPredicate f;
    public final FailableBiPredicate g;

    public OrBiPredicate(final FailableBiPredicate f, final FailableBiPredicate g) {
        this.f = f;
        this.g = g;
    }

    @Override
    public FailableBiPredicate and(FailableBiPredicate other) {
        return FailableBiPredicate.super.and(other);
    }

    @Override
    public FailableBiPredicate negate() {
        return FailableBiPredicate.super.negate();
    }

    @Override
    public FailableBiPredicate or(FailableBiPredicate other) {
        return FailableBiPredicate.super.or(other);
    }

    @Override
    public final boolean test(Object t, Object u) {
        try {
            return FailableBiPredicates.testOr(f, g, t, u);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so any throwable, checked or not, leaves test as it is.
        throw (T) thrown;
    }
}
