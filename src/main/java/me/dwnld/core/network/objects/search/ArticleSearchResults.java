/*
 * Three nested levels mirror the reply: response, its hits object, then the list of Hit. Gson
 * leaves response or the outer hits null when either is absent, so callers check each level; only
 * the innermost list defaults to empty.
 */
package me.dwnld.core.network.objects.search;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Search reply in the Elasticsearch form: response.hits.hits. The hit list is mutable.
 */
public class ArticleSearchResults {

    @SerializedName("response")
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        @SerializedName("hits")
        private Hits hits;

        public Hits getHits() {
            return hits;
        }
    }

    public static class Hits {
        @SerializedName("hits")
        private List<Hit> hits = new ArrayList<>();

        public List<Hit> getHits() {
            return hits;
        }
    }
}
