/*
 * FailablePredicate holding two predicates. Its test hands one argument and both predicates to
 * FailablePredicates.testBoth and rethrows any Throwable unchecked. and, negate and or use the
 * interface's default implementations.
 */
package unnamed;

import org.apache.commons.lang3.function.FailablePredicate;

public final class ComposedPredicate implements FailablePredicate
{
    public final FailablePredicate first;
    public final FailablePredicate second;
    
    public ComposedPredicate(final FailablePredicate firstPredicate, final FailablePredicate secondPredicate)
    {
        first = firstPredicate;
        second = secondPredicate;
    }
    @Override
    public FailablePredicate and(final FailablePredicate other)
    {
        return FailablePredicate.super.and(other);
    }
    @Override
    public FailablePredicate negate()
    {
        return FailablePredicate.super.negate();
    }
    @Override
    public FailablePredicate or(final FailablePredicate other)
    {
        return FailablePredicate.super.or(other);
    }
    @Override
    public final boolean test(Object object)
    {
        try
        {
            // How first and second are combined is decided by testBoth; this class adds only the
            // unchecked rethrow around it.
            return FailablePredicates.testBoth(first, second, object);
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
