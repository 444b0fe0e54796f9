/*
 * Sets up the activity_inbox_archive screen with a toolbar and an up arrow, and serves as the
 * OnInboxFragmentInteractionListener that its fragments require. Only feature selection does
 * anything: it opens FeatureActivity for that feature.
 */
package nl.eldaza.androidlib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import nl.eldaza.androidlib.interfaces.OnInboxFragmentInteractionListener;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.utils.Constants;

public class InboxArchiveActivity extends AppCompatActivity implements OnInboxFragmentInteractionListener{

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox_archive);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * This callback and the other no-op callbacks mean that folder, area and map selections are
     * ignored on this screen.
     */
    @Override
    public void didSelectArchive() {
        // noop
    }

    @Override
    public void didSelectFavorite() {
        // noop
    }

    @Override
    public void didSelectArea() {
        // noop
    }

    @Override
    public void didSelectFeature(Feature feature) {
        Intent intent = new Intent(this, FeatureActivity.class);
        // The feature travels as an intent extra under Constants.INTENT_DATA_FEATURE, which
        // requires Feature to be Parcelable or Serializable.
        intent.putExtra(Constants.INTENT_DATA_FEATURE, feature);
        startActivity(intent);
    }

    @Override
    public void didSelectMap() {
        // noop
    }
}
