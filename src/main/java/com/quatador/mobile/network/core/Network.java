/*
 * Process-wide HTTP layer built around one OkHttp client, created once by the lazily built
 * singleton. Synchronous calls pass through executeRequest, which checks connectivity, runs the
 * call with Firebase performance tracing, and turns transport errors and non-2xx statuses into
 * NetworkException with resource messages. readBodyString then drains and closes the body.
 * Asynchronous GET and form POST check connectivity, enqueue the call and leave the result to
 * GetAsyncCallback or FormPostAsyncCallback, which report through AsyncCallback.
 */
package com.quatador.mobile.network.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.yahoo.mobile.client.share.util.Util;
import com.yahoo.mobile.client.share.yokhttp.TelemetryLogInterceptor;
import com.yahoo.mobile.client.share.yokhttp.YOkHttp;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Network {
    public static final String ACCEPT = "Accept";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile Network instance;
    /**
     * Assigned from resources in the constructor only when SSL pinning is enabled. Being static,
     * it is not tied to any one instance.
     */
    public static String[] hostnames;
    public volatile OkHttpClient httpClient;

    /**
     * onFailure's int is 0 for no network, transport failure or a missing body, and 1 for a
     * non-200 response. The exception argument may be null.
     */
    public interface AsyncCallback {
        void onFailure(int i, NetworkException networkException);

        void onSuccess(String str);
    }

    /**
     * Builds the client with a telemetry interceptor and a disk cache in the app cache directory,
     * sized by a resource integer. When the pinning flag is set, it also adds a certificate
     * pinner.
     */
    public Network(Context context) {
        ArrayList<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(TelemetryLogInterceptor.create(context, 0));

        long cacheSize = context.getResources().getInteger(R.integer.okhttp_cache_size);
        Cache cache = new Cache(context.getCacheDir(), cacheSize);
        OkHttpClient yOkHttpClient = YOkHttp.create(interceptors);

        OkHttpClient.Builder builder = yOkHttpClient.newBuilder().cache(cache);

        boolean isSslPinningEnabled = context.getResources().getBoolean(R.bool.enable_ssl_pinning);
        if (isSslPinningEnabled) {
            CertificatePinner.Builder certificatePinnerBuilder = new CertificatePinner.Builder();
            hostnames = context.getResources().getStringArray(R.array.hostnames);
            String[] certificates = context.getResources().getStringArray(R.array.certificates);
            for (String hostname : hostnames) {
                // Every hostname gets the full certificate array, so a connection to a pinned host
                // is accepted if its chain matches any one listed pin. An empty hostnames array
                // yields a pinner with no entries.
                certificatePinnerBuilder.add(hostname, certificates);
            }
            CertificatePinner certificatePinner = certificatePinnerBuilder.build();
            httpClient = builder.certificatePinner(certificatePinner).build();
        } else {
            httpClient = builder.build();
        }
    }

    /**
     * Only the first caller's context builds the client, and later contexts are ignored. The outer
     * null check skips locking once the instance exists.
     */
    public static Network getInstance(Context context) {
        if (instance == null) {
            synchronized (Network.class) {
                if (instance == null) {
                    instance = new Network(context);
                }
            }
        }
        return instance;
    }

    /**
     * A network that is still connecting counts as available. A missing ConnectivityManager or no
     * active network counts as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo network = cm.getActiveNetworkInfo();
            if (network != null && network.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null map becomes empty headers, so every request method accepts null headers.
     */
    public static Headers toHeaders(Map<String, String> headers) {
        return Headers.of(headers != null ? headers : new HashMap<String, String>());
    }

    /**
     * Returns only 2xx responses and leaves reading and closing the body to the caller. Every
     * other path throws NetworkException with code 0 for local or transport errors, or the HTTP
     * status otherwise.
     */
    public final Response executeRequest(Context context, Request request) throws NetworkException {
        if (!isNetworkAvailable(context)) {
            throw new NetworkException(0,
                    context.getString(R.string.no_internet_connection),
                    context.getString(R.string.no_internet_connection));
        }
        Response response;
        // The SSL and socket catches must precede the general IOException catch, by Java's rules,
        // and that order also gives them their specific messages instead of the raw exception
        // text.
        try {
            response = FirebasePerfOkHttpClient.execute(httpClient.newCall(request));
        } catch (SSLHandshakeException ssl) {
            throw new NetworkException(0,
                    context.getString(R.string.network_check_date_time),
                    context.getString(R.string.network_check_date_time));
        } catch (SocketTimeoutException | SocketException e) {
            throw new NetworkException(0,
                    context.getString(R.string.network_request_timeout),
                    context.getString(R.string.network_request_timeout));
        } catch (IOException e) {
            throw new NetworkException(0, e.getMessage(), e.getMessage());
        }

        if (response.isSuccessful()) {
            return response;
        }

        int code = response.code();
        // 408 and 504 share the socket-timeout message. For example, a 504 throws code 504 with
        // that message and the drained body as detail. Any other status, such as 404 or 500, gets
        // the generic I/O message.
        if (code == 408 /* Request Timeout */ || code == 504 /* Gateway Timeout */) {
            throw new NetworkException(code,
                    context.getString(R.string.network_request_timeout),
                    readBodyString(response));
        }

        throw new NetworkException(code,
                context.getString(R.string.network_io_error),
                readBodyString(response));
    }

    /**
     * Reads the entire body as text and closes it in finally whether the read succeeds or throws.
     * A read failure becomes NetworkException with code 0.
     */
    public static String readBodyString(Response response) throws NetworkException {
        ResponseBody responseBody = response.body();
        try {
            return responseBody.string();
        } catch (IOException e) {
            throw new NetworkException(0, e.getMessage(), e.getMessage());
        } finally {
            if (responseBody != null) {
                responseBody.close();
            }
        }
    }

    @NonNull
    public static String getFormUrlEncodedRequestBody(Context context,
                                                      @NonNull Map<String, String> params) {
        // Encoding through Uri.Builder gives form escaping; an empty map yields an empty string.
        Uri.Builder uriBuilder = new Uri.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            uriBuilder.appendQueryParameter(param.getKey(), param.getValue());
        }
        String encodedQuery = uriBuilder.build().getEncodedQuery();
        return encodedQuery != null ? encodedQuery : "";
    }

    public boolean checkCertificates(String hostname) {
        Request request = new Request.Builder()
                .url("https://" + hostname).build();
        try {
            FirebasePerfOkHttpClient.execute(httpClient.newCall(request)).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public String executeDeleteSync(@NonNull Context context,
                                    @NonNull Uri uri,
                                    Map<String, String> headers) throws NetworkException {
        Request request = new Request.Builder()
                .url(uri.toString())
                .headers(toHeaders(headers))
                .delete()
                .build();
        return readBodyString(executeRequest(context, request));
    }

    /**
     * Posts an already-encoded body as is; getFormUrlEncodedRequestBody produces that form. When
     * offline, the callback fails with kind 0 and a null exception on the calling thread, before
     * any request is built.
     */
    public void executeFormPostAsync(@NonNull Context context,
                                     @NonNull Uri uri,
                                     Map<String, String> headers,
                                     String encodedBody,
                                     AsyncCallback callback) {
        if (!isNetworkAvailable(context)) {
            callback.onFailure(0, null);
            return;
        }
        Request request = new Request.Builder()
                .url(uri.toString())
                .headers(toHeaders(headers))
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), encodedBody))
                .build();
        FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), new FormPostAsyncCallback(callback, context));
    }

    /**
     * Encodes the map itself, unlike executeFormPostAsync. An empty map posts an empty body.
     */
    public String executeFormPostSync(@NonNull Context context,
                                      @NonNull Uri uri,
                                      Map<String, String> headers,
                                      @NonNull Map<String, String> formBody) throws NetworkException {
        String encodedBody = getFormUrlEncodedRequestBody(context, formBody);
        Request request = new Request.Builder()
                .url(uri.toString())
                .headers(toHeaders(headers))
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), encodedBody))
                .build();
        return readBodyString(executeRequest(context, request));
    }

    public void executeGetAsync(@NonNull Context context,
                                @NonNull Uri uri,
                                Map<String, String> headers,
                                @NonNull AsyncCallback callback) {
        // Offline is reported synchronously as kind 0 with a null exception.
        if (!isNetworkAvailable(context)) {
            callback.onFailure(0, null);
            return;
        }
        Request request = new Request.Builder()
                .url(uri.toString())
                .headers(toHeaders(headers))
                .get()
                .build();
        FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), new GetAsyncCallback(callback, context));
    }

    /**
     * Request.Builder defaults to GET, so no explicit method is set.
     */
    public String executeGetSync(@NonNull Context context,
                                 @NonNull Uri uri,
                                 Map<String, String> headers) throws NetworkException {
        Request request = new Request.Builder()
                .url(uri.toString())
                .headers(toHeaders(headers))
                .build();
        return readBodyString(executeRequest(context, request));
    }

    public String executeJsonPostSync(@NonNull Context context,
                                      @NonNull Uri uri,
                                      Map<String, String> headers,
                                      String bodyJson) throws NetworkException {
        Request request = new Request.Builder()
                .url(uri.toString())
                .headers(toHeaders(headers))
                .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                        bodyJson))
                .build();
        Response response = executeRequest(context, request);
        String contentType = response.header("Content-Type");
        // The header must start with application/json after lower-casing. For example,
        // "Application/JSON; charset=utf-8" passes, while "text/html" or a missing header throws
        // code 0.
        if (contentType == null || Util.isEmpty(contentType)
                || contentType.toLowerCase().indexOf("application/json") != 0) {
            // Closed here because readBodyString, which would otherwise close the body, is not
            // reached on this path.
            response.close();
            throw new NetworkException(0,
                    context.getString(R.string.network_io_error),
                    context.getString(R.string.network_io_error));
        }

        return readBodyString(response);
    }
}
