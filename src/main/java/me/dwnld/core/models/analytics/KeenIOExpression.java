/*
 * Holds a function name and the names of the queries it applies to, and prints them one per
 * indented line in toString.
 */
package me.dwnld.core.models.analytics;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class KeenIOExpression {
    private String mFunction;
    private List<String> mQueries;
    public KeenIOExpression(String function, List<String> queries) {
        mFunction = function;
        // A null list becomes an empty one so toString can iterate; setQueries stores its argument
        // without this replacement.
        mQueries = queries!=null?queries:new ArrayList<String>();
    }
    public String getFunc() {
        return mFunction;
    }

    public void setFunc(String func) {
        this.mFunction = func;
    }
    public List<String> getQueries() {
        return mQueries;
    }
    public void setQueries(List<String> queries) {
        this.mQueries = queries;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Function: " + mFunction + "\n");
        sb.append("Parameters: " + "\n");
        for (String q : mQueries){
            sb.append("     "+q+"\n");
        }
        return sb.toString();
    }
}
