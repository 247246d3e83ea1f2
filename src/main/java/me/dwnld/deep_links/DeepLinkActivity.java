/*
 * Opens an article screen from a deep-link URI once the inherited main screen has loaded its
 * style. onStyleLoaded reads the data URI of the launching intent, logs it and hands it to
 * handleDeepLink. handleDeepLink acts only on paths whose first segment is "articles" and that
 * have a second segment. It builds an Article carrying just that id and the default type, and
 * starts ActivityArticle with it. Any other path starts nothing.
 */
package me.dwnld.deep_links;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import java.util.List;

import me.dwnld.ActivityArticle;
import me.dwnld.ActivityMain;
import me.dwnld.core.models.Article;
import me.dwnld.utils.DLog;

public class DeepLinkActivity extends ActivityMain {
    private static final String ARTICLES = "articles";
    private static final String COMMENTS = "comments";

    @Override
    protected void onStyleLoaded() {
        // The superclass runs its own style handling first, and only then is the link acted on.
        super.onStyleLoaded();
        Intent intent = getIntent();

        if (intent == null){
            return;
        }

        Uri data = intent.getData();
        if (data == null){
            return;
        }

        DLog.d(TAG, "Deep link uri: " + data.toString());

        handleDeepLink(data);
    }

    protected void handleDeepLink(Uri deepLinkUri){
        // For a path such as /articles/42 the segments are "articles" and "42", which gives
        // article id 42.
        List<String> elements = deepLinkUri.getPathSegments();
        if (elements == null || elements.isEmpty()){
            return;
        }
        final String firstPathElement = elements.get(0);

        // An article link needs the article id as its second path segment
        if (ARTICLES.equals(firstPathElement) && elements.size() > 1){
            // The second segment must be a decimal int; a link with anything else opens no article.
            int articleId;
            try {
                articleId = Integer.valueOf(elements.get(1));
            } catch (NumberFormatException e) {
                return;
            }
            Intent intent = new Intent(this, ActivityArticle.class);
            Article article = new Article();
            article.setEntityId(articleId);
            article.setType(Article.TYPE_DEFAULT);
            // The cast selects the Parcelable overload of putExtra, so Article must implement
            // Parcelable or this line throws.
            intent.putExtra("article", (Parcelable) article);
            startActivity(intent);
        }
    }
}
