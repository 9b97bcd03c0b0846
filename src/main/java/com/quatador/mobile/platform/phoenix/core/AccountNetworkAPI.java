/*
 * Sends account HTTPS requests through one shared OkHttpClient, created lazily by getInstance with
 * a disk cache and a telemetry network interceptor. Blocking methods validate the URL, build a
 * request and pass it to execute. execute checks connectivity and maps transport failures and HTTP
 * error statuses to HttpConnectionException codes. The caller then reads the body with readBody or
 * returns the status code. The asynchronous methods enqueue the call with a response callback;
 * delete and post report an invalid URL or a missing network as negative codes to their callback,
 * while postAsync reports only a missing network that way.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.yahoo.mobile.client.share.util.Util;
import com.yahoo.mobile.client.share.yokhttp.TelemetryLogInterceptor;
import com.yahoo.mobile.client.share.yokhttp.YOkHttp;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Wrapper around OkHttpClient for account network calls.
 */
public class AccountNetworkAPI {
    /**
     * Set only after its client is built, and volatile so the unlocked first check in getInstance
     * never sees a half-built object.
     */
    public static volatile AccountNetworkAPI instance;

    public volatile OkHttpClient client;

    /**
     * Double-checked locking: the first null check skips the lock once the instance exists, and
     * the second, inside the lock, stops two threads that both saw null from each building a
     * client. The Context is used only on first creation; later calls ignore it.
     */
    public static AccountNetworkAPI getInstance(Context context) {
        if(instance == null) {
            synchronized (AccountNetworkAPI.class) {
                if(instance == null) {
                    AccountNetworkAPI fileCache = new AccountNetworkAPI();
                    // The cache size comes from an integer resource, in bytes, and the cache lives
                    // in the app's cache directory.
                    long cacheSizeBytes = context.getResources().getInteger(R.integer.phoenix_okhttp_cache_size);
                    Cache cache = new Cache(context.getCacheDir(), cacheSizeBytes);
                    fileCache.client = YOkHttp.newBuilder()
                            .addNetworkInterceptor(TelemetryLogInterceptor.create(context, 0))
                            .cache(cache)
                            .build();
                    instance = fileCache;
                }
            }
        }
        return instance;
    }

    /**
     * Sends message as a JSON PATCH body and returns the response text, which must declare a JSON
     * content type. A null header map is treated as empty, and an invalid URL fails with code 2400
     * before any network check.
     */
    public final String patch(Context context, String urlStr, @Nullable Map<String,String> header, String message)
            throws HttpConnectionException {

        if (!isValidUrl(urlStr)) {
            throw new HttpConnectionException(2400, "Input url is invalid.", null);
        }
        if (header == null) {
            header = new HashMap<>();
        }
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(urlStr)
                .headers(okhttp3.Headers.of(header))
                .patch(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=utf-8"),message))
                .build();
        okhttp3.Response response = execute(context, request);
        String contentType = response.header("Content-Type");
        if (contentType != null) {
            contentType = contentType.toLowerCase();
        }
        // After lower-casing, the content type must start with application/json. For example,
        // "Application/JSON; charset=utf-8" passes, while "text/json" or a missing header fails
        // with 2200 after the response is closed.
        if (Util.isEmpty(contentType) || contentType.indexOf("application/json") != 0) {
            response.close();
            throw new HttpConnectionException(2200,
                    context.getString(R.string.phoenix_login_transport_error));
        }
        return readBody(response);
    }

    /**
     * Enqueues a DELETE and returns at once; ApiResponseCallback relays the result to
     * responseHandler. Failures found before sending are reported synchronously: -10 for an
     * invalid URL and -11 for no network. header must not be null, since isEmpty is called on it.
     */
    public final void delete(final Context context, String urlStr, HashMap<String,String> header,
                         final DeleteAppInstanceResponseHandler responseHandler)  {
        if (!isValidUrl(urlStr)) {
            responseHandler.reportFailure(-10, null);
            return;
        }
        if (!isNetworkAvailable(context)) {
            responseHandler.reportFailure(-11, null);
            return;
        }

        Headers.Builder headerBuilder = new Headers.Builder();
        if (!header.isEmpty()) {
            for (Map.Entry<String, String> entry: header.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
        }

        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(urlStr)
                .headers(headerBuilder.build())
                .delete()
                .build();
        Call call = getOkHttpClient().newCall(request);
        FirebasePerfOkHttpClient.enqueue(call, new ApiResponseCallback(responseHandler));
    }

    /**
     * Enqueues a form-encoded POST of message and returns at once; OkHttpResponseCallback relays
     * the outcome to callback. Before sending, an invalid URL gives -50 and no network gives -24,
     * each with a null exception.
     */
    public final void post(final Context context, String urlStr, HashMap<String, String> header,
                     String message, final AsyncCallback callback) {
        if (!isValidUrl(urlStr)) {
            callback.onFailure(-50, null);
            return;
        }
        if (!isNetworkAvailable(context)) {
            callback.onFailure(-24, null);
            return;
        }

        Headers.Builder  headerBuilder = new Headers.Builder();
        if (!Util.isEmpty(header)) {
            for (Map.Entry<String, String> entry: header.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
        }

        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(urlStr)
                .headers(headerBuilder.build())
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/x-www-form-urlencoded"),message))
                .build();

        Call call = getOkHttpClient().newCall(request);
        FirebasePerfOkHttpClient.enqueue(call, new OkHttpResponseCallback(callback));
    }


    /**
     * Posts formParams, encoded by BaseUri, and returns only the status code, closing the response
     * unread. Because execute throws on any other failure, the result is a 2xx code or 400.
     */
    public final int postForm(Context context, String urlStr, @Nullable HashMap<String,String> headers, @NonNull Map<String,String> formParams)
            throws HttpConnectionException {
        if (!isValidUrl(urlStr)) {
            throw new HttpConnectionException(2400, "Input url is invalid.", null);
        }

        Headers.Builder headerBuilder = new Headers.Builder();
        if (!Util.isEmpty(headers)) {
            for (Map.Entry<String, String> entry: headers.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
        }

        String messageStr = BaseUri.getFormUrlEncodedRequestBody(formParams);

        Request request = new Request.Builder()
                .url(urlStr)
                .headers(headerBuilder.build())
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/x-www-form-urlencoded"),messageStr))
                .build();
        okhttp3.Response response = execute(context, request);
        response.close();
        return response.code();
    }

    /**
     * Reads the response body as a string and closes it.
     */
    public static String readBody(Response response) throws HttpConnectionException {
        String body = null;
        ResponseBody responseBody = response.body();
        if(responseBody != null) {
            try {
                body = responseBody.string();
            } catch (IOException ex) {
                throw new HttpConnectionException(2200, null);
            } finally {
                responseBody.close();
            }
        }
        return body;
    }

    /**
     * Blocks the calling thread until the response arrives. It returns only 2xx responses and 400,
     * still open, so the caller must close the response or read it with readBody.
     */
    public final Response execute(Context context, Request request) throws HttpConnectionException {
        // With no active network, airplane mode (setting value 1) is reported as 2303 and anything
        // else as 2300, before any request is made.
        if (!isNetworkAvailable(context)) {
            if (Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1) {
                throw new HttpConnectionException(2303,
                        context.getString(R.string.phoenix_login_airplane_mode));
            } else {
                throw new HttpConnectionException(2300,
                        context.getString(R.string.phoenix_no_internet_connection));
            }
        }
        okhttp3.Response response;
        try {
            Call call = getOkHttpClient().newCall(request);
            response = FirebasePerfOkHttpClient.execute(call);
        } catch (SSLHandshakeException sslhe) {
            throw new HttpConnectionException(2302,
                    context.getString(R.string.phoenix_error_check_date_time));
        } catch (SSLPeerUnverifiedException sslpue) {
            throw new HttpConnectionException(2301,
                    context.getString(R.string.phoenix_network_authentication_required));
        } catch (SocketTimeoutException | SocketException ste) {
            throw new HttpConnectionException(2304,
                    context.getString(R.string.phoenix_no_internet_connection));
        } catch (IOException e) {
            throw new HttpConnectionException(2200,
                    context.getString(R.string.phoenix_login_transport_error));
        }
        // Every non-2xx response except 400 is closed here before throwing, because no caller
        // receives it. 401 and 403 use the status as the code with the server's reason phrase. 408
        // and 504 use the status with the no-connection message. Any other status, such as 500,
        // becomes 2200.
        if(!response.isSuccessful()) {
            int statusCode = response.code();
            if (statusCode != HttpURLConnection.HTTP_BAD_REQUEST) {
                response.close();
            }
           switch(statusCode) {
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    // a bad request response is handed back to the caller
                    break;
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                case HttpURLConnection.HTTP_FORBIDDEN:
                    throw new HttpConnectionException(statusCode, response.message());
                case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                    throw new HttpConnectionException(statusCode,
                            context.getString(R.string.phoenix_no_internet_connection));
                default:
                    throw new HttpConnectionException(2200,
                            context.getString(R.string.phoenix_login_transport_error));
            }
        }
        return response;
    }

    /**
     * Sends a GET using request_headers, which must not be null, and returns the body text. The
     * body of a 400 response is returned just like a success.
     */
    public final String get(Context context, String urlStr, Headers request_headers) throws HttpConnectionException {
        if (!isValidUrl(urlStr)) {
            throw new HttpConnectionException(2400, "Input url is invalid.", null);
        }

        request_headers.newBuilder().add(
                "content-type", "application/x-www-form-urlencoded").build();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(urlStr)
                .headers(request_headers)
                .build();
        return readBody(execute(context, request));
    }

    /**
     * Like postJson, but returns only the status code (2xx or 400) and closes the response without
     * reading it.
     */
    public final int postJsonCode(final Context context, String urlStr, @Nullable HashMap<String,String> headers,
                        String jsonPayload) throws HttpConnectionException {
        if (!isValidUrl(urlStr)) {
            throw new HttpConnectionException(2400, "Input url is invalid.", null);
        }

        if(headers == null) {
            headers = new HashMap<>();
        }

        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(urlStr)
                .headers(Headers.of(headers))
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=utf-8"),jsonPayload))
                .build();

        okhttp3.Response response = execute(context, request);
        response.close();
        return response.code();
    }

    /**
     * Posts jsonPayload and returns the JSON response text. A 204 No Content response returns null
     * before the content-type check.
     */
    public final String postJson(final Context context, String urlStr, @Nullable Map<String,String> headers,
                        String jsonPayload) throws HttpConnectionException {
        if (!isValidUrl(urlStr)) {
            throw new HttpConnectionException(2400, "Input url is invalid.", null);
        }

        if(headers == null) {
            headers = new HashMap<>();
        }

        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(urlStr)
                .headers(Headers.of(headers))
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=utf-8"),jsonPayload))
                .build();
        okhttp3.Response response = execute(context, request);
        if(response.code() == HttpURLConnection.HTTP_NO_CONTENT) {
            return null;
        }

        String contentType = response.header("Content-Type");
        if (contentType != null) {
            contentType = contentType.toLowerCase();
        }
        if (Util.isEmpty(contentType) || contentType.indexOf("application/json") != 0) {
            // we expect JSON response
            response.close();
            throw new HttpConnectionException(2200,
                    context.getString(R.string.phoenix_login_transport_error));
        }
        return readBody(response);
    }

    /**
     * Unlike delete and post, an invalid URL here throws 2400 instead of going to the handler;
     * only a missing network goes to responseHandler, as -11. The call is then enqueued, and
     * JsonResponseCallback, given this instance and the context, handles the reply.
     */
    public final void postAsync(final Context context, String urlStr, @Nullable HashMap<String,String> headers, String jsonPayload,
                         final AppInstanceAccountHandler responseHandler) throws HttpConnectionException {
        if (!isValidUrl(urlStr)) {
            throw new HttpConnectionException(2400, "Input url is invalid.", null);
        }

        if (!isNetworkAvailable(context)) {
            responseHandler.reportFailure(-11, null);
            return;
        }

        if(headers == null) {
            headers = new HashMap<>();
        }

        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(urlStr)
                .headers(Headers.of(headers))
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=utf-8"),jsonPayload))
                .build();
        Call call = getOkHttpClient().newCall(request);
        FirebasePerfOkHttpClient.enqueue(call, new JsonResponseCallback(this, responseHandler, context));
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /**
     * Sends message as a JSON PUT body and applies the same content-type rule as patch and
     * postJson before returning the response text.
     */
    public final String put(Context context, String urlStr, @Nullable Map<String,String> headers, String message) throws HttpConnectionException {
        if (!isValidUrl(urlStr)) {
            throw new HttpConnectionException(2400, "Input url is invalid.", null);
        }
        if(headers == null) {
            headers = new HashMap<>();
        }
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(urlStr)
                .headers(Headers.of(headers))
                .put(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=utf-8"), message))
                .build();
        okhttp3.Response response = execute(context, request);
        String contentType = response.header("Content-Type");
        if (contentType != null) {
            contentType = contentType.toLowerCase();
        }
        if (Util.isEmpty(contentType) || contentType.indexOf("application/json") != 0) {
            response.close();
            throw new HttpConnectionException(2200,
                    context.getString(R.string.phoenix_login_transport_error));
        }
        return readBody(response);
    }

    public static boolean isValidUrl(String urlStr) {
        if (Util.isEmpty(urlStr)) {
            return false;
        }
        if(!URLUtil.isHttpsUrl(urlStr)) {
            return false;
        }
        try {
            URI uri = new URI(urlStr);
            String host = uri.getHost();
            return !Util.isEmpty(host);
        } catch (URISyntaxException e) {
            return false;
        }
    }

    // Check to see if the network is connected or connecting.
    public static boolean isNetworkAvailable(Context context) {
        // A missing connectivity service and a missing active network both count as unavailable.
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if(info != null && info.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Receives the outcome of post; the failures post reports itself are -50 and -24, both with a
     * null exception.
     */
    public interface AsyncCallback {
        void onSuccess(String response);
        void onFailure(int errorCode, HttpConnectionException ex);
    }

    /**
     * One multipart form field. A non-null fileName makes a file part from body; otherwise a
     * non-null value makes a plain text field, and a part with neither is skipped.
     */
    public static final class MultipartPart {
        public String fileName;
        public String name;
        public RequestBody body;
        public String value;
    }

    /**
     * Posts parts as a multipart/form-data body and returns the response text. An invalid URL
     * gives 2400 and an empty parts list gives 2306, both before any network check.
     */
    public final String postMultipart(Context context, Uri url, @Nullable HashMap<String, String> headerMap, @NonNull List<MultipartPart> parts)
            throws HttpConnectionException {
        if (!isValidUrl(url.toString())) {
            throw new HttpConnectionException(2400, "Input url is invalid.", null);
        }
        if(Util.isEmpty(parts)) {
            throw new HttpConnectionException(2306, "Multipart body must have at least one part", null);
        }
        if(headerMap == null) {
            headerMap = new HashMap<>();
        }
        Headers headers = Headers.of(headerMap);

        Request.Builder builder = new Request.Builder().headers(headers);
        builder.url(url.toString());
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for(MultipartPart part : parts) {
            if (part.fileName != null) {
                bodyBuilder.addFormDataPart(part.name, part.fileName, part.body);
            } else if (part.value != null) {
                bodyBuilder.addFormDataPart(part.name, part.value);
            }
        }
        return readBody(execute(context, builder.post(bodyBuilder.build()).build()));
    }
}
