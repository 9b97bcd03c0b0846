/*
 * Sends HTTPS GET, POST and PUT requests with JSON bodies and parses the server's reply into a
 * JSONObject. Each call opens a connection from either the url field or the given string, wraps it
 * with Firebase Performance monitoring, forces a JSON Content-Type through processHeaders, and
 * reads the body through readStream. Outcomes are reported to PrivacyLog telemetry, and rejected
 * status codes become a NetworkException. One shared instance comes from instance(), and the
 * static legacy methods send POST and PUT through it.
 */
package com.quatador.mobile.privacy

import androidx.annotation.VisibleForTesting
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.URL
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import javax.net.ssl.HttpsURLConnection
import org.json.JSONException
import org.json.JSONObject

/**
 * Wrapper to do the network calls (GET, POST and PUT).
 */
class NetworkManager {
    /**
     * When set, this URL replaces the stringUrl of every request on this instance, while telemetry
     * and debug logs still show stringUrl.
     */
    @VisibleForTesting
    var url: URL? = null

    /**
     * Run the simple request and returns the response from server as a JSONObject.
     *
     * @param stringUrl The request url.
     * @param headers The request headers.
     * @return The response.
     * @throws NetworkException if the status code is non 200.
     */
    @Throws(IOException::class, NetworkException::class, JSONException::class)
    internal fun executeGet(stringUrl: String, headers: Map<String, String>): JSONObject? {
        // Start time for the duration reported to telemetry, measured up to the log call.
        val start = System.currentTimeMillis()
        val finalUrl = if (this.url == null) URL(stringUrl) else this.url
        // The cast requires an https URL; any other scheme makes it throw ClassCastException.
        val conn = FirebasePerfUrlConnection.instrument(finalUrl!!.openConnection()) as HttpsURLConnection
        try {
            conn.setChunkedStreamingMode(0)
            conn.requestMethod = "GET"
            val finalHeaders = processHeaders(headers)
            for ((key, value) in finalHeaders) {
                conn.setRequestProperty(key, value)
            }
            // Reading responseCode sends the request; only exactly 200 counts as success here, so
            // a 204 or 201 also takes the failure branch.
            if (conn.responseCode != 200) {
                // On error the body comes from errorStream, which readStream turns into an empty
                // string when it is null.
                val resBody: String = readStream(conn.errorStream)
                PrivacyLog.with()
                        .uri(stringUrl)
                        .duration(System.currentTimeMillis() - start)
                        .responseCode(conn.responseCode)
                        .response(resBody)
                        .logTelemetry("privacy_network_failure")
                // Failure telemetry is logged before the throw, so it is recorded even though the
                // caller only receives the exception.
                throw NetworkException.from(resBody, conn.responseCode)
            }
            val responseString: String = readStream(conn.inputStream)
            // The body must be a JSON object; an empty body or a JSON array throws JSONException
            // before any success telemetry is logged.
            val responseBody = JSONObject(responseString)
            PrivacyLog.with()
                    .uri(stringUrl)
                    .duration(System.currentTimeMillis() - start)
                    .responseCode(conn.responseCode)
                    .response(responseString)
                    .logTelemetry("privacy_network_success")
            return responseBody
        } finally {
            // Runs on both return and throw, so the connection is released either way.
            conn.disconnect()
        }
    }

    /**
     * Run the simple request and returns the response from server as a JSONObject.
     *
     * @param method The request method.
     * @param stringUrl The request url.
     * @param headers The request headers.
     * @param json The request body.
     * @return The response, or null for a 204 response.
     * @throws NetworkException if the status code is neither 200 nor 204.
     */
    @Throws(IOException::class, NetworkException::class, JSONException::class)
    internal fun executeJson(method: String, stringUrl: String?, headers: Map<String, String>, json: JSONObject?): JSONObject? {
        val start = System.currentTimeMillis()
        // A null stringUrl only works when url is set, since URL(null) throws.
        val finalUrl = if (url == null) URL(stringUrl) else url
        val conn = FirebasePerfUrlConnection.instrument(finalUrl!!.openConnection()) as HttpsURLConnection
        var outputStreamWriter: BufferedWriter? = null
        try {
            // doOutput enables the body stream opened below, which is opened and flushed even when
            // json is null, sending an empty body.
            conn.doOutput = true
            conn.setChunkedStreamingMode(0)
            conn.requestMethod = method
            val finalHeaders = processHeaders(headers)
            for ((key, value) in finalHeaders) {
                conn.setRequestProperty(key, value)
            }
            // The body is written before responseCode is read, because reading the code sends the
            // request and no body can be written after that.
            outputStreamWriter = BufferedWriter(OutputStreamWriter(conn.outputStream))
            if (json != null) {
                outputStreamWriter.write(json.toString())
            }
            outputStreamWriter.flush()

            // Both 200 and 204 count as success; any other code logs failure telemetry and a debug
            // line, then throws.
            if ((conn.responseCode != 200) && (conn.responseCode != 204)) {
                val resBody: String = readStream(conn.errorStream)
                // Telemetry needs stringUrl, so it is skipped when the call relies only on the url
                // field, while the debug log still runs.
                if (stringUrl != null) {
                    PrivacyLog.with()
                            .uri(stringUrl)
                            .duration(System.currentTimeMillis() - start)
                            .responseCode(conn.responseCode)
                            .response(resBody)
                            .logTelemetry("privacy_network_failure")
                }
                PrivacyLogger.d("Privacy-network", "$method Request url = $stringUrl\nreqHeaders = $headers\nreqBody = $json\nResponse code = ${conn.responseCode}\nresBody = $resBody")
                throw NetworkException.from(resBody, conn.responseCode)
            }
            // A 204 carries no content, so the input stream is not read and null is returned;
            // callers must treat null as a valid success.
            if (conn.responseCode == 204) {
                if (stringUrl != null) {
                    PrivacyLog.with()
                            .uri(stringUrl)
                            .duration(System.currentTimeMillis() - start)
                            .responseCode(conn.responseCode)
                            .response("")
                            .logTelemetry("privacy_network_success")
                }

                PrivacyLogger.d("Privacy-network", "$method Request url = $stringUrl\nreqHeaders = $headers\nreqBody = $json\nResponse code = ${conn.responseCode}\nresBody = null")
                return null
            } else {
                val responseString: String = readStream(conn.inputStream)
                // A 200 body must parse as a JSON object, otherwise JSONException propagates and
                // the finally block still closes the writer and disconnects.
                val responseBody = JSONObject(responseString)
                if (stringUrl != null) {
                    PrivacyLog.with()
                            .uri(stringUrl)
                            .duration(System.currentTimeMillis() - start)
                            .responseCode(conn.responseCode)
                            .response(responseString)
                            .logTelemetry("privacy_network_success")
                }

                PrivacyLogger.d("Privacy-network", "$method Request url = $stringUrl\nreqHeaders = $headers\nreqBody = $json\nResponse code = ${conn.responseCode}\nresBody = $responseBody")
                outputStreamWriter.close()
                return responseBody
            }
        } finally {
            // outputStreamWriter is still null if a step failed before it was created, such as
            // setting the method, so only an existing writer is closed.
            outputStreamWriter?.close()
            conn.disconnect()
        }
    }

    @VisibleForTesting
    @Throws(IOException::class, NetworkException::class, JSONException::class)
    fun executeJsonPost(stringUrl: String?, headers: Map<String, String>, json: JSONObject?): JSONObject? {
        return executeJson("POST", stringUrl, headers, json)
    }

    @VisibleForTesting
    @Throws(IOException::class, NetworkException::class, JSONException::class)
    fun executeJsonPut(stringUrl: String?, headers: Map<String, String>, json: JSONObject?): JSONObject? {
        return executeJson("PUT", stringUrl, headers, json)
    }

    /**
     * Process the user inputted headers for any special cases.
     *
     * @param headers The inputted headers.
     * @return The processed headers.
     */
    @VisibleForTesting
    internal fun processHeaders(headers: Map<String, String>?): Map<String, String> {
        if (headers == null) {
            return Collections.singletonMap(HTTP_HEADER_CONTENT_TYPE, "application/json")
        }
        // Copying leaves the caller's map unchanged; setting Content-Type after putAll overwrites
        // any caller value under that exact key, e.g. text/plain becomes application/json.
        val mutableMap: MutableMap<String, String> = HashMap()
        mutableMap.putAll(headers)
        mutableMap[HTTP_HEADER_CONTENT_TYPE] = "application/json"
        return Collections.unmodifiableMap(mutableMap)
    }

    /**
     * Read the stream of the URL string.
     *
     * @param inputStream The URL's input stream.
     * @return The string equivalent.
     */
    @VisibleForTesting
    @Throws(IOException::class)
    fun readStream(inputStream: InputStream?): String {
        val stringBuilder = StringBuilder()
        var bufferedReader: BufferedReader? = null
        try {
            // A null stream, such as a missing errorStream, reads as an empty string.
            if (inputStream == null) {
                return ""
            }
            bufferedReader = BufferedReader(InputStreamReader(inputStream))
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                stringBuilder.append(line)
            }
        } finally {
            // Closing the reader also closes the wrapped stream; the null check covers the early
            // return for a null stream.
            bufferedReader?.close()
        }
        return stringBuilder.toString()
    }

    /**
     * Exception from non 200 responses.
     */
    class NetworkException(errorMessage: String?, val responseCode: Int) : Exception(errorMessage) {

        companion object {
            /**
             * Obtain a more helpful [NetworkException].
             *
             * @param responseString The error string from the response.
             * @param responseCode The response code.
             * @return A new [NetworkException] to throw.
             */
            @JvmStatic
            @Throws(IOException::class)
            fun from(responseString: String?, responseCode: Int): NetworkException {
                // Locale.US keeps the code in ASCII digits; for code 404 and body x the message is
                // "Network error, code: 404, message:x", and a null body prints as null.
                val errorMessage = String.format(Locale.US, "Network error, code: %d, message:%s", responseCode, responseString)
                return NetworkException(errorMessage, responseCode)
            }
        }
    }

    companion object {
        /**
         * Volatile so a thread reading sInstance outside the lock sees a fully built instance; as
         * a public var, setting it replaces the instance that every later instance() call returns.
         */
        @Volatile
        var sInstance: NetworkManager? = null

        /**
         * Returns a [NetworkManager] instance.
         *
         * @return The [NetworkManager].
         */
        @JvmStatic
        @VisibleForTesting
        fun instance(): NetworkManager {
            // Double-checked locking: the unlocked read skips synchronization once set, and the
            // second check inside the lock stops two threads from each creating an instance.
            return sInstance ?: synchronized(this) {
                sInstance ?: NetworkManager().also { sInstance = it }
            }
        }

        /**
         * Static entry points for Java callers that go through the shared instance, so its url
         * field, if set, applies here too.
         */
        @JvmStatic
        @Throws(IOException::class, NetworkException::class, JSONException::class)
        fun executeJsonPostLegacy(stringUrl: String?, headers: Map<String, String>, json: JSONObject?): JSONObject? {
            return instance().executeJsonPost(stringUrl, headers, json)
        }

        @JvmStatic
        @Throws(IOException::class, NetworkException::class, JSONException::class)
        fun executeJsonPutLegacy(stringUrl: String?, headers: Map<String, String>, json: JSONObject?): JSONObject? {
            return instance().executeJsonPut(stringUrl, headers, json)
        }

        private const val HTTP_HEADER_CONTENT_TYPE = "Content-Type"

        @VisibleForTesting
        const val HTTP_UNAVAILABLE_LEGAL = 451
    }
}
