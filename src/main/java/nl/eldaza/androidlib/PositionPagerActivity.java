/*
 * A home screen that pages through saved positions in a ViewPager with a tab indicator, above a
 * retained map fragment that follows the selected page. Each page change moves the map through a
 * PositionMapHelper, and a page can open the inbox for its position, which first sets the inbox's
 * current position. The helper is parcelled into the saved state and the map fragment survives
 * rotation, so onMapReady either builds the helper after the first load or rebinds the restored
 * one. When the user returns, positions are reloaded, and if none remain the welcome setup opens.
 */
package nl.eldaza.androidlib;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.ArrayList;

import nl.eldaza.androidlib.adapters.PositionsPagerAdapter;
import nl.eldaza.androidlib.datamanagers.Inbox;
import nl.eldaza.androidlib.datamanagers.PositionManager;
import nl.eldaza.androidlib.fragments.PositionFragment;
import nl.eldaza.androidlib.models.position.Position;
import nl.eldaza.androidlib.utils.PositionMapHelper;

public class PositionPagerActivity extends AppCompatActivity
    implements PositionFragment.PositionFragmentInteractionListener,
    ViewPager.OnPageChangeListener, OnMapReadyCallback {

  private PositionsPagerAdapter mSectionsPagerAdapter;

  private ViewPager mViewPager;
  private SupportMapFragment mapFragment;
  private GoogleMap map;
  private PositionMapHelper mapHelper;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_position_pager);

    mViewPager = (ViewPager) findViewById(R.id.container);

    mSectionsPagerAdapter = new PositionsPagerAdapter(getSupportFragmentManager(),
        PositionManager.getInstance().getPositions());

    mViewPager.setAdapter(mSectionsPagerAdapter);
    mViewPager.addOnPageChangeListener(this);

    TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
    // The true flag makes the tabs refresh when the adapter's data changes.
    tabLayout.setupWithViewPager(mViewPager, true);


    // restore map helper on rotation
    if (savedInstanceState == null) {
      // On first creation a new map fragment is added under the tag "MapFragment" and retained
      // across configuration changes, so the tag lookup below finds it after rotation.
      mapFragment = SupportMapFragment.newInstance();
      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.inbox_map_container, mapFragment, "MapFragment")
          .commit();

      mapFragment.setRetainInstance(true);

    } else {
      // Null if the helper had not been built before saving, which sends onMapReady down its
      // first-time branch.
      mapHelper = savedInstanceState.getParcelable("mapHelper");

      mapFragment = (SupportMapFragment) getSupportFragmentManager()
              .findFragmentByTag("MapFragment");
    }

    mapFragment.getMapAsync(this);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    ArrayList<Position> positions = PositionManager.getInstance().getPositions();

    // With no positions left, the welcome setup opens and the pager is left untouched.
    if (positions.size() == 0) {
      startActivity(new Intent(this, SetupWelcomeActivity.class));
    } else {
      mSectionsPagerAdapter.updateDataSet(positions);
      // Re-centers the map on whatever page is current after the data is replaced.
      moveMap(mViewPager.getCurrentItem());
    }
  }

  public void showSettings(View view) {
    startActivity(new Intent(this, PositionsActivity.class));
  }

  public void showInfo(View view) {
    startActivity(new Intent(this, InfoActivity.class));
  }

  @Override
  public void openInboxForPosition(Position position) {
    Inbox.getCurrent().setPosition(position);
    startActivity(new Intent(this, InboxActivity.class));
  }

  @Override
  public void onPageSelected(int position) {
    moveMap(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onPageScrolled(int position, float positionOffset,
      int positionOffsetPixels) {

  }

  private void moveMap(int position) {
    // map stays null until the first load, so page changes before then do not move the map.
    if (map == null) {
      return;
    }

    if (mSectionsPagerAdapter == null) {
      return;
    }

    // A null result from getObject is ignored by the Position overload.
    Position p = mSectionsPagerAdapter.getObject(position);
    moveMap(p);
  }

  private void moveMap(Position position) {
    if (position == null) {
      return;
    }

    if (mapHelper == null) {
      return;
    }

    mapHelper.updatePosition(position);
  }

  @Override
  public void onMapReady(final GoogleMap googleMap) {
    if (mapHelper == null) {
      // Starts at the first saved position at zoom 14, so this branch needs at least one position.
      googleMap.moveCamera(
          CameraUpdateFactory.newLatLngZoom(
              PositionManager.getInstance().getPositions()
                  .get(0).getLatLng(), 14f));

      // The helper is built only after the tiles load, then the map jumps to the current page's
      // position.
      googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
          map = googleMap;
          mapHelper = new PositionMapHelper(PositionPagerActivity.this, map);
          moveMap(mViewPager.getCurrentItem());
        }
      });
    } else {
      // On the restored path the helper is rebound to the new map and to the current page's
      // position, without waiting for loading.
      map = googleMap;
      Position position = mSectionsPagerAdapter.getObject(mViewPager.getCurrentItem());
      Log.d("OA", "position: " + position);
      mapHelper.updateMapAndPosition(googleMap, position);
    }
  }

  public SupportMapFragment getMapFragment() {
    return mapFragment;
  }

  public GoogleMap getMap() {
    return map;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Stores a null helper if the map never loaded; restoring then takes the first-time branch
    // again.
    outState.putParcelable("mapHelper", mapHelper);
    super.onSaveInstanceState(outState);
  }
}
