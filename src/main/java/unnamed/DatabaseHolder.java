/*
 * Wraps an SQLiteDatabase in a final field; the Context passed to the constructor is not stored.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseHolder 
{
    public final SQLiteDatabase database;
    
    public DatabaseHolder(SQLiteDatabase db, Context context)
    {
        database = db;
    }
}
