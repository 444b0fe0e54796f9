/*
 * Retrofit endpoints for features nested under a position: listing them, reading one feature's
 * details, and marking the position as read.
 */
package nl.eldaza.androidlib.http;

import nl.eldaza.androidlib.models.collections.FeatureCollection;
import nl.eldaza.androidlib.models.feature.Details;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface FeatureService {

    @GET("positions/{positionId}/features.json")
    Call<FeatureCollection> getAllFeatures(@Path("positionId") String positionId);

    @GET("positions/{positionId}/features/{featureId}.json")
    Call<Details> getDetailsForFeature(@Path("positionId") String positionId, @Path("featureId") Integer featureId);

    /**
     * Marking as read targets the position URL, not a feature, and returns the raw ResponseBody,
     * so no body is parsed.
     */
    @FormUrlEncoded
    @PUT("positions/{positionId}.json")
    Call<ResponseBody> markAsRead(@Path("positionId") String positionId, @Field("mark_as_read") boolean mark_as_read);

}
