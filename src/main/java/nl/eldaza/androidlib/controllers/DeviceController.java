/*
 * Registers, updates and reads this device with the API. Registration sends the app id from
 * resources, the platform string and the push token. On success it hands the returned auth token
 * to OAAPIClient before the listener runs, so later requests can use it. The update and read calls
 * forward their results unchanged.
 */
package nl.eldaza.androidlib.controllers;

import android.content.Context;
import android.util.Log;

import nl.eldaza.androidlib.R;
import nl.eldaza.androidlib.http.ApiResponseHandler;
import nl.eldaza.androidlib.http.ApiResponseListener;
import nl.eldaza.androidlib.http.DeviceService;
import nl.eldaza.androidlib.http.OAAPIClient;
import nl.eldaza.androidlib.models.Device;

public class DeviceController {
    private static DeviceService deviceService = OAAPIClient.createService(DeviceService.class);

    public static void create(final Context context, String token, final ApiResponseListener<Device> responseListener) {
        String app_id = context.getString(R.string.app_id);
        deviceService.newDevice(app_id, "android-gcm", token).enqueue(new ApiResponseHandler<Device>(responseListener) {
            @Override
            public void onSuccess(Device result) {
                Log.d("OA", "auth token received");
                OAAPIClient.handleAuthToken(result.getAuthToken());
                super.onSuccess(result);
            }
        });
    }

    public static void updateDevice(final Context context, String registrationId, final ApiResponseListener<Device> listener) {
        // Unlike create, this call reads no auth token from the answer.
        deviceService.updateDevice(registrationId, "android-gcm").enqueue(new ApiResponseHandler<>(listener));
    }

    public static void readDevice(Context context, final ApiResponseListener<Device> responseListener) {
        deviceService.read().enqueue(new ApiResponseHandler<>(responseListener));
    }
}
