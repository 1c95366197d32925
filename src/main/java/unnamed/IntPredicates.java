/*
 * Static helpers behind the int predicates. andDefault, orDefault and negateDefault wrap
 * predicates in combined, composed or negated objects. testAnd, testOr and testNegate evaluate
 * those combinations, using short-circuit && and ||. alwaysTrue and alwaysFalse ignore their
 * argument.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableIntPredicate;

public final class IntPredicates
{
    /**
     * other must be non-null and is checked here; predicate itself is not checked.
     */
    public static FailableIntPredicate andDefault(final FailableIntPredicate predicate, final FailableIntPredicate other)
    {
        Objects.requireNonNull(other);
        return new CombinedIntPredicate(predicate, other);
    }
    public static boolean testAnd(final FailableIntPredicate predicate, final FailableIntPredicate other, int value) throws Throwable
    {
        // Short-circuit: when predicate returns false, for example for value 3, the result is
        // false and other never runs.
        return predicate.test(value) && other.test(value);
    }
    public static FailableIntPredicate negateDefault(final FailableIntPredicate predicate)
    {
        return new NegatedIntPredicate(predicate);
    }
    public static boolean testNegate(final FailableIntPredicate predicate, int value) throws Throwable
    {
        return !predicate.test(value);
    }
    public static FailableIntPredicate orDefault(final FailableIntPredicate predicate, final FailableIntPredicate other)
    {
        Objects.requireNonNull(other);
        return new ComposedIntPredicate(predicate, other);
    }
    public static boolean testOr(final FailableIntPredicate predicate, final FailableIntPredicate other, int value) throws Throwable
    {
        // other runs only when predicate returns false.
        return predicate.test(value) || other.test(value);
    }
    public static boolean alwaysFalse(int value) throws Throwable
    {
        return false;
    }
    public static boolean alwaysTrue(int value) throws Throwable
    {
        return true;
    }
}
