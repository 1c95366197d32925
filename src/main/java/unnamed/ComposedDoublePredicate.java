/*
 * Holds two double predicates and answers test by passing both, with the value, to
 * DoublePredicateUtils.testBoth, which decides how their results combine.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableDoublePredicate;

public final class ComposedDoublePredicate implements FailableDoublePredicate {
    public final FailableDoublePredicate first;
    public final FailableDoublePredicate second;

    public ComposedDoublePredicate(FailableDoublePredicate first, FailableDoublePredicate second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean test(double value) throws Throwable {
        return DoublePredicateUtils.testBoth(this.first, this.second, value);
    }
}
