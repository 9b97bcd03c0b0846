// The privacy SDK members used below are internal to that module.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.media3.exoplayer.source.ads

import android.os.Message
import android.view.View
import androidx.media3.exoplayer.LoadingInfo
import androidx.media3.exoplayer.analytics.l
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.preload.PreloadMediaSource
import androidx.media3.exoplayer.source.preload.d
import androidx.media3.session.MediaSession
import androidx.media3.session.a4
import androidx.media3.session.i6
import com.quatador.mobile.platform.phoenix.core.BaseWebViewActivity
import com.quatador.mobile.platform.phoenix.core.UIUtils
import com.quatador.mobile.privacy.PrivacyCache
import com.quatador.mobile.privacy.PrivacyLog
import com.quatador.mobile.privacy.PrivacyManager
import com.quatador.mobile.privacy.PrivacySession
import com.quatador.mobile.privacy.PrivacyTrapsManager
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsFragment
import com.yahoo.mobile.client.android.oldpilot.tv.VideoStreamFragment
import org.prebid.mobile.rendering.mraid.handler.FetchPropertiesHandler
import org.prebid.mobile.rendering.views.webview.mraid.BaseJSInterface

/**
 * The constructor does no checking; each branch of run casts target and argument to its own types,
 * so a code paired with the wrong objects fails with ClassCastException only when run executes.
 */
class AdsCallbackRunnable(
    val code: Int,
    val target: Any?,
    val argument: Any?,
): Runnable {

    override fun run() {
        // Codes 0 to 7 select fixed branches; any other value, negative ones included, falls to
        // the else branch, which expects a BaseJSInterface and a nullable string.
        when (code) {
            0 -> {
                target as AdsMediaSource
                target.n.stop(target, argument as AdsMediaSource.c)
            }
            1 -> {
                target as PreloadMediaSource.b
                argument as MediaPeriod

                val source = target.`this$0`
                val prepareSourceCalled = source.prepareSourceCalled()
                val control = source.k
                // Preload work happens only while the source reports that prepareSource has not
                // been called; once it has, this branch does nothing.
                if (!prepareSourceCalled) {
                    val period = argument as d
                    // With target.b set, a buffered position of Long.MIN_VALUE (media3's
                    // end-of-source marker) reports loaded-to-end to the control instead of
                    // loading more.
                    if (target.b && argument.bufferedPositionUs == Long.MIN_VALUE) {
                        control.onLoadedToTheEndOfSource(source)
                    } else if (!target.b || control.onContinueLoadingRequested(source, period.a.bufferedPositionUs)) {
                        period.continueLoading(LoadingInfo.Builder().setPlaybackPositionUs(target.a).build())
                    }
                }
            }
            2 -> {
                target as a4
                argument as MediaSession.ControllerInfo

                val impl = target.g
                impl.g(argument, Int.MIN_VALUE, 1, i6.i(l(2, impl, argument)))
            }
            3 -> {
                target as BaseWebViewActivity
                argument as String?

                val webView = target.webView
                // The URL is loaded only when the activity has a web view; without one, the URL is
                // dropped and the progress dialog is left as it is.
                if (webView != null) {
                    webView.visibility = View.VISIBLE
                    UIUtils.ProgressBarUtils.safeDismiss(target.progressDialog)
                    target.webView.loadUrl(argument, target.additionalHeaders)
                }
            }
            4 -> {
                target as PrivacySession.Request
                argument as PrivacyManager

                // Any exception from the fetch, the cache checks or building the response is
                // logged as a failure event and passed to callback.failure; with a null callback,
                // neither outcome is reported.
                try {
                    PrivacyLog.with().logEvent(target.context, "privacy_fetch_eecc_consent_page_initiated")
                    val identifiers = argument.getAllIdentifiers(target)
                    val page = PrivacyManager.fetchConsentPageJson(target.context, target.privacyAccount, identifiers)
                    // Because || short-circuits, refreshConsentRecord is asked only when a record
                    // is already cached; the traps manager fetch runs when no record is cached or
                    // when that call returns true.
                    if (!PrivacyCache.isConsentRecordCached(target.context, target.privacyAccount)
                        || PrivacyCache.refreshConsentRecord(target.context, target.privacyAccount)) {
                        PrivacyTrapsManager.getInstance(target.context)
                            .fetchConsentRecordAndRefreshGUCIfNeeded(target.privacyAccount)
                    }
                    val response = PrivacySession.Response.buildElectronicCommunicationCodePageResponse(page, target)
                    // Success is logged only after the response is built, so an exception while
                    // building it takes the failure path instead.
                    PrivacyLog.with().logEvent(target.context, "privacy_fetch_eecc_consent_page_success")
                    target.callback?.success(response)
                } catch (e: Exception) {
                    PrivacyLog.with().logException(target.context, "privacy_fetch_eecc_consent_page_failure", e)
                    target.callback?.failure(e)
                }
            }
            5 -> {
                target as List<*>
                argument as LifeToolsFragment

                LifeToolsFragment.updateCurrentList(argument, target)
            }
            6 -> {
                target as View
                argument as VideoStreamFragment

                VideoStreamFragment.showChallengeFeatureHint(target, argument)
            }
            7 -> {
                target as FetchPropertiesHandler
                argument as Message

                val callback = target.a
                // An exception thrown while reading the "value" string or inside onResult goes to
                // onError rather than escaping run.
                try {
                    callback.onResult(argument.data.getString("value"))
                } catch (e: Exception) {
                    callback.onError(e)
                }
            }
            else -> {
                // Any code outside 0 to 7 reaches this branch.
                target as BaseJSInterface
                argument as String?

                target.b.executeStateChange(argument)
            }
        }
    }
}
