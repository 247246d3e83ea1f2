/*
 * Runs analytics queries through a proxy described by AnalyticsInfo, as a process-wide singleton
 * that buildApi replaces and clear tears down. A single query is answered from an in-memory LRU
 * cache when that cache holds an equal request. Otherwise it is POSTed to the proxy, and a
 * successful reply is cached. An expression runs its named queries one after another and combines
 * their results at the end.
 */
package me.dwnld.core.network;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.Nullable;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.dwnld.App;
import me.dwnld.core.models.keen_analytics.AnalyticsExpression;
import me.dwnld.core.models.keen_analytics.AnalyticsInfo;
import me.dwnld.core.models.keen_analytics.AnalyticsOptions;
import me.dwnld.core.models.keen_analytics.AnalyticsQuery;
import me.dwnld.core.models.keen_analytics.AnalyticsQueryRequest;
import me.dwnld.core.models.keen_analytics.AnalyticsRecord;
import me.dwnld.core.models.keen_analytics.AnalyticsResponse;
import me.dwnld.utils.DLog;
import me.dwnld.utils.Utils;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public class KeenApi {

    private static final String TAG = Utils.createLogTag(KeenApi.class);
    private final AnalyticsInfo mAnalyticsInfo;
    private final Api mApi;
    /**
     * Incremented in makeRequest and decremented in KeenQueryCallback's success and failure, so it
     * counts requests still awaiting a reply.
     */
    int mQueryCount;
    /**
     * Null until buildApi runs and again after clear, so callers of getInstance must handle null.
     */
    private static KeenApi sInstance;
    private final Map<String, String> mDefaultQueryParams = new HashMap<>();
    /**
     * The max size is one eighth of the app's memory class times 1024 * 1024; a memory class of 64
     * gives 64 * 1048576 / 8 = 8388608.
     */
    private final KeenLRUCache<AnalyticsQueryRequest, AnalyticsResponse> mLocalCache =
            new KeenLRUCache<>(((ActivityManager)App.getInstance().getSystemService(Context.ACTIVITY_SERVICE))
                    .getMemoryClass() * 1024 * 1024 / 8);

    public static KeenApi getInstance() {
        return sInstance;
    }

    /**
     * Synchronized together with clear. The old instance's cache and default parameters are
     * emptied before the new instance replaces it, so cached responses never carry over.
     */
    public static synchronized void buildApi(AnalyticsInfo analyticsInfo){
        clear();
        sInstance = new KeenApi(analyticsInfo);
    }

    public static synchronized void clear(){
        if (sInstance != null){
            sInstance.mLocalCache.clear();
            sInstance.mDefaultQueryParams.clear();
            sInstance = null;
        }
    }

    /**
     * getProxyUrl must hold a parseable http or https URL; otherwise HttpUrl.parse returns null
     * and the first access to proxyUrl throws NullPointerException.
     */
    private KeenApi(AnalyticsInfo analyticsInfo){
        mAnalyticsInfo = analyticsInfo;
        final OkHttpClient okClient = new OkHttpClient();
        okClient.interceptors().add(new OAuthInterceptor());
        okClient.setConnectTimeout(ApiHelper.CONNECTION_TMEOUT, TimeUnit.MILLISECONDS);
        okClient.setReadTimeout(ApiHelper.READ_TMEOUT, TimeUnit.MILLISECONDS);
        // Only the scheme, host, port and path are copied into the endpoint. Proxy query parameters go
        // into mDefaultQueryParams instead.
        final HttpUrl proxyUrl = HttpUrl.parse(mAnalyticsInfo.getProxyUrl());
        final HttpUrl.Builder endpointUrlBuilder = new HttpUrl.Builder();
        endpointUrlBuilder.host(proxyUrl.host());
        endpointUrlBuilder.scheme(proxyUrl.scheme());
        endpointUrlBuilder.port(proxyUrl.port());
        // The last path segment is dropped; it is supplied by the request path
        if (!proxyUrl.pathSegments().isEmpty()){
            for (int i = 0; i < proxyUrl.pathSegments().size() - 1; ++i) {
                endpointUrlBuilder.addPathSegment(proxyUrl.pathSegments().get(i));
            }
        }
        for (int i = 0; i < proxyUrl.querySize(); i++){
            mDefaultQueryParams.put(proxyUrl.queryParameterName(i), proxyUrl.queryParameterValue(i));
        }

        final Client okHttpClient = new OkClient(okClient);
        final RestAdapter.Builder adapterBuilder = new RestAdapter.Builder()
                .setClient(okHttpClient)
                .setConverter(new GsonConverter(Utils.getGson()))
                .setEndpoint(endpointUrlBuilder.build().toString())
                .setLogLevel(RestAdapter.LogLevel.NONE);
        mApi = adapterBuilder.build().create(Api.class);
    }

    public AnalyticsInfo getAnalyticsInfo() {
        return mAnalyticsInfo;
    }

    /**
     * A null query is reported through onFailure on the calling thread instead of throwing. A
     * cache hit calls onSuccess synchronously and skips the result-type check that
     * KeenQueryCallback.success applies to network replies.
     */
    public <T> void getAnalyticsItemsForQuery(AnalyticsQuery query, AnalyticsOptions options,
                                              final KeenQueryCallback<T> callback){
        checkInfoExists();
        if (query == null) callback.onFailure(new NullPointerException("query is null"));
        else {
            final AnalyticsQueryRequest request = new AnalyticsQueryRequest(query, options);
            final AnalyticsResponse<T> cachedResponse = getFromCache(request);
            if (cachedResponse != null){
                callback.onSuccess(cachedResponse);
            } else {
                // The wrapper caches only successful, type-checked replies. Parse errors and
                // failures are passed on uncached, so the next equal call goes to the network
                // again.
                makeRequest(request, new KeenQueryCallback<T>(callback.mClass) {
                    @Override
                    public void onSuccess(AnalyticsResponse<T> response) {
                        cacheItems(request, response);
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onParseError() {
                        callback.onParseError();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        callback.onFailure(error);
                    }
                });
            }
        }
    }

    private void makeRequest(AnalyticsQueryRequest request, KeenQueryCallback callback){
        mQueryCount++;
        mApi.getAnalyticsItemsForQuery(mDefaultQueryParams, request, callback);
    }

    /**
     * Start it with index 0 and null results. Each named query is fetched only after the previous
     * one succeeds, and its reply is appended to results; once index passes the last query,
     * itemsByEvaluatingResults combines them. For queries a and b: index 0 fetches a, index 1
     * fetches b, and index 2 evaluates the two responses. The first failure or parse error ends
     * the chain.
     */
    public void getAnalyticsItemsForExpression(final AnalyticsExpression expression,
                                               final AnalyticsOptions options,
                                               final int index,
                                               ArrayList<AnalyticsResponse<ArrayList<AnalyticsRecord>>> results,
                                               final KeenQueryCallback<ArrayList<AnalyticsRecord>> callback){
        if (results == null){
            results = new ArrayList<>();
        }
        final ArrayList<AnalyticsResponse<ArrayList<AnalyticsRecord>>> finalResults = results;
        checkInfoExists();
        if (expression == null) callback.onFailure(new NullPointerException("expression is null"));
        else if (index < expression.getQueries().size()){
            final String queryName = expression.getQueries().get(index);
            // If getQueryByName returns null, getAnalyticsItemsForQuery reports a
            // NullPointerException through onFailure.
            final AnalyticsQuery query = mAnalyticsInfo.getQueries().getQueryByName(queryName);
            // The inner callback takes its class from the outer callback, so every query in the
            // chain is checked against the same result class.
            getAnalyticsItemsForQuery(query, options, new KeenQueryCallback<ArrayList<AnalyticsRecord>>(callback.mClass) {
                @SuppressWarnings("unchecked")
                @Override
                public void onSuccess(AnalyticsResponse<ArrayList<AnalyticsRecord>> response) {
                    finalResults.add(response);
                    getAnalyticsItemsForExpression(expression, options, index + 1, finalResults, callback);
                }

                @Override
                public void onFailure(Throwable error) {
                    callback.onFailure(error);
                }

                @Override
                public void onParseError() {
                    callback.onParseError();
                }
            });
        } else {
            // An expression with no queries reaches this branch at once and evaluates an empty
            // list.
            DLog.d(TAG, "Results received: " + results.size());
            final ArrayList<AnalyticsRecord> analyticsRecords = expression.itemsByEvaluatingResults(results);
            AnalyticsResponse<ArrayList<AnalyticsRecord>> successResponse = new AnalyticsResponse<>();
            successResponse.setResult(analyticsRecords);
            callback.onSuccess(successResponse);
        }
    }

    private void checkInfoExists() {
        if (mAnalyticsInfo == null || mApi == null) {
            throw new RuntimeException("analyticsInfo or api is null. Make sure you call buildApi with analyticsInfo");
        }
    }

    @Nullable
    private <T> AnalyticsResponse<T> getFromCache(AnalyticsQueryRequest request){
       return mLocalCache.get(request);
    }

    private <T> void cacheItems(AnalyticsQueryRequest key, AnalyticsResponse<T> response){
        mLocalCache.put(key, response);
    }


    /**
     * POSTs the request as the JSON body to /query under the endpoint built from the proxy URL,
     * with the proxy's query parameters added.
     */
    private interface Api {
        @POST("/query")
        void getAnalyticsItemsForQuery(@QueryMap Map<String, String> defaultParams,
                                       @Body AnalyticsQueryRequest body,
                                       KeenQueryCallback keenQueryCallback);
    }
}
