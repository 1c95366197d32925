/*
 * Sets the given button's text to the app highlight color, then returns the dialog button that
 * matches the which constant.
 */
package unnamed;

import android.content.Context;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

public final class Outlines {
    public static Button tintAndGetButton(Context context, Button button, AlertDialog dialog, int which) {
        button.setTextColor(AppUtils.getHighlightColor(context));
        return dialog.getButton(which);
    }
}
