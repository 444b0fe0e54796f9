/*
 * Objection screen: shows the host's feature card and a button that opens a web link, stored as a
 * string resource, in whichever app handles viewing it.
 */
package nl.eldaza.androidlib;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import nl.eldaza.androidlib.views.FeatureCardView;

public class ReportFailActivityFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_report_fail, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Button objectionInfoButton = (Button) view.findViewById(R.id.button_info_objection);
    objectionInfoButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String link = getString(R.string.overheid_url);
        // ACTION_VIEW on the parsed URI lets the system pick an app, such as a browser, to open
        // the link.
        Intent action = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(action);
      }
    });

    /* show feature card */
    ReportActivity reportActivity = reportActivity();
    FeatureCardView featureCardView = (FeatureCardView) view.findViewById(R.id.feature_cardview);
    // The card stays empty when the fragment is not hosted by an added ReportActivity.
    if (reportActivity != null) {
      featureCardView.showDataForFeature(reportActivity.feature);
    }
  }

  /**
   * Returns the host only while the fragment is added and the host is a ReportActivity; otherwise
   * it returns null.
   */
  private ReportActivity reportActivity() {
    if (getActivity() != null && getActivity() instanceof ReportActivity && isAdded())
      return (ReportActivity) getActivity();
    else
      return null;
  }
}
