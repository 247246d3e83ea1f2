/*
 * Wraps a public list of TimeFrameValue entries under the field result.
 */
package me.dwnld.core.models.analytics;

import java.util.List;

@Deprecated
public class TimeFramesResult {
    public List<TimeFrameValue> result;
}
