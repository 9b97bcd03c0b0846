/*
 * Sends HTTP requests to a single host URL with OkHttp and returns the results as body strings,
 * JSONObjects or raw Responses. A Builder collects the host, cookies, user agent, timeout, dev
 * flag and interceptors. The constructor turns the cookies into one Cookie header string through
 * MyCookieJar, and it throws until the static init has stored a context and a shared connection
 * pool. Each request method builds a Request.Builder with identity encoding, the configured
 * User-Agent and the cookie header, then picks an OkHttpClient lazily through getHttpClient.
 * String-returning methods catch every exception and return null, while Response-returning methods
 * let exceptions propagate.
 */
package com.yahoo.mobile.client.android.abu.core.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.yahoo.mobile.client.android.abu.core.error.DeveloperError;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.IOException;
import java.net.HttpCookie;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.ConnectionPool;
import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonHttpClient allows a caller to post/get content to a server define by builder.
 *
 * build to construct JsonHttpClient.
 *
 * NOTE: need to call JsonHttpClient.init(Context) first.
 */
public class JsonHttpClient {
    /**
     * Flattens a name-to-HttpCookie map into one Cookie header value, once, at construction.
     * Requests read cookieString directly; the jar is never registered with the OkHttp client.
     */
    private static class MyCookieJar {
        /**
         * Holds the Cookie header value built from the configured cookies.
         */

        private String cookieString = null;

        /**
         * Creates a CookieJar from the given map of cookies.
         *
         * @param cookieMap cookies keyed by name
         * @param hostname  domain given to the cookies
         */
        MyCookieJar(Map<String, HttpCookie> cookieMap, String hostname) {
            // A null map leaves cookieString null, and injectCookie then adds no header.
            if (cookieMap != null) {
                List<Cookie> okhttp3Cookies = new ArrayList<>();
                Set<String> keys = cookieMap.keySet();
                for (String key : keys) {
                    // Only the value of each HttpCookie is used: its own domain, path and expiry
                    // are dropped, and entries whose value is null are skipped.
                    HttpCookie cookieMonster = cookieMap.get(key);
                    String cookieValue = cookieMonster.getValue();
                    if (cookieValue != null) {
                        Cookie.Builder cookieBuilder = new Cookie.Builder();
                        // The domain is used only to build the okhttp3 Cookie; the header string
                        // built later carries names and values only.
                        Cookie okhttp3Cookie = cookieBuilder.name(key).value(cookieValue).domain(hostname).build();
                        okhttp3Cookies.add(okhttp3Cookie);
                    }
                }
                cookieString = cookieHeader(okhttp3Cookies);
            }
        }

        /**
         * Joins cookies as name=value pairs separated by "; ", in keySet order. For example,
         * cookies a=1 and b=2 give "a=1; b=2", and an empty list gives an empty string.
         */
        private String cookieHeader(List<Cookie> cookies) {
            StringBuilder cookieHeader = new StringBuilder();
            for (int i = 0, size = cookies.size(); i < size; i++) {
                if (i > 0) {
                    cookieHeader.append("; ");
                }
                Cookie cookie = cookies.get(i);
                cookieHeader.append(cookie.name()).append('=').append(cookie.value());
            }
            return cookieHeader.toString();
        }
    }

    /**
     * asGetRequestBuilder sends GET and DELETE as such and treats any other type as a form-encoded
     * POST.
     */
    public enum RequestType {
        POST, GET, DELETE
    }

    /**
     * Collects the settings for one client. Only the host is required, and build does no checking
     * of its own; the JsonHttpClient constructor performs the init check.
     */
    public static class Builder {
        private final String url;
        private String cookieDomain;
        private String tag; //default null
        private String userAgent; //default ""
        private long timeout; //default CONNECTION_TIMEOUT_MS
        private Map<String, HttpCookie> cookies;
        private boolean isDevHost;
        private Interceptor oathInterCepter;
        @Nullable
        private List<Interceptor> networkInterceptorList;

        public Builder(final String host) {
            this.url = host;
            this.userAgent = "";
            this.timeout = CONNECTION_TIMEOUT_MS;
            this.cookies = null;
            this.isDevHost = false;
            this.oathInterCepter = null;
            this.networkInterceptorList = null;
        }

        public JsonHttpClient build() {
            return new JsonHttpClient(this);
        }

        /**
         * cookieDomain is optional. If set, must be a valid domain.
         * If not set, we will use host from url.
         * @param cookieDomain
         * @return
         */
        public Builder cookieDomain(final String cookieDomain) {
            this.cookieDomain = cookieDomain;
            return this;
        }


        /**
         * @param cookies to be injected in all requests
         * @return
         */
        public Builder cookies(final Map<String, HttpCookie> cookies) {
            this.cookies = cookies;
            return this;
        }


        /**
         * @param isDevHost whether using dev or prod
         * @return
         */
        public Builder devHost(final boolean isDevHost) {
            this.isDevHost = isDevHost;
            return this;
        }

        /**
         * Optional network interceptor list.
         *
         * @param networkInterceptorList
         * @return
         */
        public Builder networkInterceptorList(@Nullable List<Interceptor> networkInterceptorList) {
            // A null or empty list adds no network interceptors.
            this.networkInterceptorList = networkInterceptorList;
            return this;
        }


        /**
         * @param oathInterCepter add OathInterCepter to http client
         * @return
         */
        public Builder oathInterceptor(final Interceptor oathInterCepter) {
            // On a non-dev instance, a non-null interceptor also switches the instance from the
            // shared non-oath client to the shared oath client.
            this.oathInterCepter = oathInterCepter;
            return this;
        }

        public Builder tag(final String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Applied only as the connect timeout, in milliseconds. Read and write timeouts are not
         * set here.
         */
        public Builder timeout(final long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder userAgent(final String userAgent) {
            this.userAgent = userAgent;
            return this;
        }
    }

    private static final String TAG = "JsonHttpClient";
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json");

    public static final int CONNECTION_TIMEOUT_MS = 10 * 1000;

    /**
     * Every client this class creates is given this pool, so connections are reused across
     * instances. init creates the pool once.
     */
    private static ConnectionPool connectionPool;

    private static Context context;

    private static volatile boolean needInstallProvider = true;

    /**
     * init sets this once and nothing clears it. The constructor throws DeveloperError while it is
     * false.
     */
    private static boolean isInitialized = false;

    private MyCookieJar cookieJar;
    private OkHttpClient client;

    private String userAgent;
    private long timeOut;
    private boolean isDev;
    private String tag;
    private Interceptor oathInterceptor;
    private final String hostUrl;
    @Nullable
    private List<Interceptor> networkInterceptorList;

    /**
     * Must run before any Builder.build. The application context is stored instead of the given
     * one, and every call after the first returns at once, so later contexts are ignored.
     */
    public static void init(@NonNull final Context context) {
        if (isInitialized) {
            return;
        }

        if (JsonHttpClient.context == null) {
            JsonHttpClient.context = context.getApplicationContext();
        }

        if (connectionPool == null) {
            connectionPool = new ConnectionPool();
        }

        isInitialized = true;
    }

    /**
     * These two clients are shared by every non-dev instance and built from the settings of
     * whichever such instance gets there first. A later instance with a different timeout or
     * interceptors still gets the first client.
     */
    private static OkHttpClient oathClient;
    private static OkHttpClient nonOathclient;

    /**
     * Copies the builder's settings but creates no OkHttpClient. The client is chosen on the first
     * request through getHttpClient.
     */
    private JsonHttpClient(@NonNull Builder builder) {
        if (!isInitialized) {
            throw new DeveloperError("JsonHttpClient is not initialized");
        }

        this.hostUrl = builder.url;
        String hostname = builder.cookieDomain;
        // The URI is parsed only to supply a cookie domain: when no cookieDomain was set, the host
        // part of hostUrl is used.
        final Uri uri = Uri.parse(this.hostUrl);
        if (hostname == null) {
            // Cookie domain isn't set, we default to host from url
            hostname = uri.getHost();
        }
        this.cookieJar = new MyCookieJar(builder.cookies, hostname);
        this.userAgent = builder.userAgent;
        this.timeOut = builder.timeout;
        this.isDev = builder.isDevHost;
        this.tag = builder.tag;
        this.oathInterceptor = builder.oathInterCepter;
        this.networkInterceptorList = builder.networkInterceptorList;
    }

    /**
     * Executes a Http call, and throws Exception if any error occurs
     *
     * @param path
     * @param requestType
     * @param params
     *
     * @return Response object
     */
    private Response callResponse(final String path, final RequestType requestType, final List<NameValuePair> params)
            throws GooglePlayServicesRepairableException, KeyManagementException, NoSuchAlgorithmException, GooglePlayServicesNotAvailableException, KeyStoreException, IOException {
        // Picks the client on first use; every later call on this instance reuses it.
        if (client == null) {
            getHttpClient();
        }
        final Request.Builder builder = asGetRequestBuilder(path, requestType, params);

        // execute blocks the calling thread. The caller receives the open Response and is
        // responsible for closing it.
        return client.newCall(builder.build()).execute();
    }

    /**
     * Starts from OkHttp's default settings and applies this instance's timeout, dev flag and
     * interceptors, all on the shared connection pool.
     */
    private OkHttpClient createHttpClient() throws GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient().newBuilder();

        okHttpClientBuilder.connectTimeout(timeOut, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.connectionPool(connectionPool);

        if (isDev) {
            okHttpClientBuilder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return true;
                }
            });
        }
        if (oathInterceptor != null) {

            // As an application interceptor it runs once per call, ahead of any network
            // interceptors, and sees the request as built by this class.
            okHttpClientBuilder.addInterceptor(oathInterceptor);
        }

        if (this.networkInterceptorList != null && !this.networkInterceptorList.isEmpty()) {
            for (Interceptor interceptor : this.networkInterceptorList) {
                // Network interceptors are added in list order and run for each network request,
                // after the application interceptor.
                okHttpClientBuilder.addNetworkInterceptor(interceptor);
            }
        }

        return okHttpClientBuilder.build();
    }

    /**
     * Errors are not distinguished from empty results: any failure, from choosing the client to
     * reading the body, is logged and becomes null. The HTTP status is not checked, so an error
     * page is returned like any other body.
     */
    private String getRawContent(final String path, final RequestType requestType, List<NameValuePair> params) {
        String rawResponse = null;
        try {
            Response response = callResponse(path, requestType, params);
            // string() reads the whole body and closes it, which lets the connection return to the
            // pool.
            rawResponse = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "failed from " + client + " message = " + e.getMessage());
        }

        return rawResponse;
    }

    /**
     * TextUtils.isEmpty covers both a null cookieString (no cookie map) and an empty one (no
     * cookie had a value).
     */
    private void injectCookie(final Request.Builder builder) {
        if (!TextUtils.isEmpty(cookieJar.cookieString)) {
            builder.addHeader("Cookie", cookieJar.cookieString);
        }
    }

    /**
     * Chooses GET, DELETE or form-encoded POST from requestType and adds the common headers, the
     * cookie and the optional tag. This is the only builder that adds Accept-Version and the tag.
     */
    public Request.Builder asGetRequestBuilder(final String path, final RequestType requestType, final List<NameValuePair> params) {
        final String url = this.hostUrl.concat(path);
        final Request.Builder builder = new Request.Builder().header("Accept-Encoding", "identity")  // Bulletproof against gzip compression
                .url(url)
                .removeHeader("User-Agent") // Remove the default User-Agent header
                .addHeader("User-Agent", userAgent)
                .addHeader("Accept-Version", "2.0");

        injectCookie(builder);

        // A null tag leaves the request untagged.
        if (tag != null) {
            builder.tag(tag);
        }

        switch (requestType) {
            case GET:
                builder.get();
                break;
            case DELETE:
                builder.delete();
                break;
            // POST lands here, and so does any type other than GET or DELETE. Here params must be
            // non-null, because the loop iterates it; GET and DELETE ignore params, which is why
            // delete and getRaw pass null. An empty list produces an empty form body.
            default:
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (NameValuePair p : params) {
                    formBuilder.add(p.getName(), p.getValue());
                }
                builder.post(formBuilder.build());
                break;
        }

        // The breadcrumb records the method and the full URL, including any query string in path.
        YCrashManager.leaveBreadcrumb("JsonHttpClient " + requestType + ": " + url);
        return builder;
    }

    /**
     * Builds a JSON POST. The content is encoded as UTF-8 bytes, and the Content-Type header is
     * copied from the body's media type. No tag is set.
     */
    public Request.Builder asPostRequestBuilder(final String path, final String content) {
        RequestBody rbody = RequestBody.create(MEDIA_TYPE_JSON, content.getBytes(Charset.forName("UTF-8")));
        final String url = this.hostUrl.concat(path);
        final Request.Builder builder = new Request.Builder()
                .removeHeader("User-Agent") // Remove the default User-Agent header
                .addHeader("User-Agent", userAgent)
                .addHeader("Accept-Encoding", "identity")  // Bulletproof against gzip compression
                .addHeader("Content-Type", rbody.contentType().toString())
                .url(url)
                .post(rbody);

        injectCookie(builder);
        YCrashManager.leaveBreadcrumb("JsonHttpClient POST: " + url);
        return builder;
    }

    /**
     * Builds the same request as asPostRequestBuilder, but with PUT. putJson(String) does not use
     * this method and builds its own request instead.
     */
    public Request.Builder asPutRequestBuilder(final String path, final String content) {
        RequestBody rbody = RequestBody.create(MEDIA_TYPE_JSON, content.getBytes(Charset.forName("UTF-8")));
        final String url = this.hostUrl.concat(path);
        final Request.Builder builder = new Request.Builder()
                .removeHeader("User-Agent") // Remove the default User-Agent header
                .addHeader("User-Agent", userAgent)
                .addHeader("Accept-Encoding", "identity")  // Bulletproof against gzip compression
                .addHeader("Content-Type", rbody.contentType().toString())
                .url(url)
                .put(rbody);

        injectCookie(builder);

        YCrashManager.leaveBreadcrumb("JsonHttpClient PUT: " + url);
        return builder;
    }

    /**
     * Returns the body text, or null on any failure.
     */
    public String delete(final String path) {
        return getRawContent(path, RequestType.DELETE, null);
    }

    /**
     * Unlike delete, failures propagate here, and the caller must close the returned Response.
     */
    public Response deleteResponse(final String path) throws GooglePlayServicesNotAvailableException, NoSuchAlgorithmException, KeyManagementException, KeyStoreException, GooglePlayServicesRepairableException, IOException {
        return callResponse(path, RequestType.DELETE, null);
    }

    /**
     * A null or empty body yields null. Network failures are already absorbed by getRaw, so they
     * also yield null, while a malformed body throws JSONException.
     */
    public JSONObject get(final String path) throws IOException, JSONException {
        String rawContent = getRaw(path);
        // Logs the whole body at debug level.
        Log.d(TAG, "get " + rawContent);
        JSONObject json = null;
        if (!TextUtils.isEmpty(rawContent)) {
            json = new JSONObject(rawContent);
        }

        return json;
    }

    /**
     * Returns null until the first request or an explicit getHttpClient call.
     */
    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Gives a dev instance its own client; otherwise picks the shared client by whether an oath
     * interceptor is set, creating it on first use.
     */
    public void getHttpClient() throws GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        // A dev instance builds a fresh client on every call. The request methods call this only
        // while client is still null.
        if (isDev) {
            client = createHttpClient();
        } else if (oathInterceptor == null) {
            if (nonOathclient == null) {
                nonOathclient = createHttpClient();
            }
            client = nonOathclient;

        } else {
            if (oathClient == null) {
                oathClient = createHttpClient();
            }
            client = oathClient;
        }
    }

    public String getRaw(final String path) {
        return getRawContent(path, RequestType.GET, null);
    }


    public Response getResponse(final String path) throws GooglePlayServicesNotAvailableException, NoSuchAlgorithmException, KeyManagementException, KeyStoreException, GooglePlayServicesRepairableException, IOException {
        return callResponse(path, RequestType.GET, null);
    }

    /**
     * params must be non-null. A null list makes the form loop throw, and getRawContent turns that
     * into a null result.
     */
    public String post(final String path, final List<NameValuePair> params) {
        return getRawContent(path, RequestType.POST, params);
    }

    /**
     * Posts to url exactly as given, without hostUrl in front. Returns 200 for any 2xx response
     * and 0 otherwise, including on exceptions; for example, a 201 reply gives 200 and a 404 gives
     * 0.
     */
    public int postFile(final String url, RequestBody requestBody) {
        final Request.Builder builder = new Request.Builder()
                .removeHeader("User-Agent") // Remove the default User-Agent header
                .addHeader("User-Agent", userAgent)
                .header("Accept-Encoding", "identity")  // Bulletproof against gzip compression
                .url(url)
                .post(requestBody);

        injectCookie(builder);

        int result = 0;
        try {
            if (client == null) {
                getHttpClient();
            }
            YCrashManager.leaveBreadcrumb("JsonHttpClient POST: " + url);
            Response response = client.newCall(builder.build()).execute();
            result = response.isSuccessful() ? 200 : 0;
            Log.d(TAG, "postFile response:" + response.toString());
            // Only the status is needed, so the response is closed to release its connection.
            response.close();


        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the body text or null. string() reads and closes the Response that postJson(String)
     * returns.
     */
    public String postJson(final String path, final JSONObject content) {
        Response response = null;
        try {
            response = postJson(path, content.toString());
            if (response != null) {
                return response.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Behaves like the JSONObject overload; toString gives compact JSON, for example [1,2].
     */
    public String postJson(final String path, final JSONArray content) {
        Response response = null;
        try {
            response = postJson(path, content.toString());
            if (response != null) {
                return response.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The catch here covers failures while choosing the client. putJson(String) catches its own
     * request errors and returns null for them.
     */
    public String putJson(final String path, final JSONObject content) {
        String raw = null;
        try {
            if (client == null) {
                getHttpClient();
            }
            raw = putJson(path, content.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return raw;
    }

    /**
     * Builds its own PUT, using a literal Content-Type header and no tag, and returns the body
     * text or null.
     */
    public String putJson(final String path, final String content) {
        final String url = this.hostUrl.concat(path);
        final Request.Builder builder = new Request.Builder()
                .header("Accept-Encoding", "identity")  // Bulletproof against gzip compression
                .addHeader("Content-Type", "application/json")
                .url(url)
                .removeHeader("User-Agent") // Remove the default User-Agent header
                .addHeader("User-Agent", userAgent)
                .put(RequestBody.create(MEDIA_TYPE_JSON, content.getBytes(Charset.forName("UTF-8"))));

        injectCookie(builder);

        String result = null;
        try {
            if (client == null) {
                getHttpClient();
            }
            YCrashManager.leaveBreadcrumb("JsonHttpClient PUT: " + url);
            Response response = client.newCall(builder.build()).execute();

            // string() reads and closes the body. The status code is not checked, so an error body
            // is returned like a success body.
            result = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns the raw Response and leaves status checking and closing to the caller. The
     * JSONObject and JSONArray overloads wrap this method and read the body.
     */
    public  Response postJson(final String path, final String content) throws GooglePlayServicesRepairableException, KeyManagementException, NoSuchAlgorithmException, GooglePlayServicesNotAvailableException, KeyStoreException, IOException {
        final Request.Builder builder = asPostRequestBuilder(path, content);
        if (client == null) {
            getHttpClient();
        }
        return client.newCall(builder.build()).execute();
    }
}
