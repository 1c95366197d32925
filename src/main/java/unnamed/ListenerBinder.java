/*
 * Holds a PlaylistFragment as a PlaylistAdapter.Listener and declares no methods.
 */
package unnamed;

public class ListenerBinder implements PlaylistAdapter.Listener {
    public final PlaylistFragment target;

    public ListenerBinder(PlaylistFragment target) {
        this.target = target;
    }
}
