/*
 * Int operator that holds two others and passes both, with the input, to
 * FailableIntUnaryOperators.applyCompose, which computes the result and any exception.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableIntUnaryOperator;

public final class ComposeOperator implements FailableIntUnaryOperator {
    public final FailableIntUnaryOperator first;
    public final FailableIntUnaryOperator second;

    public ComposeOperator(FailableIntUnaryOperator first, FailableIntUnaryOperator second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final int applyAsInt(int value) throws Throwable {
        return FailableIntUnaryOperators.applyCompose(first, second, value);
    }
}
