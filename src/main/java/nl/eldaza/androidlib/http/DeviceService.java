/*
 * Retrofit endpoints for the single device.json resource, told apart only by HTTP method: GET
 * reads it, POST registers app, os and token, and PUT updates token and os.
 */
package nl.eldaza.androidlib.http;

import nl.eldaza.androidlib.models.Device;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface DeviceService {

    @GET("device.json")
    Call<Device> read();

    @FormUrlEncoded
    @POST("device.json")
    Call<Device> newDevice(@Field("app") String app, @Field("os") String os, @Field("token") String token);

    @FormUrlEncoded
    @PUT("device.json")
    Call<Device> updateDevice(@Field("token") String token, @Field("os") String os);

}
