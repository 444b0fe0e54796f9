/*
 * Holds the shared Retrofit instance that every service interface is created from, and rebuilds it
 * in setup with OkHttp interceptors, long timeouts and a Gson that knows Geometry. The auth token
 * lives in private SharedPreferences; handleAuthToken writes it and then rebuilds the client, and
 * the auth interceptor reads it again on each request. Services should be created after setup,
 * because createService uses whatever instance is current at the time of the call.
 */
package nl.eldaza.androidlib.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import nl.eldaza.androidlib.OAApplication;
import nl.eldaza.androidlib.R;
import nl.eldaza.androidlib.models.feature.Geometry;
import nl.eldaza.androidlib.utils.cst;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OAAPIClient {

    public static final String BASE_URL = "https://app-api.alerts.example/";

    /**
     * The initial instance has no custom OkHttp client and uses plain Gson, so services made from
     * it send no extra headers and lack the Geometry adapter.
     */
    private static Retrofit retrofit = new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(BASE_URL)
            .build();

    /**
     * Each call creates a proxy bound to the current retrofit; a proxy made before a later setup
     * keeps using the old instance.
     */
    public static <S> S createService(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }

    private static void storeAuthkey(final String authtoken) {
        SharedPreferences sp = OAApplication.APPLICATION_CONTEXT.getSharedPreferences(cst.AUTHKEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("auth_key", authtoken);
        // commit writes synchronously, so the token is stored before setup rebuilds the client.
        editor.commit();
    }

    public static boolean existAuthkey()
    {
        // True when the auth_key entry exists; getAuthkey returns null only when no token was ever
        // stored.
        return getAuthkey()!= null;
    }

    public static void handleAuthToken(String authtoken)
    {
        storeAuthkey(authtoken);
        setAuthHeader();
    }

    private static String getAuthkey() {
        SharedPreferences sp = OAApplication.APPLICATION_CONTEXT.getSharedPreferences(cst.AUTHKEY, Context.MODE_PRIVATE);
        return sp.getString("auth_key", null);
    }

    private static void setAuthHeader() {
        setup();
    }

    public static void setup()
    {
        // Checks the FLAG_DEBUGGABLE bit, so full request and response bodies are logged only in
        // debuggable builds.
        boolean debuggable = (OAApplication.APPLICATION_CONTEXT.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        Interceptor authInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder();
                // addHeader appends, so a header already on the request gets a second value
                // instead of being replaced.
                requestBuilder.addHeader("Accept-Version","v1");
                // Add the stored auth token, if any.
                String token = getAuthkey();
                if (token != null)
                {
                    requestBuilder.addHeader("Auth-Token", token);
                }

                String appId = OAApplication.APPLICATION_CONTEXT.getString(R.string.app_id);
                // The App-Id header is sent only when the app_id resource is non-empty.
                if (appId != null && appId.length() > 0)
                {
                    requestBuilder.addHeader("App-Id", appId);
                }



                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        };

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Geometry.class, new GeometryTypeAdapter())
                .create();

        // Logging is an application interceptor and runs before the network auth interceptor, so
        // logged requests do not show the added headers; connect, read and write timeouts are all
        // two minutes.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(loggingInterceptor)
                .addNetworkInterceptor(authInterceptor)
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();

        // The system property oa.api.url, when set, points the app at another server.
        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(System.getProperty("oa.api.url", BASE_URL))
                .build();
    }

}
