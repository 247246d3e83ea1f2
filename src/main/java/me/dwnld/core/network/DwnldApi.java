/*
 * Declares the Retrofit service that ApiHelper instantiates against BASE_URL. Methods that take a
 * callback run asynchronously and report through it; most use ApiCallback, so a server error
 * message is shown before onFailure. getPushInfo instead returns an RxJava Observable. Most paths
 * sit under the /api/v10 prefix and are scoped to a partner id, and several POSTs carry a
 * caller-supplied time string as a path segment.
 */
package me.dwnld.core.network;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;

import me.dwnld.core.models.AdDisplayOptions;
import me.dwnld.core.models.ArticleTitleChannel;
import me.dwnld.core.models.Channel;
import me.dwnld.core.models.Issue;
import me.dwnld.core.models.PartnerPair;
import me.dwnld.core.models.PlanDetails;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.core.models.article_elements.ConstructedArticle;
import me.dwnld.core.models.keen_analytics.AnalyticsInfo;
import me.dwnld.core.network.objects.ChannelsResponse;
import me.dwnld.core.network.objects.ForgotPasswordReq;
import me.dwnld.core.network.objects.ImageUploadReq;
import me.dwnld.core.network.objects.PasswordReq;
import me.dwnld.core.network.objects.PlanSelectionReq;
import me.dwnld.core.network.objects.push.PushBody;
import me.dwnld.core.network.objects.push.PushInfoResponse;
import me.dwnld.core.network.objects.push.PushResult;
import me.dwnld.core.network.objects.search.ArticleSearchResults;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface DwnldApi {

    /**
     * Matches the prefix written into each versioned path below, and equals ApiHelper.API_VERSION
     * with a leading slash.
     */
    String API_VERSION_PREFIX = "/api/v10";

    /**
     * The three preview_info calls share one endpoint. They differ only in an optional
     * partner_api_id query parameter and a caller-supplied Authorization header.
     */
    @GET("/api/v10/preview_info")
    void getPreviewInfo(@Query("partner_api_id") String partnerApiId, final PreviewInfoCallback callback);

    @GET("/api/v10/preview_info")
    void getPreviewInfoPublisher(final PreviewInfoCallback callback);

    @GET("/api/v10/preview_info")
    void getInviteCodeLogin(@Header("Authorization") String header, PreviewInfoCallback callback);

    /**
     * Retrofit URL-encodes the partnerId value into a single path segment.
     */
    @GET("/api/v10/p/{partnerId}/issues")
    void getIssues(@Path("partnerId") String partnerId, final ApiCallback<List<Issue>> callback);

    /**
     * encode = false inserts channelUrl verbatim, so a value such as a/b/c addresses a
     * multi-segment path after the endpoint.
     */
    @GET("/{channelUrl}")
    void getChannelArticles(@Path(value = "channelUrl", encode = false) String channelUrl, final ApiCallback<Channel> callback);

    /**
     * Retrofit repeats the query parameter once for each array element, so ids 1 and 2 are sent as
     * two article_ids[] parameters. The reply is a map keyed by integer id.
     */
    @GET("/api/v10/p/{partnerId}/article_titles")
    void getArticleTitlesFromIdList(@Path("partnerId") String partnerId, @Query("article_ids[]") String[] articleIds, final ApiCallback<Map<Integer, ArticleTitleChannel>> callback);

    /**
     * The timeSeconds segment is whatever string the caller passes; the other time-stamped POSTs
     * below follow the same pattern.
     */
    @POST("/api/v10/p/{partnerId}/ad_options/{timeSeconds}")
    void postAdSettingsChanged(@Path("partnerId") String partnerId, @Path("timeSeconds") String time, @Body AdDisplayOptions adOptions, final ApiCallback<JsonElement> callback);

    @GET("/api/v10/p/{partnerId}/ad_options")
    void getAdSettings(@Path("partnerId") String partnerId, final ApiCallback<AdDisplayOptions> callback);

    @GET("/api/v10/p/{partnerId}/articles/{articleId}")
    void getConstructedArticle(@Path("partnerId") String partnerId, @Path("articleId") String articleId, final ApiCallback<ConstructedArticle> callback);

    @POST("/api/v10/p/{partnerId}/account/{timeSeconds}")
    void postPassword(@Path("partnerId") String partnerId, @Path("timeSeconds") String stringTime, @Body PasswordReq req, final ApiCallback<JsonElement> callback);

    @POST("/api/v10/p/{partnerId}/upload_app_image/{timeSeconds}")
    void postImage(@Path("partnerId") String partnerId, @Path("timeSeconds") String time, @Body ImageUploadReq image, ApiCallback<JsonElement> callback);

    /**
     * This path has no /api/v10 prefix and sits directly after the endpoint.
     */
    @POST("/users/password")
    void postRestorePassword(@Body ForgotPasswordReq req, ApiCallback<JsonElement> callback);

    @POST("/api/v10/p/{partnerId}/style_info/{timeSeconds}")
    void postPublish(@Path("partnerId") String partnerId, @Path("timeSeconds") String stringTime, @Body StyleInfo styleInfo, final ApiCallback<JsonElement> callback);

    @GET("/api/v10/p/{partnerId}/style_info")
    void getStyleInfo(@Path("partnerId") String partnerId, final ApiCallback<StyleInfo> callback);

    @POST("/api/v10/p/{partnerId}/billing/{timeSeconds}")
    void postPlanSelection(@Path("partnerId") String partnerId, @Path("timeSeconds") String stringTime, @Body PlanSelectionReq req, final ApiCallback<JsonElement> callback);

    @GET("/api/v10/p/{partnerId}/charges/plans")
    void getPlanInfo(@Path("partnerId") String partnerId, final ApiCallback<PlanDetails> callback);

    /**
     * This POST carries no body, only the partner and time segments.
     */
    @POST("/api/v10/p/{partnerId}/billing_reminder/{timeSeconds}")
    void postSubscriptionPlanReminder(@Path("partnerId") String partnerId, @Path("timeSeconds") String stringTime, final ApiCallback<JsonElement> callback);

    @GET("/api/v10/p/{partnerId}/analytics")
    void getAnalyticsInfo(@Path("partnerId")String partnerId, final ApiCallback<AnalyticsInfo> callback);

    /**
     * The search text goes in the q query parameter, which Retrofit URL-encodes.
     */
    @GET("/api/v10/p/{partnerId}/article_search")
    void getArticleSearch(@Path("partnerId")String partnerId, @Query("q")String query, final ApiCallback<ArticleSearchResults> callBack);

    @GET("/api/v10/p/{partnerId}/issues/{issueId}/channels")
    void getChannelsForIssue(@Path("partnerId")String partnerId, @Path("issueId") String issueId, final ApiCallback<ChannelsResponse> callBack);

    /**
     * This path is not under /p/; the partner id follows displayee_partners_for directly.
     */
    @GET("/api/v10/displayee_partners_for/{partnerId}")
    void getSimilarPartners(@Path("partnerId") String partnerId, final ApiCallback<List<PartnerPair>> callBack);

    /**
     * Returns an RxJava Observable instead of taking a callback. The request runs when the
     * Observable is subscribed to, and errors arrive through onError rather than through
     * ApiCallback's popup.
     */
    @GET("/api/v10/p/{partnerId}/push_info")
    Observable<PushInfoResponse> getPushInfo(@Path("partnerId") String partnerId);

    /**
     * Follows the same time-segment pattern, but the path variable is named time and the reply is
     * parsed into PushResult.
     */
    @POST("/api/v10/p/{partnerId}/send_push_notification/{time}")
    void postPushNotification(@Path("partnerId") String partnerId, @Path("time") String stringTime, @Body PushBody body, final ApiCallback<PushResult> callback);


}
