/*
 * placeholder ignores its argument and always returns null, never throwing.
 */
package unnamed;

public final class EmptyValues {
    public static Object placeholder(long value) throws Throwable {
        return null;
    }
}
