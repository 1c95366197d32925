package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.lanmera.music.R;

public class ColorToggleClickListener implements View.OnClickListener {

    public final SearchFragment adapter;
    public final ImageView icon;

    public ColorToggleClickListener(SearchFragment f, ImageView view) {
        this.adapter = f;
        this.icon = view;
    }

    @Override
    public void onClick(View v) {
        // When isHistoryHide is set, a click hides the history list and paints the icon white.
        // Otherwise it shows the list, sets the flag and tints the icon with the highlight color.
        if (this.adapter.isHistoryHide) {
            SearchFragment.hideHistoryLayout(this.adapter);
            icon.setColorFilter(
                    ContextCompat.getColor(this.adapter.activity, R.color.white));
        } else {
            if (!adapter.isHistoryHide) {
                this.adapter.viewSearchHistory.setVisibility(View.VISIBLE);
                this.adapter.isHistoryHide = true;
            }
            icon.setColorFilter(
                    // Display the button icon in highlight color
                    AppUtils.getHighlightColor(this.adapter.activity));
        }
    }
}
