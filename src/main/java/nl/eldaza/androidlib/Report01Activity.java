/*
 * The first report step shows the report01 layout with a toolbar and Up button. When its fragment
 * signals it is done, it moves on to Report02Activity through the inherited
 * startActivityWithClass.
 */
package nl.eldaza.androidlib;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import nl.eldaza.androidlib.interfaces.ReportFragmentInteractionListener;

public class Report01Activity extends ReportActivity
    implements ReportFragmentInteractionListener {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_report01);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override
  public void reportFragmentShouldGoToNext() {
    startActivityWithClass(Report02Activity.class);
  }
}
