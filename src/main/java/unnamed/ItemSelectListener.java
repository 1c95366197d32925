/*
 * List click handler that stores the tapped position as the adapter's selected index. It then
 * refreshes the whole list so the old and new selections both redraw.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class ItemSelectListener implements AdapterView.OnItemClickListener {

    public final SingleChoiceAdapter adapter;

    public ItemSelectListener(SingleChoiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();
    }
}
