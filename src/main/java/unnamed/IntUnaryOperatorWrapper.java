/*
 * Wraps FailableIntUnaryOperators static helpers as an operator instance. andThen and compose pass
 * this instance and the other operator to those helpers, and applyAsInt rethrows whatever its
 * delegate throws without declaring it.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableIntUnaryOperator;

/**
 * Stateless shared singleton; applyAsInt delegates to FailableIntUnaryOperators.zero.
 */
public final class IntUnaryOperatorWrapper implements FailableIntUnaryOperator {
    public static final IntUnaryOperatorWrapper INSTANCE = new IntUnaryOperatorWrapper();

    private IntUnaryOperatorWrapper() {
    }

    @Override
    public FailableIntUnaryOperator andThen(FailableIntUnaryOperator after) {
        return FailableIntUnaryOperators.andThen(this, after);
    }

    @Override
    public int applyAsInt(int operand) {
        try {
            return FailableIntUnaryOperators.zero(operand);
        } catch (Throwable thrown) {
            // Checked throwables leave undeclared and unwrapped, so callers that catch only
            // RuntimeException will not catch them.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public FailableIntUnaryOperator compose(FailableIntUnaryOperator before) {
        return FailableIntUnaryOperators.compose(this, before);
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
