/*
 * Start and end instants of a range as Joda DateTime values, exposed through getters only; both
 * stay null until something fills them.
 */
package me.dwnld.core.models.keen_analytics;

import org.joda.time.DateTime;

public class TimeFrame {
    private DateTime start;
    private DateTime end;

    public DateTime getStart() {
        return start;
    }

    public DateTime getEnd() {
        return end;
    }
}
