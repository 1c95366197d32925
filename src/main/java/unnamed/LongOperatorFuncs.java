/*
 * Composes two failable long operators, applying second before first: with second as x+1 and first
 * as x*2, value 3 gives 8.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableLongUnaryOperator;

public final class LongOperatorFuncs {

    public static <E extends Throwable> long applyChained(
            final FailableLongUnaryOperator<E> first,
            final FailableLongUnaryOperator<E> second,
            final long value
    ) throws E {
        return first.applyAsLong(second.applyAsLong(value));
    }
}
