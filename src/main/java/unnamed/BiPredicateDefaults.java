/*
 * Pair predicate that returns true for any inputs, nulls included.
 */
package unnamed;

public final class BiPredicateDefaults {

    public static boolean test(Object t, Object u) throws Throwable {
        return true;
    }
}
