/*
 * Objection screen host: sets the objection layout with a toolbar and up navigation, taking the
 * shared feature and report from ReportActivity.
 */
package nl.eldaza.androidlib;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

public class ReportFailActivity extends ReportActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_report_fail);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }
}
