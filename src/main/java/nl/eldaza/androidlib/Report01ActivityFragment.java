/*
 * First report step: shows the feature card for the host ReportActivity's feature and offers two
 * buttons. The objection button makes the host start ReportFailActivity, which gets the same
 * feature and report. The error button asks the listener to move on; that listener is the host
 * activity, stored in onAttach. The host must implement ReportFragmentInteractionListener, or
 * attaching fails with a RuntimeException.
 */
package nl.eldaza.androidlib;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import nl.eldaza.androidlib.interfaces.ReportFragmentInteractionListener;
import nl.eldaza.androidlib.views.FeatureCardView;

public class Report01ActivityFragment extends Fragment {

  private FeatureCardView featureCardView;

  private ReportFragmentInteractionListener mListener;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_report01, container, false);
  }


  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    featureCardView = (FeatureCardView) view.findViewById(R.id.feature_cardview);

    Button objectionButton = (Button) view.findViewById(R.id.report_objection);
    objectionButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        makeObjection();
      }
    });

    Button errorButton = (Button) view.findViewById(R.id.report_error);
    errorButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        reportError();
      }
    });

    // The card stays empty when the fragment is not hosted by an added ReportActivity.
    if (reportActivity() != null) {
      featureCardView.showDataForFeature(reportActivity().feature);
    }
  }

  /**
   * Start bezwaar activity.
   */
  private void makeObjection() {
    ReportActivity reportActivity = reportActivity();
    if (reportActivity != null) {
      reportActivity.startActivityWithClass(ReportFailActivity.class);
    }
  }

  /**
   * Returns the host as a ReportActivity only while the fragment is added and the host has that
   * type; otherwise it returns null. Callers must therefore null-check it before using its report
   * or feature.
   */
  private ReportActivity reportActivity() {
    if (getActivity() != null && getActivity() instanceof ReportActivity && isAdded())
      return (ReportActivity)getActivity();
    else
      return null;
  }

  /**
   * Notify activity that user wants to continue.
   */
  private void reportError() {
    // mListener is cleared in onDetach, so a click arriving after detach does nothing.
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
}
