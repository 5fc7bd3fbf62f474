/*
 * Wraps an SQLite helper around a single favourites table. Each method opens its own database
 * handle and closes it with try-with-resources, so callers hold no connection between calls. Rows
 * are found and deleted by the wallpaper's image id, which the UNIQUE constraint keeps to one row.
 * The autoincrement row id orders the list.
 */
package calreria.scwallpapers.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores favourite wallpapers in one table, keyed by the wallpaper's image id.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "favourites.db";
    /**
     * Raising this number runs onUpgrade, which drops the table and every stored favourite.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_FAVOURITES = "favourites";
    private static final String KEY_ID = "id";
    private static final String KEY_ORIGINAL = "original";
    private static final String KEY_SMALL = "small";
    private static final String KEY_PHOTOGRAPHER = "photographer";
    private static final String KEY_URL = "url";
    private static final String KEY_IMAGE_ID = "image_id";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint on image_id is what lets addFavourite's replace find the existing
        // row.
        db.execSQL("CREATE TABLE " + TABLE_FAVOURITES + " ("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_ORIGINAL + " TEXT, "
                + KEY_SMALL + " TEXT, "
                + KEY_PHOTOGRAPHER + " TEXT, "
                + KEY_URL + " TEXT, "
                + KEY_IMAGE_ID + " TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades discard the stored data rather than migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITES);
        onCreate(db);
    }

    /**
     * True when at least one row has this image id. The id is bound as a query argument instead of
     * being joined into the SQL text.
     */
    public boolean Exists(String imageId) {
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.query(TABLE_FAVOURITES, new String[]{KEY_ID},
                KEY_IMAGE_ID + " = ?", new String[]{imageId}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    /**
     * A wallpaper already stored is replaced, so it is never listed twice.
     */
    public void addFavourite(Favourite favourite) {
        ContentValues values = new ContentValues();
        values.put(KEY_ORIGINAL, favourite.getOriginal());
        values.put(KEY_SMALL, favourite.getSmall());
        values.put(KEY_PHOTOGRAPHER, favourite.getPhotographer());
        values.put(KEY_URL, favourite.getUrl());
        values.put(KEY_IMAGE_ID, favourite.getImage_id());
        try (SQLiteDatabase db = getWritableDatabase()) {
            // On a clash, SQLite deletes the old row and inserts a new one with a fresh
            // autoincrement id. Re-adding a favourite therefore moves it to the top of
            // getAllFavourites.
            db.insertWithOnConflict(TABLE_FAVOURITES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void deleteFavourite(Favourite favourite) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // Matches on image id only. The favourite's row id is ignored, so an object built
            // without setId still deletes its row.
            db.delete(TABLE_FAVOURITES, KEY_IMAGE_ID + " = ?", new String[]{favourite.getImage_id()});
        }
    }

    /**
     * Every stored favourite, the most recently added first.
     */
    public List<Favourite> getAllFavourites() {
        List<Favourite> favourites = new ArrayList<>();
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.query(TABLE_FAVOURITES, null, null, null, null, null, KEY_ID + " DESC")) {
            while (cursor.moveToNext()) {
                // Columns are looked up by name, so a missing column throws instead of a wrong
                // value being read.
                Favourite favourite = new Favourite(
                        cursor.getString(cursor.getColumnIndexOrThrow(KEY_ORIGINAL)),
                        cursor.getString(cursor.getColumnIndexOrThrow(KEY_SMALL)),
                        cursor.getString(cursor.getColumnIndexOrThrow(KEY_PHOTOGRAPHER)),
                        cursor.getString(cursor.getColumnIndexOrThrow(KEY_URL)),
                        cursor.getString(cursor.getColumnIndexOrThrow(KEY_IMAGE_ID)));
                // Only here does a favourite get its row id; objects built elsewhere keep 0.
                favourite.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
                favourites.add(favourite);
            }
        }
        // An empty table gives an empty list, never null.
        return favourites;
    }
}
