/*
 * Groups several deferred actions behind one Runnable, choosing a branch by a and casting b and c
 * to that branch's types. The branches report a location start event guarded by executor identity,
 * reload an HLS playlist, propagate cancellation to a list of futures and route a media button
 * intent to a media session host. One returns a chosen account from the picker. Codes above 4
 * supply cookie data, either from storage or by generating it.
 */
package androidx.core.location

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.media3.common.util.Log
import androidx.media3.exoplayer.hls.playlist.DefaultHlsPlaylistTracker
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.media3.session.a4
import androidx.media3.session.legacy.MediaSessionManager
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.quatador.mobile.platform.phoenix.core.AccountPickerActivity
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.quatador.mobile.privacy.PrivacyLog
import com.evnolin.mobile.acookieprovider.ACookieCallback
import com.evnolin.mobile.acookieprovider.ACookieData
import com.evnolin.mobile.acookieprovider.ACookieProvider
import java.util.concurrent.Executor

/** Runs one of several small tasks, picked by [a], on [b] with the argument [c]. */
class r(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val c: Any?) : Runnable {

    override fun run() {
        when (a) {
            0 -> {
                val holder = b as LocationManagerCompat.l
                val executor = c as Executor
                // This is the same identity check as the matching stop task: an executor that has
                // changed suppresses onStarted.
                if (holder.b === executor) {
                    holder.a.onStarted()
                }
            }
            1 -> {
                val loader = b as DefaultHlsPlaylistTracker.b
                val uri = c as Uri
                // i is cleared before d(uri) is called, so d sees it as false.
                loader.i = false
                loader.d(uri)
            }
            2 -> {
                val future = b as SettableFuture<*>
                val futures = c as MutableList<ListenableFuture<*>?>
                // Cancellation flows outward only. When the settable future is cancelled, each
                // non-null entry is cancelled with mayInterruptIfRunning false. Otherwise, or with
                // an empty list, nothing happens.
                if (future.isCancelled) {
                    var i = 0
                    val size = futures.size
                    while (i < size) {
                        futures[i]?.cancel(false)
                        i++
                    }
                }
            }
            3 -> {
                val host = b as a4
                val intent = c as Intent
                val action = MediaSessionService.SERVICE_INTERFACE
                val controllerInfo = host.g()
                val controllerInfo2: MediaSession.ControllerInfo
                // When g() returns null, controller info is built from the intent. Its package is
                // the intent component's package, or the service interface action string when the
                // intent has no component, and pid and uid are both -1.
                if (controllerInfo == null) {
                    val component = intent.component
                    val packageName =
                        if (component != null) {
                            component.packageName
                        } else {
                            action
                        }
                    controllerInfo2 =
                        MediaSession.ControllerInfo(
                            MediaSessionManager.RemoteUserInfo(packageName, -1, -1),
                            1004001300,
                            6,
                            false,
                            null,
                            Bundle.EMPTY
                        )
                } else {
                    controllerInfo2 = controllerInfo
                }
                // A false result from s only produces a debug log; the intent is not handled
                // further.
                if (!host.s(controllerInfo2, intent)) {
                    Log.d("MSessionService", "Ignored unrecognized media button intent.")
                }
            }
            4 -> {
                val accountPickerActivity = b as AccountPickerActivity
                val account = c as IAccount
                // The progress dialog is dismissed before finishing. -1 is the value of
                // Activity.RESULT_OK, and the account's user name travels in the "username" extra.
                accountPickerActivity.safeDismissProgressDialog()
                val intent2 = Intent()
                intent2.putExtra("username", account.userName)
                accountPickerActivity.setResultAndFinish(-1, intent2)
            }
            else -> {
                val provider = b as ACookieProvider
                val callback = c as ACookieCallback?
                val aCookieCreationData = provider.getACookieForAccountFromStorage("device")
                // Data stored under "device" is reused as is, with all three cookie strings, and
                // no observers are notified. New data is generated only when nothing is stored.
                if (aCookieCreationData != null) {
                    callback?.onACookieReady(
                        ACookieData(
                            aCookieCreationData.a1CookieString,
                            aCookieCreationData.a3CookieString,
                            aCookieCreationData.pceCookieString
                        )
                    )
                } else {
                    val aCookieCreationData2 = provider.generateCookies(true)
                    // The generated data is saved under the same "device" key the lookup above
                    // reads. Observers are notified before the callback, and this path builds
                    // ACookieData from two strings only, without the pce string.
                    provider.saveCookieDataToStorage("device", aCookieCreationData2)
                    PrivacyLog.with()
                        .logEventWithSample(provider.appContext, "privacy_v0_acookie_with_bid")
                    val aCookieData = ACookieData(
                        aCookieCreationData2.a1CookieString,
                        aCookieCreationData2.a3CookieString
                    )
                    provider.notifyACookieDataChange(aCookieData)
                    // A null callback skips only this last step, because the data has already been
                    // saved and observers notified.
                    callback?.onACookieReady(aCookieData)
                }
            }
        }
    }
}
