package unnamed;

import org.apache.commons.lang3.function.FailableLongConsumer;

/**
 * Pairs two failable long consumers. accept passes both of them and the value to
 * LongConsumerUtils.acceptBoth.
 */
public final class ComposedLongConsumer implements FailableLongConsumer {
    public final FailableLongConsumer f;
    public final FailableLongConsumer g;

    public ComposedLongConsumer(FailableLongConsumer first, FailableLongConsumer second) {
        this.f = first;
        this.g = second;
    }

    @Override
    public final void accept(long j) throws Throwable {
        LongConsumerUtils.acceptBoth(this.f, this.g, j);
    }
}
