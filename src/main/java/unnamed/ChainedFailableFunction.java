package unnamed;

import org.apache.commons.lang3.function.FailableFunction;

/**
 * Compound function {@link FailableFunction}, which can throw
 * a {@link Throwable}.
 *
 * @param <T> Function input type
 * @param <R> Function result type
 * @param <E> The kind of thrown exception or error.
 */
public final class ChainedFailableFunction<T, R, E extends Throwable> implements FailableFunction<T, R, E> {
    /**
     * Both functions map T to R with the same E, so the pair can stand wherever a single
     * FailableFunction fits. The fields are final.
     */
    public final FailableFunction<T, R, E> first, second;

    /**
     * Creates a new function pair.
     * @param pFirst The first function.
     * @param pSecond The second function.
     */
    public ChainedFailableFunction(FailableFunction<T, R, E> pFirst, FailableFunction<T, R, E> pSecond) {
        first = pFirst;
        second = pSecond;
    }

    @Override
    public final R apply(T pArg) throws E {
        // Run order comes from FailableFunctions.applyFirstThen, unlike FailableFunctionPair, which uses
        // applyThenFirst.
        return FailableFunctions.applyFirstThen(first, second, pArg);
    }
}
