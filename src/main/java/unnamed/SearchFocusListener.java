package unnamed;

import android.view.View;

/**
 * Shows the keyboard while the search box has focus and hides it when focus leaves.
 */
public class SearchFocusListener implements View.OnFocusChangeListener {
    public final SearchFragment fragment;

    public SearchFocusListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.inputMethodManager.showSoftInput(v, 0);
        } else {
            fragment.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
