/*
 * Holds two long consumers and handles accept by passing both, with the value, to
 * LongConsumerUtils.acceptBoth, which decides how they are applied.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableLongConsumer;

public final class ComposedLongConsumer implements FailableLongConsumer {
    public final FailableLongConsumer first;
    public final FailableLongConsumer second;

    public ComposedLongConsumer(FailableLongConsumer first, FailableLongConsumer second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(long value) throws Throwable {
        LongConsumerUtils.acceptBoth(this.first, this.second, value);
    }
}
