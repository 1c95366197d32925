package unnamed;

import org.apache.commons.lang3.function.FailableBiConsumer;

/**
 * Compound consumer {@link FailableBiConsumer}, which can throw
 * a {@link Throwable}.
 *
 * @param <O> Type of the first argument
 * @param <T> Type of the second argument
 * @param <E> The kind of thrown exception or error.
 */
public final class ConsumerPairBiConsumer<O, T, E extends Throwable> implements FailableBiConsumer<O,T,E> {
    /**
     * Both consumers take the same O, T and E, so the pair can stand wherever a single
     * FailableBiConsumer fits. The fields are final.
     */
    public final FailableBiConsumer<O,T,E> first, second;

    /**
     * Creates a new consumer pair.
     * @param pFirst The first bi consumer.
     * @param pSecond The second bi consumer.
     */
    public ConsumerPairBiConsumer(FailableBiConsumer<O,T,E> pFirst, FailableBiConsumer<O,T,E> pSecond) {
        first = pFirst;
        second = pSecond;
    }

    @Override
    public final void accept(O pO, T pT) throws E {
        // The order and the way both consumers receive the arguments are set by
        // BiConsumerFuncs.acceptBoth.
        BiConsumerFuncs.acceptBoth(first, second, pO, pT);
    }
}
