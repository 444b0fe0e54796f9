/*
 * Gson deserializer that builds Geometry values by passing the JSON object to GeometryCreator;
 * OAAPIClient.setup registers it for Geometry.
 */
package nl.eldaza.androidlib.http;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import nl.eldaza.androidlib.models.feature.Geometry;
import nl.eldaza.androidlib.models.feature.GeometryCreator;

public class GeometryTypeAdapter implements JsonDeserializer<Geometry> {

    @Override
    public Geometry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        // getAsJsonObject throws IllegalStateException when the element is not a JSON object, such
        // as an array.
        return GeometryCreator.objectForAttributes(json.getAsJsonObject());
    }
}
