/*
 * Names the functions AnalyticsExpression applies to combine query results.
 */
package me.dwnld.core.models.keen_analytics;

public enum AnalyticsFunction {
    count,
    div,
    sum
}
