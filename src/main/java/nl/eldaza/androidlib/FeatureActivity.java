package nl.eldaza.androidlib;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import nl.eldaza.androidlib.interfaces.OnFeatureFragmentInteractionListener;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.utils.Constants;

/**
 * Shows the feature of the intent in FeatureActivityFragment, on phones; tablets show it in the
 * inbox's second pane.
 */
public class FeatureActivity extends AppCompatActivity implements OnFeatureFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation the fragment restores its own feature.
        if (savedInstanceState == null) {
            Feature feature = getIntent().getParcelableExtra(Constants.INTENT_DATA_FEATURE);
            FeatureActivityFragment fragment = (FeatureActivityFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_feature);
            fragment.updateFeature(feature);
        }
    }

    /**
     * The inbox list reloads from Inbox when it shows again; the archive, favourites and area lists
     * keep the rows they drew.
     */
    @Override
    public void featureWasArchived(Feature feature, boolean archived) {
    }

    @Override
    public void featureWasStarred(Feature feature, boolean starred) {
    }
}
