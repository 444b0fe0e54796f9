/*
 * At process start, stores the application in a static context field, then sets up OAAPIClient and
 * ApplicationStatus, in that order.
 */
package nl.eldaza.androidlib;

import android.app.Application;
import android.content.Context;

import nl.eldaza.androidlib.http.OAAPIClient;
import nl.eldaza.androidlib.utils.ApplicationStatus;

public class OAApplication extends Application {
  /**
   * Null until onCreate runs.
   */
  public static Context APPLICATION_CONTEXT;

  @Override
  public void onCreate() {
    super.onCreate();

    APPLICATION_CONTEXT = this;

    OAAPIClient.setup();

    ApplicationStatus.init(this);
  }
}
