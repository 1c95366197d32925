/*
 * Double operator that holds two others and passes both, with the input, to
 * DoubleOperators.applyThen, which computes the result and any exception.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableDoubleUnaryOperator;

public final class ChainedDoubleOperator implements FailableDoubleUnaryOperator {
    public final FailableDoubleUnaryOperator first;
    public final FailableDoubleUnaryOperator second;

    public ChainedDoubleOperator(FailableDoubleUnaryOperator first, FailableDoubleUnaryOperator second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final double applyAsDouble(double value) throws Throwable {
        return DoubleOperators.applyThen(first, second, value);
    }
}
