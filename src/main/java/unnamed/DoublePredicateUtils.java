/*
 * testBoth ANDs two double predicates and skips the second when the first is false; evaluate
 * accepts every value.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableDoublePredicate;

public final class DoublePredicateUtils {

    public static boolean testBoth(FailableDoublePredicate first, FailableDoublePredicate second, double value) throws Throwable {
        return first.test(value) && second.test(value);
    }

    public static boolean evaluate(double value) throws Throwable {
        return true;
    }
}
