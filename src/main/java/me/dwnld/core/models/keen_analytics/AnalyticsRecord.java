package me.dwnld.core.models.keen_analytics;

/**
 * This class is used to keep the results of the query (separate for each query)
 */
public class AnalyticsRecord {
    /**
     * Null for the record that count produces.
     */
    public TimeFrame timeframe;
    public double value;
}
