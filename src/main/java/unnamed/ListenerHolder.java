package unnamed;

/**
 * Carries an MyPlaylistDetailFragment as a video click listener. It adds no behaviour of its own.
 */
public class ListenerHolder implements LocalVideoAdapter.VideoClickListener {
    public final MyPlaylistDetailFragment delegate;

    public ListenerHolder(MyPlaylistDetailFragment delegate) {
        this.delegate = delegate;
    }
}
