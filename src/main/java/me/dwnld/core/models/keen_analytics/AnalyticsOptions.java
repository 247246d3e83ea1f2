/*
 * Gathers the per-request choices that AnalyticsQueryRequest turns into its timeframe, interval
 * and group-by values.
 */
package me.dwnld.core.models.keen_analytics;

public class AnalyticsOptions {
    private AnalyticsTimeFrameRequest timeFrame;
    private String groupBy;
    /**
     * Both flags default to false, so by default no interval is built and false is what
     * timeFrameString receives for upToPresent.
     */
    private boolean useInterval;
    private boolean upToPresent;

    public String getGroupBy() {
        return groupBy;
    }

    public void setGroupBy(String groupBy) {
        this.groupBy = groupBy;
    }

    public AnalyticsTimeFrameRequest getTimeFrame() {
        return timeFrame;
    }

    public void setTimeFrame(AnalyticsTimeFrameRequest timeFrame) {
        this.timeFrame = timeFrame;
    }

    public boolean isUpToPresent() {
        return upToPresent;
    }

    public void setUpToPresent(boolean upToPresent) {
        this.upToPresent = upToPresent;
    }

    public boolean isUseInterval() {
        return useInterval;
    }

    public void setUseInterval(boolean useInterval) {
        this.useInterval = useInterval;
    }

}
