/*
 * Applies the first function to the pair, then the second to that result: second(first(left,
 * right)).
 */
package unnamed;

import org.apache.commons.lang3.function.FailableBiFunction;
import org.apache.commons.lang3.function.FailableFunction;

public final class BiFunctions {

    public static Object applyThen(FailableBiFunction first, FailableFunction second, Object left, Object right) throws Throwable {
        return second.apply(first.apply(left, right));
    }
}
