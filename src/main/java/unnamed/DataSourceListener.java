package unnamed;

/**
 * Keeps the SearchFragment for ListenerHub callbacks and adds no members of its own.
 */
public class DataSourceListener implements ListenerHub.Callback {
    public final SearchFragment source;

    public DataSourceListener(SearchFragment source) {
        this.source = source;
    }
}
