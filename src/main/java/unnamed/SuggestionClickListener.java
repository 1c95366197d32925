package unnamed;

/**
 * Keeps the SearchFragment for SuggestionAdapter callbacks: a tapped suggestion is searched.
 */
public class SuggestionClickListener implements SuggestionAdapter.Callback {
    public final SearchFragment source;

    public SuggestionClickListener(SearchFragment source) {
        this.source = source;
    }

    @Override
    public void onItemClick(SuggestionItem item) {
        source.editText.setText(item.text);
        SearchFragment.performSearch(source, item.text);
    }
}
