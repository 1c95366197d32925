/*
 * Singleton FailableIntPredicate whose test returns true for every int by delegating to
 * IntPredicates.alwaysTrue. Its and, or and negate build combined predicates through the
 * IntPredicates helpers.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableIntPredicate;

public final class AlwaysTrueIntPredicate implements FailableIntPredicate
{
    public static final AlwaysTrueIntPredicate INSTANCE;
    
    static
    {
        INSTANCE = new AlwaysTrueIntPredicate();
    }
    private AlwaysTrueIntPredicate() 
    {
        super();
    }
    @Override
    public FailableIntPredicate and(final FailableIntPredicate other)
    {
        // andDefault rejects a null other with NullPointerException at the moment of combining,
        // not later at test time.
        return IntPredicates.andDefault(this, other);
    }
    @Override
    public FailableIntPredicate negate()
    {
        return IntPredicates.negateDefault(this);
    }
    @Override
    public FailableIntPredicate or(final FailableIntPredicate other)
    {
        return IntPredicates.orDefault(this, other);
    }
    @Override
    public final boolean test(int value)
    {
        try
        {
            // alwaysTrue is declared to throw Throwable, so anything it raises is rethrown
            // unchecked through sneakyThrow, which lets test keep a signature with no throws
            // clause.
            return IntPredicates.alwaysTrue(value);
        }
        catch(Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }
    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T 
    {
        throw (T) thrown;
    }    
}
