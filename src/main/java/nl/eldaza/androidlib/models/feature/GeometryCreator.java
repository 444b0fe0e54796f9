/*
 * Picks and builds the Geometry subclass for a JSON object by its "type" value, loading the class
 * by name from the geometry package and calling its public JsonObject constructor. Any failure to
 * find or construct that class ends in a None geometry instead of null.
 */
package nl.eldaza.androidlib.models.feature;

import com.google.gson.JsonObject;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import nl.eldaza.androidlib.models.feature.geometry.None;

public class GeometryCreator {

    public static Geometry objectForAttributes(JsonObject attributes) {
        Geometry outputObject = null;
        // A missing "type" key makes get return null, so this line throws a NullPointerException
        // that none of the catches below handle.
        String geometryType = attributes.get("type").getAsString();

        HashMap<String, String> defined_classes = new HashMap<String, String>();
        defined_classes.put("Point", "Point");
        defined_classes.put("Polygon", "Polygon");
        defined_classes.put("MultiPoint", "MultiPoint");
        defined_classes.put("MultiPolygon", "MultiPolygon");

        // An unknown type such as "Circle" maps to null, giving a name ending in ".null" that
        // Class.forName cannot find, so the result falls through to None.
        String full_class_name = "nl.eldaza.androidlib.models.feature.geometry." + defined_classes.get(geometryType);

        try {
            outputObject = (Geometry) Class.forName(full_class_name).getConstructor(JsonObject.class).newInstance(attributes);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }  catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (outputObject == null) {
            outputObject = new None();
        }

        return outputObject;
    }
}
