/*
 * Retrofit endpoints for positions: list, create and update send or return Position bodies through
 * the converter, and delete returns no body.
 */
package nl.eldaza.androidlib.http;

import java.util.ArrayList;

import nl.eldaza.androidlib.models.position.Position;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface PositionService {

    @GET("positions.json")
    Call<ArrayList<Position>> getPositions();

    @POST("positions.json")
    Call<Position> newPosition(@Body Position position);

    @PUT("positions/{positionId}.json")
    Call<Position> updatePosition(@Path("positionId") String positionId, @Body Position position);

    /**
     * Builds the same request as updatePosition; the two differ only in name.
     */
    @PUT("positions/{positionId}.json")
    Call<Position> updatePositionRadius(@Path("positionId") String positionId, @Body Position position);

    /**
     * Call<Void> means a successful response body is not parsed.
     */
    @DELETE("positions/{positionId}.json")
    Call<Void> deletePosition(@Path("positionId") String positionId);

}
