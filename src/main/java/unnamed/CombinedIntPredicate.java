/*
 * FailableIntPredicate holding two predicates; each test passes both of them, with the tested
 * value, to IntPredicates.testAnd.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableIntPredicate;

public final class CombinedIntPredicate implements FailableIntPredicate {
    public final FailableIntPredicate first;
    public final FailableIntPredicate second;
    public CombinedIntPredicate(FailableIntPredicate first,FailableIntPredicate second) {
        super();
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean test(int value) throws Throwable {
        return IntPredicates.testAnd(first, second,value);
    }
}
