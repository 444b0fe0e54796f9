/*
 * Lets the user pick a place in a map picker, turns the place into an address, and creates a
 * position from it on the server before opening the radius setup. The steps run in this order:
 * picker result, then the AddressLoader callback, then the createPosition callback, then
 * SetupRadiusActivity. The progress bar replaces the pick button while the chain runs, and each of
 * its ending paths shown here brings the button back.
 */
package nl.eldaza.androidlib;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;

import nl.eldaza.androidlib.controllers.PositionController;
import nl.eldaza.androidlib.http.ApiResponseListener;
import nl.eldaza.androidlib.http.OAError;
import nl.eldaza.androidlib.models.position.Position;
import nl.eldaza.androidlib.utils.AddressLoader;
import nl.eldaza.androidlib.utils.Constants;

public class SetupChooseActivity extends AppCompatActivity implements AddressLoader.AddressLoaderListener {
  private ProgressBar progressBar;
  private Button button;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setup_choose);
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

    progressBar = (ProgressBar) findViewById(R.id.progressbar_location);
    // Hidden at start, so only the pick button shows until a pick begins.
    progressBar.setVisibility(View.GONE);

    button = (Button) findViewById(R.id.button_location_pick);
    button.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showSetupAddressInput();
      }
    });
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  private void showSetupAddressInput() {
    PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();

    try {
      // The indicator is shown before launching, so the hidden button cannot start a second
      // picker. If building the picker intent fails, the button comes back and an error is shown.
      showProgressIndicator();
      startActivityForResult(builder.build(this), Constants.PLACE_PICKER_REQUEST);
    } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
      hideProgressIndicator();
      e.printStackTrace();
      showError();
    }
  }

  private void hideProgressIndicator() {
    progressBar.setVisibility(View.GONE);
    button.setVisibility(View.VISIBLE);
  }

  private void showProgressIndicator() {
    progressBar.setVisibility(View.VISIBLE);
    button.setVisibility(View.GONE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only an OK result for this request goes on; a cancel or any other result falls through to
    // restore the button.
    if (requestCode == Constants.PLACE_PICKER_REQUEST && resultCode == RESULT_OK) {

      Place place = PlacePicker.getPlace(this, data);

      if (place != null) {
        AddressLoader addressLoader = new AddressLoader(this);
        addressLoader.setListener(this);
        addressLoader.toAddress(place.getLatLng());
        // Returns before hiding the indicator, which stays up while the address is looked up and
        // the position is created.
        return;
      } else {
        // A null place shows the error, then drops to the code below that restores the button.
        showError();
      }
    }

    hideProgressIndicator();
    super.onActivityResult(requestCode, resultCode, data);
  }

  private void showError() {
    Snackbar.make(getWindow().getDecorView().getRootView(), R.string.location_failed, Snackbar.LENGTH_SHORT).show();
  }

  private void useLocation(double latitude, double longitude, String displayLocation) {
    // A place that could not be turned into an address ends the flow with the error message and
    // brings the button back.
    if (displayLocation == null) {
      showError();
      hideProgressIndicator();
      return;
    }

    PositionController.createPosition(this, latitude, longitude, 500, displayLocation, new ApiResponseListener<Position>() {
      @Override
      public void success(Position response) {
        if (response != null) {
          // The pick button comes back, so Back from the radius screen can pick again.
          setupRadius(response);
          hideProgressIndicator();
        } else {
          // A null reply just restores the button, without a message.
          hideProgressIndicator();
        }
      }

      @Override
      public void failed(OAError error) {
        hideProgressIndicator();
        // Showing the error is left to OAError.handleGemeenteError, which is given this activity.
        OAError.handleGemeenteError(error, SetupChooseActivity.this);
      }
    });
  }

  private void setupRadius(Position position) {
    Intent intent = new Intent(this, SetupRadiusActivity.class);
    intent.putExtra(Constants.INTENT_DATA_POSITION, position);
    // Sends the new position and an edit flag of false to SetupRadiusActivity.
    intent.putExtra(Constants.INTENT_DATA_EDIT, false);
    startActivity(intent);
  }

  @Override
  public void onAddressFound(LatLng latLng, String address) {
    useLocation(latLng.latitude, latLng.longitude, address);
  }
}
