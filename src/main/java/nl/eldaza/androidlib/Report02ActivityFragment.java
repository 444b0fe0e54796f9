/*
 * Second report step: lets the user pick one topic from a list loaded from the server and type a
 * comment, writing both straight into the host ReportActivity's report. Topic clicks and text
 * changes update that shared report at once, so the host sees them when the next button asks the
 * listener to go on. When the view is created, the list starts empty, the topic load starts, and
 * the saved topic and comment are shown again. When the server list arrives, the saved topic is
 * marked once more.
 */
package nl.eldaza.androidlib;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import nl.eldaza.androidlib.adapters.RecyclerViewAdapter;
import nl.eldaza.androidlib.controllers.ReportController;
import nl.eldaza.androidlib.http.ApiResponseListener;
import nl.eldaza.androidlib.http.OAError;
import nl.eldaza.androidlib.interfaces.ReportFragmentInteractionListener;
import nl.eldaza.androidlib.models.Report;
import nl.eldaza.androidlib.models.ReportTopic;
import nl.eldaza.androidlib.utils.OnRecyclerViewItemClickListener;
import nl.eldaza.androidlib.views.FeatureCardView;

public class Report02ActivityFragment extends DialogFragment implements OnRecyclerViewItemClickListener<ReportTopic>, TextWatcher {
  private RecyclerView mRecyclerView;
  private EditText mCommentEditText;
  private RecyclerViewAdapter<ReportTopic> mAdapter;
  private FeatureCardView featureCardView;
  private ReportFragmentInteractionListener mListener;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_report02, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mCommentEditText = (EditText) view.findViewById(R.id.report_comment_edittext);
    mCommentEditText.addTextChangedListener(this);
    mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_report_topics);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // The adapter starts with an empty list and reports row clicks to onItemClick; rows only
    // appear once getTopics succeeds.
    this.mAdapter = new RecyclerViewAdapter<ReportTopic>(new ArrayList<ReportTopic>(), this, R.layout.row_report_topic);
    mRecyclerView.setAdapter(mAdapter);

    featureCardView = (FeatureCardView) view.findViewById(R.id.feature_cardview);

    Button nextButton = (Button) view.findViewById(R.id.button_next);
    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        shouldGoToNext();
      }
    });

    // showData runs before the topics arrive, so its onItemClick can only store the topic. The
    // success callback repeats that call so the row is marked too.
    getTopics();
    showData();
  }

  private void showData() {
    ReportActivity reportActivity = reportActivity();
    if (reportActivity != null) {
      Report report = reportActivity().report;
      if (report.getReport_topic() != null) {
        onItemClick(report.getReport_topic());
      }
      // Setting the text fires afterTextChanged, which writes the same comment back to the report.
      if (report.getComment() != null) {
        mCommentEditText.setText(report.getComment());
      }

      featureCardView.showDataForFeature(reportActivity.feature);
    }
  }

  private void shouldGoToNext() {
    if (mListener != null) {
      mListener.reportFragmentShouldGoToNext();
    }
  }

  private void getTopics() {
    ReportController.readTopics(new ApiResponseListener<ArrayList<ReportTopic>>() {
      @Override
      public void success(ArrayList<ReportTopic> response) {
        // Replaces the dataset with the server list, then marks the topic chosen before.
        Report02ActivityFragment.this.mAdapter.updateDataset(response);
        if (reportActivity() != null && reportActivity().report.getReport_topic() != null) {
          onItemClick(reportActivity().report.getReport_topic());
        }
      }

      @Override
      public void failed(OAError error) {
        // The request can end after the view is destroyed, so the message is only shown while a
        // view exists.
        if (getView() != null) {
          Snackbar.make(getView(), "De onderwerpen konden niet worden geladen. Probeert u het later opnieuw.", Snackbar.LENGTH_LONG).show();
        }
      }
    });
  }

  private ReportActivity reportActivity() {
    if (getActivity() != null && getActivity() instanceof ReportActivity && isAdded())
      return (ReportActivity)getActivity();
    else
      return null;
  }

  @Override
  public void onItemClick(ReportTopic object) {
    if (reportActivity() != null) {
      reportActivity().report.setReport_topic_id(object.getId());
      reportActivity().report.setReport_topic(object);
    }

    // mAdapter is null until onViewCreated creates it; before that only the report is updated.
    if (mAdapter == null) {
      return;
    }

    List<ReportTopic> dataset = mAdapter.getDataset();
    for (ReportTopic reportTopic : dataset) {
      reportTopic.setSelected(object.getId().equals(reportTopic.getId()));
    }
    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    // Each edit copies the whole field text into the report's comment, so the report always holds
    // what the field shows.
    if (reportActivity() != null) {
      reportActivity().report.setComment(mCommentEditText.getText().toString());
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
