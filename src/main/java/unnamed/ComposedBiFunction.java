/*
 * Applies a two-argument function and feeds its result to a one-argument function, so apply(a, b)
 * returns second(first(a, b)).
 */
package unnamed;

import org.apache.commons.lang3.function.FailableBiFunction;
import org.apache.commons.lang3.function.FailableFunction;

public final class ComposedBiFunction implements FailableBiFunction {

    public final FailableBiFunction first;
    public final FailableFunction second;

    public ComposedBiFunction(FailableBiFunction first, FailableFunction second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public FailableBiFunction andThen(FailableFunction failableFunction) {
        // Further chaining uses the interface's default andThen, not a helper from this package.
        return FailableBiFunction.super.andThen(failableFunction);
    }

    @Override
    public final Object apply(Object left, Object right) {
        try {
            // Checked exceptions from either function leave through rethrow without being wrapped.
            // If first throws, second is never called.
            return BiFunctions.applyThen(this.first, this.second, left, right);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
