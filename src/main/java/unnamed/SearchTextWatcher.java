/*
 * Acts only after each edit of the search box, driving the clear button and the suggestion list
 * from the trimmed text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows the clear button while there is text and loads suggestions for it, cancelling the
 * previous suggestion load.
 */
public class SearchTextWatcher implements TextWatcher {
    public final SearchFragment fragment;

    public SearchTextWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The previous suggestion task is cancelled and dropped even when the new text is empty.
        if (fragment.runnableSearchItem != null) {
            fragment.runnableSearchItem.cancel();
            fragment.runnableSearchItem = null;
        }
        String text = s.toString().trim();
        fragment.clBtn.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(text)) {
            // Empty text swaps in a fresh empty list instead of starting a task, so the
            // suggestions clear at once.
            fragment.searchSuggestionAdapter.items = new ArrayList<>();
            fragment.searchSuggestionAdapter.notifyDataSetChanged();
        } else {
            // The task is stored so that the next edit can cancel it.
            fragment.runnableSearchItem = new SearchSuggestionsTask(fragment, fragment.activity, text);
            fragment.runnableSearchItem.start();
        }
    }
}
