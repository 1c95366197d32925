/*
 * AND and OR of two pair predicates on the same arguments, both short-circuiting: testBoth skips
 * the second when the first is false, and testOr skips it when the first is true.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableBiPredicate;

public final class FailableBiPredicates {

    public static boolean testBoth(FailableBiPredicate first, FailableBiPredicate second, Object t, Object u) throws Throwable {
        return first.test(t, u) && second.test(t, u);
    }

    public static boolean testOr(FailableBiPredicate first, FailableBiPredicate second, Object t, Object u) throws Throwable {
        return first.test(t, u) || second.test(t, u);
    }
}
