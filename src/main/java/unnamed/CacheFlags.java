/*
 * Cache option flags whose values are distinct powers of two, so they can be ORed together.
 */
package unnamed;

public enum CacheFlags {
    NO_CACHE(1),
    NO_STORE(2),
    OFFLINE(4);
    
    public final int value;
    
    CacheFlags(int value) {
        this.value = value;
    }
}
