/*
 * Third report step: shows the chosen topic, the comment and the feature card from the host
 * ReportActivity's report, and sends that report to the server. Only a send that returns a
 * non-null reply calls the listener, which is the host and moves the flow on. The previous button
 * just finishes the host activity. The host must implement ReportFragmentInteractionListener, or
 * attaching throws.
 */
package nl.eldaza.androidlib;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import nl.eldaza.androidlib.controllers.ReportController;
import nl.eldaza.androidlib.http.ApiResponseListener;
import nl.eldaza.androidlib.http.OAError;
import nl.eldaza.androidlib.interfaces.ReportFragmentInteractionListener;
import nl.eldaza.androidlib.models.Report;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.views.FeatureCardView;

public class Report03ActivityFragment extends Fragment {
  private ReportFragmentInteractionListener mListener;
  private FeatureCardView featureCardView;
  private TextView reportNameTextView;
  private TextView reportCommentTextView;

  public Report03ActivityFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_report03, container, false);
  }


  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    featureCardView = (FeatureCardView) view.findViewById(R.id.feature_cardview);
    reportNameTextView = (TextView) view.findViewById(R.id.report_type_name_textview);
    reportCommentTextView = (TextView) view.findViewById(R.id.report_type_comment_textview);

    // showInfo writes into the views found just above, so it must run after those lookups.
    showInfo();

    Button sendButton = (Button) view.findViewById(R.id.button_send);
    sendButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        sendReport();
      }
    });

    Button previousButton = (Button) view.findViewById(R.id.button_previous);
    previousButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Finishing the host returns to whatever activity lies below it in the back stack.
        getActivity().finish();
      }
    });

  }

  private void sendReport() {
    // Sending needs the host's report; without an added ReportActivity host, the click does
    // nothing.
    if (reportActivity() == null) return;

    // The report object is handed to ReportController.create as it stands, with the topic and
    // comment set in the earlier step.
    ReportController.create(reportActivity().report, new ApiResponseListener<Report>() {
      @Override
      public void success(Report response) {
        // Only a non-null response moves on. A failure or an empty response leaves the user on
        // this step; a failure says so.
        if (response != null) {
          reportWasCreated();
        }
      }

      @Override
      public void failed(OAError error) {
        // Shows the failure only while the view still exists. The user stays on this step and can
        // press send again.
        if (getView() != null) {
          Snackbar.make(getView(), "Het versturen is mislukt. Probeert u het later opnieuw.", Snackbar.LENGTH_LONG).show();
        }
      }
    });
  }

  private void reportWasCreated() {
    // mListener is null once detached, so a reply arriving after detach is dropped.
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
    if (reportActivity() != null) {
      Report report = reportActivity().report;
      Feature feature = reportActivity().feature;

      featureCardView.showDataForFeature(feature);
      // The topic's name goes into one view; the comment is put into the report_comment_format
      // string resource rather than shown as raw text.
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
