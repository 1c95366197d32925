/*
 * Holds one static function that ignores its int argument and returns null.
 */
package unnamed;

public final class NullValues
{
    public static Object placeholder(int ignore) throws Throwable
    {
        return null;
    }
}
