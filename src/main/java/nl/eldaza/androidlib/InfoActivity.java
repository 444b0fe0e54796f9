/*
 * Shows an InfoFragment inside the info_fragment_container layout, with an Up button that closes
 * the screen.
 */
package nl.eldaza.androidlib;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.LinearLayout;

public class InfoActivity extends AppCompatActivity {

  InfoFragment infoFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView();

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  /**
   * A private overload that inflates the layout and then replaces the container's contents with a
   * new InfoFragment. Because it runs on every onCreate, including after rotation, a fresh
   * fragment is added each time.
   */
  private void setContentView() {
    setContentView(R.layout.activity_info);
    LinearLayout layout = (LinearLayout) findViewById(R.id.info_fragment_container);
    int id = layout.getId();
    infoFragment = new InfoFragment();
    getSupportFragmentManager().beginTransaction().replace(id, infoFragment).commit();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    switch (menuItem.getItemId()) {
      case android.R.id.home:
        // Up finishes this activity instead of navigating to a parent, so the user returns to
        // whichever screen launched it.
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(menuItem);
    }
  }
}
