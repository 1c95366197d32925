/*
 * Single shared two-argument consumer that accepts and discards both arguments. The private
 * constructor keeps INSTANCE the only instance.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableBiConsumer;

public final class NoOpBiConsumer implements FailableBiConsumer {

    public static final NoOpBiConsumer INSTANCE = new NoOpBiConsumer();

    private NoOpBiConsumer() {
    }

    @Override
    public FailableBiConsumer andThen(FailableBiConsumer after) {
        // The interface default first runs this no-op and then after, so the result behaves like
        // after alone.
        return FailableBiConsumer.super.andThen(after);
    }

    @Override
    public final void accept(Object left, Object right) {
        try {
            BiConsumers.acceptNothing(left, right);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
