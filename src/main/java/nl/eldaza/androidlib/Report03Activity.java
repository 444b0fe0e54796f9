/*
 * Third report step host: shows the summary screen. After the fragment reports that the report was
 * sent, it resets the back stack and opens Report04Activity.
 */
package nl.eldaza.androidlib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import nl.eldaza.androidlib.interfaces.ReportFragmentInteractionListener;

public class Report03Activity extends ReportActivity implements ReportFragmentInteractionListener {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_report03);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override
  public void reportFragmentShouldGoToNext() {
    // On tablets the stack is cleared back to InboxActivity, on phones back to FeatureActivity. In
    // both cases Report04Activity is then started on top, carrying the same feature and report.
    if (getResources().getBoolean(R.bool.isTablet)) {
      loadTabletActivity();
    } else {
      Intent intent = new Intent(getApplicationContext(), FeatureActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
    }

    startActivityWithClass(Report04Activity.class);
  }

  private void loadTabletActivity() {
    Intent intent = new Intent(this, InboxActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }
}
