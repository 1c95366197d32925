/*
 * Static helpers for int consumers. defaultAndThen rejects a null follower and pairs it with the
 * first consumer, acceptBoth passes one value to both consumers in order, and acceptNothing
 * discards its value.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableIntConsumer;

public final class IntConsumers {

    public static FailableIntConsumer defaultAndThen(
            final FailableIntConsumer first,
            final FailableIntConsumer after
    ) {
        Objects.requireNonNull(after);
        return new ChainedIntConsumer(first, after);
    }

    public static void acceptBoth(
            final FailableIntConsumer first,
            final FailableIntConsumer second,
            final int value
    ) throws Throwable {
        // If first throws, second never receives the value.
        first.accept(value);
        second.accept(value);
    }

    public static void acceptNothing(final int ignore) throws Throwable {
    }
}
