/*
 * Fetches app information from the API and passes the result straight to the listener; the service
 * is created once when the class loads.
 */
package nl.eldaza.androidlib.controllers;

import nl.eldaza.androidlib.http.AboutService;
import nl.eldaza.androidlib.http.ApiResponseHandler;
import nl.eldaza.androidlib.http.ApiResponseListener;
import nl.eldaza.androidlib.http.OAAPIClient;
import nl.eldaza.androidlib.models.About;

public class AboutController {

    private static AboutService aboutService = OAAPIClient.createService(AboutService.class);

    public static void getAppInfo(final ApiResponseListener<About> responseListener) {
        aboutService.getAppInfo().enqueue(new ApiResponseHandler<>(responseListener));
    }
}
