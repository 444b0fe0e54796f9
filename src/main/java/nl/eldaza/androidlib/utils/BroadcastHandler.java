/*
 * Sends broadcasts through LocalBroadcastManager on the application context, so only receivers
 * inside this app that are registered for one of the two action strings get them: one asks for
 * features to be updated, the other for the features of one position to be refreshed.
 */
package nl.eldaza.androidlib.utils;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import nl.eldaza.androidlib.OAApplication;

public class BroadcastHandler {
    public final static String ACTION_FEATURES_UPDATE = "nl.eldaza.update_features";
    public final static String ACTION_FEATURES_REFRESH = "nl.eldaza.refresh_features";
    /**
     * Extra key that carries the position id on refresh broadcasts. It is private, so a receiver
     * has to use the same literal string to read the id.
     */
    private static final String POSITION_ID = "nl.eldaza.position_id";


    public static void sendBroadcastToUpdateFeatures() {
        Log.d("OA-PUSH", "sending broadcast to update");
        Intent intent = new Intent(ACTION_FEATURES_UPDATE);
        LocalBroadcastManager.getInstance(OAApplication.APPLICATION_CONTEXT).sendBroadcast(intent);
    }

    public static void sendBroadcastToRefreshFeaturesInPosition(String positionId) {
        Log.d("OA-PUSH", "sending broadcast to refresh");
        Intent intent = new Intent(ACTION_FEATURES_REFRESH);
        // The id is attached as given, so a null id still produces a broadcast whose extra is
        // null.
        intent.putExtra(POSITION_ID, positionId);
        LocalBroadcastManager.getInstance(OAApplication.APPLICATION_CONTEXT).sendBroadcast(intent);
    }

}
