package com.quatador.mobile.platform.phoenix.core

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceResponse
import java.io.ByteArrayInputStream
import java.nio.charset.StandardCharsets
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * The abstract base class for handling XHR requests
 */
@OpenForTesting
abstract class XHRRequestBaseHandler {

    internal companion object {
        internal const val ENCODING_UTF8 = "UTF-8"

        const val BODY_CONTENT_TYPE_JSON = "application/json"

        protected const val STATUS_PENDING = "pending"

        protected const val STATUS_FAILED = "failed"

        protected const val STATUS_WAITING = "waiting"

        /**
         * Builds a one-field JSON body, e.g. ("status", "waiting") gives {"status":"waiting"}.
         */
        @JvmStatic
        fun getJsonResponseString(key: String, value: String): String = JSONObject().put(key, value).toString()

        @JvmStatic
        fun getXHRResponseFromJsonString(jsonString: String): WebResourceResponse =
                WebResourceResponse(BODY_CONTENT_TYPE_JSON, ENCODING_UTF8, ByteArrayInputStream(jsonString.toByteArray(StandardCharsets.UTF_8)))

        @JvmStatic
        fun getXHRRequestUrl(activity: BaseWebViewActivity, requestPath: String): String =
                Uri.Builder()
                        .scheme("https")
                        .authority(AuthConfig.getLoginHost(activity))
                        .path(requestPath).toString()

        @JvmStatic
        fun getXHRResponseWhenWaiting(key: String) =
                getXHRResponseFromJsonString(getJsonResponseString(key, STATUS_WAITING))
    }

    /**
     * The request handler that will execute when a result is returned to the web view activity's onActivityResult
     *
     * @param requestCode The integer request code originally supplied to startActivityForResult(), allowing you to identify who this result came from.
     * @param resultCode The integer result code returned by the child activity through its setResult()
     * @param data An Intent, which can return result data to the caller (various data can be attached to Intent "extras").
     * @param activity the web view activity
     */
    abstract fun handleActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?,
            activity: BaseWebViewActivity
    )

    /**
     * The request handler of the XHR request
     *
     * @param activity the web view activity
     * @param url the url of the request
     * @return android.webkit.WebResourceResponse
     */
    abstract fun handleXHRRequestAndReturnResponse(activity: BaseWebViewActivity, url: String?): WebResourceResponse
}

/**
 * Entries whose value is empty are skipped, so a map like {"a" to "", "b" to "1"} adds only b=1.
 */
fun Uri.Builder.appendQueryParameters(map: Map<String, String>) {
    map.forEach { (key, value) ->
        if (!value.isNullOrEmpty()) {
            this.appendQueryParameter(key, value)
        }
    }
}

/**
 * Rebuilds the query without key. A repeated name keeps only its first value, because
 * getQueryParameter returns the first match.
 */
fun Uri.removeUriParameter(key: String): Uri {
    val params: Set<String> = this.queryParameterNames
    val newUri = this.buildUpon().clearQuery()

    params.forEach {
        if (it != key) {
            newUri.appendQueryParameter(it, this.getQueryParameter(it))
        }
    }

    return newUri.build()
}

fun Uri.appendOrReplaceQueryParameter(key: String, newValue: String): Uri {
    val params: Set<String> = this.queryParameterNames
    val newUri = this.buildUpon().clearQuery()

    params.forEach {
        // A key that is already present keeps its position and gets newValue. Other repeated names
        // collapse to their first value.
        newUri.appendQueryParameter(it, if (it == key) newValue else this.getQueryParameter(it))
    }

    // When the key is absent, it is added at the end of the query.
    if (!params.contains(key)) {
        newUri.appendQueryParameter(key, newValue)
    }

    return newUri.build()
}
