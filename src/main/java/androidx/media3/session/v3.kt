/*
 * Performs one small posted job on a single captured target, with the integer kind deciding both
 * the job and the type the target is cast to. Kinds 0 to 7 each cast to a fixed type, ranging from
 * setting a flag to true to a metadata refresh that records versions, install date and disk usage.
 * Any other kind runs the target as a no-argument function. Each run does its job once and keeps
 * no state of its own.
 */
package androidx.media3.session

import com.airbnb.lottie.utils.Utils
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.common.collect.Streams
import com.quatador.mobile.platform.phoenix.core.ManageAccountsActivity
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.CozyDiscoverFragment
import io.embrace.android.embracesdk.internal.capture.metadata.DiskUsage
import io.embrace.android.embracesdk.internal.capture.metadata.EmbraceMetadataService
import io.embrace.android.embracesdk.internal.logging.InternalErrorType
import io.embrace.android.embracesdk.internal.payload.EnvelopeResource
import io.embrace.android.embracesdk.internal.prefs.PreferencesService
import android.app.usage.StorageStats
import android.app.usage.StorageStatsManager
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.StatFs
import android.os.storage.StorageManager
import java.util.concurrent.atomic.AtomicBoolean
import java.util.stream.Stream
import java.util.zip.ZipInputStream
import kotlin.jvm.functions.Function0

/** Runs one of several posted actions on [target], chosen by [kind]. */
class v3(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Removal happens only when a listener is stored, so null is never passed to
                // removeListener.
                val session = target as a4
                val listener = session.u
                if (listener != null) {
                    session.s.removeListener(listener)
                }
            }
            1 -> (target as AtomicBoolean).set(true)
            2 -> Utils.closeQuietly(target as ZipInputStream)
            3 -> WorkInitializer.b(target as WorkInitializer)
            4 -> Streams.a(target as Array<Stream<*>>)
            5 -> {
                val activity = target as ManageAccountsActivity
                activity.safeDismissProgressDialog()
                val applicationContext = activity.applicationContext
                activity.autoSetCurrentAccount(applicationContext, true)
                activity.notifyAccountSetChanged()
            }
            6 -> CozyDiscoverFragment.runPostedAction(target as CozyDiscoverFragment)
            7 -> {
                // Stores app/OS version and install date, then captures disk usage.
                val service = target as EmbraceMetadataService
                val preferences: PreferencesService = service.d
                // Versions are overwritten on every run, while the install date below is written
                // only when none is stored yet.
                preferences.appVersion = (service.h.value as EnvelopeResource).appVersion
                preferences.osVersion = (service.h.value as EnvelopeResource).osVersion
                if (preferences.installDate == null) {
                    preferences.installDate = service.f.now()
                }
                // Free space is read before the capture check, so it is recorded even when disk
                // usage capture is off.
                val freeBytes = (service.i.value as StatFs).freeBytes
                if (service.c.autoDataCaptureBehavior.isDiskUsageCaptureEnabled()) {
                    val storageStatsManager: StorageStatsManager? = service.b.value
                    val packageManager: PackageManager = service.a.packageManager
                    val packageName = service.a.packageName
                    // Total app usage adds app, data and cache bytes, for example 10 + 5 + 2 = 17.
                    // It stays null when the package info, its package name or the stats manager
                    // is missing.
                    val appDiskUsage: Long? = try {
                        val packageInfo: PackageInfo? = packageManager.getPackageInfo(packageName!!, 0)
                        if (packageInfo?.packageName != null && storageStatsManager != null) {
                            val stats: StorageStats = storageStatsManager.queryStatsForPackage(
                                StorageManager.UUID_DEFAULT,
                                packageInfo.packageName,
                                android.os.Process.myUserHandle()
                            )
                            stats.appBytes + stats.dataBytes + stats.cacheBytes
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        // Any failure while querying is reported as a disk stat capture error and
                        // treated as having no usage figure.
                        service.g.trackInternalError(InternalErrorType.DISK_STAT_CAPTURE_FAIL, e)
                        null
                    }
                    if (appDiskUsage != null) {
                        service.j = DiskUsage(appDiskUsage, freeBytes)
                    }
                }
                // The fallback keeps free space with no app usage, and a value already present
                // from an earlier run is left as is.
                if (service.j == null) {
                    service.j = DiskUsage(null, freeBytes)
                }
            }
            else -> (target as Function0<*>).invoke()
        }
    }
}
