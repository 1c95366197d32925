/*
 * A shared, stateless FailableConsumer that hands each object to ConsumerDefaults.consume; andThen
 * keeps the interface's default chaining.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableConsumer;

public final class ObjectConsumerWrapper implements FailableConsumer {
    public static final ObjectConsumerWrapper INSTANCE = new ObjectConsumerWrapper();

    private ObjectConsumerWrapper() {
    }

    @Override
    public void accept(Object t) {
        try {
            // Any throwable, checked or not, reaches the caller with its original type rather than
            // wrapped.
            ConsumerDefaults.consume(t);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public FailableConsumer andThen(FailableConsumer consumer) {
        return FailableConsumer.super.andThen(consumer);
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
