/*
 * Static helpers behind the failable double operator classes. defaultAndThen and defaultCompose
 * reject a null partner and wrap the pair in an operator object. applyThen and applyCompose do the
 * actual nesting; they differ only in order.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableDoubleUnaryOperator;

public final class DoubleOperators {

    public static FailableDoubleUnaryOperator defaultAndThen(
            final FailableDoubleUnaryOperator operator,
            final FailableDoubleUnaryOperator after
    ) {
        Objects.requireNonNull(after);
        return new ChainedDoubleOperator(operator, after);
    }

    public static FailableDoubleUnaryOperator defaultCompose(
            final FailableDoubleUnaryOperator operator,
            final FailableDoubleUnaryOperator before
    ) {
        Objects.requireNonNull(before);
        return new ComposedDoubleOperator(operator, before);
    }

    public static double applyThen(
            final FailableDoubleUnaryOperator first,
            final FailableDoubleUnaryOperator second,
            final double value
    ) throws Throwable {
        // First runs, then second runs on its result. For example, with first as x+1 and second as
        // x*2, value 3 gives (3+1)*2 = 8.
        return second.applyAsDouble(first.applyAsDouble(value));
    }

    public static double applyCompose(
            final FailableDoubleUnaryOperator first,
            final FailableDoubleUnaryOperator second,
            final double value
    ) throws Throwable {
        // Reverse order: second runs first. With the same operators, 3 gives 3*2+1 = 7.
        return first.applyAsDouble(second.applyAsDouble(value));
    }

    /**
     * Returns 0.0 for any input, NaN included.
     */
    public static double returnZero(final double ignore) throws Throwable {
        return 0.0;
    }
}
