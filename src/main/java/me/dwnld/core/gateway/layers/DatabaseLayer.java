/*
 * Gives the app one entry point to local SQLite storage of article JSON and bookmarks. The
 * constructor opens a single writable database and hands it to both DAOs, so they share one
 * handle. Bookmark calls go through bookmark(), which sets up the bookmark DAO for the current
 * user on first use. getBookMarksObservable runs the bookmark query off the main thread.
 */
package me.dwnld.core.gateway.layers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.concurrent.Callable;

import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.gateway.database.ArticleDAO;
import me.dwnld.core.gateway.database.BookmarkDAO;
import me.dwnld.core.gateway.database.DbHelper;
import me.dwnld.core.models.Article;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DatabaseLayer {

    private ArticleDAO articleDAO;
    private BookmarkDAO bookmarkDAO;

    public DatabaseLayer(Context context){
        DbHelper dbHelper = new DbHelper(context);
        // Opened once here; every later DAO call reuses this handle rather than reopening the
        // database.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        articleDAO = new ArticleDAO(db);
        bookmarkDAO = new BookmarkDAO(db);
    }

    private ArticleDAO article(){
        return articleDAO;
    }

    private BookmarkDAO bookmark(){
        // Until isInit reports true, each call fetches the user's api id from Gateway.content()
        // and uses the DAO that initWith returns.
        if(!bookmarkDAO.isInit()){
            return bookmarkDAO.initWith(Gateway.content().userApiIdGet());
        }
        return bookmarkDAO;
    }

    /*Article methods*/

    public String constructedArticleRawGet(int articleId){
        return article().getArticleData(articleId);
    }

    public void articlePutIfNotExist(String json, Article article){
        article().insertArticle(json, article);
    }

    /*Bookmark methods*/

    public boolean isBookmark(Article article){
        return isBookmark(article.getEntityId());
    }
    public boolean isBookmark(int entityId){
        return bookmark().isBookmark(entityId);
    }

    public void bookmarkSet(int entityId, boolean bookmarked, String json, Article infoArticle){
        bookmark().setBookmark(entityId, bookmarked, json, infoArticle);
    }

    public List<Article> bookmarkGet() {
        return bookmark().getBookmark();
    }

    public Observable<List<Article>> getBookMarksObservable() {
        // fromCallable defers the query until subscription and repeats it for each subscriber. The
        // work runs on the io scheduler and the list is delivered on the Android main thread.
        return Observable.fromCallable(new Callable<List<Article>>() {
            @Override
            public List<Article> call() throws Exception {
                return bookmarkGet();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
