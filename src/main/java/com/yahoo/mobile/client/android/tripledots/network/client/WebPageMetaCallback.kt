/*
 * OkHttp callback that completes a suspended continuation with page metadata parsed from the
 * response HTML of the given url. A transport failure resumes the continuation with that
 * IOException. Any error while reading or parsing a response is logged, and it resolves to an
 * empty WebPageMeta instead. A missing body also yields an empty WebPageMeta.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.WebPageMeta
import com.yahoo.mobile.client.android.tripledots.utils.HtmlUtils
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class WebPageMetaCallback(
    private val continuation: CancellableContinuation<WebPageMeta>,
    private val url: String,
) : Callback {
    override fun onFailure(
        call: Call,
        e: IOException,
    ) {
        continuation.resumeWithException(e)
    }

    override fun onResponse(
        call: Call,
        response: Response,
    ) {
        val webPageMeta =
            try {
                // use closes both the response and its body, even when parsing throws.
                response.use {
                    it.body
                        ?.use { body ->
                            HtmlUtils.parseHtmlMeta(url, body.string())
                        } ?: WebPageMeta()
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                TDSLog.e("ApiClient", "getWebPageMeta(): error: $t")
                WebPageMeta()
            }

        // Each callback path resumes the continuation once.
        continuation.resume(webPageMeta)
    }
}
