/*
 * Static helpers for chaining FailableFunction instances. defaultAndThen and defaultCompose reject
 * a null partner and wrap both functions in a pair object. The two apply helpers evaluate the
 * chain in either order.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableFunction;

public final class FailableFunctions {

    public static FailableFunction defaultAndThen(
            final FailableFunction first,
            final FailableFunction after
    ) {
        Objects.requireNonNull(after);
        return new ChainedFailableFunction(first, after);
    }

    public static FailableFunction defaultCompose(
            final FailableFunction first,
            final FailableFunction before
    ) {
        Objects.requireNonNull(before);
        return new FailableFunctionPair(first, before);
    }

    public static <T, R, E extends Throwable> R applyFirstThen(
            final FailableFunction<T, R, E> first,
            final FailableFunction<T, R, E> second,
            final T input
    ) throws E {
        // First runs, then second runs on its result. The cast from R to T is unchecked, so a type
        // mismatch surfaces inside second rather than here.
        return second.apply((T) first.apply(input));
    }

    public static <T, R, E extends Throwable> R applyThenFirst(
            final FailableFunction<T, R, E> first,
            final FailableFunction<T, R, E> second,
            final T input
    ) throws E {
        // Reverse order: second runs on the input and first receives its result.
        return first.apply((T) second.apply(input));
    }

    /**
     * Returns null for every input.
     */
    public static Object returnNull(final Object ignore) throws Throwable {
        return null;
    }

}
