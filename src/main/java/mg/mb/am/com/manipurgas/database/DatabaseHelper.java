/*
 * Keeps one SQLite table of agency codes with their names, keyed by code. addMyAgency inserts or
 * replaces, deleteMyAgency removes by code, and getAllFavoriteAgency reads back only the codes.
 * Each call opens the database through the helper, which creates the table on first use.
 */
package mg.mb.am.com.manipurgas.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own gas agencies, one row per agency code, so adding an agency twice keeps one row.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "manipur_gas.db";
    /**
     * Raising this number runs onUpgrade, which drops the table, so every stored agency is lost.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_MY_AGENCY = "my_agency";
    private static final String COLUMN_AGENCY_CODE = "agency_code";
    private static final String COLUMN_AGENCY_NAME = "agency_name";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_MY_AGENCY + " (" + COLUMN_AGENCY_CODE + " TEXT PRIMARY KEY, "
                + COLUMN_AGENCY_NAME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_AGENCY);
        onCreate(db);
    }

    public void addMyAgency(String agencyCode, String agencyName) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_AGENCY_CODE, agencyCode);
        values.put(COLUMN_AGENCY_NAME, agencyName);
        // A row with an existing code is replaced, not duplicated, so the later name wins.
        getWritableDatabase().insertWithOnConflict(TABLE_MY_AGENCY, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteMyAgency(String agencyCode) {
        // The code is bound as an argument; an unknown code deletes nothing.
        getWritableDatabase().delete(TABLE_MY_AGENCY, COLUMN_AGENCY_CODE + " = ?", new String[]{agencyCode});
    }

    public List<String> getAllFavoriteAgency() {
        List<String> agencyCodes = new ArrayList<>();
        // No order is requested, so callers get SQLite's row order.
        Cursor cursor = getReadableDatabase().query(TABLE_MY_AGENCY, new String[]{COLUMN_AGENCY_CODE},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                agencyCodes.add(cursor.getString(0));
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
        return agencyCodes;
    }
}
