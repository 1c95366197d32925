/*
 * Two-argument function that ignores both inputs and always returns null.
 */
package unnamed;

public final class FailableBiFunctions {

    public static Object invoke(Object left, Object right) throws Throwable {
        return null;
    }
}
