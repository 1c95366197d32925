/*
 * A single shared FailableFunction whose apply hands its input to FailableFunctions.returnNull,
 * while andThen and compose pass this instance to FailableFunctions helpers as one side of the
 * chain.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableFunction;

public final class ConvertingFailableFunction implements FailableFunction {
    public static final ConvertingFailableFunction INSTANCE = new ConvertingFailableFunction();

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private ConvertingFailableFunction() {
    }

	@Override
	public FailableFunction andThen(FailableFunction failableFunction) {
		return FailableFunctions.defaultAndThen(this, failableFunction);
	}

    @Override
    public final Object apply(Object input) throws Throwable {
        return FailableFunctions.returnNull(input);
    }

	@Override
	public FailableFunction compose(FailableFunction failableFunction) {
		return FailableFunctions.defaultCompose(this, failableFunction);
	}
}
