/*
 * Tracks whether the app as a whole is in the foreground by following activity lifecycle
 * callbacks. It sends local broadcasts when the app moves to the foreground or background. While
 * in the foreground it listens for feature-update broadcasts and reloads features for every stored
 * position. It also sets each activity's orientation, saves positions, the current position, its
 * features and the categories into the instance state, and restores them when an activity is
 * recreated.
 */
package nl.eldaza.androidlib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.ArrayList;

import nl.eldaza.androidlib.OAApplication;
import nl.eldaza.androidlib.R;
import nl.eldaza.androidlib.controllers.FeatureController;
import nl.eldaza.androidlib.datamanagers.FeatureManager;
import nl.eldaza.androidlib.datamanagers.Inbox;
import nl.eldaza.androidlib.datamanagers.PositionManager;
import nl.eldaza.androidlib.http.ApiResponseListener;
import nl.eldaza.androidlib.http.OAError;
import nl.eldaza.androidlib.models.Category;
import nl.eldaza.androidlib.models.collections.CategoryData;
import nl.eldaza.androidlib.models.collections.FeatureCollection;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.models.position.Position;

public class ApplicationStatus implements Application.ActivityLifecycleCallbacks {

    public static final String APPLICATION_STATUS_BACKGROUND = "Application_Status_Action_To_Background";
    public static final String APPLICATION_STATUS_FOREGROUND = "Application_Status_Action_To_Foreground";

    /**
     * True between an activity's resume and the next pause.
     */
    private boolean inForeground;
    /**
     * Set on pause and cleared on a stop that is not a configuration change. While it is set, a
     * resume counts as moving between activities, not as a return to the foreground.
     */
    private boolean activityWasJustPaused;

    private boolean appIsInForeground = false;

    /**
     * Single instance registered with the Application; init must have run before isAppInForeground
     * is called.
     */
    private static ApplicationStatus mInstance;

    /**
     * Repeated calls do nothing, so the callbacks are registered only once.
     */
    public static void init(Application app) {
        if(mInstance == null) {
            mInstance = new ApplicationStatus();
            app.registerActivityLifecycleCallbacks(mInstance);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Phones are locked to portrait, while tablets follow the sensor in all four directions.
        if(!activity.getResources().getBoolean(R.bool.isTablet)) {
            // No landscape!
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // Follow the device rotation
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

        // Do we have previous values to restore from?
        if (savedInstanceState != null) {
            Log.e("OA", "re-setting positions");
            // Is there any list with positions?
            ArrayList<Position> positions = savedInstanceState.getParcelableArrayList(Constants.SAVE_INSTANCE_STATE_POSITIONS);
            if (positions != null) {
                PositionManager.getInstance().setPositions(positions);
            }
            Position position = savedInstanceState.getParcelable(Constants.SAVE_INSTANCE_STATE_POSITION_CURRENT);
            if (position != null) {
                Inbox.getCurrent().setPosition(position);
            }
            // Is there any list with categories?
            ArrayList<Category> categories = savedInstanceState.getParcelableArrayList(Constants.SAVE_INSTANCE_STATE_CATEGORIES);
            if (categories != null) {
                CategoryData.handleCategories(categories);
            }
            // Is there any list with features?
            ArrayList<Feature> features = savedInstanceState.getParcelableArrayList(Constants.SAVE_INSTANCE_STATE_FEATURES);
            // Features are stored per position, so they are restored only when the current
            // position came back too.
            if (features != null && position != null) {
                FeatureManager.getInstance().setFeaturesForPosition(features, position);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Switching from activity A to B runs A paused, B resumed, A stopped. B's resume sees
        // activityWasJustPaused true, so no foreground event fires, and A's stop sees inForeground
        // true, so no background event fires. After the last stop both flags are false, so the
        // next resume counts as a return to the foreground.
        if (!inForeground && !activityWasJustPaused) {
            appIsInForeground = true;
            appWasBroughtToForeground(activity);
        }
        inForeground = true;
    }

    private void appWasBroughtToForeground(Activity activity) {

        // send broadcast to know we're back
        Intent intent = new Intent(APPLICATION_STATUS_FOREGROUND);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

        // The receiver is registered on each return to the foreground and unregistered on each
        // move to the background, so pushes refresh features only while the app is visible.
        registerForIncomingPushBroadcasts();
        Log.e("OA", "app to foreground");
    }

    private void registerForIncomingPushBroadcasts() {
        Log.i("OA-PUSH", "register fro incoming push");
        IntentFilter filter = new IntentFilter(BroadcastHandler.ACTION_FEATURES_UPDATE);
        LocalBroadcastManager.getInstance(OAApplication.APPLICATION_CONTEXT).registerReceiver(receiver, filter);
    }

    private void unregisterForIncomingPushBroadcasts() {
        Log.d("OA-PUSH", "unregister for incoming push");
        LocalBroadcastManager.getInstance(OAApplication.APPLICATION_CONTEXT).unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshFeatures();
        }
    };

    /**
     * Starts one request per stored position. Each success broadcasts a refresh for that
     * position's id, and a failure is silently dropped.
     */
    private void refreshFeatures() {
        Log.d("OA-PUSH", "intent received, refresh featrues");
        ArrayList<Position> positions = PositionManager.getInstance().getPositions();
        if(positions != null && positions.size() != 0) {
            for(final Position position : positions) {
                FeatureController.getAllFeatures(position, OAApplication.APPLICATION_CONTEXT, new ApiResponseListener<FeatureCollection>() {
                    @Override
                    public void success(FeatureCollection response) {
                        // Inform the app we have new features
                        BroadcastHandler.sendBroadcastToRefreshFeaturesInPosition(position.getId());
                    }

                    @Override
                    public void failed(OAError e) {

                    }
                });
            }

        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        inForeground = false;
        activityWasJustPaused = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // An activity recreated for a configuration change, such as a rotation, resumes again at
        // once: the app stays in the foreground and activityWasJustPaused stays set for it.
        if (activity.isChangingConfigurations()) {
            return;
        }
        // Background is reached only when no activity resumed since the last pause.
        if (!inForeground) {
            appIsInForeground = false;
            Intent intent = new Intent(APPLICATION_STATUS_BACKGROUND);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            unregisterForIncomingPushBroadcasts();
        }
        activityWasJustPaused = false;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * mInstance is null until init runs, so calling this earlier throws NullPointerException.
     */
    public static boolean isAppInForeground() {
        return mInstance.appIsInForeground;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Each value is stored only when it is non-null, which matches the null checks in
        // onActivityCreated.
        ArrayList<Position> positions = PositionManager.getInstance().getPositions();
        if(positions != null) {
            outState.putParcelableArrayList(Constants.SAVE_INSTANCE_STATE_POSITIONS, positions);
        }

        Position currentPosition = Inbox.getCurrent().getPosition();
        if (currentPosition != null) {
            outState.putParcelable(Constants.SAVE_INSTANCE_STATE_POSITION_CURRENT, currentPosition);
        }

        ArrayList<Feature> features = FeatureManager.getInstance().getFeatures(currentPosition);
        if(features != null) {
            outState.putParcelableArrayList(Constants.SAVE_INSTANCE_STATE_FEATURES, features);
        }

        ArrayList<Category> categories = CategoryData.getInstance().getCategories();
        if(categories != null) {
            outState.putParcelableArrayList(Constants.SAVE_INSTANCE_STATE_CATEGORIES, categories);
        }
    }
}
