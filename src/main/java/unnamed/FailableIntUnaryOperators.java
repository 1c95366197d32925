package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableIntUnaryOperator;

public final class FailableIntUnaryOperators {

    /**
     * Only other is null-checked; fiuo is used as given.
     */
    public static FailableIntUnaryOperator andThen(FailableIntUnaryOperator fiuo, FailableIntUnaryOperator other) {
        Objects.requireNonNull(other);
        return new AndThenOperator(fiuo, other);
    }

    public static FailableIntUnaryOperator compose(FailableIntUnaryOperator fiuo, FailableIntUnaryOperator other) {
        Objects.requireNonNull(other);
        return new ComposeOperator(fiuo, other);
    }

    /**
     * With fiuo1 = x+1 and fiuo2 = x*2, x = 3 gives 8 here and 7 from applyCompose.
     */
    public static int applyAndThen(FailableIntUnaryOperator fiuo1, FailableIntUnaryOperator fiuo2, int x) throws Throwable {
        return fiuo2.applyAsInt(fiuo1.applyAsInt(x));
    }

    public static int applyCompose(FailableIntUnaryOperator fiuo1, FailableIntUnaryOperator fiuo2, int x) throws Throwable {
        return fiuo1.applyAsInt(fiuo2.applyAsInt(x));
    }

    /**
     * Ignores its argument and always returns 0.
     */
    public static int zero(final int dummy) throws Throwable {
        return 0;
    }
}
