package nl.eldaza.androidlib.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import nl.eldaza.androidlib.StartActivity;

public class GCMTools {

    public static String SENDER_ID = "YOUR_GCM_SENDER_ID";

    private static final String PROPERTY_APP_VERSION = "appVersion";
    public static final String PROPERTY_REG_ID = "registration_id";

    private static GoogleCloudMessaging gcm;
    private static String regid;
	private static Context context;
	private static SharedPreferences prefs;

	private static AtomicInteger msgId = new AtomicInteger();

	static ReadyListener readylistener;

	/**
	 * Keeps the context and listener in static fields, so the latest call wins. The listener fires
	 * at once with newReg false when a stored ID is still valid. Otherwise it fires after
	 * background registration with newReg true, or with a null ID and newReg false when that
	 * failed.
	 */
	public static void init(Context ctx, ReadyListener l) {
		context = ctx;

		gcm = GoogleCloudMessaging.getInstance(context);
		regid = getRegistrationId(context);
		readylistener = l;

		// Empty means nothing was stored, or the app version changed since it was stored.
		if (regid.isEmpty()) {
			registerInBackground(ctx);
		} else {
			readylistener.registeredForGCM(regid, false);
		}
	}

	/**
	 * Gets the current registration ID for application on GCM service, if there
	 * is one.
	 * <p>
	 * If result is empty, the app needs to register.
	 *
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	public static String getRegistrationId(Context context) {

		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			Log.i("OA", "Registration not found.");
			return "";
		}
		// A stored registration ID only counts for the app version it was
		// stored under.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
				Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.i("OA", "App version changed.");
			return "";
		}
		return registrationId;
	}

	public static SharedPreferences getGCMPreferences(Context context) {
		// Registration data lives in the preferences file named after StartActivity's simple name,
		// private to the app.
		return context.getSharedPreferences(StartActivity.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	public static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			// This is the versionCode of this package, and any change to it invalidates the stored
			// registration ID.
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Registers the application with GCM servers asynchronously.
	 * <p>
	 * Stores the registration ID and the app versionCode in the application's
	 * shared preferences.
	 */

	private static void registerInBackground(final Context context) {

		// register() blocks on the network, so it runs on the AsyncTask thread; onPostExecute runs
		// on the main thread.
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}
                    String project_number = GCMTools.SENDER_ID;
                    // This package name registers with its own sender ID instead of SENDER_ID.
                    if(context.getPackageName().equals("nl.eldaza.android_app")) {
                        project_number = "YOUR_GCM_SENDER_ID_APP";
                    }
                    Log.d("OA", "registered sender_id: " + project_number);
					regid = gcm.register(project_number);
					msg = "Device registered, registration ID=" + regid;

					sendRegistrationIdToBackend();

					// Persist the regID - no need to register again.
					storeRegistrationId(context, regid);
				} catch (IOException ex) {
					// On IOException nothing is stored, so the next init tries to register again.
					// Meanwhile the listener gets no registration ID.
					msg = "Error :" + ex.getMessage();
					regid = null;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				readylistener.registeredForGCM(regid, regid != null);
			}
		}
		.execute(null, null, null);
	}

	public static void sendRegistrationIdToBackend() {
		Log.i("OA", "RegID: " + regid);
	}

	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 *
	 * @param context
	 *            application's context.
	 * @param regId
	 *            registration ID
	 */
	public static void storeRegistrationId(Context context, String regId) {
		final SharedPreferences prefs = getGCMPreferences(context);
		int appVersion = getAppVersion(context);
		Log.i("OA", "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		// commit() writes synchronously; from registerInBackground it runs on the background
		// thread.
		editor.commit();
	}
}
