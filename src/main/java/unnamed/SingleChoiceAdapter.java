/*
 * Lists strings as single-choice rows with a check mark and checks only the row at selectedIndex;
 * the default of -1 checks none.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

public class SingleChoiceAdapter extends BaseAdapter {
    public final Context context;
    public final List<String> items;
    public int selectedIndex = -1;

    public SingleChoiceAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row's position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates the platform single-choice layout
        // only when needed.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView text = (CheckedTextView) convertView;
        text.setText(items.get(position));
        // A change to selectedIndex shows only after the list redraws, for example after
        // notifyDataSetChanged.
        text.setChecked(position == selectedIndex);
        return convertView;
    }
}
