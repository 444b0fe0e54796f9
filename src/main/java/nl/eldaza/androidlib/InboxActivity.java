/*
 * Hosts the inbox list and, in layouts that include a feature pane, a FeatureActivityFragment
 * beside it. Each selection callback looks for that pane. Without it, a separate activity is
 * started; with it, a chosen feature is shown in place, and the archive, favorite, map and area
 * views replace the inbox pane through back-stack transactions. Star and archive reports from the
 * feature pane are passed on to the inbox pane when it implements the same listener. The activity
 * needs Inbox.getCurrent() to have a position and finishes immediately without one.
 */
package nl.eldaza.androidlib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import nl.eldaza.androidlib.datamanagers.Inbox;
import nl.eldaza.androidlib.interfaces.OnFeatureFragmentInteractionListener;
import nl.eldaza.androidlib.interfaces.OnInboxFragmentInteractionListener;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.utils.Constants;

public class InboxActivity extends AppCompatActivity implements OnInboxFragmentInteractionListener, OnFeatureFragmentInteractionListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);

        // Without a position the activity finishes, and the return skips the title, toolbar and
        // fragment setup that all read the position or need the layout.
        if (Inbox.getCurrent().getPosition() == null) {
            finish();
            return;
        }
        setTitle(Inbox.getCurrent().getPosition().getAddress());

        Toolbar mainToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mainToolbar);

        // Adds the inbox fragment only on first creation and only if the layout has its container;
        // after recreation the fragment manager restores the existing fragment instead.
        if (savedInstanceState == null && findViewById(R.id.fragment_inbox) != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            InboxActivityFragment fragment = new InboxActivityFragment();
            transaction.replace(R.id.fragment_inbox, fragment);
            transaction.commit();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Whenever the back stack changes and the inbox pane again holds InboxActivityFragment,
        // for example after a pane from presentFragmentLeft is popped, that fragment is reloaded.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_inbox);
                if (fragment instanceof InboxActivityFragment) {
                    ((InboxActivityFragment) fragment).reload();
                }
            }
        });
    }

    @Override
    public void didSelectFeature(Feature feature) {
        // A null result means the layout has no feature pane, so the feature opens in its own
        // activity.
        FeatureActivityFragment featureFragment = (FeatureActivityFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_feature);
        if (featureFragment == null) {
            Intent intent = new Intent(this, FeatureActivity.class);
            intent.putExtra(Constants.INTENT_DATA_FEATURE, feature);
            startActivity(intent);
        } else {
            featureFragment.updateFeature(feature);
        }
    }

    @Override
    public void didSelectArchive() {
        FeatureActivityFragment featureFragment = (FeatureActivityFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_feature);
        if (featureFragment == null) {
            Intent intent = new Intent(this, InboxArchiveActivity.class);
            startActivity(intent);
        } else {
            presentFragmentLeft(InboxArchiveActivityFragment.newInstance());
        }
    }

    @Override
    public void didSelectFavorite() {
        FeatureActivityFragment featureFragment = (FeatureActivityFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_feature);
        if (featureFragment == null) {
            Intent intent = new Intent(this, InboxFavoriteActivity.class);
            startActivity(intent);
        } else {
            presentFragmentLeft(InboxFavoriteActivityFragment.newInstance());
        }
    }

    @Override
    public void didSelectMap() {
        FeatureActivityFragment featureFragment = (FeatureActivityFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_feature);
        if (featureFragment == null) {
            Intent intent = new Intent(this, InboxMapActivity.class);
            startActivity(intent);
        } else {
            presentFragmentLeft(InboxMapActivityFragment.newInstance());
        }
    }

    @Override
    public void didSelectArea() {
        FeatureActivityFragment featureFragment = (FeatureActivityFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_feature);
        if (featureFragment == null) {
            Intent intent = new Intent(this, InboxAreaActivity.class);
            startActivity(intent);
        } else {
            presentFragmentLeft(InboxAreaActivityFragment.newInstance());
        }
    }

    /**
     * Replaces the inbox pane with slide animations for entering, exiting and the reverse on pop.
     * Adding the transaction to the back stack lets Back or Up return to the previous pane.
     */
    private void presentFragmentLeft(Fragment newFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
        transaction.replace(R.id.fragment_inbox, newFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            // In the two-pane layout, Up pops a pushed pane if there is one; otherwise it falls
            // back to the default handling.
            if (item.getItemId() == android.R.id.home) {
                FeatureActivityFragment featureFragment = (FeatureActivityFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_feature);
                if (featureFragment != null && getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                    return true;
                }
            }
            return super.onOptionsItemSelected(item);
    }

    /**
     * Forwarded only when the inbox pane implements the listener; other panes receive nothing.
     */
    @Override
    public void featureWasArchived(Feature feature, boolean archived) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_inbox);
        if (fragment instanceof OnFeatureFragmentInteractionListener) {
            ((OnFeatureFragmentInteractionListener) fragment).featureWasArchived(feature, archived);
        }
    }

    @Override
    public void featureWasStarred(Feature feature, boolean starred) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_inbox);
        if (fragment instanceof OnFeatureFragmentInteractionListener) {
            ((OnFeatureFragmentInteractionListener) fragment).featureWasStarred(feature, starred);
        }
    }
}
