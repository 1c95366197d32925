/*
 * A progression with step 1 from start up to endInclusive.
 */
package unnamed;

public final class IntRange extends IntProgression {
    /**
     * Start 1 above end 0 makes a range that holds no values.
     */
    public static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }
}
