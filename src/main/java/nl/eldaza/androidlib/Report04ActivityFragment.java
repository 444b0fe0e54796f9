/*
 * Final confirmation step: shows the feature card, topic name and comment of the host
 * ReportActivity's report, and adds a done item to the options menu. Choosing done calls the
 * listener, which is the host, to go on. The host must implement
 * ReportFragmentInteractionListener, or attaching throws.
 */
package nl.eldaza.androidlib;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nl.eldaza.androidlib.interfaces.ReportFragmentInteractionListener;
import nl.eldaza.androidlib.models.Report;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.views.FeatureCardView;

public class Report04ActivityFragment extends Fragment {
  private ReportFragmentInteractionListener mListener;
  private FeatureCardView featureCardView;
  private TextView reportNameTextView;
  private TextView reportCommentTextView;

  public Report04ActivityFragment() {
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_report04, container, false);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    featureCardView = (FeatureCardView) view.findViewById(R.id.feature_cardview);
    reportNameTextView = (TextView) view.findViewById(R.id.report_type_name_textview);
    reportCommentTextView = (TextView) view.findViewById(R.id.report_type_comment_textview);

    // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
    // called, so the done item would not appear.
    setHasOptionsMenu(true);
    showInfo();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_report04, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the done item is handled here, and returning true ends dispatch for it. Any other item
    // goes to the default handling.
    int id = item.getItemId();

    if (id == R.id.menu_item_done) {
      done();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  private void done() {
    // mListener is null after onDetach, so done does nothing once detached.
    if (mListener != null) {
      mListener.reportFragmentShouldGoToNext();
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof ReportFragmentInteractionListener) {
      mListener = (ReportFragmentInteractionListener) context;
    } else {
      throw new RuntimeException(context.toString()
              + " must implement ReportFragmentInteractionListener");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }

  private void showInfo() {
    // Shows nothing unless hosted by an added ReportActivity. Otherwise it fills the card and both
    // text views from the host's shared report and feature.
    ReportActivity reportActivity = reportActivity();
    if (reportActivity != null) {
      Report report = reportActivity.report;
      Feature feature = reportActivity.feature;

      featureCardView.showDataForFeature(feature);
      reportNameTextView.setText(report.getReport_topic().getName());
      reportCommentTextView.setText(getString(R.string.report_comment_format, report.getComment()));
    }
  }

  private ReportActivity reportActivity() {
    if (getActivity() != null && getActivity() instanceof ReportActivity && isAdded())
      return (ReportActivity) getActivity();
    else
      return null;
  }
}
