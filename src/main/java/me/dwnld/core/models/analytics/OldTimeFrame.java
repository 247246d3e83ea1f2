/*
 * Plain public start and end strings of a time range.
 */
package me.dwnld.core.models.analytics;

@Deprecated
public class OldTimeFrame {
    public String start;
    public String end;
}
