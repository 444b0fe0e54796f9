/*
 * Handles incoming GCM push intents as background jobs. For each regular message with extras, it
 * broadcasts a feature update first. If the payload has a "message" text, it then posts a
 * notification that opens the app's launch activity. Other message types and empty intents are
 * ignored.
 */
package nl.eldaza.androidlib.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import nl.eldaza.androidlib.R;
import nl.eldaza.androidlib.utils.BroadcastHandler;

public class GcmIntentService extends JobIntentService {

    private String TAG = "OA";
    /**
     * Every piece of work enqueued for this service shares this job id.
     */
    static final int JOB_ID = 1000;

    /**
     * Hands the intent to JobIntentService, which later calls onHandleWork off the main thread.
     */
    static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, GcmIntentService.class, JOB_ID, work);
    }

    public GcmIntentService() {
        super();
    }

    /**
     * A fixed id makes each new push notification replace the one shown before it.
     */
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    private NotificationChannel mChannel;

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        Bundle extras = intent.getExtras();
        Log.i("OA", "intent received: " + extras);
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // Only regular GCM messages are handled; isEmpty() has the effect of unparcelling the Bundle
        if (extras != null && !extras.isEmpty()
                && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

            Log.i("OA-PUSH", "intent received and has extras");
            // The update broadcast goes out even when the message has no text to show.
            BroadcastHandler.sendBroadcastToUpdateFeatures();

            // A missing "message" key yields null, and sendNotification then returns without
            // posting anything.
            String message = extras.getString("message", null);
            sendNotification(message);
        }
    }

    private void sendNotification(String string) {

        if (string == null) {
            return;
        }

        mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent contentIntent = null;

        // Tapping the notification starts the app's launcher activity.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(
                getPackageName());
        contentIntent = PendingIntent.getActivity(this, 0, launchIntent,
                Intent.FLAG_ACTIVITY_NEW_TASK);

        // The channel id given here must match the one created below, or the notification has no
        // channel on Android O and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "EldaZa")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.title_name))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(string))
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentText(string)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true);
        // Channels exist only from Android O. Creating a channel that already exists again does
        // not change it, so doing this on each message is harmless.
        if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.O) {
            mChannel =
                    new NotificationChannel("EldaZa", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        builder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
