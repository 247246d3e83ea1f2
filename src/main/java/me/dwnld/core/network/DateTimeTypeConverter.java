/*
 * Gson adapter pair that writes Joda DateTimes as ISO 8601 strings and reads them back, falling
 * back to Gson's own Date parsing.
 */
package me.dwnld.core.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

/**
 * This is the type adapter that converts DateTimes to JsonElement represention
 * of the joda datetime and also converts JsonElement to fully functional
 * joda {@link org.joda.time.DateTime}
 */
public class DateTimeTypeConverter implements JsonSerializer<DateTime>, JsonDeserializer<DateTime> {
    /**
     * ISODateTimeFormat.dateTime prints the date, the time with milliseconds, and the zone offset.
     */
    @Override
    public JsonElement serialize(final DateTime time, final Type type, final JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(ISODateTimeFormat.dateTime().print(time));
    }

    @Override
    public DateTime deserialize(final JsonElement jsonElement, final Type type, final JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // The DateTime string constructor accepts ISO 8601 text. Anything it rejects with
        // IllegalArgumentException is retried as a java.util.Date through the context, so Gson's
        // configured Date handling applies. Other exceptions, such as one from a non-primitive
        // element, propagate.
        try {
            return new DateTime(jsonElement.getAsString());
        } catch (IllegalArgumentException exception) {
            Date date = jsonDeserializationContext.deserialize(jsonElement, Date.class);
            return new DateTime(date);
        }
    }

}
