package unnamed;

/**
 * Adapter-side handlers for moving a row between two positions and for dismissing the row at a
 * position.
 */
public interface ItemTouchAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
