/*
 * Holds a single expression, read from and written to the JSON key average_sessions_per_user;
 * @Expose keeps it included when Gson is built to serialize exposed fields only.
 */
package me.dwnld.core.models.keen_analytics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Expressions {
    @Expose
    @SerializedName("average_sessions_per_user")
    private AnalyticsExpression averageSessionsPerUser;

    public AnalyticsExpression getAverageSessionsPerUser() {
        return averageSessionsPerUser;
    }

    public void setAverageSessionsPerUser(AnalyticsExpression averageSessionsPerUser) {
        this.averageSessionsPerUser = averageSessionsPerUser;
    }
}
