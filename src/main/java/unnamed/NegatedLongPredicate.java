/*
 * Inverts a failable long predicate: test passes the wrapped predicate and value to
 * FailableLongPredicates.negateTest, and any Throwable it raises propagates unchanged.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableLongPredicate;

public final class NegatedLongPredicate implements FailableLongPredicate {
    public final FailableLongPredicate predicate;

    public NegatedLongPredicate(FailableLongPredicate predicate) {
        this.predicate = predicate;
    }

    @Override
    public final boolean test(long value) throws Throwable {
        return FailableLongPredicates.negateTest(predicate, value);
    }
}
