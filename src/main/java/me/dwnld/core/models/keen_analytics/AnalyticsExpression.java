/*
 * Combines the results of several analytics queries into one list of records using the function
 * set in func. itemsByEvaluatingResults picks count, sum or div and hands it the responses in the
 * order given, one response per query. Each function builds new AnalyticsRecord objects and leaves
 * the input records unchanged; equality and hashing use func and the query name list.
 */
package me.dwnld.core.models.keen_analytics;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.dwnld.utils.DLog;
import me.dwnld.utils.Utils;

public class AnalyticsExpression {

    private static final String TAG = Utils.createLogTag(AnalyticsExpression.class);

    @SerializedName("func")
    @Expose
    protected AnalyticsFunction func;

    @SerializedName("queries")
    @Expose
    protected List<String> queries = new ArrayList<>();

    public AnalyticsFunction getFunc() {
        return func;
    }

    public void setFunc(AnalyticsFunction function) {
        this.func = function;
    }

    /**
     * Replaces a null list, for example after setQueries(null), with an empty one and keeps it, so
     * the result is never null.
     */
    @NonNull
    public List<String> getQueries() {
        if (queries == null) {
            queries = new ArrayList<>();
        }
        return queries;
    }

    public void setQueries(List<String> queries) {
        this.queries = queries;
    }

    /**
     * A null func returns an empty list rather than throwing.
     */
    public ArrayList<AnalyticsRecord> itemsByEvaluatingResults(ArrayList<AnalyticsResponse<ArrayList<AnalyticsRecord>>> results) {
        ArrayList<AnalyticsRecord> items;
        if (func == null) {
            items = new ArrayList<>();
        } else {
            switch (func) {
                case count:
                    items = count(results);
                    break;
                case sum:
                    items = sum(results);
                    break;
                case div:
                    items = div(results);
                    break;
                default:
                    items = new ArrayList<>();
                    break;
            }
        }
        return items;
    }

    /**
     * Adds records index by index across all responses; a response shorter than the current index
     * is skipped. Example: values [1,2,3] and [10,20] give [11,22,3].
     */
    private ArrayList<AnalyticsRecord> sum(ArrayList<AnalyticsResponse<ArrayList<AnalyticsRecord>>> results) {
        ArrayList<AnalyticsRecord> items = new ArrayList<>();
        double sum;
        int idx = 0;
        AnalyticsRecord referenceRecord = null;

        // Sums the records at the same index of every response until all responses run out
        do {
            sum = 0d;
            referenceRecord = null;

            for (AnalyticsResponse<ArrayList<AnalyticsRecord>> resultList : results) {
                if (idx >= resultList.getResult().size()) continue;

                AnalyticsRecord record = resultList.getResult().get(idx);
                sum += record.value;

                if (referenceRecord == null) {
                    referenceRecord = record;
                }
            }

            // No response had a record at this index, so every list is used up; an empty results
            // list ends here at once.
            if (referenceRecord == null) break;

            AnalyticsRecord newRecord = new AnalyticsRecord();
            newRecord.value = sum;
            // The timeframe comes from the first response, in list order, that still has a record
            // at this index.
            newRecord.timeframe = referenceRecord.timeframe;
            items.add(newRecord);

            idx++;
        } while (true);

        return items;
    }

    /**
     * Divides the first response's values by the second's, pair by pair. Example: [6,5] over [3,0]
     * gives [2,0].
     */
    private ArrayList<AnalyticsRecord> div(ArrayList<AnalyticsResponse<ArrayList<AnalyticsRecord>>> results) {
        ArrayList<AnalyticsRecord> items = new ArrayList<>();

        // Any count other than two is logged and yields an empty list instead of throwing.
        if (results.size() != 2) {
            DLog.logException(TAG, new RuntimeException("divide can only be used on two records but records size is : " + results.size() + '!'));
        } else {
            ArrayList<AnalyticsRecord> l = results.get(0).getResult();
            ArrayList<AnalyticsRecord> r = results.get(1).getResult();
            AnalyticsRecord rl;
            AnalyticsRecord rr;

            // Extra records in the longer list are dropped.
            int l_n = Math.min(l.size(), r.size());
            for (int i = 0; i < l_n; i++) {
                rl = l.get(i);
                rr = r.get(i);
                // A zero divisor gives 0 instead of infinity or NaN.
                double div = rr.value == 0 ? 0d : (rl.value / rr.value);
                AnalyticsRecord newRecord = new AnalyticsRecord();
                newRecord.value = div;
                newRecord.timeframe = rl.timeframe;
                items.add(newRecord);
            }
        }

        return items;
    }

    /**
     * Returns one record holding the total number of records across all responses, with a null
     * timeframe. Example: responses of 3 and 2 records give [5].
     */
    private ArrayList<AnalyticsRecord> count(ArrayList<AnalyticsResponse<ArrayList<AnalyticsRecord>>> results) {
        ArrayList<AnalyticsRecord> items = new ArrayList<>();

        AnalyticsRecord item = new AnalyticsRecord();
        double count = 0d;

        for (AnalyticsResponse<ArrayList<AnalyticsRecord>> resultList : results) {
            count += resultList.getResult().size();
        }
        item.value = count;
        items.add(item);

        return items;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AnalyticsExpression)) return false;

        AnalyticsExpression that = (AnalyticsExpression) o;

        if (func != that.func) return false;
        return queries != null ? queries.equals(that.queries) : that.queries == null;

    }

    @Override
    public int hashCode() {
        int result = func != null ? func.hashCode() : 0;
        result = 31 * result + (queries != null ? queries.hashCode() : 0);
        return result;
    }
}
