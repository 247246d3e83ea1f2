/*
 * Holds the analytics setup read by Gson: API version, proxy and base URLs, base parameters, and
 * the query and expression sets, each field bound to a snake_case key. Every field carries
 * @Expose, so all are kept when Gson is set to honour only exposed fields.
 */
package me.dwnld.core.models.keen_analytics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnalyticsInfo {
    @SerializedName("api_version")
    @Expose
    private String apiVersion;
    /**
     * proxy_url is stored alongside base_url; nothing in this class picks between them.
     */
    @SerializedName("proxy_url")
    @Expose
    private String proxyUrl;
    @SerializedName("base_url")
    @Expose
    private String baseUrl;
    @SerializedName("base_parameters")
    @Expose
    private BaseParameters baseParameters;
    @SerializedName("queries")
    @Expose
    private Queries queries;
    @SerializedName("expressions")
    @Expose
    private Expressions expressions;


    /**
     * The empty constructor lets Gson create the object; every field stays null until
     * deserialization or a setter fills it.
     */
    public AnalyticsInfo() {

    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getProxyUrl() {
        return proxyUrl;
    }

    public void setProxyUrl(String proxyUrl) {
        this.proxyUrl = proxyUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public BaseParameters getBaseParameters() {
        return baseParameters;
    }

    public void setBaseParameters(BaseParameters baseParameters) {
        this.baseParameters = baseParameters;
    }

    public Queries getQueries() {
        return queries;
    }

    public void setQueries(Queries queries) {
        this.queries = queries;
    }

    public Expressions getExpressions() {
        return expressions;
    }

    public void setExpressions(Expressions expressions) {
        this.expressions = expressions;
    }

}
