/*
 * A query filter made of a property name, an operator and a boolean value, mapped to snake_case
 * JSON keys. Its equals and hashCode cover all three fields, so filters with the same contents
 * match in hash-based collections.
 */
package me.dwnld.core.models.keen_analytics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Filter {
    @Expose
    @SerializedName("property_name")
    private String propertyName;
    @Expose
    @SerializedName("operator")
    private String operator;
    /**
     * Being a primitive, this stays false whenever the JSON omits property_value.
     */
    @Expose
    @SerializedName("property_value")
    private boolean propertyValue;

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * The getter boxes the primitive field, so it never returns null.
     */
    public Boolean getPropertyValue() {
        return propertyValue;
    }

    /**
     * Unboxing into the primitive field means passing null throws NullPointerException.
     */
    public void setPropertyValue(Boolean propertyValue) {
        this.propertyValue = propertyValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Filter)) return false;

        Filter filter = (Filter) o;

        // The primitive boolean is compared first, which is the cheapest check.
        if (propertyValue != filter.propertyValue) return false;
        if (propertyName != null ? !propertyName.equals(filter.propertyName) : filter.propertyName != null) return false;
        return operator != null ? operator.equals(filter.operator) : filter.operator == null;

    }

    @Override
    public int hashCode() {
        int result = propertyName != null ? propertyName.hashCode() : 0;
        result = 31 * result + (operator != null ? operator.hashCode() : 0);
        // The boolean contributes 1 for true and 0 for false to the hash.
        result = 31 * result + (propertyValue ? 1 : 0);
        return result;
    }
}
