/*
 * Last report step host: shows the confirmation screen with a toolbar but no up button, and
 * finishes itself when its fragment's done action asks to go on.
 */
package nl.eldaza.androidlib;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import nl.eldaza.androidlib.interfaces.ReportFragmentInteractionListener;

public class Report04Activity extends ReportActivity implements ReportFragmentInteractionListener {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_report04);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
  }

  @Override
  public void reportFragmentShouldGoToNext() {
    finish();
  }
}
