/*
 * Runs two bi-consumers in order on the same pair; if the first throws, the second never runs.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableBiConsumer;

public final class BiConsumerFuncs {

    public static <O, T, E extends Throwable> void acceptBoth(
            final FailableBiConsumer<O, T, E> first,
            final FailableBiConsumer<O, T, E> second,
            final O o,
            final T t
    ) throws E {
        first.accept(o, t);
        second.accept(o, t);
    }
}
