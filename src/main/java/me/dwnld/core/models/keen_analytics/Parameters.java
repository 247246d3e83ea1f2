/*
 * Read-only holder for the timezone, max_age and target_property settings of a query, filled only
 * by deserialization since it has no setters. Its equals and hashCode compare all three fields.
 */
package me.dwnld.core.models.keen_analytics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Parameters {
    @Expose
    @SerializedName("timezone")
    private String timezone;
    /**
     * A missing max_age leaves this at 0.
     */
    @Expose
    @SerializedName("max_age")
    private long maxAge;
    @Expose
    @SerializedName("target_property")
    private String targetProperty;

    public String getTimezone() {
        return timezone;
    }

    public long getMaxAge() {
        return maxAge;
    }

    public String getTargetProperty() {
        return targetProperty;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Parameters)) return false;

        Parameters that = (Parameters) o;

        // maxAge is compared as a primitive; the two strings are compared null-safely below.
        if (maxAge != that.maxAge) return false;
        if (timezone != null ? !timezone.equals(that.timezone) : that.timezone != null) return false;
        return targetProperty != null ? targetProperty.equals(that.targetProperty) : that.targetProperty == null;

    }

    @Override
    public int hashCode() {
        int result = timezone != null ? timezone.hashCode() : 0;
        // Folds the 64-bit maxAge into an int by XOR-ing its high and low halves; for example, a
        // maxAge of 1 contributes 1.
        result = 31 * result + (int) (maxAge ^ (maxAge >>> 32));
        result = 31 * result + (targetProperty != null ? targetProperty.hashCode() : 0);
        return result;
    }


}
