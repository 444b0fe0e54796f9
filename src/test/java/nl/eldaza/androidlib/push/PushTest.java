/*
 * Robolectric test that a GCM push reaches the app's receiver and is handed to GcmIntentService as
 * a scheduled job. When that work runs, it refreshes the features of every stored position and
 * posts one notification with the push text. The test creates the positions and empties their
 * feature lists before it registers the receiver for ACTION_FEATURES_REFRESH and sends the push.
 * As a result, every id the receiver records and every non-empty list can only come from this
 * push.
 */
package nl.eldaza.androidlib.push;

import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nl.eldaza.androidlib.AppTestBase;
import nl.eldaza.androidlib.Steps;
import nl.eldaza.androidlib.PositionsActivity;
import nl.eldaza.androidlib.datamanagers.FeatureManager;
import nl.eldaza.androidlib.models.position.Position;
import nl.eldaza.androidlib.utils.BroadcastHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {

    @Test
    public void gcmMessageRefreshesEveryPositionAndNotifies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Position> positions = Steps.device(500, 2000);
        Position near = positions.get(0);
        Position wide = positions.get(1);
        // Empty lists make the non-empty checks after the service runs prove that both positions
        // were refreshed.
        FeatureManager.getInstance().setFeaturesForPosition(new ArrayList<>(), near);
        FeatureManager.getInstance().setFeaturesForPosition(new ArrayList<>(), wide);
        Robolectric.buildActivity(PositionsActivity.class).setup();
        Set<String> refreshed = new HashSet<>();
        // Collects the position id extra of each refresh broadcast; because it is a set, repeated
        // refreshes of one position count once.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshed.add(intent.getStringExtra("nl.eldaza.position_id"));
            }
        }, new IntentFilter(BroadcastHandler.ACTION_FEATURES_REFRESH));

        // The intent has the shape of a GCM delivery: the RECEIVE action, the app's package as
        // category and the text in the message extra.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName()).putExtra("message", "3 nieuwe meldingen");
        PackageManager packages = app.getPackageManager();
        List<ResolveInfo> receivers = packages.queryBroadcastReceivers(push, 0);
        // Exactly one match shows that GcmBroadcastReceiver is the only receiver declared for this
        // action and category.
        assertEquals(1, receivers.size());
        assertEquals(GcmBroadcastReceiver.class.getName(), receivers.get(0).activityInfo.name);
        app.sendBroadcast(push);
        // sendBroadcast only queues the delivery; idling the main looper runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // A pending job under JOB_ID shows that the receiver enqueued the work; the service must
        // also be declared with BIND_JOB_SERVICE, which JobScheduler requires of job services.
        JobInfo job = shadowOf(app.getSystemService(JobScheduler.class)).getPendingJob(GcmIntentService.JOB_ID);
        assertNotNull("work not enqueued", job);
        assertEquals(GcmIntentService.class.getName(), job.getService().getClassName());
        assertEquals("android.permission.BIND_JOB_SERVICE", packages.getServiceInfo(job.getService(), 0).permission);

        // The shadow JobScheduler does not run the pending job, so the work is run by calling
        // onHandleWork with the same push intent.
        Robolectric.buildService(GcmIntentService.class).create().get().onHandleWork(push);
        FeatureManager features = FeatureManager.getInstance();
        // The condition covers both ids and both lists before the exact per-position counts are
        // asserted.
        waitFor(() -> refreshed.size() == 2 && !features.getFeatures(near).isEmpty() && !features.getFeatures(wide).isEmpty());
        assertEquals(new HashSet<>(List.of(near.getId(), wide.getId())), refreshed);
        assertEquals(6, features.getFeatures(near).size());
        assertEquals(11, features.getFeatures(wide).size());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // One notification, found under NOTIFICATION_ID, carries the push message as its content
        // text.
        assertEquals(1, notifications.getActiveNotifications().length);
        assertEquals("3 nieuwe meldingen", shadowOf(shadowOf(notifications)
                .getNotification(GcmIntentService.NOTIFICATION_ID)).getContentText());
    }
}
