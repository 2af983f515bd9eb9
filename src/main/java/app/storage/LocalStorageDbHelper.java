/*
 * Opens a SQLite database holding one localStorage table of code and value text pairs keyed by
 * _id. Any version change, up or down, drops the table and recreates it empty, so stored rows are
 * lost whenever the version passed to super changes.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class LocalStorageDbHelper extends SQLiteOpenHelper {
    public LocalStorageDbHelper(Context context) {

        super(context, "LocalStoarge.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE localStorage (_id INTEGER PRIMARY KEY, code TEXT, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS localStorage");
        db.execSQL("CREATE TABLE localStorage (_id INTEGER PRIMARY KEY, code TEXT, value TEXT)");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
