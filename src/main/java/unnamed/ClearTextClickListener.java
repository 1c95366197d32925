/*
 * Click listener that empties the search fragment's text field.
 */
package unnamed;

import android.view.View;

public class ClearTextClickListener implements View.OnClickListener {
    public final SearchFragment fragment;

    public ClearTextClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.editText.setText("");
    }
}
