/*
 * Editor action listener that sends search-key presses to SearchFragment.performSearch.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search key searches the typed text.
 */
public class EditorActionListener implements TextView.OnEditorActionListener {
    public final SearchFragment fragment;

    public EditorActionListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Leading and trailing spaces are removed first, so "  jazz " is searched as "jazz".
            SearchFragment.performSearch(fragment, v.getText().toString().trim());
            return true;
        }
        // Other actions return false so the text view keeps its default handling.
        return false;
    }
}
