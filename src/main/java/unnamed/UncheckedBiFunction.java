/*
 * Singleton FailableBiFunction whose apply forwards both arguments to FailableBiFunctions.invoke
 * and rethrows any Throwable unchecked through sneakyThrow. andThen uses the interface's default.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableBiFunction;
import org.apache.commons.lang3.function.FailableFunction;

public final class UncheckedBiFunction implements FailableBiFunction
{
    public static final UncheckedBiFunction INSTANCE;
    
    static
    {
        INSTANCE = new UncheckedBiFunction();
    }
    private UncheckedBiFunction()
    {
        super();
    }
    @Override
    public FailableBiFunction andThen(final FailableFunction failablefunction)
    {
        return FailableBiFunction.super.andThen(failablefunction);
    }
    @Override
    public final Object apply(Object object1, Object object2)
    {
        try
        {
            // The result and any exception both come from invoke; this class adds only the
            // unchecked rethrow.
            return FailableBiFunctions.invoke(object1, object2);
        }
        catch(Throwable e)
        {
            throw sneakyThrow(e);
        }
    }
    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T 
    {
        throw (T) throwable;
    }
}
