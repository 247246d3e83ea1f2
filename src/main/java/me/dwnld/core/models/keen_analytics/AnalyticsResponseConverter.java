/*
 * Converts a JSON object's "result" member into an AnalyticsResponse whose result is a double, a
 * string or a list. For arrays, only the first element is inspected, and that choice decides how
 * every element is read. Numbers are read as doubles and strings as strings. Objects are handed
 * back to the Gson context as ArticleAnalyticsItem when the first object has its own "result" key,
 * otherwise as AnalyticsRecord. Each helper appends into the one list the caller created, and that
 * list becomes the result.
 */
package me.dwnld.core.models.keen_analytics;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AnalyticsResponseConverter implements JsonDeserializer<AnalyticsResponse> {
    @Override
    public AnalyticsResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The cast throws ClassCastException unless the input is a JSON object.
        JsonObject jsonObject = (JsonObject) json;
        // The input must carry a "result" member: get returns null when it is absent, and the
        // isJsonPrimitive call below then throws.
        JsonElement result = jsonObject.get("result");
        final AnalyticsResponse response = new AnalyticsResponse();
        // A JSON null, an object or a boolean result matches no branch, so the response comes back
        // with no result set.
        if (result.isJsonPrimitive()) {
            final JsonPrimitive asJsonPrimitive = result.getAsJsonPrimitive();
            if (asJsonPrimitive.isNumber()) {
                response.setResult(asJsonPrimitive.getAsDouble());
            } else if (asJsonPrimitive.isString()) {
                response.setResult(asJsonPrimitive.getAsString());
            }
        } else if (result.isJsonArray()) {
            final JsonArray asJsonArray = result.getAsJsonArray();
            List<Object> list = new ArrayList<>();
            // An empty array falls through to the else below and yields an empty list.
            if (asJsonArray.size() > 0) {
                final JsonElement element = asJsonArray.get(0);
                if (element.isJsonPrimitive()) {
                    final JsonPrimitive asJsonPrimitive = element.getAsJsonPrimitive();
                    if (asJsonPrimitive.isNumber()) {
                        // Later elements are not type-checked, so a non-numeric string among
                        // numbers makes getAsDouble throw.
                        parseAsNumber(asJsonArray, list);
                    } else if (asJsonPrimitive.isString()) {
                        parseAsString(asJsonArray, list);
                    }
                    // A boolean first element fills nothing, but the empty list is still set.
                    response.setResult(list);
                } else {
                    // getAsJsonObject throws if the first element is a nested array or a JSON
                    // null. For [{"result":5,"name":"x"}] the key is found, so the items are read
                    // as ArticleAnalyticsItem.
                    JsonElement item = element.getAsJsonObject().get("result");
                    if (item != null) parseAsArticleAnalyticsItem(asJsonArray, list, context);
                    else parseAsAnalyticsRecordItem(asJsonArray, list, context);

                    response.setResult(list);
                }
            } else {
                response.setResult(list);
            }
        }
        return response;
    }

    private void parseAsArticleAnalyticsItem(JsonArray asJsonArray, List<Object> list, JsonDeserializationContext context) {
        for (int i = 0; i < asJsonArray.size(); i++) {
            JsonElement element = asJsonArray.get(i);
            ArticleAnalyticsItem articleAnalyticsItem = context.deserialize(element, ArticleAnalyticsItem.class);
            list.add(articleAnalyticsItem);
        }
    }

    private void parseAsAnalyticsRecordItem(JsonArray asJsonArray, List<Object> list, JsonDeserializationContext context) {
        for (int i = 0; i < asJsonArray.size(); i++) {
            JsonElement element = asJsonArray.get(i);
            AnalyticsRecord analyticsRecord = context.deserialize(element, AnalyticsRecord.class);
            list.add(analyticsRecord);
        }
    }

    private void parseAsString(JsonArray asJsonArray, List<Object> list) {
        for (int i = 0; i < asJsonArray.size(); i++) {
            JsonElement element = asJsonArray.get(i);
            // getAsString also accepts a number element and returns its text.
            list.add(element.getAsString());
        }
    }

    private void parseAsNumber(JsonArray asJsonArray, List<Object> list) {
        for (int i = 0; i < asJsonArray.size(); i++) {
            JsonElement element = asJsonArray.get(i);
            list.add(element.getAsDouble());
        }
    }
}
