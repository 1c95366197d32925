/*
 * Runs two int consumers one after the other on the same value, first then second. This is the
 * object that IntConsumers.defaultAndThen builds.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableIntConsumer;

public final class ChainedIntConsumer implements FailableIntConsumer {

    public final FailableIntConsumer first;
    public final FailableIntConsumer second;

    public ChainedIntConsumer(FailableIntConsumer first, FailableIntConsumer second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public FailableIntConsumer andThen(final FailableIntConsumer failableIntConsumer) {
        // Chaining again nests this pair inside another ChainedIntConsumer, so the consumers still
        // run left to right.
        return IntConsumers.defaultAndThen(this, failableIntConsumer);
    }

    @Override
    public final void accept(final int value) {
        try {
            // If first throws, second is not run. Checked exceptions pass out through rethrow
            // without being wrapped.
            IntConsumers.acceptBoth(this.first, this.second, value);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
