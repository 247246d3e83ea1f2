/*
 * Gson deserializer for DfpUnit: a bare JSON value becomes a unit with one id and a null second
 * id, while an object is read key by key through string().
 */
package me.dwnld.core.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import me.dwnld.core.models.DfpUnit;
import me.dwnld.core.models.StyleInfo;

/**
 * Reads a DFP unit given either as one id for every device or as an object with an id per device.
 */
public class DfpUnitConverter implements JsonDeserializer<DfpUnit> {

    @Override
    public DfpUnit deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A bare value such as "abc" fills only the first slot, the one the object form fills from
        // the phone key.
        if (json.isJsonPrimitive()) {
            return new DfpUnit(json.getAsString(), null);
        }
        JsonObject object = json.getAsJsonObject();
        return new DfpUnit(string(object, StyleInfo.PHONE), string(object, StyleInfo.TABLET));
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        // An absent key and JSON null both give null; a number comes back as its text, so 123
        // reads as "123".
        return element != null && !element.isJsonNull() ? element.getAsString() : null;
    }
}
