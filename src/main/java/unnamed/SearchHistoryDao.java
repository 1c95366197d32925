/*
 * Deletes one search history row, matching the entry's index against Id_Auto. A failure is printed
 * and swallowed, so callers get no signal.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SearchHistoryDao {

    public Context context;

    public SearchHistoryDao(Context context) {
        this.context = context;
    }

    public void deleteEntry(ItemState entry) {
        SQLiteDatabase db = MediaUtils.openDatabase(context);
        try {
            db.delete("searchhistory", "Id_Auto = " + entry.index, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
