/*
 * Holds a loaded analytics configuration: API version, base URL, base request parameters, and
 * named KeenIOQuery and KeenIOExpression maps, all fixed at construction. Lookups by name read
 * straight from those maps, and toString prints the whole set for logging.
 */
package me.dwnld.core.models.analytics;

import java.util.Map;

@Deprecated
/**
 * This class holds information about the queries
 */
public class BaseAnalyticsInfo {


    private String mApiVersion;
    private String mBaseUrl;
    private Map<String, String> mBaseParameters;
    private Map<String, KeenIOQuery> mQueriesKeenIO;
    private Map<String, KeenIOExpression> mExpressionsKeenIO;

    /**
     * Stores the given references as they are, with no copies and no null checks; a null map makes
     * the matching by-name lookup and toString throw NullPointerException.
     */
    public BaseAnalyticsInfo(String apiVersion, String baseUrl, Map<String, String> baseParameters, Map<String, KeenIOQuery> queries, Map<String, KeenIOExpression> expressions) {
        mApiVersion = apiVersion;
        mBaseUrl = baseUrl;
        mBaseParameters = baseParameters;
        mQueriesKeenIO = queries;
        mExpressionsKeenIO = expressions;
    }

    public Map<String, KeenIOQuery> getQueriesKeenIO() {
        return mQueriesKeenIO;
    }
    /**
     * Returns null when no query is registered under the name, as Map.get does.
     */
    public KeenIOQuery getQueryKeenIOByName(String name){
        return mQueriesKeenIO.get(name);
    }

    public KeenIOExpression getExpressionKeenIOByName(String name) {
        return mExpressionsKeenIO.get(name);
    }
    public Map<String, KeenIOExpression> getExpressionsKeenIO() {
        return mExpressionsKeenIO;
    }

    public String getApiVersion() {
        return mApiVersion;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public Map<String, String> getBaseParameters() {
        return mBaseParameters;
    }

    /**
     * Builds a multi-line dump: four blank lines, a header, each base parameter indented, then
     * every query and expression in the maps' iteration order.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("\n\n\n\n");
        sb.append("==========BASE ANALYTICS INFO=========: \n");
        sb.append("APIVersion: " + mApiVersion + " \n");
        sb.append("BaseUrl: " + mBaseUrl + "\n");
        sb.append("Base Parameters: \n");
        for (Map.Entry<String,String> pair : mBaseParameters.entrySet()){
            sb.append("     " + pair.getKey()+" : "+pair.getValue()+"\n");
        }
        sb.append("QUERIES: \n");
        for (Map.Entry<String,KeenIOQuery> pair : mQueriesKeenIO.entrySet()){
            // Keys are upper-cased, and no separator is added because KeenIOQuery.toString and
            // KeenIOExpression.toString already end each entry with a newline.
            sb.append(pair.getKey().toString().toUpperCase()+" -> "+pair.getValue().toString());
        }
        sb.append("EXPRESSIONS: \n");
        for (Map.Entry<String,KeenIOExpression> pair : mExpressionsKeenIO.entrySet()){
            sb.append(pair.getKey().toString().toUpperCase()+" -> "+pair.getValue().toString());
        }
        return sb.toString();
    }
}
