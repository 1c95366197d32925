/*
 * suppress ignores both of its arguments and returns without doing anything.
 */
package unnamed;

public final class NoOpHelper {

    public static void suppress(Object exception, int unused) throws Throwable {
    }
}
