/*
 * Joins two FailableConsumers into one and hands each value to ConsumerChains.acceptBoth along
 * with both of them.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableConsumer;

public final class ComposedFailableConsumer implements FailableConsumer {
    public final FailableConsumer first;
    public final FailableConsumer second;

    public ComposedFailableConsumer(FailableConsumer first, FailableConsumer second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object value) {
        try {
            ConsumerChains.acceptBoth(this.first, this.second, value);
        } catch (Throwable thrown) {
            // rethrow's type parameter is inferred as RuntimeException here, so a checked
            // Throwable passes out of accept unwrapped; the throw keyword only satisfies the
            // compiler.
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
