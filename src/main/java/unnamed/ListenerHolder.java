package unnamed;

/**
 * Carries an ItemClickInfo as a video click listener. It adds no behaviour of its own.
 */
public class ListenerHolder implements LocalVideoAdapter.VideoClickListener {
    public final ItemClickInfo delegate;

    public ListenerHolder(ItemClickInfo delegate) {
        this.delegate = delegate;
    }
}
