/*
 * Thin wrapper that forwards content calls to the interface returned by ApiHelper.getApi(),
 * converting arguments to the string forms that interface takes. Each result comes back later
 * through the supplied ApiCallback rather than as a return value.
 */
package me.dwnld.core.gateway.layers;

import com.google.gson.JsonElement;

import me.dwnld.core.models.AdDisplayOptions;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.article_elements.ConstructedArticle;
import me.dwnld.core.network.ApiCallback;
import me.dwnld.core.network.ApiHelper;

public class ApiLayer {

    private static final String BASE_URL = "https://api.publisher.example";
    private static final String API_VERSION = "/api/v10";
    private static final String PARAGRAPH = "/p/";
    private static final String TAG = "API_HELPER";

    /*Content*/

    public void constructedArticleGet(String apiId, Article article, ApiCallback<ConstructedArticle> callback){
        // The int entity id becomes decimal text by string concatenation, so 42 is sent as "42".
        ApiHelper.getApi().getConstructedArticle(apiId, article.getEntityId()+"", callback);
    }

    public void adSettingsChanged(AdDisplayOptions adDisplayOptions, String apiId, String userApiId, long timeMillis, final ApiCallback<JsonElement> callback){
        // Integer division drops the milliseconds, so 1500999 ms is sent as "1500" seconds.
        ApiHelper.getApi().postAdSettingsChanged(apiId, timeMillis / 1000 + "", adDisplayOptions, callback);
    }

}
