package me.dwnld.core.models.keen_analytics;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Map;

public class ArticleAnalyticsItemConverter implements JsonDeserializer<ArticleAnalyticsItem>, JsonSerializer<ArticleAnalyticsItem> {
    @Override
    public ArticleAnalyticsItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final ArticleAnalyticsItem item = new ArticleAnalyticsItem();
        final JsonObject jsonObject = json.getAsJsonObject();
        // A missing result, or a missing or null articleId, leaves the field at 0.
        if (jsonObject.get("result") != null)
            item.value = jsonObject.get("result").getAsInt();
        if (jsonObject.get("articleId") != null && !jsonObject.get("articleId").isJsonNull())
            item.articleId = jsonObject.get("articleId").getAsInt();
        // Every key except "result" is read as a string into name (a JSON null as null), so the
        // last such entry wins.
        // Gson keeps member order, so for the output of serialize the last entry is "name" and it
        // round-trips.
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            if (entry.getKey().equals("result")) continue;
            item.name = entry.getValue().isJsonNull() ? null : entry.getValue().getAsString();
        }
        return item;
    }

    @Override
    public JsonElement serialize(ArticleAnalyticsItem src, Type typeOfSrc, JsonSerializationContext context) {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("result", src.value);
        jsonObject.addProperty("articleId", src.articleId);
        jsonObject.addProperty("name", src.name);
        return jsonObject;
    }
}
