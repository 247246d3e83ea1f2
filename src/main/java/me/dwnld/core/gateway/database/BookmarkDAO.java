/*
 * Keeps per-user bookmark flags in the Bookmark table, scoped to a user id set through initWith.
 * Setting a bookmark first makes sure the article row exists through Gateway's database layer,
 * then writes the flag and reports it to analytics. Listing joins Bookmark with Article.
 */
package me.dwnld.core.gateway.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.Article;

public class BookmarkDAO {

    private static final String BOOKMARK_TABLE = "Bookmark";
    private static final String USER_ID = "user_id";
    private static final String ART_ID = "article_id";
    private static final String BOOKMARK = "is_bookmark";

    private static final String[] columns = { ART_ID, USER_ID, BOOKMARK };

    SQLiteDatabase database;
    /**
     * Null until initWith runs; every query binds it as an argument, so isInit should be true
     * before any use.
     */
    String userId;

    public BookmarkDAO(SQLiteDatabase database) {
        this.database = database;
    }

    public boolean isInit() {
        return userId != null;
    }

    /**
     * Returns this so calls can be chained; calling it again switches the user for later queries.
     */
    public BookmarkDAO initWith(String userId) {
        this.userId = userId;
        return this;
    }

    public boolean isBookmark(int articleId) {
        Cursor cursor = database.rawQuery("select is_bookmark from Bookmark where article_id=? and user_id=?",
                new String[]{articleId + "", userId});
        boolean isBookmark = false;
        if (cursor.moveToFirst()) {
            // The flag is stored as 1 or 0 (a Boolean put in ContentValues); a missing row means
            // false.
            isBookmark = cursor.getInt(0) == 1 ? true : false;
        }
        cursor.close();
        return isBookmark;
    }

    private boolean isExist(int articleId) {
        Cursor cursor = database.rawQuery("select article_id from Bookmark where article_id=? and user_id=?",
                new String[] {articleId + "", userId });
        boolean isExist = cursor.moveToFirst();
        cursor.close();
        return isExist;
    }

    /**
     * The article row is made first so that getBookmark's join can find it. Unbookmarking keeps
     * the row with the flag set to 0 rather than deleting it.
     */
    public void setBookmark(int articleId, boolean isBookmark, String json, Article article) {
        ContentValues cv = toContentValue(articleId, isBookmark);
        Gateway.database().articlePutIfNotExist(json, article);
        if (isExist(articleId)) {
            database.update(BOOKMARK_TABLE, cv, "article_id=? and user_id=?", new String[]{articleId + "", userId });
        } else {
            database.insert(BOOKMARK_TABLE, null, cv);
        }
        AnalyticsApp.getInstance().articleFavorited(article, isBookmark);
    }

    public ArrayList<Article> getBookmark() {
        ArrayList<Article> articles = new ArrayList<Article>();
        // Only rows with the flag set to 1 for the current user are returned; with none, the list
        // is empty.
        Cursor cursor = database.rawQuery("select * from Article join Bookmark on Article.article_id = Bookmark.article_id where is_bookmark=? and user_id=?", new String[] {
                "1", userId });
        if (cursor.moveToFirst()) {
            do {
                Article article = ArticleDAO.parseCursor(cursor);
                articles.add(article);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return articles;
    }

    public ContentValues toContentValue(int articleId, boolean isBookmark) {
        ContentValues cv = new ContentValues();
        cv.put(ART_ID, articleId + "");
        cv.put(USER_ID, userId);
        cv.put(BOOKMARK, isBookmark);
        return cv;
    }

}
