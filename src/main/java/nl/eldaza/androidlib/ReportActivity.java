/*
 * Base for the report step screens: holds the feature and report shared with its fragments and
 * carries them from step to step. After a restart they come from the saved state, otherwise from
 * the launching intent, and onSaveInstanceState stores them again. startActivityWithClass passes
 * both on to the next step.
 */
package nl.eldaza.androidlib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import nl.eldaza.androidlib.models.Report;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.utils.Constants;

public class ReportActivity extends AppCompatActivity {
  protected Feature feature;
  protected Report report;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (savedInstanceState != null) {
      report = savedInstanceState.getParcelable(Constants.SAVE_INSTANCE_STATE_REPORT);
      feature = savedInstanceState.getParcelable(Constants.SAVE_INSTANCE_STATE_FEATURE);
    } else {
      report = getIntent().getParcelableExtra(Constants.INTENT_DATA_REPORT);
      feature = getIntent().getParcelableExtra(Constants.INTENT_DATA_FEATURE);
    }
    // A launch without a report starts a new one tied to the feature's id, so a feature must be
    // supplied then.
    if (report == null) {
      report = new Report();
      report.setFeature_id(feature.getProperties().getId());
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putParcelable(Constants.SAVE_INSTANCE_STATE_FEATURE, feature);
    outState.putParcelable(Constants.SAVE_INSTANCE_STATE_REPORT,report);
    super.onSaveInstanceState(outState);
  }

  protected void startActivityWithClass(Class clazz) {
    Intent intent = new Intent(this, clazz);
    intent.putExtra(Constants.INTENT_DATA_FEATURE, feature);
    intent.putExtra(Constants.INTENT_DATA_REPORT, report);
    // FLAG_ACTIVITY_FORWARD_RESULT passes any result this activity was asked to return on to the
    // step it starts.
    intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
    startActivity(intent);
  }
}
