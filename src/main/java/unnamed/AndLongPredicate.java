/*
 * Long predicate that holds two others and passes both, with the tested value, to
 * FailableLongPredicates.andTest, which produces the result and any exception.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableLongPredicate;

public final class AndLongPredicate implements FailableLongPredicate {
    public final FailableLongPredicate first;
    public final FailableLongPredicate second;

    public AndLongPredicate(FailableLongPredicate first, FailableLongPredicate second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean test(long value) throws Throwable {
        return FailableLongPredicates.andTest(first, second, value);
    }
}
