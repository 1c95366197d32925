/*
 * Int operator that holds two others and passes both, with the input, to
 * FailableIntUnaryOperators.applyAndThen, which computes the result and any exception.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableIntUnaryOperator;

public final class AndThenOperator implements FailableIntUnaryOperator {
    public final FailableIntUnaryOperator first;
    public final FailableIntUnaryOperator second;

    public AndThenOperator(FailableIntUnaryOperator first, FailableIntUnaryOperator second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final int applyAsInt(int value) throws Throwable {
        return FailableIntUnaryOperators.applyAndThen(first, second, value);
    }
}
