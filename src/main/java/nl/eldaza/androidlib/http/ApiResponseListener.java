/*
 * Callback pair that receives either a parsed response object or an OAError.
 */
package nl.eldaza.androidlib.http;

public interface ApiResponseListener<T>
{
    void success(T responseObject);

    void failed(OAError error);
}
