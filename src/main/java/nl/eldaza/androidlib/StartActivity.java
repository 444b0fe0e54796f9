/*
 * Runs the app's startup chain behind a splash image, on every resume. First it checks Play
 * Services. Then it either waits for a splash tap in screenshot mode or registers for push. It
 * then creates or updates the device on the server, loads positions, and loads categories and
 * their overlay images. No positions opens the setup flow, or in screenshot mode creates a default
 * position first. All images loaded opens the main pager. Failures show a connection dialog. The
 * image callbacks share the two counters to decide when loading is done.
 */
package nl.eldaza.androidlib;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import nl.eldaza.androidlib.controllers.CategoryController;
import nl.eldaza.androidlib.controllers.DeviceController;
import nl.eldaza.androidlib.controllers.PositionController;
import nl.eldaza.androidlib.http.ApiResponseListener;
import nl.eldaza.androidlib.http.OAAPIClient;
import nl.eldaza.androidlib.http.OAError;
import nl.eldaza.androidlib.models.Category;
import nl.eldaza.androidlib.models.Device;
import nl.eldaza.androidlib.models.position.Position;
import nl.eldaza.androidlib.push.GCMTools;
import nl.eldaza.androidlib.push.ReadyListener;
import nl.eldaza.androidlib.utils.cst;

public class StartActivity extends FragmentActivity {

    /**
     * imageCount counts image requests still unanswered and imageSuccessCount counts images still
     * needed; readCategories sets both to the category count.
     */
    private int imageCount = 0;
    private int imageSuccessCount = 0;
    /**
     * Static, and reset in each onCreate; being weak, it does not keep a destroyed activity in
     * memory.
     */
    private static WeakReference<StartActivity> wrActivity;
    private boolean isInTestMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Screenshot mode is read once per creation and decides both how the chain starts and what
        // happens when there are no positions.
        isInTestMode = cst.isInScreenshotMode(this);
        Log.d("OA-TEST", "screenshot mode: " + isInTestMode);

        wrActivity = new WeakReference<StartActivity>(this);

        setContentView(R.layout.activity_start);
        ImageView splashImage = (ImageView) findViewById(R.id.splash_image);
        Picasso.with(this).load(R.drawable.splash).fit().centerInside().into(splashImage);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume until the chain hands over to the next screen.
        checkAuthentication();
    }

    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Returns true only on SUCCESS. A user-recoverable error shows the Play Services dialog;
     * anything else shows a dialog whose button finishes the activity. Either way false stops the
     * chain, and the next onResume checks again.
     */
    public boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                new AlertDialog.Builder(this)
                        .setPositiveButton("Oké", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .setMessage("Om gebruik te kunnen maken van deze app dient u Google Play Services geïnstalleerd te hebben.")
                        .setTitle("Geen Google Play Services")
                        .create()
                        .show();
            }

            return false;
        }
        return true;
    }

    private void checkAuthentication() {
        if (checkPlayServices()) {
            if (isInTestMode) {
                // In test mode nothing starts yet; the chain waits for a tap on the splash image.
                setupForTest();
            } else {
                checkPushRegistration();
            }
        }
    }

    private void setupForTest() {
        Log.d("OA-TEST", "setting up for test");
        findViewById(R.id.splash_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("OA-TEST", "click on splash");
                // No push registration happens in test mode, so the device is sent with a null
                // token.
                createOrUpdateDevice(null);
            }
        });
    }

    private void createPosition() {
        Log.d("OA-TEST", "create position");
        // Creates a position at the default coordinates from the dimen resources, with radius 500
        // and the app title as its name. A non-null result continues to the categories; failure
        // does nothing.
        PositionController.createPosition(this, readFloat(R.dimen.default_latitude), readFloat(R.dimen.default_longitude), 500, getString(R.string.title_name), new ApiResponseListener<Position>() {
            @Override
            public void success(Position result) {
                if (result != null) {
                    readCategories();
                }
            }

            @Override
            public void failed(OAError response) {

            }
        });
    }

    /**
     * Reads a float stored as a dimen resource; resolveRefs true makes a value that points to
     * another resource return the final one.
     */
    private float readFloat(int resource) {
        TypedValue outValue = new TypedValue();
        getResources().getValue(resource, outValue, true);
        return outValue.getFloat();
    }


    private void checkPushRegistration() {
        // Only the token is used; whether it is new is ignored, so the device is created or
        // updated either way.
        GCMTools.init(this, new ReadyListener() {
            @Override
            public void registeredForGCM(String pushToken, boolean isnewToken) {
                createOrUpdateDevice(pushToken);
            }
        });
    }

    private void createOrUpdateDevice(final String registrationId) {
        Log.d("OA", "registered: " + registrationId);
        // An existing auth key means the device is known to the server, so it is updated rather
        // than created.
        if (OAAPIClient.existAuthkey()) {
            updateDevice(registrationId);
        } else {
            createDevice(registrationId);
        }
    }

    private void createDevice(final String registrationId) {
        DeviceController.create(this, registrationId, new ApiResponseListener<Device>() {
            @Override
            public void success(Device result) {
                // A null device ends the chain here with no dialog.
                if (result != null) {
                    readPositions();
                }
            }

            @Override
            public void failed(OAError response) {
                requestFailed(response);
            }
        });
    }

    private void updateDevice(final String registrationId) {
        DeviceController.updateDevice(this, registrationId, new ApiResponseListener<Device>() {
            @Override
            public void success(Device result) {
                if (result != null) {
                    readPositions();
                }
            }

            @Override
            public void failed(OAError response) {
                // Both 401 and 404 fall back to creating a new device with the same token; any
                // other status shows the failure dialog.
                if (response.statusCode == 401) {
                    createDevice(registrationId);
                } else if (response.statusCode == 404) {
                    createDevice(registrationId);
                } else {
                    requestFailed(response);
                }
            }
        });
    }

    private void readPositions() {
        PositionController.getPositions(this, new ApiResponseListener<ArrayList<Position>>() {

            @Override
            public void success(ArrayList<Position> result) {
                // A null list counts as a failure. An empty list means setup is needed, or in test
                // mode a default position is made. Any positions go on to loading categories.
                if (result != null) {
                    if (result.size() > 0) {
                        readCategories();
                    } else {
                        if (isInTestMode) {
                            createPosition();
                        } else {
                            presentConfiguration();
                        }
                    }
                } else {
                    requestFailed(null);
                }
            }

            @Override
            public void failed(OAError response) {
                requestFailed(response);
            }
        });
    }

    private void readCategories() {
        CategoryController.getAllCategories(this, new ApiResponseListener<ArrayList<Category>>() {
            @Override
            public void success(ArrayList<Category> result) {
                // A null or empty category list counts as a failure, since the app needs at least
                // one category to start.
                if (result != null && result.size() > 0) {
                    imageCount = result.size();
                    imageSuccessCount = result.size();
                    readImagesForCategories(result);
                } else {
                    requestFailed(null);
                }
            }

            @Override
            public void failed(OAError response) {
                requestFailed(response);
            }
        });
    }

    private void readImagesForCategories(ArrayList<Category> result) {
        // All image requests start at once, so their callbacks can arrive in any order; only the
        // counters decide when loading is done.
        for (Category c : result) {
            readImageForCategory(c);
        }
    }

    private void readImageForCategory(final Category category) {
        Log.d("OA", "read image for category");
        Picasso.with(this).setLoggingEnabled(true);
        CategoryController.readImage(this, category, new ApiResponseListener<Bitmap>() {
            @Override
            public void success(Bitmap result) {
                Log.d("OA", "image success for category");
                // Each answer lowers imageCount; only a non-null bitmap lowers imageSuccessCount.
                // With 3 categories, if all three return bitmaps the success count reaches 0 and
                // the app starts. If one returns null, the last answer leaves imageCount 0 and
                // success 1, so the failure dialog shows.
                imageCount--;
                if (result != null) {
                    category.setOverlay(result);
                    imageSuccessCount--;
                }
                Log.d("OA", "counting images");
                if (imageSuccessCount == 0) {
                    startApp();
                } else if (imageCount == 0) {
                    requestFailed(null);
                }
            }

            @Override
            public void failed(OAError response) {
                // A failed image never lowers imageSuccessCount, so startApp cannot be reached.
                // The dialog shows when the last request answers, whether that answer is this
                // failure or a success in the branch above.
                imageCount--;
                if (imageCount == 0) {
                    requestFailed(null);
                }
            }
        });
    }

    /**
     * The splash finishes once it hands over, so Back from the next screen leaves the app instead
     * of running the chain again.
     */
    public void presentConfiguration() {
        Intent newIntent = new Intent(this, SetupWelcomeActivity.class);
        startActivity(newIntent);
        finish();
    }

    public void startApp() {
        Intent newIntent = new Intent(this, PositionPagerActivity.class);
        startActivity(newIntent);
        finish();
    }

    private void requestFailed(OAError response) {
        // Callbacks can arrive after the activity has started finishing, so no dialog is built
        // then.
        if(isFinishing()) {
            return;
        }
        // The error argument is not read, so every failure shows the same message. Any exception
        // from building or showing the dialog is printed rather than thrown.
        try {
            new AlertDialog.Builder(StartActivity.this)
                    .setPositiveButton("Oké", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setMessage("Er kan geen verbinding gemaakt worden met de server. Probeert u het later opnieuw.")
                    .setTitle("Mislukt")
                    .create().show();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
