/*
 * Describes one query: event collection, analysis type, a filter string and string parameters,
 * with toString listing them line by line.
 */
package me.dwnld.core.models.analytics;

import java.util.Map;
import java.util.TreeMap;

@Deprecated
public class KeenIOQuery {
    private String mEventCollection;
    private String mAnalysisType;
    private String mFilters;
    private Map<String, String> mParameters;

    public KeenIOQuery(String eventCollection, String analysisType, String filters, Map<String, String> parameters) {
        mEventCollection = eventCollection;
        mAnalysisType = analysisType;
        // Null filters become an empty string and null parameters an empty TreeMap, so getFilters
        // and getParameters never return null; there are no setters to undo this.
        mFilters = filters!=null?filters:"";
        mParameters = parameters!=null?parameters:new TreeMap<String, String>();
    }

    public String getEventCollection() {
        return mEventCollection;
    }

    public String getAnalysisType() {
        return mAnalysisType;
    }

    public String getFilters() {
        return mFilters;
    }

    public Map<String, String> getParameters() {
        return mParameters;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("EventCollection: " + mEventCollection + "\n");
        sb.append("AnalysisType: " + mAnalysisType + "\n");
        sb.append("Filters: " + mFilters + "\n");
        sb.append("Parameters: " + "\n");

        // Parameters print as key:value in the map's own iteration order, which is sorted by key
        // only for the TreeMap default.
        for (Map.Entry<String,String> entry : mParameters.entrySet()){
            sb.append("     "+entry.getKey()+":"+entry.getValue()+"\n");
        }
        return sb.toString();
    }
}
