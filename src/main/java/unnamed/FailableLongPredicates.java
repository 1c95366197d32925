/*
 * Static defaults for FailableLongPredicate. The Default methods build AND, OR and negated
 * predicates, the Test methods evaluate those same combinations directly on a value, and two more
 * return fixed results.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableLongPredicate;

public final class FailableLongPredicates {
    public static FailableLongPredicate andDefault(FailableLongPredicate predicate, FailableLongPredicate other) {
        // Only other is null-checked here, so a null second predicate fails at construction with
        // NullPointerException.
        Objects.requireNonNull(other);
        return new AndLongPredicate(predicate, other);
    }

    public static FailableLongPredicate negateDefault(FailableLongPredicate predicate) {
        return new NegatedLongPredicate(predicate);
    }

    public static FailableLongPredicate orDefault(FailableLongPredicate predicate, FailableLongPredicate other) {
        Objects.requireNonNull(other);
        return new OrLongPredicate(predicate, other);
    }

    public static boolean andTest(FailableLongPredicate predicate, FailableLongPredicate other, long value) throws Throwable {
        // This short-circuits: when predicate returns false, other never runs, so its side effects
        // and exceptions are skipped. For example, value 5 with predicate false returns false
        // without calling other.
        return predicate.test(value) && other.test(value);
    }

    public static boolean negateTest(FailableLongPredicate predicate, long value) throws Throwable {
        return !predicate.test(value);
    }

    public static boolean orTest(FailableLongPredicate predicate, FailableLongPredicate other, long value) throws Throwable {
        // This short-circuits on true: other runs only when predicate returns false.
        return predicate.test(value) || other.test(value);
    }

    public static boolean alwaysFalse(long value) throws Throwable {
        return false;
    }

    public static boolean alwaysTrue(long value) throws Throwable {
        return true;
    }
}
