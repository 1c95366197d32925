/*
 * Builds an update dialog from the "strVersionApp" argument split on ";": the second field, if
 * any, is the message, e.g. "2.0;Faster search" shows "Faster search", while a single field shows
 * the default text.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lanmera.music.MainActivity;

public class UpdateDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String[] fields = getArguments().getString("strVersionApp").split(";");
        return AppUtils.createAlertDialogBuilder(getActivity())
                .setTitle("Update")
                .setMessage(fields.length > 1 ? fields[1] : "A new version is available")
                .setPositiveButton("Update", new RateAppClickListener((MainActivity) getActivity()))
                .create();
    }
}
