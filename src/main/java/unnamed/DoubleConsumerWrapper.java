/*
 * A shared, stateless FailableDoubleConsumer. accept passes each value to
 * DoubleConsumerDefaults.consume, and any throwable is rethrown unchanged, so accept needs no
 * throws clause.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableDoubleConsumer;

public final class DoubleConsumerWrapper implements FailableDoubleConsumer {
    public static final DoubleConsumerWrapper INSTANCE = new DoubleConsumerWrapper();

    private DoubleConsumerWrapper() {
    }

    @Override
    public void accept(double value) {
        try {
            DoubleConsumerDefaults.consume(value);
        } catch (Throwable thrown) {
            // sneakyThrow always throws itself; its return type only lets this line read as a
            // throw, so the compiler sees that the branch ends.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public FailableDoubleConsumer andThen(FailableDoubleConsumer consumer) {
        return FailableDoubleConsumer.super.andThen(consumer);
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
