/*
 * Shows one saved position on a map and lets the user change its alert radius with a seek bar. The
 * position and edit flag come from the intent on first creation and from the saved bundle after
 * recreation. Once the map is ready the camera is centred, and once it has loaded the position is
 * drawn and the bar is set. Dragging updates the text and map live; releasing sends the new radius
 * to the server and rolls back on failure. The menu offers either Done, which leaves for the
 * positions list or the start screen, or Delete, which confirms, deletes and finishes.
 */
package nl.eldaza.androidlib;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import nl.eldaza.androidlib.controllers.PositionController;
import nl.eldaza.androidlib.datamanagers.PositionManager;
import nl.eldaza.androidlib.http.ApiResponseListener;
import nl.eldaza.androidlib.http.OAError;
import nl.eldaza.androidlib.models.position.Position;
import nl.eldaza.androidlib.utils.Constants;
import nl.eldaza.androidlib.utils.PositionMapHelper;

public class SetupRadiusActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMapLoadedCallback, SeekBar.OnSeekBarChangeListener {

    private SeekBar mSeekBar;
    private TextView mRadiusTextView;
    private TextView mAddressTextView;
    private TextView mCityAddressTextView;
    private Position mPosition;
    /**
     * Defaults to true when neither the intent nor the saved bundle holds the flag; it decides
     * whether the up arrow shows and which menu is inflated.
     */
    private boolean inEditMode = true;

    private GoogleMap map;
    /**
     * Null until onMapReady runs, which is why onProgressChanged checks it before drawing.
     */
    private PositionMapHelper positionMapHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_radius);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A null bundle means a fresh start, so the extras are read; on recreation the values
        // written in onSaveInstanceState are used instead of the original extras.
        if(savedInstanceState == null) {
            mPosition = getIntent().getParcelableExtra(Constants.INTENT_DATA_POSITION);
            inEditMode = getIntent().getBooleanExtra(Constants.INTENT_DATA_EDIT, true);
        } else {
            mPosition = savedInstanceState.getParcelable(Constants.SAVE_INSTANCE_STATE_POSITION_CURRENT);
            inEditMode = savedInstanceState.getBoolean(Constants.SAVE_INSTANCE_STATE_EDIT, true);
        }

        mSeekBar = (SeekBar) findViewById(R.id.radius_seekbar);
        mSeekBar.setOnSeekBarChangeListener(this);
        mRadiusTextView = (TextView) findViewById(R.id.location_radius_textview);
        mAddressTextView = (TextView) findViewById(R.id.location_address_textview);
        mCityAddressTextView = (TextView) findViewById(R.id.location_accuracy_textview);

        // The up arrow only shows in edit mode, so the add flow has no back arrow in the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(inEditMode);

        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.setup_user_location_map);
        // The map arrives later through onMapReady, so nothing here touches the map.
        mapFragment.getMapAsync(this);


        // With a city, the city and street go in separate views; without one, the full address
        // goes in the main view and the city view is cleared.
        if (mPosition.getCity() != null) {
            mCityAddressTextView.setText(mPosition.getCity());
            mAddressTextView.setText(mPosition.getStreet());
        } else {
            mAddressTextView.setText(mPosition.getAddress());
            mCityAddressTextView.setText("");
        }
        // This shows the radius as stored in the position, e.g. 500; the bar itself is only
        // positioned later in showPositionInfo.
        mRadiusTextView.setText(String.format(
                getString(R.string.show_alerts_in_radius),
                mPosition.getRadius()));
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(Constants.SAVE_INSTANCE_STATE_POSITION_CURRENT, mPosition);
        outState.putBoolean(Constants.SAVE_INSTANCE_STATE_EDIT, inEditMode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The edit menu and the add menu are separate resources; onOptionsItemSelected handles the
        // Done and Delete item ids and passes every item on to super.
        if (inEditMode) {
            inflater.inflate(R.menu.menu_position_radius_edit, menu);
        } else {
            inflater.inflate(R.menu.menu_position_radius_add, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_position_add_done) {
            closeSetup();
        } else if (item.getItemId() == R.id.menu_item_position_delete) {
            deletePosition();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the positive button deletes; the negative button has no listener and just closes the
     * dialog.
     */
    private void deletePosition() {
        new AlertDialog.Builder(this)
                .setTitle("Locatie verwijderen?")
                .setMessage("Weet u zeker dat u deze locatie wilt verwijderen?")
                .setNegativeButton("Annuleer", null)
                .setPositiveButton("Verwijder", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doDeletePosition();
                    }
                })
                .create().show();
    }

    private void doDeletePosition() {
        // On success the screen finishes; the failure callback is empty, so the screen stays open.
        PositionController.deletePosition(mPosition, new ApiResponseListener<Void>() {
            @Override
            public void success(Void result) {
                finish();
            }

            @Override
            public void failed(OAError response) {

            }
        });
    }

    private void closeSetup() {
        // The count decides the target: with two or more positions the list is shown, and
        // CLEAR_TOP drops activities above an existing list instance; with one or none, the task
        // is cleared and StartActivity runs its startup chain again.
        if (PositionManager.getInstance().getPositions().size() > 1) {
            Intent newIntent = new Intent(this, PositionsActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(newIntent);
        } else {
            Intent newIntent = new Intent(this, StartActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(newIntent);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Zoom 14 centred on the position is set before the helper exists, so the camera is in
        // place before anything is drawn.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mPosition.getLatLng(), 14.0f));

        map = googleMap;
        positionMapHelper = new PositionMapHelper(this, map);
        // Drawing the position is postponed until the map has finished loading.
        map.setOnMapLoadedCallback(this);
    }

    @Override
    public void onMapLoaded() {
        showPositionInfo();
    }


    private void showPositionInfo() {
        positionMapHelper.updatePosition(mPosition);
        // The seek bar progress is the radius minus a minimum of 100
        mSeekBar.setProgress(mPosition.getRadius() - 100);
    }


    /**
     * Progress maps to radius by adding 100, e.g. progress 400 gives a 500 radius.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls, from the first load and the failure rollback, are
        // ignored here. A drag before the map is ready only updates the text.
        if (fromUser) {
            if (positionMapHelper != null) positionMapHelper.updateRadius(progress + 100);
            mRadiusTextView.setText(String.format(getString(R.string.show_alerts_in_radius), progress + 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        // The server is only called once the drag ends, not on every step. On failure mPosition,
        // the bar, the text and the map go back to the radius from before the drag.
        final int oldRadius = mPosition.getRadius();
        // The radius sent is the final bar progress plus 100; the success callback does nothing
        // more.
        PositionController.updatePositionRadius(this, mPosition, seekBar.getProgress() + 100, new ApiResponseListener<Position>() {
            @Override
            public void success(Position position) {

            }

            @Override
            public void failed(OAError response) {
                mPosition.setRadius(oldRadius);
                seekBar.setProgress(mPosition.getRadius() - 100);
                // fromUser is passed as true on purpose, because the setProgress call above does
                // not count as a user change and would leave the text and map showing the failed
                // radius.
                onProgressChanged(seekBar, seekBar.getProgress(), true);
            }
        });
    }
}
