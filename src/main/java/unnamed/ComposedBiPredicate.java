/*
 * FailableBiPredicate holding two predicates. Its test hands both arguments and both predicates to
 * FailableBiPredicates.testBoth and rethrows any Throwable unchecked. and, negate and or use the
 * interface's default implementations.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableBiPredicate;

public final class ComposedBiPredicate implements FailableBiPredicate
{
    public final FailableBiPredicate first;
    public final FailableBiPredicate second;
    
    public ComposedBiPredicate(final FailableBiPredicate firstPredicate, final FailableBiPredicate secondPredicate)
    {
        first = firstPredicate;
        second = secondPredicate;
    }
    @Override
    public FailableBiPredicate and(final FailableBiPredicate other)
    {
        return FailableBiPredicate.super.and(other);
    }
    @Override
    public FailableBiPredicate negate()
    {
        return FailableBiPredicate.super.negate();
    }
    @Override
    public FailableBiPredicate or(final FailableBiPredicate other)
    {
        return FailableBiPredicate.super.or(other);
    }
    @Override
    public final boolean test(Object left, Object right)
    {
        try
        {
            // How first and second are combined is decided entirely by testBoth; this class only
            // forwards the pair of arguments and the two predicates.
            return FailableBiPredicates.testBoth(first, second, left, right);
        }
        catch(Throwable thrown)
        {
            // The generic type of sneakyThrow lets a checked exception leave test without being
            // wrapped, and the throw statement ends this branch as far as the compiler is
            // concerned.
            throw sneakyThrow(thrown);
        }
    }
    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T 
    {
        throw (T) thrown;
    }
}
