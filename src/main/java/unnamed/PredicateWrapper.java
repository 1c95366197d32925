/*
 * FailablePredicate that wraps another predicate and sends each test through
 * PredicateDefaults.test together with the wrapped delegate.
 */
package unnamed;

import org.apache.commons.lang3.function.FailablePredicate;

public final class PredicateWrapper implements FailablePredicate {
    public final FailablePredicate delegate;

    public PredicateWrapper(final FailablePredicate predicate) {
        this.delegate = predicate;
    }

    @Override
    public final boolean test(Object object) throws Throwable {
        return PredicateDefaults.test(delegate, object);
    }
}
