/*
 * Shows a fixed array of strings in the given row layout and draws every row's text in the app's
 * white color.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanmera.music.R;
import com.lanmera.music.player.PlayerServiceOnline;

public class OptionsAdapter extends ArrayAdapter<String> {

    public OptionsAdapter(Context context, PlayerServiceOnline service, int layout, String[] items) {
        super(context, layout, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter built with only a layout id needs that layout to be a TextView, so this
        // cast holds for any layout it accepts.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        return row;
    }
}
