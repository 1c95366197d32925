package unnamed;

import org.apache.commons.lang3.function.FailableLongUnaryOperator;

/**
 * Compound operator {@link FailableLongUnaryOperator}, which can throw
 * a {@link Throwable}.
 *
 * @param <E> The kind of thrown exception or error.
 */
public final class FailableLongOperatorPair<E extends Throwable> implements FailableLongUnaryOperator<E> {
    /**
     * Both operators share the same E, so the pair can stand wherever a single
     * FailableLongUnaryOperator fits. The fields are final.
     */
    public final FailableLongUnaryOperator<E> first, second;

    /**
     * Creates a new operator pair.
     * @param pFirst The first operator.
     * @param pSecond The second operator.
     */
    public FailableLongOperatorPair(FailableLongUnaryOperator<E> pFirst, FailableLongUnaryOperator<E> pSecond) {
        first = pFirst;
        second = pSecond;
    }

    @Override
    public final long applyAsLong(long pArg) throws E {
        // How the two operators combine on the long argument is set by
        // LongOperatorFuncs.applyChained.
        return LongOperatorFuncs.applyChained(first, second, pArg);
    }
}
