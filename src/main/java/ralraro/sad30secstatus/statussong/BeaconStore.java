/*
 * Stores beacon strings in a one-column SQLite table and lets callers add, delete and look them up
 * by value. open must run before any other method, because it creates the helper and the writable
 * database that insertBeacon, deleteBeacon and queryBeacon all use. Until then mBeaconDB is null.
 */
package ralraro.sad30secstatus.statussong;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BeaconStore {

    private static class BeaconDatabaseHelper extends SQLiteOpenHelper {
        BeaconDatabaseHelper(Context mContext) {
            // Version 1; raising this number makes onUpgrade run on existing installs.
            super(mContext,"BeaconDatabase",null,1);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE beaconTable (_id INTEGER NOT NULL);");
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade discards every stored beacon and recreates the empty table.
            db.execSQL("DROP TABLE IF EXISTS beaconTable");
            onCreate(db);
        }
    }

    private final Context mContext;

    private BeaconDatabaseHelper mCoreDB;
    private SQLiteDatabase mBeaconDB;

    public BeaconStore(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns the new row id, or -1 when SQLite rejects the insert.
     */
    public long insertBeacon(String beacon) {
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("_id", beacon);
        return  mBeaconDB.insert("beaconTable", null, mContentValues);
    }

    /**
     * True when at least one row matched; every row holding that value is removed.
     */
    public boolean deleteBeacon(String id){
        return mBeaconDB.delete("beaconTable", "_id = ?", new String[]{id}) > 0;
    }

    /**
     * Concatenates all matching values with no separator, so two rows of "x" yield "xx", and no
     * match yields an empty string.
     */
    public String queryBeacon(String id) {
        String myQuery = "Select * from beaconTable where _id = ?";
        Cursor myCursor = mBeaconDB.rawQuery(myQuery, new String[]{String.valueOf(id)});
        StringBuilder myBuilder = new StringBuilder();
        int index = myCursor.getColumnIndex("_id");
        for (myCursor.moveToFirst(); !myCursor.isAfterLast(); myCursor.moveToNext()) {
            myBuilder.append(myCursor.getString(index));
        }
        return myBuilder.toString();
    }

    /**
     * Each call builds a new helper and replaces the database reference; returning this lets
     * construction and opening be chained.
     */
    public BeaconStore open() {
        mCoreDB = new BeaconDatabaseHelper(mContext);
        mBeaconDB = mCoreDB.getWritableDatabase();
        return this;
    }
}
