/*
 * Retrofit endpoint that reads app.json and parses it into an About.
 */
package nl.eldaza.androidlib.http;

import nl.eldaza.androidlib.models.About;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AboutService {

    @GET("app.json")
    Call<About> getAppInfo();

}
