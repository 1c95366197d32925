/*
 * Colours the positive button of the held dialog once the dialog is shown.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogShowListener implements DialogInterface.OnShowListener {
    public final SleepTimerDialogFragment owner;
    public final AlertDialog dialog;
    public final int color;

    public DialogShowListener(SleepTimerDialogFragment owner, AlertDialog dialog, int color) {
        this.owner = owner;
        this.dialog = dialog;
        this.color = color;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // getButton only returns the button after the dialog is shown, so the colour is applied
        // here rather than when the dialog is built.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
    }
}
