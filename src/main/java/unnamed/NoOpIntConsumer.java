/*
 * Single shared int consumer that ignores its value. The private constructor keeps INSTANCE the
 * only instance.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableIntConsumer;

public final class NoOpIntConsumer implements FailableIntConsumer {

    public static final NoOpIntConsumer INSTANCE = new NoOpIntConsumer();

    private NoOpIntConsumer() {
    }

    @Override
    public FailableIntConsumer andThen(FailableIntConsumer after) {
        // Chaining goes through IntConsumers.defaultAndThen. A null follower is rejected, and the
        // result is a ChainedIntConsumer whose first step does nothing.
        return IntConsumers.defaultAndThen(this, after);
    }

    @Override
    public final void accept(int value) {
        try {
            IntConsumers.acceptNothing(value);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
