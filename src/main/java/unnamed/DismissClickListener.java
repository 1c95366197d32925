/*
 * Dialog button handler that only closes the dialog; the fragment passed in is not kept.
 */
package unnamed;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {

    public DismissClickListener(HistoryFragment fragment) {
        // no-op
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
