/*
 * Opens the app's SQLite database. SQLiteOpenHelper calls onCreate the first time the file is
 * opened and onUpgrade when DB_VERSION is higher than the stored version. Article is keyed by
 * article id alone and Bookmark by the pair of article and user, so one article can carry a flag
 * for each user.
 */
package me.dwnld.core.gateway.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the tables of ArticleDAO (saved articles) and BookmarkDAO (bookmarks per user).
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "dwnld.db";
    /**
     * Raising this number makes the next open run onUpgrade, which deletes both tables and all
     * their rows.
     */
    private static final int DB_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table Article (article_id text primary key, title text, image_url text,"
                + " summary text, data text, date_saved text)");
        db.execSQL("create table Bookmark (article_id text, user_id text, is_bookmark integer,"
                + " primary key (article_id, user_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The tables are dropped first so that onCreate's plain create statements do not fail on
        // tables that already exist.
        db.execSQL("drop table if exists Article");
        db.execSQL("drop table if exists Bookmark");
        onCreate(db);
    }
}
