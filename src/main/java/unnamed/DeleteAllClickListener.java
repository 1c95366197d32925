/*
 * Click handler for the home screen's delete-all button, which asks for confirmation before
 * clearing a list. The owner's selectedTab picks the list: 0 targets the history fragment and any
 * other value targets the favorites fragment. Both branches build the same dialog, but each wires
 * its Ok and Cancel buttons to listeners for its own fragment.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

public class DeleteAllClickListener implements View.OnClickListener {

    public final HomeFragment owner;

    public DeleteAllClickListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.selectedTab == 0) {
            HistoryFragment fragment = owner.historyFragment;
            AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(fragment.activity);
            builder.setMessage("Do you want delete all video?");
            builder.setPositiveButton("Ok",
                    new ClearHistoryClickListener(fragment));
            builder.setNegativeButton("Cancel", new DismissClickListener(fragment));
            AlertDialog dialog = builder.create();
            // The dialog must be shown before getButton is called, because the dialog's buttons
            // are created only when it is first shown.
            dialog.show();
            Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            // The negative button and the dialog go to Outlines.tintAndGetButton, which returns
            // the positive button. That button is then given the highlight colour.
            Button positiveButton = Outlines.tintAndGetButton(fragment.activity, negativeButton, dialog, DialogInterface.BUTTON_POSITIVE);
            positiveButton.setTextColor(AppUtils.getHighlightColor(fragment.activity));
        } else {
            FavoriteFragment fragment = owner.favoriteFragment;
            AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(fragment.activity);
            builder.setMessage("Do you want delete all video?");
            builder.setPositiveButton("Ok", new ClearFavoritesClickListener(fragment));
            builder.setNegativeButton("Cancel", new CancelFavoritesClickListener(fragment));
            AlertDialog dialog = builder.create();
            dialog.show();
            Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            // Same styling steps as the history branch, applied to the favorites dialog.
            Button positiveButton = Outlines.tintAndGetButton(fragment.activity, negativeButton, dialog, DialogInterface.BUTTON_POSITIVE);
            positiveButton.setTextColor(AppUtils.getHighlightColor(fragment.activity));
        }
    }
}
