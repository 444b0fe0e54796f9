package nl.eldaza.androidlib.http;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class can be used to handle the response handling of an api call.
 *
 * Listener calls will be run on the UI thread.
 *
 */
public class ApiResponseHandler<T> implements Callback<T>
{
    /**
     * Bound to the main looper, so listener callbacks always run on the UI thread, whatever thread
     * Retrofit uses for its callback.
     */
    Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    private ApiResponseListener<T> listener = null;

    public ApiResponseHandler(ApiResponseListener<T> listener)
    {
        this.listener = listener;
    }

    /**
     * Passes the response object to the listener on the main UI thread.
     * @param responseObject the parsed response body
     */
    public void onSuccess(final T responseObject)
    {
        mainThreadHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Without a listener, results are dropped and nothing is reported.
                if (listener != null)
                {
                    listener.success(responseObject);
                }
            }
        });
    }

    /**
     * Passes the error to the listener on the main UI thread.
     * @param error the error that occurred
     */
    public void onFailure(final OAError error)
    {
        mainThreadHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null)
                {
                    listener.failed(error);
                }
            }
        });
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response)
    {
        if (response != null)
        {
            if (response.isSuccessful())
            {
                // Retrofit's body() can be null for an empty successful response, so listeners
                // must accept a null object.
                onSuccess(response.body());
            }
            else
            {
                // Non-2xx responses carry the status code and the server's error JSON, when it
                // parses.
                onFailure(new OAError(call, response));
            }
        }
        else
        {
            onFailure(new OAError());
        }
    }

    @Override
    public void onFailure(Call call, Throwable t)
    {
        // Network and conversion failures end up here. The resulting OAError has status code 0 and
        // a null message.
        t.printStackTrace();
        onFailure(new OAError(t));
    }
}
