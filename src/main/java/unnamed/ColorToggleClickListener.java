package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.lanmera.music.R;

public class ColorToggleClickListener implements View.OnClickListener {

    public final SearchFragment fragment;
    public final ImageView icon;

    public ColorToggleClickListener(SearchFragment fragment, ImageView icon) {
        this.fragment = fragment;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        // When isHistoryHide is set, a click hides the history list and paints the icon white.
        // Otherwise it shows the list, sets the flag and tints the icon with the highlight color.
        if (this.fragment.isHistoryHide) {
            SearchFragment.hideHistoryLayout(this.fragment);
            icon.setColorFilter(
                    ContextCompat.getColor(this.fragment.activity, R.color.white));
        } else {
            if (!fragment.isHistoryHide) {
                this.fragment.viewSearchHistory.setVisibility(View.VISIBLE);
                this.fragment.isHistoryHide = true;
            }
            icon.setColorFilter(
                    // Display the button icon in highlight color
                    AppUtils.getHighlightColor(this.fragment.activity));
        }
    }
}
