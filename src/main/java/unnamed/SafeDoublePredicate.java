/*
 * Singleton FailableDoublePredicate whose test hands the value to DoublePredicateUtils.evaluate.
 * Any Throwable from that call escapes unchanged through an unchecked-cast rethrow. The and,
 * negate and or overrides only call the interface defaults.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableDoublePredicate;

public final class SafeDoublePredicate implements FailableDoublePredicate {
    public static final SafeDoublePredicate INSTANCE = new SafeDoublePredicate();

    private SafeDoublePredicate() {}

    @Override
    public FailableDoublePredicate and(FailableDoublePredicate predicate) {
        return FailableDoublePredicate.super.and(predicate);
    }

    @Override
    public FailableDoublePredicate negate() {
        return FailableDoublePredicate.super.negate();
    }

    @Override
    public FailableDoublePredicate or(FailableDoublePredicate predicate) {
        return FailableDoublePredicate.super.or(predicate);
    }

    @Override
    public final boolean test(double value) {
        try {
            return DoublePredicateUtils.evaluate(value);
        } catch (Throwable t) {
            // This catches checked exceptions and errors too, and the same object is rethrown
            // without wrapping.
            throw rethrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure turns the cast to T into a no-op. The RuntimeException return type lets callers
        // write throw rethrow(t), so the catch branch ends for the compiler.
        throw (T) thrown;
    }
}
