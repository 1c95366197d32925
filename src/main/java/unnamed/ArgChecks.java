/*
 * Always throws a NullPointerException whose message names the given parameter; it never returns.
 */
package unnamed;

public final class ArgChecks {

    public static void checkNotNullParameter(String paramName) {
        throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
    }
}
