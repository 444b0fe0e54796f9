/*
 * Checks the app's model classes against replies fetched through its controllers, and against the
 * Android Parcel mechanism. Features fetched for a device position must parse into the right
 * geometry subclasses, with the expected centres and publish date. Features, details, positions,
 * report topics and reports are each written to a Parcel and read back. Every round trip also
 * compares the marshalled bytes of original and copy, so a field that is dropped or written in the
 * wrong order by a Parcelable fails the test. Further checks cover the geometry factory's
 * fallback, the address split, the radius-to-zoom rule and an unparseable date string.
 */
package nl.eldaza.androidlib;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import nl.eldaza.androidlib.controllers.FeatureController;
import nl.eldaza.androidlib.controllers.ReportController;
import nl.eldaza.androidlib.datamanagers.FeatureManager;
import nl.eldaza.androidlib.http.GeometryTypeAdapter;
import nl.eldaza.androidlib.models.Report;
import nl.eldaza.androidlib.models.ReportTopic;
import nl.eldaza.androidlib.models.feature.Details;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.models.feature.Geometry;
import nl.eldaza.androidlib.models.feature.GeometryCreator;
import nl.eldaza.androidlib.models.feature.geometry.MultiPoint;
import nl.eldaza.androidlib.models.feature.geometry.MultiPolygon;
import nl.eldaza.androidlib.models.feature.geometry.None;
import nl.eldaza.androidlib.models.feature.geometry.Point;
import nl.eldaza.androidlib.models.feature.geometry.Polygon;
import nl.eldaza.androidlib.models.position.Position;
import nl.eldaza.androidlib.utils.DateUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ModelRulesTest extends AppTestBase {

    /**
     * Asks FeatureController for the position's features with a null listener, so the result only
     * becomes visible through FeatureManager. The method polls the manager until it holds a list
     * for that position and returns that list.
     */
    static ArrayList<Feature> features(Position position) throws Exception {
        FeatureController.getAllFeatures(position, RuntimeEnvironment.getApplication(), null);
        waitFor(() -> FeatureManager.getInstance().getFeatures(position) != null);
        return FeatureManager.getInstance().getFeatures(position);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Parcelable> T roundTrip(T value) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(value, 0);
        // Rewinds to the start of the data; without it the read would begin after what was just
        // written and find nothing.
        parcel.setDataPosition(0);
        // Reads with the value's own class loader so the concrete Parcelable class and its creator
        // can be resolved.
        T copy = (T) parcel.readParcelable(value.getClass().getClassLoader());
        parcel.recycle();
        // Marshalling both values and comparing the bytes shows the copy writes the same fields in
        // the same order as the original; the class name labels any failure.
        assertArrayEquals(value.getClass().getName(), bytes(value), bytes(copy));
        return copy;
    }

    /**
     * Writes the value exactly as roundTrip does (writeParcelable, flags 0) and returns the raw
     * marshalled bytes, so two values produce equal arrays only when every written field matches.
     */
    private static byte[] bytes(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(value, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    /**
     * Uses a 1e-9 tolerance because centres are computed in doubles and need not equal a literal
     * exactly.
     */
    private static void assertLatLng(double lat, double lon, LatLng actual) {
        assertEquals(lat, actual.latitude, 1e-9);
        assertEquals(lon, actual.longitude, 1e-9);
    }

    @Test
    public void featuresReplyParsesIntoGeometriesAndSurvivesParcelling() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // device(500) creates one position with radius 500 at the seed place; element 0 of the
        // returned list is that position.
        Position position = Steps.device(500).get(0);
        Map<Integer, Feature> byId = new HashMap<>();
        // Keying features by id lets later checks reach each one regardless of list order; two
        // features with the same id would collapse into one entry, which the size check of 6 then
        // catches.
        for (Feature feature : features(position)) {
            byId.put(feature.getProperties().getId(), feature);
            assertTrue(feature.getProperties().getDistance() <= 500);
        }
        assertEquals(6, byId.size());
        // classes and ids are parallel arrays: ids[i] must parse into exactly classes[i], e.g. id
        // 6 into MultiPoint and id 9 into MultiPolygon. assertSame on the Class object rejects
        // subclasses.
        Class<?>[] classes = {Point.class, Point.class, Point.class, MultiPoint.class, Polygon.class, MultiPolygon.class};
        int[] ids = {1, 2, 3, 6, 7, 9};
        for (int i = 0; i < ids.length; i++) {
            assertSame("feature " + ids[i], classes[i], byId.get(ids[i]).getGeometry().getClass());
        }
        // GeoJSON is [lon, lat]; a polygon's centre is its outer ring's bounding-box centre.
        assertLatLng(52.092, 5.122, byId.get(1).getGeometry().getCenterCoordinate());
        assertLatLng(52.088, 5.115, byId.get(6).getGeometry().getCenterCoordinate());
        assertLatLng(52.091, 5.121, byId.get(7).getGeometry().getCenterCoordinate());
        assertLatLng(52.0925, 5.115, byId.get(9).getGeometry().getCenterCoordinate());
        // The expected text is formatted with the default locale's MEDIUM date format, so the
        // check holds under any locale; GregorianCalendar months are zero-based.
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new GregorianCalendar(2026, 10, 30).getTime()),
                byId.get(1).getProperties().publishedAt());

        Feature polygon = byId.get(7);
        // The getDetails checks after the round trip rely on this call having filled in the
        // feature's details first, so the parcel carries details, geometry and properties
        // together.
        AppTestBase.<Details>call(l -> FeatureController.getDetailsForFeature(app, position, polygon, l));
        Feature copy = roundTrip(polygon);
        assertSame(Polygon.class, copy.getGeometry().getClass());
        // Builds map PolygonOptions from the copied geometry. Five outer points plus one hole show
        // that inner rings survive parcelling, and the hole's first vertex is checked in latitude,
        // longitude order.
        PolygonOptions options = ((Polygon) copy.getGeometry()).getPolygon(app, copy);
        assertEquals(5, options.getPoints().size());
        assertEquals(1, options.getHoles().size());
        assertLatLng(52.089, 5.118, options.getHoles().get(0).get(0));
        assertEquals("Milieuzone binnenstad", copy.getProperties().getName());
        assertEquals(polygon.getProperties().getDistance(), copy.getProperties().getDistance());
        // The list size, the first field's label and the second button's type show that the nested
        // detail lists come back complete and in order.
        assertEquals(polygon.getDetails().getListItems().size(), copy.getDetails().getListItems().size());
        assertEquals("Titel", copy.getDetails().getFields().get(0).getLabel());
        assertEquals("report", copy.getDetails().getButtons().get(1).getType());
        // Ids 1, 6 and 9 are the Point, MultiPoint and MultiPolygon features, so together with
        // feature 7 every geometry subclass in the reply gets a round trip.
        for (int id : new int[] {1, 6, 9}) {
            Geometry geometry = roundTrip(byId.get(id)).getGeometry();
            assertSame(byId.get(id).getGeometry().getClass(), geometry.getClass());
            assertEquals(byId.get(id).getGeometry().getType(), geometry.getType());
            // LatLng.equals compares exactly, so parcelling must not alter the centre at all.
            assertEquals(byId.get(id).getGeometry().getCenterCoordinate(), geometry.getCenterCoordinate());
        }
    }

    @Test
    public void geometryCreatorFallsBackToNoneAndDetailsKeepNullApartFromEmpty() {
        // Two inputs, a LineString and a Point with an empty coordinates array. Both must give a
        // None geometry rather than a subclass or an exception.
        for (String json : new String[] {
                "{\"type\":\"LineString\",\"coordinates\":[[5.1,52.1],[5.2,52.2]]}",
                "{\"type\":\"Point\",\"coordinates\":[]}"}) {
            JsonObject geometry = new JsonParser().parse(json).getAsJsonObject();
            assertSame(json, None.class, GeometryCreator.objectForAttributes(geometry).getClass());
        }
        // Gson gets GeometryTypeAdapter for Geometry fields, and the JSON supplies only an empty
        // fields array, so buttons and listItems are absent from the input.
        Details details = new GsonBuilder().registerTypeAdapter(Geometry.class, new GeometryTypeAdapter()).create()
                .fromJson("{\"fields\":[]}", Details.class);
        Details copy = roundTrip(details);
        // After parcelling, buttons is still null while fields is an empty list, so the parcel
        // format keeps missing apart from empty; listItems comes back empty, not null.
        assertNull(copy.getButtons());
        assertTrue(copy.getFields() != null && copy.getFields().isEmpty());
        assertTrue(copy.getListItems().isEmpty());
    }

    @Test
    public void positionParcelAddressSplitAndZoom() throws Exception {
        // device(2000) gives one position at the seed place with radius 2000.
        Position position = Steps.device(2000).get(0);
        Position copy = roundTrip(position);
        assertEquals(position.getId(), copy.getId());
        assertEquals(position.getLatLng(), copy.getLatLng());
        assertEquals(position.getUpdatedAt(), copy.getUpdatedAt());
        assertEquals(52.0907, copy.getLatitude(), 1e-9);
        assertEquals("Domplein 29", copy.getStreet());
        assertEquals("Utrecht", copy.getCity());
        // Zoom follows 16 - log2(radius / 500): here radius 2000 gives 16 - 2 = 14.
        assertEquals(14f, copy.getZoom(), 1e-6);
        copy.setRadius(300);
        // The copy's radius now differs from the original's 2000, yet the hash codes match, so the
        // hash does not depend on the radius.
        assertEquals(position.hashCode(), copy.hashCode());

        Position other = new Position(5.1214, 52.0907, 500, "Oudegracht 1 \n3511 AB Utrecht");
        // Text before the newline, including its trailing space, becomes the street and text after
        // it the city; neither part is trimmed.
        assertEquals("Oudegracht 1 ", other.getStreet());
        assertEquals("3511 AB Utrecht", other.getCity());
        assertEquals(16f, other.getZoom(), 1e-6);
        // An address with no newline leaves both street and city null.
        other.setAddress("Utrecht");
        assertNull(other.getStreet());
        assertNull(other.getCity());
        // Radius 1500 is three times 500, so zoom is 16 - log2(3), about 14.415.
        other.setRadius(1500);
        assertEquals(16 - Math.log(3) / Math.log(2), other.getZoom(), 1e-6);
        other.setRadius(100);
        // Radius 100 gives 16 + log2(5), about 18.32, so radii below 500 zoom in past 16.
        assertEquals(16 - Math.log(0.2) / Math.log(2), other.getZoom(), 1e-6);
    }

    @Test
    public void reportAndTopicParcelsAndBadDate() throws Exception {
        // With no radii, device() creates a device and loads categories but adds no position.
        Steps.device();
        ArrayList<ReportTopic> topics = call(ReportController::readTopics);
        assertEquals(3, topics.size());
        ReportTopic topic = topics.get(1);
        // The flag is set before parcelling so that its survival can be checked on the copy.
        topic.setSelected(true);
        ReportTopic topicCopy = roundTrip(topic);
        assertTrue(topicCopy.isSelected());
        assertEquals("2", topicCopy.getId());
        assertEquals(topic.getName(), topicCopy.getName());

        Report report = new Report();
        report.setReport_topic_id(topic.getId());
        report.setComment("Te veel lawaai");
        report.setReport_topic(topic);
        report.setFeature_id(7);
        // The report carries a nested topic whose selected flag must come through the round trip.
        Report copy = roundTrip(report);
        assertEquals("2", copy.getReport_topic_id());
        assertEquals("Te veel lawaai", copy.getComment());
        assertTrue(copy.getReport_topic().isSelected());
        // With the feature id and topic both null, the report must still parcel to identical bytes
        // and return a null topic.
        report.setFeature_id(null);
        report.setReport_topic(null);
        assertNull(roundTrip(report).getReport_topic());

        // An unparseable date string gives null rather than throwing.
        assertNull(DateUtils.readableStringFromApiString("onbekend"));
    }
}
