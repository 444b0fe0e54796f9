/*
 * Lists the saved positions from PositionManager under a toolbar with an Up button. Tapping a
 * position opens SetupRadiusActivity with it as an extra, the floating button opens
 * SetupChooseActivity to add one, and showCategories opens CategoriesActivity. The list is
 * reloaded in onRestart, so positions added or changed on those screens show up on return.
 */
package nl.eldaza.androidlib;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import nl.eldaza.androidlib.adapters.RecyclerViewAdapter;
import nl.eldaza.androidlib.datamanagers.PositionManager;
import nl.eldaza.androidlib.models.position.Position;
import nl.eldaza.androidlib.utils.Constants;
import nl.eldaza.androidlib.utils.OnRecyclerViewItemClickListener;

public class PositionsActivity extends AppCompatActivity
    implements OnRecyclerViewItemClickListener<Position> {

  private RecyclerView mRecyclerView;
  private RecyclerViewAdapter<Position> mAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_positions);

    mRecyclerView = (RecyclerView) findViewById(R.id.positions_recyclerview);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    // The diamond infers Position from the list and the listener.
    mAdapter = new RecyclerViewAdapter<>(
        PositionManager.getInstance().getPositions(),
        this,
        R.layout.row_position
    );

    mRecyclerView.setAdapter(mAdapter);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.positions_fab);
    fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showPositionCreate();
      }
    });
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // onRestart runs only when returning from a stopped state, not on first start, where onCreate
    // has already loaded the list.
    mAdapter.updateDataset(PositionManager.getInstance().getPositions());
  }

  /**
   * Takes a View to match the signature that XML onClick handlers need; the view is not used.
   */
  public void showCategories(View view) {
    startActivity(new Intent(this, CategoriesActivity.class));
  }

  @Override
  public void onItemClick(Position position) {
    Intent intent = new Intent(this, SetupRadiusActivity.class);
    intent.putExtra(Constants.INTENT_DATA_POSITION, position);
    startActivity(intent);
  }

  private void showPositionCreate() {
    startActivity(new Intent(this, SetupChooseActivity.class));
  }
}
