/*
 * Singleton FailableLongConsumer that passes each value to LongConsumerUtils.consume. Any
 * Throwable from that call propagates unwrapped. andThen keeps the interface's default chaining.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableLongConsumer;

public final class SafeLongConsumer implements FailableLongConsumer {
    public static final SafeLongConsumer INSTANCE = new SafeLongConsumer();

    private SafeLongConsumer() {}

    @Override
    public final void accept(long value) {
        try {
            LongConsumerUtils.consume(value);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public FailableLongConsumer andThen(FailableLongConsumer consumer) {
        return FailableLongConsumer.super.andThen(consumer);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the caught object is thrown exactly as it was caught.
        throw (T) thrown;
    }
}
