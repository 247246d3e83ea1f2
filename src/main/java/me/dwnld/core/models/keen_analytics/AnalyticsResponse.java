/*
 * Generic holder: the Type given to Gson decides what T becomes, and the setter lets code fill one
 * by hand.
 */
package me.dwnld.core.models.keen_analytics;

/**
 * The "result" of an analytics query: a Double total, or a list of records or article items, as
 * AnalyticsResponseConverter reads it.
 */
public class AnalyticsResponse<T> {

    private T result;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
