/*
 * Four selectable ranges, each with a display label that toString returns, plus static helpers
 * that map a range to a query timeframe string and an interval string; both helpers return null
 * for null and for allTime.
 */
package me.dwnld.core.models.keen_analytics;

public enum AnalyticsTimeFrameRequest {
    week("Past 7 Days"),
    month("Past 30 Days"),
    year("Past Year"),
    allTime("All Time");

    private final String mName;

    AnalyticsTimeFrameRequest(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }

    /**
     * upToPresent chooses the "this_" form over "previous_"; for example, month with true gives
     * "this_30_days", and with false gives "previous_30_days".
     */
    public static String timeFrameString(AnalyticsTimeFrameRequest timeFrame, boolean upToPresent) {
        String timeFrameString = null;
        if (timeFrame == null) return null;
        switch (timeFrame) {
            case allTime:
                break;
            case week:
                timeFrameString = upToPresent ? "this_7_days" : "previous_7_days";
                break;
            case month:
                timeFrameString = upToPresent ? "this_30_days" : "previous_30_days";
                break;
            case year:
                timeFrameString = upToPresent ? "this_12_months" : "previous_12_months";
                break;
        }
        return timeFrameString;
    }

    /**
     * Week and month share daily buckets, while year uses monthly ones.
     */
    public static String intervalString(AnalyticsTimeFrameRequest timeFrame) {
        String interval = null;
        if (timeFrame == null) return null;
        switch (timeFrame) {
            case allTime:
                break;
            case week:
                interval = "daily";
                break;
            case month:
                interval = "daily";
                break;
            case year:
                interval = "monthly";
                break;
        }

        return interval;
    }
}
