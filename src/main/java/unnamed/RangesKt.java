/*
 * Static helpers that build integer progressions: a descending one, a re-stepped copy and a
 * half-open range.
 */
package unnamed;

public final class RangesKt extends RangeBase {
    public static IntProgression downTo(int from, int to) {
        return new IntProgression(from, to, -1);
    }
    
    /**
     * Keeps the bounds and direction and replaces only the step size: 10 down to 0 with step 3 is
     * passed as first 10, last 0, step -3.
     */
    public static IntProgression step(IntProgression progression, int step) {
        if (progression == null) {
            ArgChecks.checkNotNullParameter("$this$step");
            throw null;
        } else {
            Integer boxedStep = step;
            boolean positive = step > 0;
            if (boxedStep == null) {
                ArgChecks.checkNotNullParameter("step");
                throw null;
            } else if (positive) {
                int first = progression.first;
                int last = progression.last;
                int newStep;
                if (progression.step > 0) {
                    newStep = step;
                } else {
                    newStep = -step;
                }
            
                return new IntProgression(first, last, newStep);
            } else {
                throw new IllegalArgumentException("Step must be positive, was: " + boxedStep + '.');
            }
        }
    }
    
    /**
     * The upper bound is excluded, so until(0, 5) gives 0..4; when to is Integer.MIN_VALUE, EMPTY
     * is returned because to - 1 would overflow.
     */
    public static IntRange until(int from, int to) {
        if (to <= Integer.MIN_VALUE) {
            return IntRange.EMPTY;
        } else {
            return new IntRange(from, to - 1);
        }
    }
}
