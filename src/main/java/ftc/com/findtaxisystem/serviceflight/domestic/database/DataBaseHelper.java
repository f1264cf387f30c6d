/*
 * Opens the SQLite database file through SQLiteOpenHelper at version 1. Both creating and opening
 * only call getReadableDatabase, and onCreate and onUpgrade are empty, so the database is left
 * with no tables.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The flight area's local SQLite database. The city and country lookups read cached JSON and
 * assets instead, so the database holds no tables of its own yet.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "flight_domestic.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, and onUpgrade
     * does nothing here.
     */
    private static final int DB_VERSION = 1;

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Creates the database file when it does not exist yet.
     */
    public void createDataBase() {
        // getReadableDatabase creates the file and runs onCreate the first time it is called;
        // openDataBase makes the same call, so either method may come first.
        getReadableDatabase();
    }

    public void openDataBase() throws SQLException {
        getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
