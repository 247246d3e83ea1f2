/*
 * Stores whole articles in the SQLite Article table, keyed by article_id. Each write also records
 * the save time in seconds. BookmarkDAO reuses parseCursor to read the Article columns of its
 * join.
 */
package me.dwnld.core.gateway.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import me.dwnld.core.models.Article;

public class ArticleDAO {

    SQLiteDatabase database;

    private static final String ARTICLES_TABLE = "Article";
    private static final String ART_ID = "article_id";
    private static final String TITLE = "title";
    private static final String IMAGE_URL = "image_url";
    private static final String SUMMARY = "summary";
    private static final String DATA = "data";
    private static final String DATE_SAVED = "date_saved";

    public ArticleDAO(SQLiteDatabase database) {
        this.database = database;
    }

    public boolean isExist(int articleId) {
        // True when any row has this id.
        Cursor cursor = database.rawQuery("select article_id from Article where article_id=" + articleId, null);
        boolean isExist = cursor.moveToFirst();
        cursor.close();
        return isExist;
    }

    public String getArticleData(int articleId) {
        String data = null;
        Cursor cursor = database.rawQuery("select data from Article where article_id=" + articleId, null);
        if (cursor.moveToFirst()) {
            data = cursor.getString(0);
        }
        cursor.close();
        return data;
    }

    /**
     * Unlike the int lookups, this one binds the id as an argument. It returns null when no row
     * exists, and parseInt throws if the stored text is not numeric.
     */
    public Integer getArticleDateSaved(String articleId) {
        String date = null;
        Cursor cursor = database.rawQuery("select date_saved from Article where article_id=?",
                new String[]{String.valueOf(articleId)});
        if (cursor.moveToFirst()) {
            date = cursor.getString(0);
        }
        cursor.close();
        return date != null ? Integer.parseInt(date) : null;
    }

    /**
     * Writes or replaces the row. Both the insert and the update write every column, so date_saved
     * is refreshed each time.
     */
    public void insertArticle(String json, Article article) {
        ContentValues cv = toContentValue(article, json);
        if (!isExist(article.getEntityId())) {
            database.insert(ARTICLES_TABLE, null, cv);
        } else {
            database.update(ARTICLES_TABLE, cv, "article_id=" + article.getEntityId(), null);
        }
    }

    public static ContentValues toContentValue(Article article, String json) {
        ContentValues cv = new ContentValues();
        // The id is stored as text; parseCursor turns it back into an int with Integer.valueOf.
        cv.put(ART_ID, article.getEntityId() + "");
        cv.put(TITLE, article.getTitle());
        cv.put(IMAGE_URL, article.getImageUrl());
        cv.put(SUMMARY, article.getSummary());
        cv.put(DATA, json);
        // Milliseconds are cut down to whole seconds, e.g. 12,345 ms becomes 12.
        long time = System.currentTimeMillis() / 1000;
        cv.put(DATE_SAVED, time);
        return cv;
    }

    /**
     * The cursor must sit on a row that has these columns. The data and date_saved columns are not
     * read, so the returned Article carries neither.
     */
    public static Article parseCursor(Cursor cursor) {
        Article article = new Article();
        article.setEntityId(Integer.valueOf(cursor.getString(cursor.getColumnIndex(ART_ID))));
        article.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
        article.setImageUrl(cursor.getString(cursor.getColumnIndex(IMAGE_URL)));
        article.setSummary(cursor.getString(cursor.getColumnIndex(SUMMARY)));
        return article;
    }

}
