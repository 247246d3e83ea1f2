/*
 * Builds the request body for one query by copying a query definition and adding values derived
 * from optional AnalyticsOptions. The timezone, max age and target property held in the query's
 * Parameters are lifted to top-level fields, and parameters itself is cleared.
 */
package me.dwnld.core.models.keen_analytics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnalyticsQueryRequest extends AnalyticsQuery {
    @SerializedName("timezone")
    @Expose
    private String timezone;
    @SerializedName("max_age")
    @Expose
    private long maxAge;
    private String timeframe;
    private String interval;
    private String group_by;
    @SerializedName("target_property")
    @Expose
    private String targetProperty;

    /**
     * query.parameters must be non-null, since it is read three times; options may be null.
     */
    public AnalyticsQueryRequest(AnalyticsQuery query, AnalyticsOptions options) {
        analysisType = query.analysisType;
        eventCollection = query.eventCollection;
        parameters = null;

        timezone = query.parameters.getTimezone();
        maxAge = query.parameters.getMaxAge();
        // The filter list is shared with the source query, not copied, and may be null because the
        // field is read instead of getFilters.
        filters = query.filters;
        targetProperty = query.parameters.getTargetProperty();

        // Without options, timeframe, interval and group_by all stay null.
        if (options != null) {
            timeframe = AnalyticsTimeFrameRequest
                    .timeFrameString(options.getTimeFrame(),
                            options.isUpToPresent());
            // The interval is computed only when requested, from the same time frame used for
            // timeframe.
            if (options.isUseInterval()) {
                interval = AnalyticsTimeFrameRequest
                        .intervalString(options.getTimeFrame());
            }
            group_by = options.getGroupBy();
        }
    }

    public String getTimezone() {
        return timezone;
    }

    public long getMaxAge() {
        return maxAge;
    }

    public String getTimeframe() {
        return timeframe;
    }

    public String getInterval() {
        return interval;
    }

    public String getGroupBy() {
        return group_by;
    }

    public String getTargetProperty() {
        return targetProperty;
    }

    /**
     * Compares every field, including the inherited ones and parameters, which is null after
     * construction.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AnalyticsQueryRequest)) return false;

        AnalyticsQueryRequest that = (AnalyticsQueryRequest) o;

        if (maxAge != that.maxAge) return false;
        if (timeframe != null ? !timeframe.equals(that.timeframe) : that.timeframe != null)
            return false;
        if (interval != null ? !interval.equals(that.interval) : that.interval != null)
            return false;
        if (group_by != null ? !group_by.equals(that.group_by) : that.group_by != null)
            return false;
        if (timezone != null ? !timezone.equals(that.timezone) : that.timezone != null)
            return false;
        if (eventCollection != null ? !eventCollection.equals(that.eventCollection) : that.eventCollection != null)
            return false;
        if (analysisType != null ? !analysisType.equals(that.analysisType) : that.analysisType != null)
            return false;
        if (parameters != null ? !parameters.equals(that.parameters) : that.parameters != null)
            return false;
        if (filters != null ? !filters.equals(that.filters) : that.filters != null) return false;
        return targetProperty != null ? targetProperty.equals(that.targetProperty) : that.targetProperty == null;

    }

    /**
     * Uses a subset of the fields that equals compares, so equal requests still share a hash.
     */
    @Override
    public int hashCode() {
        int result = timeframe != null ? timeframe.hashCode() : 0;
        result = 31 * result + (interval != null ? interval.hashCode() : 0);
        result = 31 * result + (group_by != null ? group_by.hashCode() : 0);
        result = 31 * result + (timezone != null ? timezone.hashCode() : 0);
        // Folds the long into an int by XOR of its halves: maxAge 4294967296 (2^32) XOR its upper
        // half 1 is 4294967297, which casts to 1.
        result = 31 * result + (int) (maxAge ^ (maxAge >>> 32));
        result = 31 * result + (targetProperty != null ? targetProperty.hashCode() : 0);
        return result;
    }
}
