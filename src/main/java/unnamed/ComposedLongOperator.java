/*
 * Holds two long operators and runs them as one by passing both, with the input, to
 * FailableLongUnaryOperators.applyInSequence, which fixes their order. andThen and compose keep
 * the interface defaults, so chaining wraps this object in a further operator.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableLongUnaryOperator;

public final class ComposedLongOperator implements FailableLongUnaryOperator {
    public final FailableLongUnaryOperator first;
    public final FailableLongUnaryOperator second;

    public ComposedLongOperator(FailableLongUnaryOperator first, FailableLongUnaryOperator second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public FailableLongUnaryOperator andThen(FailableLongUnaryOperator failableLongUnaryOperator) {
        return FailableLongUnaryOperator.super.andThen(failableLongUnaryOperator);
    }

    @Override
    public final long applyAsLong(long value) throws Throwable {
        // Nothing here catches, so any Throwable from either operator reaches the caller
        // unchanged.
        return FailableLongUnaryOperators.applyInSequence(this.first, this.second, value);
    }

    @Override
    public FailableLongUnaryOperator compose(FailableLongUnaryOperator failableLongUnaryOperator) {
        return FailableLongUnaryOperator.super.compose(failableLongUnaryOperator);
    }
}
