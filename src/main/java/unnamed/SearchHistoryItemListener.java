package unnamed;

/**
 * Keeps a reference to the SearchFragment it was created for: a history tap searches again, a
 * delete removes the entry and reloads the list.
 */
public class SearchHistoryItemListener implements SearchHistoryAdapter.ItemListener {

    public final SearchFragment owner;

    public SearchHistoryItemListener(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(ItemState item) {
        owner.editText.setText(item.label);
        SearchFragment.performSearch(owner, item.label);
    }

    @Override
    public void onItemDelete(ItemState item) {
        owner.databaseHelper.deleteEntry(item);
        owner.loadSearchHistory();
    }
}
