/*
 * Second report step host: shows the topic and comment screen with a toolbar and up navigation,
 * and opens Report03Activity when its fragment asks.
 */
package nl.eldaza.androidlib;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import nl.eldaza.androidlib.interfaces.ReportFragmentInteractionListener;

public class Report02Activity extends ReportActivity implements ReportFragmentInteractionListener {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_report02);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override
  public void reportFragmentShouldGoToNext() {
    // Stays on this step unless the report has a non-empty comment and a topic id. For example, a
    // comment of "" with a chosen topic goes nowhere.
    if (report.getComment() == null || report.getComment().length() <= 0 || report.getReport_topic_id() == null)
      return;

    startActivityWithClass(Report03Activity.class);
  }
}
