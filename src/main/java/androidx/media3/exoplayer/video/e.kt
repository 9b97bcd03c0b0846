/*
 * Runs one posted Runnable that does one of five actions, picked by [a]. Each action casts [b] and
 * [c] to the pair of types it needs. Only the privacy case catches exceptions, so a bad cast or an
 * error in any other case escapes run.
 */
package androidx.media3.exoplayer.video

import androidx.media3.common.util.Assertions
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.CancelWorkRunnable

import com.quatador.mobile.platform.phoenix.core.AccountInfoActivity
import com.quatador.mobile.privacy.LegalLinksResponse
import com.quatador.mobile.privacy.PrivacyCache
import com.quatador.mobile.privacy.PrivacyManager
import com.quatador.mobile.privacy.PrivacySession
import com.quatador.mobile.privacy.PrivacyTrapsManager
import com.quatador.mobile.privacy.PrivacyUtils

import java.util.UUID

import kotlin.jvm.internal.TypeIntrinsics

import kotlinx.coroutines.selects.SelectInstance
import kotlinx.coroutines.selects.a_2

/** Runs one of several posted actions on [b] and [c], picked by [a]. */
class e(@JvmField val a: Int, @JvmField val b: Any, @JvmField val c: Any) : Runnable {
    override fun run() {
        when (a) {
            0 -> {
                val videoSink = b as CompositingVideoSinkProvider.e
                val listener = c as VideoSink.Listener
                // checkStateNotNull throws IllegalStateException if the sink is null, so
                // onFrameDropped is never called with null.
                val checkedVideoSink = Assertions.checkStateNotNull(videoSink)
                listener.onFrameDropped(checkedVideoSink)
            }

            1 -> {
                val workManagerImpl = b as WorkManagerImpl
                val uuid = c as UUID
                val uuid2 = uuid.toString()
                CancelWorkRunnable.a(workManagerImpl, uuid2)
            }

            2 -> {
                val activity = b as AccountInfoActivity
                val accountInfoList = c as List<*>
                // The progress dialog is dismissed first. The adapter then gets the new list and
                // is told to redraw, and only after that does the profile fetch start.
                activity.safeDismissProgressDialog()
                activity.accountInfoAdapter.setAccountInfoList(TypeIntrinsics.asMutableList(accountInfoList))
                activity.accountInfoAdapter.notifyDataSetChanged()
                activity.fetchUserProfile()
            }

            3 -> {
                val privacyManager = b as PrivacyManager
                val request = c as PrivacySession.Request
                try {
                    val identifiers = privacyManager.getAllIdentifiers(request)
                    val deviceSessionResponse =
                        PrivacyManager.postDeviceSessionRequest(request.context, request.privacyAccount, identifiers)
                    var legalLinksResponse: LegalLinksResponse? = null
                    // The consent record is fetched when no record is cached for the account, or
                    // when refreshConsentRecord returns true. That second check runs only when a
                    // record is already cached.
                    if (!PrivacyCache.isConsentRecordCached(request.context, request.privacyAccount) ||
                        PrivacyCache.refreshConsentRecord(request.context, request.privacyAccount)
                    ) {
                        PrivacyTrapsManager.getInstance(request.context)
                            .fetchConsentRecordAndRefreshGUCIfNeeded(request.privacyAccount)
                    }
                    // Legal links are fetched only in TV apps. Elsewhere, null goes into the
                    // response builder.
                    if (PrivacyUtils.isTVApp(request.context)) {
                        legalLinksResponse = PrivacyManager.fetchLegalLinks(request.context, request.privacyAccount)
                    }
                    val buildDoNotSellLinkResponse =
                        PrivacySession.Response.buildDoNotSellLinkResponse(deviceSessionResponse, legalLinksResponse, request)
                    request.callback?.success(buildDoNotSellLinkResponse)
                } catch (e: Exception) {
                    request.callback?.failure(e)
                }
            }

            else -> {
                val selectInstance = b as SelectInstance<*>
                val clauseObject = c as a_2
                selectInstance.trySelect(clauseObject, Unit)
            }
        }
    }
}
