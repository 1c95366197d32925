/*
 * Cache bit flags with a check for the NO_CACHE bit.
 */
package unnamed;

public enum CacheControl
{
    NO_CACHE(1), NO_STORE(2);

    public final int value;

    CacheControl(final int value)
    {
        this.value = value;
    }

    /**
     * Only bit 1 matters: flags 2 (NO_STORE alone) give true, and flags 3 give false.
     */
    public static boolean allowsCache(final int cacheFlags)
    {
        return (cacheFlags & NO_CACHE.value) == 0;
    }
}
