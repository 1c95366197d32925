/*
 * Single shared long operator that maps every input to 0. Chaining is left to the interface
 * defaults.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableLongUnaryOperator;

public final class ZeroLongOperator implements FailableLongUnaryOperator {

    public static final ZeroLongOperator INSTANCE = new ZeroLongOperator();

    private ZeroLongOperator() {
    }

    @Override
    public FailableLongUnaryOperator andThen(FailableLongUnaryOperator failableLongUnaryOperator) {
        return FailableLongUnaryOperator.super.andThen(failableLongUnaryOperator);
    }

    @Override
    public final long applyAsLong(long operand) {
        try {
            // Because the result is always 0, andThen(g) returns g(0) for every input. compose(f)
            // still runs f before discarding its result, so any exception from f still surfaces.
            return FailableLongUnaryOperators.returnZero(operand);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public FailableLongUnaryOperator compose(FailableLongUnaryOperator failableLongUnaryOperator) {
        return FailableLongUnaryOperator.super.compose(failableLongUnaryOperator);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
