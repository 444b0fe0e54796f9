/*
 * Loads features and feature details for a stored position. A successful list load is stored in
 * FeatureManager for that position and is followed by a mark-as-read request for the same
 * position. Detail loads merge the answer into the given feature before reporting it.
 */
package nl.eldaza.androidlib.controllers;

import android.content.Context;
import android.util.Log;

import nl.eldaza.androidlib.datamanagers.FeatureManager;
import nl.eldaza.androidlib.http.ApiResponseHandler;
import nl.eldaza.androidlib.http.ApiResponseListener;
import nl.eldaza.androidlib.http.FeatureService;
import nl.eldaza.androidlib.http.OAAPIClient;
import nl.eldaza.androidlib.http.OAError;
import nl.eldaza.androidlib.models.collections.FeatureCollection;
import nl.eldaza.androidlib.models.feature.Details;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.models.position.Position;

public class FeatureController {
    private static FeatureService featureService = OAAPIClient.createService(FeatureService.class);

    public static void getAllFeatures(final Position position, final Context context, final ApiResponseListener<FeatureCollection> responseListener) {
        // Without a position there is no id to request, so no request is sent; the listener, when
        // present, gets an empty OAError.
        if (position == null) {
            if (responseListener != null) {
                responseListener.failed(new OAError());
            }
            return;
        }

        featureService.getAllFeatures(position.getId()).enqueue(new ApiResponseHandler<FeatureCollection>(responseListener) {
            @Override
            public void onSuccess(FeatureCollection result) {
                // super.onSuccess posts the listener to the main looper, where Retrofit answers
                // too, so the listener runs after FeatureManager holds the new features.
                super.onSuccess(result);

                Log.v("OA", "found: " + result.getFeatures().size() + " features");

                // Every successful load triggers a separate mark-as-read call, so listing features
                // also flags them as read on the server.
                FeatureManager.getInstance().setFeaturesForPosition(result.getFeatures(), position);
                FeatureController.markAsRead(context, position);
            }
        });
    }

    public static void getDetailsForFeature(Context context, Position position, final Feature feature, final ApiResponseListener<Details> responseListener) {
        featureService.getDetailsForFeature(position.getId(), feature.getProperties().getId())
                .enqueue(new ApiResponseHandler<Details>(responseListener) {
            @Override
            public void onSuccess(Details result) {
                // Merges the details into the caller's Feature object in place and then calls the
                // listener directly, so the listener sees the merged feature.
                feature.updateWithDetailAttributes(result);
                responseListener.success(result);
            }
        });
    }

    public static void markAsRead(Context context, Position position) {
        // No listener is passed, so the caller hears nothing about the outcome.
        featureService.markAsRead(position.getId(), true).enqueue(new ApiResponseHandler<>(null));
    }
}
