/*
 * Wraps two failable int predicates and evaluates them through IntPredicates.testOr; composition
 * and test all go through IntPredicates helpers, and test lets any exception from either predicate
 * escape unchecked.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableIntPredicate;

public final class ComposedIntPredicate implements FailableIntPredicate {

    public final FailableIntPredicate first;
    public final FailableIntPredicate second;

    public ComposedIntPredicate(final FailableIntPredicate first, final FailableIntPredicate second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public FailableIntPredicate and(FailableIntPredicate other) {
        return IntPredicates.andDefault(this, other);
    }

    @Override
    public FailableIntPredicate negate() {
        return IntPredicates.negateDefault(this);
    }

    @Override
    public FailableIntPredicate or(FailableIntPredicate other) {
        return IntPredicates.orDefault(this, other);
    }

    @Override
    public final boolean test(int value) {
        try {
            // Exceptions from first or second, checked ones included, leave test unchanged without being
            // declared.
            return IntPredicates.testOr(first, second, value);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so it never fails and the original throwable
        // propagates; the RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
