/*
 * Gson deserializer that builds an AnalyticsRecord by delegating timeframe to the context as a
 * TimeFrame and reading value as a double.
 */
package me.dwnld.core.models.keen_analytics;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Deserializes an AnalyticsRecord with Gson, using 0 when the value is not a primitive
 */
public class AnalyticsRecordConverter implements JsonDeserializer<AnalyticsRecord> {

    @Override
    public AnalyticsRecord deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        // The input must be a JSON object, else getAsJsonObject throws.
        JsonObject jobject = json.getAsJsonObject();
        AnalyticsRecord item = new AnalyticsRecord();
        item.timeframe = context.deserialize(jobject.get("timeframe"), TimeFrame.class);
        // The value key must be present; a JSON null, object or array there yields 0 instead of
        // failing.
        if ( jobject.get("value").isJsonPrimitive() ) {
            item.value = jobject.get("value").getAsNumber().doubleValue();
        } else {
            item.value = 0d;
        }
        return item;
    }
}
