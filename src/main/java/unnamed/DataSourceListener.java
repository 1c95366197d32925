package unnamed;

/**
 * Keeps the SearchFragment for ListenerHub callbacks: a tapped suggestion is searched.
 */
public class DataSourceListener implements ListenerHub.Callback {
    public final SearchFragment source;

    public DataSourceListener(SearchFragment source) {
        this.source = source;
    }

    @Override
    public void onItemClick(SuggestionItem item) {
        source.editText.setText(item.text);
        SearchFragment.performSearch(source, item.text);
    }
}
