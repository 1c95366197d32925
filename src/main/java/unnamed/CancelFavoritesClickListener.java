/*
 * Dialog button listener that dismisses the dialog and changes no favorites.
 */
package unnamed;

import android.content.DialogInterface;

public class CancelFavoritesClickListener implements DialogInterface.OnClickListener {

    public final FavoriteFragment fragment;

    public CancelFavoritesClickListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
