/*
 * Sends comet messages to the server as JSON-array POST bodies, one background SendThread per
 * request, and hands parsed replies or failures to the listeners of the base Transport. Two busy
 * flags act as locks: s2cBusy guards the single outstanding connect request, and c2sBusy guards
 * handshake and ordinary messages, which wait in batchMessages until flushBatch can claim the
 * flag. Each SendThread uses NetworkAPI's executeJSONPost when getApiWFlipper returns an object,
 * or a plain HttpURLConnection otherwise. The request paths finish through handleResponse,
 * notifyFailure or reportFailure, which call unlockClient to clear the matching flag and, on the
 * c2s side, flush messages queued meanwhile. Set-Cookie values from a handshake reply are stored
 * in lastSetCookie and merged into the cookie header by setHeaders.
 */
package com.yahoo.onepush.notification.comet.transport;

import android.os.SystemClock;
import android.text.TextUtils;


import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.message.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class HttpTransport extends Transport {
    private static final String TAG = "com.yahoo.onepush.notification.comet.transport.HttpTransport";

    /**
     * Created lazily from mServerEndpoint by the first sender that finds it null, under the
     * instance lock, unless setUrl supplied one first.
     */
    public com.yahoo.onepush.notification.comet.util.URL serverUrl;
    /**
     * Extra request headers. sendWithApi also writes User-Agent, Content-Type and Accept-Encoding
     * into this same map, and setHeaders replaces the map and adds stored cookies to it.
     */
    public ConcurrentMap<String, String> headers = new ConcurrentHashMap<>();

    /**
     * Ordinary messages waiting for the c2s flag; guarded by synchronizing on the list itself.
     */
    public final List<Message> batchMessages = new ArrayList<>();

    /**
     * Set while a handshake or batch request is in flight, so at most one such request runs at a
     * time.
     */
    public final AtomicBoolean c2sBusy = new AtomicBoolean(false);
    /**
     * Set while a connect request is in flight; a second connect arriving meanwhile is dropped,
     * not queued.
     */
    public final AtomicBoolean s2cBusy = new AtomicBoolean(false);

    /**
     * Cookie pairs from the last handshake reply, each ending in ';', or empty until a handshake
     * reply has been handled.
     */
    public String lastSetCookie = "";
    private static final String CHANNEL_META_CONNECT = "/meta/connect";
    private static final String CHANNEL_META_HANDSHAKE = "/meta/handshake";
    /**
     * 300,000 ms, used only as the connect timeout of the HttpURLConnection path.
     */
    private static final int CONNECTION_TIMEOUT_MS = 5 * 60 * 1000;

    public HttpTransport(String serverEndpoint) {
        super(serverEndpoint);
    }

    /**
     * send handshake or connect message.
     *
     * @param message: message which channel is "/meta/handshake" or "/meta/connect"
     */
    @Override
    public void send(Message message) {
        String channel = message.getChannel();
        // Only the two meta channels are accepted here; ordinary messages must go through
        // send(List).
        if (!CHANNEL_META_CONNECT.equals(channel) && !CHANNEL_META_HANDSHAKE.equals(channel)) { // Should never happen
            throw new AssertionError("Channel should either " + CHANNEL_META_HANDSHAKE + " or " + CHANNEL_META_CONNECT);
        }
        // Wrapping the single message in a list lets it share the list-based send, failure and
        // unlock code; unlockClient later tells connect from handshake by this list's size and
        // channel.
        List<Message> messages = Collections.synchronizedList(Collections.singletonList(message));
        if (CHANNEL_META_CONNECT.equals(channel)) {
            // A busy connect is only logged, and the caller gets no failure callback.
            if (s2cBusy.compareAndSet(false, true)) {
                Log.v(TAG, "Sending connect message asynchronously ...");
                new SendThread(messages).start();
            } else {
                Log.d(TAG, "There is already one connecting message ongoing");
            }
        } else { /* Handshake message */
            // Unlike a busy connect, a handshake that finds the c2s flag taken fails at once
            // through the listeners.
            if (c2sBusy.compareAndSet(false, true)) {
                Log.v(TAG, "Sending handshake message asynchronously ...");
                new SendThread(messages).start();
            } else {
                notifyListeners(new CometException("http client busy"), messages);
                Log.d(TAG, "c2s HTTP client is busy");
            }
        }
    }

    @Override
    public void send(List<Message> messages) {
        // Meta messages are rejected so a batch never holds a handshake or connect; unlockClient
        // relies on that to treat any batch as c2s.
        for (int i = 0; i < messages.size(); i++) {
            Message msg = messages.get(i);
            String channel = msg.getChannel();
            if (CHANNEL_META_CONNECT.equals(channel) || CHANNEL_META_HANDSHAKE.equals(channel)) { // Should never happen
                throw new AssertionError("Channel should not be neither" +
                        CHANNEL_META_HANDSHAKE + " nor " +
                        CHANNEL_META_CONNECT);
            }
        }
        Log.v(TAG, "Add batch of messages to mC2SBatchMessagesToSend, waiting for sending ...");
        synchronized (batchMessages) {
            batchMessages.addAll(messages);
        }
        // Sends now if the c2s flag is free; otherwise the messages wait until unlockClient calls
        // flushBatch after the running request.
        flushBatch();
    }


    /**
     * Builds a JSON array with one object per message in list order; an empty list gives "[]".
     */
    public static String buildJsonBody(List<Message> messages) {
        JSONArray jsonRequestBody = new JSONArray();
        for (int i = 0; i < messages.size(); i++) {
            Message msg = messages.get(i);
            jsonRequestBody.put(msg.getJsonObject());
        }
        return jsonRequestBody.toString(); // generate the JSON body as string
    }

    /**
     * Read body of the response.
     *
     * @param inputStream stream to read response body from
     * @return String of the response body
     */
    public static String readResponseBody(FilterInputStream inputStream) {
        // Collects all bytes first and decodes the whole body once as UTF-8, so a multi-byte
        // character split across two reads is kept intact.
        int bytesRead;
        // Reads in 1,024-byte chunks until read returns -1.
        byte[] buffer = new byte[1024];
        String responseStr = "";
        ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
        try {
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                bodyBytes.write(buffer, 0, bytesRead);
            }
            responseStr = bodyBytes.toString("UTF-8");
            Log.d(TAG, "Response body: ");
            Log.d(TAG, responseStr);
            inputStream.close();
        } catch (IOException e) {
            Log.e(TAG, "Error happened reading response: " + e.getMessage());
        }
        return responseStr;
    }

    /**
     * flush the messages in batchMessages.
     */
    public final void flushBatch() {
        // The flag is claimed before the queue is touched, so only one thread at a time can drain
        // it.
        if (c2sBusy.compareAndSet(false, true)) {
            // This emptiness check runs without the lock. If the queue looks empty the flag is
            // released and the queue rechecked under the lock; if a message slipped in between,
            // the method calls itself to claim the flag again.
            if (batchMessages.isEmpty()) {
                c2sBusy.set(false);
                synchronized (batchMessages) {
                    if (batchMessages.isEmpty()) {
                        return;
                    }
                }
                flushBatch();
                return;
            }
            List<Message> messagesToSend;
            // Make a copy and clear batchMessages
            synchronized (batchMessages) {
                // Copying and clearing under one lock means a message added concurrently ends up
                // either in this request or in the next flush, never both.
                messagesToSend = new ArrayList<>(batchMessages);
                batchMessages.clear();
            }
            new SendThread(messagesToSend).start();
            Log.v(TAG, "flush message mC2SBatchMessagesToSend ...");
        } else {
            // Queued messages stay put; unlockClient flushes them when the running c2s request
            // finishes.
            Log.d(TAG, "c2s HTTP client is busy");
        }
    }

    /**
     * The flag is released before listeners hear of the failure, so a listener that resends can
     * claim it again.
     */
    public final synchronized void notifyFailure(CometException e, List<Message> messages) {
        unlockClient(messages);
        notifyListeners(e, messages);
    }

    /**
     * Logs the latency and both status values through NetworkAPI before the flag is released and
     * listeners are told.
     */
    public final synchronized void reportFailure(long latencyMs, int tpcStatus, int httpStatus, CometException e, List<Message> messages) {
        NetworkAPI.checkAndLogResponseError(mServerEndpoint, latencyMs, tpcStatus, httpStatus, e.getMessage(), messages, null);
        notifyFailure(e, messages);
    }

    public final synchronized void handleResponse(String responseStr, List<Message> messages, String endpoint, Long latencyMs, int tpcStatus) {
        // Unlocking first lets the c2s side flush queued messages before replies are parsed.
        unlockClient(messages);

        List<Message> receivedMessages = new ArrayList<>();
        JSONArray respArray;
        try {
            // The trimmed body must be a JSON array of objects; each becomes a Message and is
            // logged against the sent messages.
            respArray = new JSONArray(responseStr.trim());
            for (int i = 0; i < respArray.length(); i++) {
                JSONObject msgJson = respArray.getJSONObject(i);
                Message m = new Message(msgJson);
                receivedMessages.add(m);
                NetworkAPI.checkAndLogResponseError(endpoint, latencyMs, tpcStatus, 0, "", messages, m);
            }
            // Received messages go to listeners in one call, only after the whole array has
            // parsed.
            notifyListeners(receivedMessages);
        } catch (JSONException e) {
            Log.e(TAG, "JSON parse error: " + e.getMessage() + " response: " + responseStr);
            // notify that exception has occured
            notifyListeners(new CometException("JSON parse error:" + responseStr, e), messages);
        }
    }

    public final void sendWithApi(String url, long startTime, List<Message> messages) {
        // Only the first message is checked; a handshake is always sent alone.
        Boolean isHandshake = CHANNEL_META_HANDSHAKE.equals(messages.get(0).getChannel());

        NetworkAPI apiWFlipper = NetworkAPI.getApiWFlipper();
        // If this returns null, the messages fail through notifyFailure; this method does not fall
        // back to HttpURLConnection.
        if (apiWFlipper != null) {
            String jsonPostBody = buildJsonBody(messages);
            if (TextUtils.isEmpty(jsonPostBody)) {
                notifyFailure(new CometException("Failed to generate post body"), messages);
                return;
            }
            try {
                // setup headers
                String userAgentString = System.getProperty("http.agent");
                // These go into the shared headers map, so they stay in it for later requests on
                // either path.
                headers.put("User-Agent", userAgentString);
                headers.put("Content-Type", "application/json");
                headers.put("Accept-Encoding", "gzip");
                // ---  perform network call ---------
                Response okResponse = apiWFlipper.executeJSONPost(apiWFlipper.getContext(), url, headers, jsonPostBody);

                handleOkHttpResponse(isHandshake, startTime, messages, okResponse);

            } catch (HttpConnectionException ho) {
                Log.e(TAG, "!!! HttpConnectionException error: " + ho.getMessage() + ", :msgHashCode:" + messages.get(0).hashCode());
                // The exception's response code is passed as both status values; the other catches
                // report 0 for both.
                int tpcStatus = ho.getResponseCode();
                reportFailure(SystemClock.elapsedRealtime() - startTime, tpcStatus, tpcStatus, new CometException("HTTP connection error", ho), messages);

            } catch (Exception e) {
                Log.e(TAG, "!!! HTTP error: " + e.getMessage() + ", :msgHashCode:" + messages.get(0).hashCode());
                reportFailure(SystemClock.elapsedRealtime() - startTime, 0, 0, new CometException("HTTP connection error", e), messages);

            } catch (Throwable th) {
                Log.e(TAG, " !!! exp " + th + ";  in networkApiWithFlipper() msgHash: " +
                        "(" + messages.get(0).hashCode() + ") Failed to generate post body: " + messages);
                reportFailure(SystemClock.elapsedRealtime() - startTime, 0, 0, new CometException("HTTP connection error", th), messages);
            }
        } else {
            Log.e(TAG, "!!! networkApi == NULL; msgHash: (" + messages.get(0).hashCode() + ") Failed to generate post body: " + messages);
            notifyFailure(new CometException("!!! networkApi == NULL"), messages);
        }
    }

    public final void handleOkHttpResponse(Boolean isHandshake, long startTime, List<Message> messages, Response response) throws HttpConnectionException {
        // Only status 200 counts as success.
        final int httpStatus = response.code();

        if (httpStatus == 200) {
            // Cookies are read from every 200 reply, but updateCookies stores them only for a
            // handshake.
            updateCookies(response.headers().values("Set-Cookie"), isHandshake);

            String responseStr = NetworkAPI.getApiWFlipper().getResponseBody(response);
            Log.d(TAG,"-apiWithFlipper.processOkHttpResponse(), " + "responseStr: " + responseStr);
            if (!TextUtils.isEmpty(responseStr)) {
                handleResponse(responseStr, messages, this.mServerEndpoint, SystemClock.elapsedRealtime() - startTime, httpStatus);
            } else {
                // An empty body on a 200 reply is a failure, reported with status 200 and 0.
                reportFailure(SystemClock.elapsedRealtime() - startTime, httpStatus, 0, new CometException("Empty response"), messages);
            }
        } else {
            Log.e(TAG, "processOkHttpResponse() HTTP status: " + httpStatus);
            response.close();
            // report error 'server status-line'
            String statusLine = response.message();
            if (!TextUtils.isEmpty(statusLine)) {
                reportFailure(SystemClock.elapsedRealtime() - startTime, httpStatus, 0, new CometException("HTTP not 200 OK" + ": " + statusLine), messages);
            } else {
                reportFailure(SystemClock.elapsedRealtime() - startTime, httpStatus, 0, new CometException("HTTP not 200 OK"), messages);
            }
        }
    }

    /**
     * Performs the POST synchronously on the calling SendThread. Each outcome, including an empty
     * post body, ends in handleResponse, notifyFailure or reportFailure, and the finally block
     * disconnects.
     */
    public final void sendWithHttpUrlConnection(List<Message> messages) {
        HttpURLConnection connection = null;
        FilterInputStream responseStream;

        String userAgentString;

        long startTime = SystemClock.elapsedRealtime();

        try {
            // Double-checked lazy creation under the same lock as SendThread.run.
            if (serverUrl == null) {
                synchronized (this) {
                    if (serverUrl == null) {
                        serverUrl = new com.yahoo.onepush.notification.comet.util.URL(mServerEndpoint);
                    }
                }
            }

            // obtain user-agent string via an api of the platform
            userAgentString = System.getProperty("http.agent");

            // perform HTTP call
            connection = serverUrl.openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");

            // set HTTP headers
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept-Encoding", "gzip");

            connection.setRequestProperty("User-Agent", userAgentString);
            // The map is applied after the defaults, and setRequestProperty replaces an existing
            // value, so a map entry with the same name wins.
            for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
                connection.setRequestProperty(headerEntry.getKey(), headerEntry.getValue());
            }
            connection.setConnectTimeout(CONNECTION_TIMEOUT_MS);

            // Set data
            String jsonPostBody = buildJsonBody(messages);
            if (TextUtils.isEmpty(jsonPostBody)) {
                notifyFailure(new CometException("Failed to generate post body"), messages);
                return;
            }

            Map<String, List<String>> requestHeaders = connection.getRequestProperties();
            Log.d(TAG, "Request URL: " + mServerEndpoint);
            Log.d(TAG, "Request headers:");
            for (Map.Entry<String, List<String>> entry : requestHeaders.entrySet()) {
                // cookie values carry session credentials and are not logged
                if ("cookie".equalsIgnoreCase(entry.getKey())) {
                    Log.d(TAG, entry.getKey() + ": <redacted>");
                } else {
                    Log.d(TAG, entry.getKey() + ": " + entry.getValue());
                }
            }

            Log.d(TAG, "Request body: ");
            Log.d(TAG, jsonPostBody);

            OutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
            // getBytes() encodes with the platform default charset.
            outputStream.write(jsonPostBody.getBytes());
            outputStream.flush();
            outputStream.close();

            // Sends the request and reads the status line.
            int httpStatus = connection.getResponseCode();
            if (httpStatus == 200) {

                boolean isHandshake = CHANNEL_META_HANDSHAKE.equals(messages.get(0).getChannel());

                // retrieve Set-Cookie headers
                Map<String, List<String>> headerFields = connection.getHeaderFields();
                List<String> setCookies = new ArrayList<>();

                // Header names are matched ignoring case; if several keys match, the last one seen
                // wins.
                for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                    if ("Set-Cookie".equalsIgnoreCase(entry.getKey()))  {
                        setCookies = entry.getValue();
                    }
                }
                updateCookies(setCookies, isHandshake);

                InputStream stream = connection.getInputStream();

                String headerEncoding = connection.getHeaderField("Content-Encoding");

                // The body is unzipped only when Content-Encoding is exactly "gzip"; any other
                // value, including other casing, is read as-is.
                if (headerEncoding != null && headerEncoding.equals("gzip")) {
                    responseStream = new GZIPInputStream(stream);
                } else {
                    responseStream = new BufferedInputStream(stream);
                }

                String responseStr = readResponseBody(responseStream);
                Log.d(TAG, " ### response, responseStr: " + responseStr);
                if (!TextUtils.isEmpty(responseStr)) {
                    handleResponse(responseStr, messages, mServerEndpoint,
                            SystemClock.elapsedRealtime() - startTime, httpStatus);
                } else {
                    reportFailure(SystemClock.elapsedRealtime() - startTime, httpStatus, 0, new CometException("Empty response"), messages);
                }
            } else {
                Log.e(TAG, "HTTP status: " + httpStatus);
                // read from the error stream
                InputStream stream = connection.getErrorStream();

                String headerEncoding = connection.getHeaderField("Content-Encoding");

                if (headerEncoding != null && headerEncoding.equals("gzip")) {
                    responseStream = new GZIPInputStream(stream);
                } else {
                    responseStream = new BufferedInputStream(stream);
                }
                String responseStr = readResponseBody(responseStream);
                if (!TextUtils.isEmpty(responseStr)) {
                    reportFailure(SystemClock.elapsedRealtime() - startTime, httpStatus, 0, new CometException("HTTP not 200 OK" + ": " + responseStr), messages);
                } else {
                    reportFailure(SystemClock.elapsedRealtime() - startTime, httpStatus, 0, new CometException("HTTP not 200 OK"), messages);
                }
            }
        } catch (MalformedURLException e) {
            Log.e(TAG, "Malformed URL: " + mServerEndpoint);
            reportFailure(SystemClock.elapsedRealtime() - startTime, 0, 0, new CometException("Malformed URL: " + mServerEndpoint, e), messages);

        } catch (SocketTimeoutException e) {
            Log.e(TAG, "HTTP timeout: " + e.getMessage() + ", :msgHashCode:" + messages.get(0).hashCode());
            reportFailure(SystemClock.elapsedRealtime() - startTime, 0, 0, new CometException("HTTP timeout", e), messages);

        } catch (Throwable e) {
            Log.e(TAG, "HTTP error: " + e.getMessage() + ", :msgHashCode:" + messages.get(0).hashCode());
            reportFailure(SystemClock.elapsedRealtime() - startTime, 0, 0, new CometException("HTTP connection error", e), messages);

        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Unlock a client when get a response.
     * As there are two HttpURLConnection client, they should be unlocked separately.
     *
     * @param messages the messages from a request
     */
    public final void unlockClient(List<Message> messages) {
        // A connect request is sent alone, so one message on "/meta/connect" means s2c; a longer
        // list, or a single handshake or ordinary message, means c2s. Example: [connect] unlocks
        // s2c, while [handshake] and [a, b] unlock c2s.
        boolean isC2Sclient = messages.size() > 1 || !CHANNEL_META_CONNECT.equals(messages.get(0).getChannel());
        if (!isC2Sclient) {
            Log.v(TAG, "unlock s2c client");
            s2cBusy.set(false);
        } else {
            c2sBusy.set(false);
            Log.v(TAG, "unlock c2s client");
            // Sends whatever was queued while the request ran, so queued messages are not left
            // waiting for another send call.
            flushBatch();
        }
    }

    /**
     * Update cookies to be used in future requests.
     */
    public final void updateCookies(List setCookies, boolean isHandshake) {
        String cookiesALB = "";
        String cookiesALBCors = "";

        for (int i = 0; i < setCookies.size(); i++) {
            final String cookie = (String) setCookies.get(i);
            // Keeps each cookie up to and including its first ';', so "NAME=v; Path=/" becomes
            // "NAME=v;". A cookie with no ';' gives indexOf -1 and so an empty part.
            final String cookiePart = cookie.substring(0, cookie.indexOf(";") + 1);
            Log.v(TAG,"updateLastSetCookie(), cookiePart{" + i + "]: " +  cookiePart);

            // Names are compared upper-cased against the prefixes, and matching parts are joined
            // in the order received.
            if (cookiePart.toUpperCase().startsWith("AWSALB")) {
                cookiesALB = cookiesALB + cookiePart;

            } else if (cookiePart.toUpperCase().startsWith("AWSALBCORS")) {
                cookiesALBCors = cookiesALBCors + cookiePart;

            } else if (cookiePart.toUpperCase().startsWith("BAYEUX_BROWSER")) {
            }
        }
        // Only a handshake reply replaces lastSetCookie; one with no matching cookies resets it to
        // empty.
        if (isHandshake) {
            lastSetCookie = cookiesALB + cookiesALBCors;
        }
    }

    /**
     * Keeps the caller's map by reference and, if a handshake cookie is stored, appends it to the
     * lower-case "cookie" entry with a ';' separator. Example: "a=1" plus stored "X=2;" gives
     * "a=1;X=2;"; with no "cookie" entry the result is "X=2;". Cookies are added only if a
     * handshake reply has already been handled.
     */
    public void setHeaders(ConcurrentMap<String, String> headers) {
        this.headers = headers;
        if (!lastSetCookie.isEmpty()) {
            String cookies = headers.get("cookie");
            StringBuilder builder;
            if (cookies == null || cookies.isEmpty() || cookies.charAt(cookies.length() - 1) == ';') {
                builder = new StringBuilder().append(cookies == null ? "" : cookies);
            } else {
                builder = new StringBuilder().append(cookies.concat(";"));
            }
            builder.append(lastSetCookie);
            headers.put("cookie", builder.toString());
        }
    }

    /**
     * If set before the first send, the lazy creation from mServerEndpoint is skipped.
     */
    public void setUrl(com.yahoo.onepush.notification.comet.util.URL url) {
        this.serverUrl = url;
    }

    /**
     * One thread per request, started by send or flushBatch after the matching flag is claimed;
     * the response or failure handling releases the flag.
     */
    public final class SendThread extends Thread {

        public final List<Message> messages;

        public SendThread(List<Message> messages) {
            this.messages = messages;
        }

        @Override
        public final void run() {
            long startTime = SystemClock.elapsedRealtime();
            try {
                // Creating the URL up front makes a malformed endpoint surface here as
                // MalformedURLException and get reported.
                if (serverUrl == null) {
                    synchronized (HttpTransport.this) {
                        if (serverUrl == null) {
                            serverUrl = new com.yahoo.onepush.notification.comet.util.URL(mServerEndpoint);
                        }
                    }
                }

                // The path is chosen per request; the API path posts to mServerEndpoint as a
                // string rather than through serverUrl.
                NetworkAPI apiWFlipper = NetworkAPI.getApiWFlipper();
                if (apiWFlipper != null) {
                    sendWithApi(HttpTransport.this.mServerEndpoint, startTime, messages);
                } else {
                    HttpTransport.this.sendWithHttpUrlConnection(messages);
                }
            } catch (MalformedURLException e) {
                Log.e(TAG, "!!! Malformed URL: " + mServerEndpoint);
                reportFailure(SystemClock.elapsedRealtime() - startTime, 0, 0, new CometException("Malformed URL: " + mServerEndpoint, e), messages);
            } catch (Throwable e) {
                Log.e(TAG, "!!! HTTP error: " + e.getMessage() + ", :msgHashCode:" + messages.get(0).hashCode());
                reportFailure(SystemClock.elapsedRealtime() - startTime, 0, 0, new CometException("HTTP connection error", e), messages);
            }
        }
    }

}
