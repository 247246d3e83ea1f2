/*
 * Describes one analytics query as read by Gson: event collection, analysis type, a Parameters
 * object and a list of Filter objects. AnalyticsQueryRequest extends it and reads these protected
 * fields directly.
 */
package me.dwnld.core.models.keen_analytics;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsQuery {


    @SerializedName("event_collection")
    @Expose
    protected String eventCollection;
    @SerializedName("analysis_type")
    @Expose
    protected String analysisType;

    @SerializedName("parameters")
    @Expose
    protected Parameters parameters;

    @SerializedName("filters")
    @Expose
    protected List<Filter> filters;

    public String getEventCollection() {
        return eventCollection;
    }

    public void setEventCollection(String eventCollection) {
        this.eventCollection = eventCollection;
    }

    public String getAnalysisType() {
        return analysisType;
    }

    public void setAnalysisType(String analysisType) {
        this.analysisType = analysisType;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    /**
     * Creates and stores an empty list when none is set, so callers may add filters to the
     * returned list; code reading the field directly can still see null.
     */
    @NonNull
    public List<Filter> getFilters() {
        if (filters == null) {
            filters = new ArrayList<>();
        }
        return filters;
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
    }
}
