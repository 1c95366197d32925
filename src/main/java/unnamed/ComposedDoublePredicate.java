package unnamed;

import org.apache.commons.lang3.function.FailableDoublePredicate;

/**
 * Pairs two failable double predicates. test passes both of them and the value to
 * DoublePredicateUtils.testBoth.
 */
public final class ComposedDoublePredicate implements FailableDoublePredicate {
    public final FailableDoublePredicate f;
    public final FailableDoublePredicate g;

    public ComposedDoublePredicate(FailableDoublePredicate first, FailableDoublePredicate second) {
        this.f = first;
        this.g = second;
    }

    @Override
    public final boolean test(double d) throws Throwable {
        return DoublePredicateUtils.testBoth(this.f, this.g, d);
    }
}
