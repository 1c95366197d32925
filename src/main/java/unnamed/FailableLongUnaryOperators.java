/*
 * Static helpers over commons-lang failable long operators: applyInSequence passes the first
 * operator's result to the second, and returnZero ignores its argument and gives 0.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableLongUnaryOperator;

public final class FailableLongUnaryOperators {

    public static long applyInSequence(FailableLongUnaryOperator first, FailableLongUnaryOperator second, long value) throws Throwable {
        return second.applyAsLong(first.applyAsLong(value));
    }

    public static long returnZero(long value) throws Throwable {
        return 0L;
    }
}
