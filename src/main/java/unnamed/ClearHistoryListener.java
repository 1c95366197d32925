/*
 * Click handler that clears the owner's search history. It reads every row id from the
 * searchhistory table, deletes those rows one at a time by id, then asks the owner fragment to
 * reload its list.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import java.util.ArrayList;

public class ClearHistoryListener implements View.OnClickListener {

    public final SearchFragment owner;

    public ClearHistoryListener(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SQLiteDatabase db = MediaUtils.openDatabase(owner.databaseHelper.context);
        ArrayList<ItemState> historyEntries = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Rows come newest first by Id_Auto. Column 0 is read as the id and column 1 as the
            // name.
            cursor = db.rawQuery("SELECT * FROM searchhistory ORDER BY Id_Auto DESC", null);
            if (cursor.moveToFirst()) {
                do {
                    ItemState historyEntry = new ItemState();
                    int id = cursor.getInt(0);
                    String name = cursor.getString(1);
                    historyEntry.index = id;
                    historyEntry.label = name;
                    historyEntries.add(historyEntry);
                } while (cursor.moveToNext());
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Deletion starts only after the cursor is closed. If the query fails part way, only the
        // rows read so far are deleted, and the list is still reloaded. A failed single delete is
        // printed and the loop moves on.
        for (ItemState historyEntry : historyEntries) {
            try {
                db.delete("searchhistory", "Id_Auto = " + historyEntry.index, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        owner.loadSearchHistory();
    }
}
