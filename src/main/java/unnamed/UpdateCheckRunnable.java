/*
 * Shows a non-cancelable update dialog when the activity's version string asks for one. The string
 * is split on semicolons and its first field is parsed as an integer. Any value other than 0 shows
 * the dialog and passes it the whole string.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanmera.music.MainActivity;

public class UpdateCheckRunnable implements Runnable {

    public final MainActivity activity;

    public UpdateCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(activity.versionApp)) {
            try {
                String[] fields = activity.versionApp.split(";");
                // A first field that is not a number throws NumberFormatException, which is caught
                // below, so no dialog appears.
                if (Integer.parseInt(fields[0]) != 0) {
                    UpdateDialogFragment updateDialog = new UpdateDialogFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("strVersionApp", activity.versionApp);
                    updateDialog.setArguments(arguments);
                    // setCancelable(false) keeps back presses and outside taps from dismissing the
                    // dialog.
                    updateDialog.setCancelable(false);
                    updateDialog.show(activity.getSupportFragmentManager(), "dialogupdates");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
