/*
 * Stores favorite wallpapers as rows of TABLE_FAVORITE in SQLite. Rows are written from a
 * Wallpaper and read back into new Wallpaper objects. A favorite is looked up by its display-image
 * path but deleted by its wallpaper id, so both stored values must match what callers pass. The
 * read methods close the database after each call; the write methods leave it open.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.category.model.Wallpaper;
import app.constants.AppConstants;

import java.util.ArrayList;

public final class WallpaperDbHelper extends SQLiteOpenHelper {
    public WallpaperDbHelper(Context context) {
        // The schema version is 2. Raising it makes onUpgrade drop and recreate the table, which
        // discards every saved favorite.
        super(context, "DB_HOLLYWOOD_ACTRESS_WALLPAPER", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Dropping first lets onCreate run against a database that already has the table.
        db.execSQL("DROP TABLE IF EXISTS TABLE_FAVORITE");
        // ID INTEGER PRIMARY KEY is SQLite's rowid alias, assigned on insert, which is why
        // getFavorites can sort by it. No column is UNIQUE, so adding the same wallpaper twice
        // creates two rows.
        db.execSQL("CREATE TABLE TABLE_FAVORITE(ID INTEGER PRIMARY KEY,W_ID TEXT,PATH TEXT,W_CATE_NAME TEXT,cate_id TEXT,PDF TEXT,DISPLAY TEXT," + AppConstants.INSTANCE.getDisplayLargeSizeKey() + " TEXT," + AppConstants.INSTANCE.getDisplaySmallSizeKey() + " TEXT,THUMB TEXT,TYPE TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS TABLE_FAVORITE");
        this.onCreate(db);
    }

    public final ArrayList<Wallpaper> getFavorites() {
        ArrayList<Wallpaper> favorites = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Descending ID puts the most recently inserted favorites first.
        Cursor cursor = db.rawQuery("select * from TABLE_FAVORITE ORDER BY ID DESC", (String[]) null);
        // For an empty table the loop is skipped and an empty list is returned.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                Wallpaper wallpaper = new Wallpaper();
                String wId = cursor.getString(cursor.getColumnIndex("W_ID"));
                wallpaper.setWallpaperId(wId);
                String path = cursor.getString(cursor.getColumnIndex("PATH"));
                // checkWallpaperId keeps nothing, so the PATH value reaches the Wallpaper only
                // through setDisplayImage below.
                wallpaper.checkWallpaperId(path);
                String thumb = cursor.getString(cursor.getColumnIndex("THUMB"));
                wallpaper.setThumbImage(thumb);
                String cateName = cursor.getString(cursor.getColumnIndex("W_CATE_NAME"));
                wallpaper.setCateName(cateName);
                String cateId = cursor.getString(cursor.getColumnIndex("cate_id"));
                wallpaper.setCateId(cateId);
                String pdf = cursor.getString(cursor.getColumnIndex("PDF"));
                wallpaper.setPdf(pdf);
                String type = cursor.getString(cursor.getColumnIndex("TYPE"));
                wallpaper.setType(type);
                String displayImage = cursor.getString(cursor.getColumnIndex("PATH"));
                wallpaper.setDisplayImage(displayImage);
                // The small-size column goes to displayImageSize and the large-size column to
                // imageSize, mirroring addFavorite. The DISPLAY column is never read back.
                String displayImageSize = cursor.getString(cursor.getColumnIndex(AppConstants.INSTANCE.getDisplaySmallSizeKey()));
                wallpaper.setDisplayImageSize(displayImageSize);
                String imageSize = cursor.getString(cursor.getColumnIndex(AppConstants.INSTANCE.getDisplayLargeSizeKey()));
                wallpaper.setImageSize(imageSize);
                favorites.add(wallpaper);
                cursor.moveToNext();
            }
        }

        // The cursor is closed before the database that produced it.
        cursor.close();
        db.close();
        return favorites;
    }

    /**
     * Inserts without checking for an existing row, so callers check isFavorite first to avoid
     * duplicates.
     */
    public final void addFavorite(Wallpaper modelWallpaper) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("W_ID", modelWallpaper.getWallpaperId());
        // The display image is stored in PATH and again in DISPLAY (below). Only PATH is read by
        // isFavorite and getFavorites.
        values.put("PATH", modelWallpaper.getDisplayImage());
        values.put("THUMB", modelWallpaper.getThumbImage());
        values.put("W_CATE_NAME", modelWallpaper.getCateName());
        values.put("cate_id", modelWallpaper.getCateId());
        values.put("TYPE", modelWallpaper.getType());
        values.put("PDF", modelWallpaper.getPdf());
        values.put("DISPLAY", modelWallpaper.getDisplayImage());
        values.put(AppConstants.INSTANCE.getDisplayLargeSizeKey(), modelWallpaper.getImageSize());
        values.put(AppConstants.INSTANCE.getDisplaySmallSizeKey(), modelWallpaper.getDisplayImageSize());
        db.insert("TABLE_FAVORITE", (String) null, values);
    }

    /**
     * Returns true if one or more rows have this PATH. For example, after addFavorite of a
     * wallpaper whose displayImage is "a.jpg", isFavorite("a.jpg") finds that row and returns
     * true.
     */
    public final boolean isFavorite(String path) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select * from TABLE_FAVORITE where PATH=?";
        Cursor cursor = db.rawQuery(query, new String[]{path});
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        db.close();
        return exists;
    }

    /**
     * Deletes every row with this W_ID, including duplicates. A row whose W_ID was stored as null
     * cannot be matched here.
     */
    public final void removeFavorite(String wallpaperId) {
        SQLiteDatabase db = this.getWritableDatabase();
        String statement = "delete from TABLE_FAVORITE where W_ID=?";
        db.execSQL(statement, new Object[]{wallpaperId});
    }
}
