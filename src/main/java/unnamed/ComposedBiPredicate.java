package unnamed;

import org.apache.commons.lang3.function.FailableBiPredicate;

/**
 * Bi-predicate whose test combines first and second through FailableBiPredicates.testBoth. The
 * and, or and negate methods wrap this object in new predicates.
 */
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
    public FailableBiPredicate and(final FailableBiPredicate failablebipredicate)
    {
        return FailableBiPredicate.super.and(failablebipredicate);
    }
    @Override
    public FailableBiPredicate negate()
    {
        return FailableBiPredicate.super.negate();
    }
    @Override
    public FailableBiPredicate or(final FailableBiPredicate failablebipredicate)
    {
        return FailableBiPredicate.super.or(failablebipredicate);
    }
    @Override
    public final boolean test(Object object1, Object object2)
    {
        try
        {
            return FailableBiPredicates.testBoth(first, second, object1, object2);
        }
        catch(Throwable undeclared$)
        {
            // Checked exceptions from either predicate pass through undeclared, without being
            // wrapped.
            throw sneakyThrow(undeclared$);
        }
    }
    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable softMessageThrow) throws T 
    {
        throw (T) softMessageThrow;
    }
}
