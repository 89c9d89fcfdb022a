/*
 * Sends a JSON object as a POST body with Volley and expects a JSON array back. It passes the
 * parsed array, or the error message, to the given ICallback together with the URL. One request
 * queue is shared by all instances and is created on first use.
 */
package school.management.nepa.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaffReceivingCode {

    ICallback callback;
    /**
     * Static, so every instance shares one queue. It is built from the application context so the
     * queue does not keep an Activity alive.
     */
    private static RequestQueue queue;

    public void  callservice(final String url, JSONObject object, Context context, final ICallback iCallback) {


        callback=iCallback;
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());

        // object must not be null, because its text becomes the request body.
        queue.add(new JsonRequest<JSONArray>(Request.Method.POST,url,object.toString(),new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // The callback runs before the log line, so any exception thrown by the callback
                // skips the logging.
                iCallback.onCustomServiceResponse(response,url);

                Log.d("LEAVE_REQUEST",response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                iCallback.onCustomServiceError(error.getMessage(), url);


            }
        }) {
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString =
                            new String(response.data,
                                    HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        });

    }

}
