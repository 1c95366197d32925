/*
 * A dialog button listener that hides the soft keyboard for the given EditText's window, whatever
 * button is pressed.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class HideKeyboardOnClickListener implements DialogInterface.OnClickListener {
    public final InputMethodManager inputMethodManager;
    public final EditText editText;

    public HideKeyboardOnClickListener(InputMethodManager inputMethodManager, EditText editText) {
        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The window token is read from the EditText at click time, and flag 0 asks for hiding
        // with no extra conditions.
        this.inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
    }
}
