/*
 * Inverts a failable int predicate: test passes the wrapped predicate and value to
 * IntPredicates.testNegate, and any Throwable propagates.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableIntPredicate;

public final class NegatedIntPredicate implements FailableIntPredicate {
    public final FailableIntPredicate predicate;

    public NegatedIntPredicate(FailableIntPredicate predicate) {
        this.predicate = predicate;
    }

    @Override
    public final boolean test(int value) throws Throwable {
        return IntPredicates.testNegate(predicate, value);
    }
}
