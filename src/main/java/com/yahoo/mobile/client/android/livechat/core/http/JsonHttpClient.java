/*
 * Sends HTTP requests to one base URL and returns the response bodies as strings, or as a
 * JSONObject for get. A Builder collects the base URL, User-Agent, connect timeout and fixed
 * cookies. The private constructor copies these settings and fills a cookie jar keyed by the URL's
 * host. Each request appends a suffix to the base URL, sets its headers and runs synchronously
 * through FirebasePerfOkHttpClient. All requests share one OkHttpClient, built on first use and
 * then reused. Most failures are printed and returned as null rather than thrown, except in get,
 * which turns a null body into an IOException.
 */
package com.yahoo.mobile.client.android.livechat.core.http;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json Http Client to post / get json from server
 */
public class JsonHttpClient {
    private static final String TAG = "JsonHttpClient";

    /**
     * Default connect timeout in milliseconds (10 s), kept when the Builder's timeout is not
     * changed.
     */
    private static final int CONNECTION_TIMEOUT_MS = 10000;
    private static final String DEV_HOST = "https://develop.news-app.example";

    private static volatile boolean needInstallProvider = true;
    private static Context context = null;
    private static Object sLock = new Object();

    /**
     * Built by the first request through getClient and reused by every later request of this
     * instance.
     */
    private OkHttpClient client = null;
    private final String hostUrl;

    private String userAgent;
    private long timeOut;
    private boolean isDevHost;
    /**
     * Holds only the Builder's cookies; getClient attaches it to the OkHttpClient.
     */
    private MyCookieJar cookieJar;

    private JsonHttpClient(JsonHttpClient.Builder builder) {
        hostUrl = Builder.getUrl(builder);
        String cookieDomain = Builder.getCookieDomain(builder);
        Uri uri = Uri.parse(hostUrl);

        if (cookieDomain == null) {
            cookieDomain = uri.getHost();
        }

        this.cookieJar = new MyCookieJar();
        // Must run after cookieDomain is resolved, since every cookie is built with that domain.
        MyCookieJar.applyCookies(cookieJar, Builder.getCookies(builder), uri.getHost(), cookieDomain);

        this.userAgent = Builder.getUserAgent(builder);
        this.timeOut = Builder.getTimeout(builder);
        this.isDevHost = Builder.isDevHost(builder);
    }

    /**
     * HTTP method used by getRawJson
     */
    public enum RequestType{
        /**
         * getRawJson treats every value other than GET and DELETE as a form POST.
         */
        POST,
        GET,
        DELETE
    }

    /**
     * Defaults are an empty User-Agent, the CONNECTION_TIMEOUT_MS connect timeout, no cookies, dev
     * host off, and a null cookie domain that the client replaces with the URL host. Setters
     * return this for chaining. Each build call creates a new client from the current values.
     */
    public static class Builder {
        private final String url;

        private String userAgent;
        private long timeout;
        private String cookieDomain;
        private Map<String, String> cookies;
        private boolean isDevHost;

        public Builder(String url) {
            this.url = url;
            this.userAgent = "";
            this.timeout = CONNECTION_TIMEOUT_MS;
            this.cookies = null;
            this.isDevHost = false;
        }

        public JsonHttpClient.Builder cookies(Map<String, String> cookies) {
            this.cookies = cookies;
            return this;
        }

        public JsonHttpClient.Builder cookieDomain(String cookieDomain) {
            this.cookieDomain = cookieDomain;
            return this;
        }

        public JsonHttpClient.Builder userAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        /**
         * Sets the connect timeout in milliseconds only; read and write timeouts are not set from
         * it.
         */
        public JsonHttpClient.Builder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public JsonHttpClient.Builder devHost(boolean isDevHost) {
            this.isDevHost = isDevHost;
            return this;
        }

        public JsonHttpClient build() {
            return new JsonHttpClient(this);
        }

        /**
         * These static accessors let the outer class read the private fields; getCookies returns
         * the Map exactly as set, possibly null.
         */
        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static String getUserAgent(Builder builder) {
            return builder.userAgent;
        }

        public static long getTimeout(Builder builder) {
            return builder.timeout;
        }

        public static boolean isDevHost(Builder builder) {
            return builder.isDevHost;
        }

        public static String getCookieDomain(Builder builder) {
            return builder.cookieDomain;
        }

        public static Map getCookies(Builder builder) {
            return builder.cookies;
        }
    }

    /**
     * JSON media type without a charset parameter; the callers encode bodies as UTF-8 bytes
     * themselves.
     */
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json");

    private SSLSocketFactory createSSLSocketFactory(X509TrustManager trustManager) {
        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ssfFactory;
    }

    private void addStethoInterceptor(OkHttpClient.Builder builder) {
        try {
            String interceptorClassName = "com.facebook.stetho.okhttp3.StethoInterceptor";
            Class interceptorClass = Class.forName(interceptorClassName);
            Interceptor interceptor = (Interceptor) interceptorClass.newInstance();
            builder.addNetworkInterceptor(interceptor);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from OkHttp defaults and changes only the connect timeout and the cookie jar.
     */
    private OkHttpClient getClient() throws GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.connectTimeout(this.timeOut, TimeUnit.MILLISECONDS);

        builder.cookieJar(cookieJar);

        return builder.build();
    }

    /**
     * GET / DELETE / 表单 POST 请求, return raw json string
     */
    private String getRawJson(String urlSuffix, RequestType requestType, List<NameValuePair> params) {
        // Builds the request for the chosen method, runs it on the shared client and returns the
        // body text for any HTTP status, including error responses. Any exception inside the try
        // yields null. For POST the params must be non-null: the form loop runs before the try, so
        // a null list throws NullPointerException to the caller.
        String url = this.hostUrl.concat(urlSuffix);

        // Accept-Encoding identity asks for an unencoded body. Removing and then adding User-Agent
        // leaves exactly one, the configured value.
        Request.Builder builder = new Request.Builder()
                .header("Accept-Encoding", "identity")
                .url(url)
                .removeHeader("User-Agent")
                .addHeader("User-Agent", this.userAgent);

        switch (requestType) {
            case GET:
                builder = builder.get();
                break;
            case DELETE:
                builder = builder.delete();
                break;
            default:
                FormBody.Builder formBody = new FormBody.Builder();

                // Each pair becomes one form field in list order; a name that appears twice is
                // sent twice.
                for (NameValuePair param : params) {
                    formBody.add(param.getName(), param.getValue());
                }
                builder = builder.post(formBody.build());
        }

        try {
            // Creates the shared client on first use; if getClient fails, the catch handles it and
            // the call returns null.
            if (this.client == null) {
                this.client = getClient();
            }

            Call call = this.client.newCall(builder.build());
            // Blocks the calling thread until the response arrives, so it cannot run on Android's
            // main thread; the Firebase wrapper records the request's timing.
            Response response = FirebasePerfOkHttpClient.execute(call);
            ResponseBody body = response.body();
            // string() reads the whole body into memory and closes it. The status code is never
            // checked, so error bodies are returned like success bodies.
            String responseBody = body.string();

            return responseBody;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 初始化，只有第一次调用会保存 context
     */
    public static void init(@NonNull Context context) {
        // Stores the application context of the argument, not the argument itself.
        if (JsonHttpClient.context == null) {
            JsonHttpClient.context = context.getApplicationContext();
        }
    }

    /**
     * DELETE请求, return raw json string
     */
    public String delete(String urlSuffix) {
        // Sends no body; returns the raw response text, or null on failure.
        return getRawJson(urlSuffix, RequestType.DELETE, null);
    }

    /**
     * GET请求
     */
    public JSONObject get(String urlSuffix) throws IOException, JSONException {
        // If the request failed, rawJson is null and an IOException is thrown instead of
        // returning.
        String rawJson = getRaw(urlSuffix);
        if (rawJson == null) {
            throw new IOException("GET request failed: " + urlSuffix);
        }

        Log.d(TAG, "get " + rawJson);

        // Throws JSONException when the body is not a JSON object, such as a JSON array or an HTML
        // error page.
        return new JSONObject(rawJson);
    }

    /**
     * GET请求, return raw json string
     */
    public String getRaw(String urlSuffix) {
        // Returns null on any failure, including network errors.
        return getRawJson(urlSuffix, RequestType.GET, null);
    }

    /**
     * POST请求
     * 表单格式为 application/x-www-form-urlencoded
     */
    public String post(String urlSuffix, List<NameValuePair> postParams) {
        // postParams must be non-null (see getRawJson); the result is the raw body or null.
        return getRawJson(urlSuffix, RequestType.POST, postParams);
    }

    /**
     * POST请求
     * 表单格式为 application/json
     */
    public String postJson(String urlSuffix, JSONArray postParams) {
        // Serializes the array and delegates. A null array throws NullPointerException here, which
        // is caught and turned into null.
        try {
            return postJson(urlSuffix, postParams.toString());
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * POST请求
     * 表单格式为 application/json
     */
    public String postJson(String urlSuffix, JSONObject postParams) {
        // Same as the array overload: a null object ends in the catch and yields null.
        try {
            return postJson(urlSuffix, postParams.toString());
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * POST请求
     * 表单格式为 application/json
     */
    public String postJson(String urlSuffix, String postParams) {
        // The body is encoded before the try, so a null string throws NullPointerException to the
        // caller instead of returning null.
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, postParams.getBytes(Charset.forName("UTF-8")));

        String url = this.hostUrl.concat(urlSuffix);
        // Content-Type is set explicitly from the body's media type, which gives application/json;
        // the rest of the flow matches getRawJson.
        Request.Builder builder = new Request.Builder().removeHeader("User-Agent")
                .addHeader("User-Agent", this.userAgent)
                .header("Accept-Encoding", "identity")
                .addHeader("Content-Type", body.contentType().toString())
                .url(url)
                .post(body);

        try {
            if (this.client == null) {
                this.client = getClient();
            }

            Call call = this.client.newCall(builder.build());
            Response response = FirebasePerfOkHttpClient.execute(call);
            ResponseBody responseBody = response.body();
            String rs = responseBody.string();

            return rs;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * PUT请求
     * 表单格式为 application/json
     */
    public String putJson(String urlSuffix, JSONObject putParams) {
        // Creating the client here lets this method catch a client failure. A null putParams also
        // ends in the catch and yields null.
        try {
            if (this.client == null) {
                this.client = getClient();
            }

            return putJson(urlSuffix, putParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * PUT请求
     * 表单格式为 application/json
     */
    public String putJson(String urlSuffix, String putParams) {
        // Same flow as postJson(String) but sends PUT. A null putParams throws
        // NullPointerException from getBytes, before the try.
        String url = this.hostUrl.concat(urlSuffix);
        Request.Builder builder = new Request.Builder().header("Accept-Encoding", "identity")
                .addHeader("Content-Type", "application/json")
                .url(url)
                .removeHeader("User-Agent")
                .addHeader("User-Agent", this.userAgent)
                .put(RequestBody.create(MEDIA_TYPE_JSON, putParams.getBytes(Charset.forName("UTF-8"))));

        try {
            if (this.client == null) {
                this.client = getClient();
            }

            Call call = this.client.newCall(builder.build());
            Response response = FirebasePerfOkHttpClient.execute(call);
            ResponseBody responseBody = response.body();
            String rs = responseBody.string();

            return rs;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sends only the cookies given to the Builder. Responses never add cookies, and a request gets
     * cookies only when its host equals the stored host exactly.
     */
    public static class MyCookieJar implements CookieJar {

        private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

        private MyCookieJar() {}

        public static void applyCookies(MyCookieJar cookieJar, Map inCookies, String host, String cookieDomain) {
            cookieJar.setCookieJar(inCookies, host, cookieDomain);
        }

        private void setCookieJar(Map<String, String> inCookies, String host, String cookieDomain) {
            // Clearing first makes each call replace the previous set; a null map leaves the jar
            // empty.
            cookieStore.clear();
            if (inCookies == null) {
                return;
            }

            // All cookies share one list stored under the single host key. put repeats for each
            // name but always maps the same host to the same list, so cookies {a=1, b=2} leave
            // both under the host.
            ArrayList<Cookie> cookieList = new ArrayList<>();
            for (String name : inCookies.keySet()) {
                String value = inCookies.get(name);
                Cookie.Builder cookieBuilder = new Cookie.Builder();

                cookieBuilder
                        .name(name)
                        .value(value)
                        .domain(cookieDomain);

                cookieList.add(cookieBuilder.build());
                cookieStore.put(host, cookieList);
            }
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) { }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            // Matches the host exactly, so a subdomain or another host gets an empty list. On a
            // match it returns the stored list itself, not a copy.
            List<Cookie> cookies = cookieStore.get(url.host());

            if (cookies != null) {
                return cookies;
            }

            return new ArrayList<>();
        }
    }
}
