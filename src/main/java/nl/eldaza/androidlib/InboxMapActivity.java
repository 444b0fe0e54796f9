/*
 * Hosts the inbox map screen with a toolbar and Up button, and serves as the
 * OnInboxFragmentInteractionListener for its fragment. Selecting a feature opens FeatureActivity
 * with the feature as an extra, and selecting the area opens InboxAreaActivity, while map, archive
 * and favorite selections do nothing here.
 */
package nl.eldaza.androidlib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import nl.eldaza.androidlib.interfaces.OnInboxFragmentInteractionListener;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.utils.Constants;

public class InboxMapActivity
    extends AppCompatActivity
    implements OnInboxFragmentInteractionListener {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_inbox_map);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // getSupportActionBar returns the toolbar only because it was installed as the action bar on
    // the line before.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override
  public void didSelectFeature(Feature feature) {
    Intent intent = new Intent(this, FeatureActivity.class);
    intent.putExtra(Constants.INTENT_DATA_FEATURE, feature);
    startActivity(intent);
  }

  @Override
  public void didSelectArea() {
    startActivity(new Intent(this, InboxAreaActivity.class));
  }

  @Override
  public void didSelectMap() {

  }

  @Override
  public void didSelectArchive() {

  }

  @Override
  public void didSelectFavorite() {

  }
}
