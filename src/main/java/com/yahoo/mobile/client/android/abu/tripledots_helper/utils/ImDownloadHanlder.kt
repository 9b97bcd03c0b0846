/*
 * Downloads a web URL into the public Downloads directory through the system DownloadManager,
 * asking for the storage write permission first on older Android versions. A Host hides whether a
 * Fragment or an AppCompatActivity owns the handler, and supplies the context, the dialog fragment
 * manager, the rationale check and result registration. download stores the pending request in
 * downloadConfig, then either enqueues it at once or launches the permission request. The
 * permission callback later enqueues it, shows a go-to-settings dialog or drops it. Because the
 * launcher is registered in the initializer, the handler must be built while its owner is still
 * being created, before it is started.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.utils

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.webkit.CookieManager
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.dialogfragment.AlertDialogFragment
import com.yahoo.mobile.client.android.abu.common.utils.ContextUtils
import com.yahoo.mobile.client.android.abu.tripledots_helper.R

/**
 * The primary constructor is private, so instances come only from the Fragment and
 * AppCompatActivity constructors below.
 */
class ImDownloadHanlder private constructor(private val host: Host) {

    interface Host : ActivityResultCaller {
        fun shouldShowRequestPermissionRationale(permission: String): Boolean
        fun requireContext(): Context
        val fragmentManagerForDialog: FragmentManager
    }

    /**
     * Registered once per handler; the callback reads the downloadConfig saved by download, so a
     * grant enqueues the request that triggered the prompt.
     */
    private val requestStoragePermissionLauncher = host.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted: Boolean ->
        if (granted) {
            // Download storage permission is granted
            enqueueDownload()
        } else if (!host.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Download storage permission is denied permanently: point the user to the app settings
            showDeniedForeverDialog { clearDownload() }
        } else {
            // Download storage permission is denied
            clearDownload()
        }
    }

    /**
     * The single pending download; a later call to download replaces it, and enqueueDownload and
     * the denial paths set it back to null.
     */
    private var downloadConfig: DownloadConfig? = null

    /**
     * Wraps a fragment; its dialogs go through the child fragment manager, and requireContext
     * throws while the fragment is not attached.
     */
    constructor(fragment: Fragment)
            : this(object : Host {
                override fun requireContext(): Context {
                    return fragment.requireContext()
                }

                override val fragmentManagerForDialog: FragmentManager
                    get() = fragment.childFragmentManager

                override fun shouldShowRequestPermissionRationale(permission: String): Boolean {
                    return fragment.shouldShowRequestPermissionRationale(permission)
                }

                override fun <I : Any?, O : Any?> registerForActivityResult(
                    contract: ActivityResultContract<I, O>,
                    callback: ActivityResultCallback<O>
                ): ActivityResultLauncher<I> {
                    return fragment.registerForActivityResult(contract, callback)
                }

                override fun <I : Any?, O : Any?> registerForActivityResult(
                    contract: ActivityResultContract<I, O>,
                    registry: ActivityResultRegistry,
                    callback: ActivityResultCallback<O>
                ): ActivityResultLauncher<I> {
                    return fragment.registerForActivityResult(contract, registry, callback)
                }
            })

    /**
     * Wraps an activity, which serves as its own context; dialogs use its support fragment
     * manager.
     */
    constructor(activity: AppCompatActivity)
            : this(object : Host {

                override val fragmentManagerForDialog: FragmentManager
                    get() = activity.supportFragmentManager

                override fun shouldShowRequestPermissionRationale(permission: String): Boolean {
                    return activity.shouldShowRequestPermissionRationale(permission)
                }

                override fun requireContext(): AppCompatActivity {
                    return activity
                }

                override fun <I : Any?, O : Any?> registerForActivityResult(
                    contract: ActivityResultContract<I, O>,
                    callback: ActivityResultCallback<O>
                ): ActivityResultLauncher<I> {
                    return activity.registerForActivityResult(contract, callback)
                }

                override fun <I : Any?, O : Any?> registerForActivityResult(
                    contract: ActivityResultContract<I, O>,
                    registry: ActivityResultRegistry,
                    callback: ActivityResultCallback<O>
                ): ActivityResultLauncher<I> {
                    return activity.registerForActivityResult(contract, registry, callback)
                }

            })

    private fun clearDownload() {
        downloadConfig = null
    }

    private fun enqueueDownload() {
        // Does nothing when no request is pending, so a permission result arriving after
        // clearDownload enqueues nothing.
        downloadConfig?.let {
            try {
                // Takes the text after the last slash of the path, without query or fragment, as
                // the file name; a URL whose path ends in a slash gives an empty name.
                val filename = it.url.substringBefore('#').substringBefore('?').substringAfterLast('/')
                val request = DownloadManager.Request(Uri.parse(it.url))
                request.setMimeType(it.mimeType)
                // Sends the WebView's cookies for this URL so the download carries the same
                // session as the page that offered it.
                val cookies = CookieManager.getInstance().getCookie(it.url)
                request.addRequestHeader("cookie", cookies)
                request.addRequestHeader("User-Agent", it.userAgent)
                request.setTitle(filename)
                request.allowScanningByMediaScanner()
                request.setNotificationVisibility(1)
                // For example, a path ending in /files/report.pdf?x=1#top gives report.pdf as both
                // the notification title and the saved file name.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
                val dm = host.requireContext()
                    .getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                dm.enqueue(request)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                clearDownload()
            }

        }
    }

    /**
     * Read fresh on each access and consulted only on the API levels where download asks for the
     * permission.
     */
    private val hasStoragePermission: Boolean
        get() = ContextCompat.checkSelfPermission(
            host.requireContext(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Runs action after either button, so the pending download is dropped whether or not the user
     * opens the app's settings page.
     */
    private fun showDeniedForeverDialog(action: () -> Unit) {
        val context = host.requireContext()
        val dialog = AlertDialogFragment.getInstance(
            context.getString(R.string.common_permission_title_for_storage),
            context.getString(R.string.common_permission_description_for_storage)
        )
        dialog.setOnButtonClickListener(object : AlertDialogFragment.OnButtonClickListener {
            override fun onOKClick() {
                val intent = Intent(
                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts(
                        "package",
                        ContextUtils.resolvePackageName(context),
                        null
                    )
                )
                context.startActivity(intent)
                action()
            }

            override fun onCancelClick() {
                action()
            }
        })
        dialog.setOkButtonText(context.getString(R.string.common_permission_go_setting))
        // show throws IllegalStateException when the fragment manager has already saved its state;
        // the error is logged and no button callback will run.
        try {
            dialog.show(host.fragmentManagerForDialog, "Go to setting")
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    fun download(url: String?) {
        // Null input returns at once; a URL whose extension maps to no known MIME type also
        // returns without changing any pending request.
        val trimmedUrl = url?.trim() ?: return
        val mimeType = trimmedUrl.getMimeType()?:return;
        if (URLUtil.isNetworkUrl(trimmedUrl)) {
            downloadConfig =
                DownloadConfig(trimmedUrl, CommonModule.app.defaultUserAgent, mimeType)
            // Above API 28 the request is enqueued with no permission check; at 28 and below the
            // storage write permission decides.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                enqueueDownload()
            } else {
                if (hasStoragePermission) {
                    enqueueDownload()
                } else {
                    // 1. First request : permission is not granted and still be able to show request again
                    // 2. Permission was denied before: ask again
                    // 3. User denied and ask to "never show again": the result points to the app settings
                    requestStoragePermissionLauncher.launch(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
            }
        } else {
            // A URL that is neither http nor https drops any earlier pending request.
            clearDownload()
        }
    }

}

/**
 * Maps the URL's file extension to a MIME type; for example, a path ending in photo.png gives png
 * and then image/png. Returns null when the platform table has no entry for the extension.
 */
fun String.getMimeType(): String? {
    val extension = MimeTypeMap.getFileExtensionFromUrl(this)
    if (extension != null) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }
    return null
}
