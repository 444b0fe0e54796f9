/*
 * Shows the app's info text in a WebView, either embedded as a page or as a dialog without a title
 * bar. When the view is created it asks AboutController for the app info; on success the text is
 * wrapped in HTML with inline CSS and loaded, and on failure the web view stays empty.
 */
package nl.eldaza.androidlib;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import nl.eldaza.androidlib.controllers.AboutController;
import nl.eldaza.androidlib.http.ApiResponseListener;
import nl.eldaza.androidlib.http.OAError;
import nl.eldaza.androidlib.models.About;

public class InfoFragment extends DialogFragment {

  String css = "<style type=\"text/css\"> " +
      "body { font-size: 13px; font-family: Lato-Regular; }" +
      "h1 { font-size: 13px;} " +
      "@font-face{ " +
      "font-family: 'Lato-Regular'; " +
      "src: url('Lato-Regular.ttf');}" +
      "</style>";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_info, container, false);

    // getDialog is null when the fragment is embedded, as InfoActivity does, so the title feature
    // is requested only in dialog use.
    if ((getDialog() != null) && (getDialog().getWindow() != null)) {
      getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    // Declared final so the anonymous listener can use it when the response arrives.
    final WebView webView = (WebView) v.findViewById(R.id.info_webview);

    AboutController.getAppInfo(new ApiResponseListener<About>() {
      @Override
      public void success(About about) {
        String infoText = about.getInfo();
        String html = buildHtml(infoText, css);
        webView.loadDataWithBaseURL("file:///android_asset/fonts/", html, "text/html", "utf-8", null);
      }

      @Override
      public void failed(OAError error) {

      }
    });

    return v;
  }

  /**
   * Concatenates the text as raw HTML without escaping; for example, "<p>Hi</p>" becomes
   * <html><head>{css}</head><body><p>Hi</p></body></html>.
   */
  public String buildHtml(String infoText, String css) {
    String html = "<html><head>" +
        css +
        "</head><body>" +
        infoText +
        "</body></html>";

    return html;
  }
}
