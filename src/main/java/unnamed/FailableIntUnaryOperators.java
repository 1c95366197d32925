/*
 * Static helpers for chaining failable int operators: andThen and compose wrap a pair in operator
 * objects, while applyAndThen and applyCompose apply a pair directly in opposite orders.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableIntUnaryOperator;

public final class FailableIntUnaryOperators {

    /**
     * Only other is null-checked; operator is used as given.
     */
    public static FailableIntUnaryOperator andThen(FailableIntUnaryOperator operator, FailableIntUnaryOperator other) {
        Objects.requireNonNull(other);
        return new AndThenOperator(operator, other);
    }

    public static FailableIntUnaryOperator compose(FailableIntUnaryOperator operator, FailableIntUnaryOperator other) {
        Objects.requireNonNull(other);
        // Same null rule as andThen; operator is not checked here either.
        return new ComposeOperator(operator, other);
    }

    /**
     * With first = x+1 and second = x*2, x = 3 gives 8 here and 7 from applyCompose.
     */
    public static int applyAndThen(FailableIntUnaryOperator first, FailableIntUnaryOperator second, int x) throws Throwable {
        return second.applyAsInt(first.applyAsInt(x));
    }

    public static int applyCompose(FailableIntUnaryOperator first, FailableIntUnaryOperator second, int x) throws Throwable {
        // Runs second before first, the reverse of applyAndThen.
        return first.applyAsInt(second.applyAsInt(x));
    }

    /**
     * Ignores its argument and returns 0 for every input.
     */
    public static int zero(final int dummy) throws Throwable {
        return 0;
    }
}
