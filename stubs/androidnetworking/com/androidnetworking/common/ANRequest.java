/*
 * Stand-in for Fast Android Networking's com.androidnetworking.common.ANRequest and its builders:
 * a small replacement written for this project from the calls the app makes. It sends the request
 * with HttpURLConnection on a worker thread, reads the body as a JSONObject and calls the listener
 * on the main thread.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ANRequest {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AndroidNetworking");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final String BOUNDARY = "AndroidNetworkingBoundary";

    private final Builder builder;

    private ANRequest(Builder builder) {
        this.builder = builder;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject response = null;
                ANError error = null;
                try {
                    response = new JSONObject(send());
                } catch (ANError e) {
                    error = e;
                } catch (JSONException e) {
                    error = new ANError(e, "parseError");
                } catch (IOException e) {
                    error = new ANError(e, "connectionError");
                }
                final JSONObject result = response;
                final ANError failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            listener.onError(failure);
                        } else {
                            listener.onResponse(result);
                        }
                    }
                });
            }
        });
    }

    private String send() throws IOException, ANError {
        String url = builder.url;
        for (Map.Entry<String, String> path : builder.pathParameters.entrySet()) {
            url = url.replace("{" + path.getKey() + "}", URLEncoder.encode(path.getValue(), "UTF-8"));
        }
        if (!builder.queryParameters.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + formEncode(builder.queryParameters);
        }
        URL target = new URL(url);
        try {
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(builder.method);
            for (Map.Entry<String, String> header : builder.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if ("POST".equals(builder.method)) {
                byte[] body;
                if (builder.multipart) {
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    body = multipart(builder.bodyParameters).getBytes("UTF-8");
                } else {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    body = formEncode(builder.bodyParameters).getBytes("UTF-8");
                }
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                connection.disconnect();
                // Any status outside 200–299 becomes a responseFromServerError whose cause holds
                // only the status code and the URL. The response is not read, so its body is lost.
                // This differs from Fast Android Networking, whose ANError for such a response
                // also keeps the status code and the response body.
                throw new ANError(new IOException("HTTP " + code + " from " + url), "responseFromServerError");
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } catch (UnknownHostException e) {
            // The screens recognise a missing network by Android's wording of this failure.
            UnknownHostException cause = new UnknownHostException(
                    "Unable to resolve host \"" + target.getHost() + "\": No address associated with hostname");
            cause.initCause(e);
            throw cause;
        }
    }

    private static String formEncode(Map<String, String> parameters) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(parameter.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
        }
        return form.toString();
    }

    private static String multipart(Map<String, String> parameters) {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            body.append("--").append(BOUNDARY).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(parameter.getKey()).append("\"\r\n\r\n")
                    .append(parameter.getValue()).append("\r\n");
        }
        return body.append("--").append(BOUNDARY).append("--\r\n").toString();
    }

    /** Collects what the request sends; parameters with a null value are left out. */
    public static class Builder {

        private final String method, url;
        private final boolean multipart;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private final Map<String, String> pathParameters = new LinkedHashMap<>();
        private final Map<String, String> queryParameters = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder(String method, String url, boolean multipart) {
            this.method = method;
            this.url = url;
            this.multipart = multipart;
        }

        public Builder addBodyParameter(String key, String value) {
            return put(bodyParameters, key, value);
        }

        public Builder addMultipartParameter(String key, String value) {
            return put(bodyParameters, key, value);
        }

        public Builder addPathParameter(String key, String value) {
            return put(pathParameters, key, value);
        }

        public Builder addQueryParameter(String key, String value) {
            return put(queryParameters, key, value);
        }

        public Builder addHeaders(String key, String value) {
            return put(headers, key, value);
        }

        /** The tag is for cancelling in the real library; nothing here cancels. */
        public Builder setTag(Object tag) {
            return this;
        }

        /** Requests run in the order they are sent, whatever their priority. */
        public Builder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }

        private Builder put(Map<String, String> map, String key, String value) {
            if (value != null) {
                map.put(key, value);
            }
            return this;
        }
    }
}
