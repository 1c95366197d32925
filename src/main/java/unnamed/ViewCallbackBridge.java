package unnamed;

/**
 * Keeps a reference to the SearchFragment it was created for.
 */
public class ViewCallbackBridge implements HistoryAdapter.ItemListener {

    public final SearchFragment owner;

    public ViewCallbackBridge(SearchFragment owner) {
        this.owner = owner;
    }
}
