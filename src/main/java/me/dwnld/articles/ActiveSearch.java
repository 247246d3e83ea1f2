/*
 * Holds one query string and one result list for the whole process, through a single shared
 * instance. Callers write both with the setters and read them back later. Nothing links the two
 * fields, so a caller that sets a new query must also set its results.
 */
package me.dwnld.articles;

import java.util.List;

import me.dwnld.core.network.objects.search.Hit;

/**
 * The last search query and its results, kept for the process so the search screen reopens on
 * them.
 */
public class ActiveSearch {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final ActiveSearch sInstance = new ActiveSearch();

    private String currentSearchQuery;
    /**
     * Null until a setter runs; the setter keeps the list reference it is given.
     */
    private List<Hit> currentSearchResults;

    public static ActiveSearch getInstance() {
        return sInstance;
    }

    public String getCurrentSearchQuery() {
        return currentSearchQuery;
    }

    public void setCurrentSearchQuery(String currentSearchQuery) {
        this.currentSearchQuery = currentSearchQuery;
    }

    public List<Hit> getCurrentSearchResults() {
        return currentSearchResults;
    }

    public void setCurrentSearchResults(List<Hit> currentSearchResults) {
        this.currentSearchResults = currentSearchResults;
    }
}
