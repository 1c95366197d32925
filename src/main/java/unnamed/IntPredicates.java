package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableIntPredicate;

/**
 * Factory methods for and, or and negate on int predicates, plus the evaluation logic those
 * wrappers use.
 */
public final class IntPredicates
{
    public static FailableIntPredicate andDefault(final FailableIntPredicate failableintpredicate1, final FailableIntPredicate failableintpredicate2)
    {
        // Only the second operand is null-checked; the first is the predicate the method was
        // called on.
        Objects.requireNonNull(failableintpredicate2);
        return new CombinedIntPredicate(failableintpredicate1, failableintpredicate2);
    }
    public static boolean testAnd(final FailableIntPredicate failableintpredicate1, final FailableIntPredicate failableintpredicate2, int index) throws Throwable
    {
        // Short-circuits: the second predicate runs only when the first returns true.
        return ((failableintpredicate1.test(index)) != false && ((failableintpredicate2.test(index)) != false));
    }
    public static FailableIntPredicate negateDefault(final FailableIntPredicate failableintpredicate)
    {
        return new NegatedIntPredicate(failableintpredicate);
    }
    public static boolean testNegate(final FailableIntPredicate failableintpredicate, int index) throws Throwable
    {
        return ((failableintpredicate.test(index) == false)) != false;
    }
    public static FailableIntPredicate orDefault(final FailableIntPredicate failableintpredicate1, final FailableIntPredicate failableintpredicate2)
    {
        // Only the second operand is null-checked, as in andDefault.
        Objects.requireNonNull(failableintpredicate2);
        return new ComposedIntPredicate(failableintpredicate1, failableintpredicate2);
    }
    public static boolean testOr(final FailableIntPredicate failableintpredicate1, final FailableIntPredicate failableintpredicate2, int index) throws Throwable
    {
        // Short-circuits: the second predicate runs only when the first returns false.
        return ((failableintpredicate1.test(index)) != false) || ((failableintpredicate2.test(index)) != false);
    }
    public static boolean alwaysFalse(int actualObject) throws Throwable
    {
        return false;
    }
    public static boolean alwaysTrue(int actualObject) throws Throwable
    {
        // Evaluates to true for every argument.
        return ((false == false)) != false;
    }
}
