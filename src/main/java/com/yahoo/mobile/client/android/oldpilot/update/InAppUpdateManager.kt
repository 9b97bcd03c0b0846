/*
 * Drives Google Play in-app updates for one lifecycle owner. When the owner is created, it builds
 * an AppUpdateManager, registers an install-state listener and asks Play for update info. When the
 * owner is destroyed, it unregisters the listener and drops the view. Both the update-info result
 * and the install-state callbacks lead into checkUpdateResult or onUpdateDownloaded, which read
 * the remote "inAppUpdate" config to choose between a forced path and a flexible path. The forced
 * path shows a dialog when an update is available, or completes the install at once after
 * download. The flexible path starts Play's flexible flow once per process and, after download,
 * offers a restart button.
 */
package com.yahoo.mobile.client.android.oldpilot.update

import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.share.logging.Log
import org.json.JSONObject

/**
 * Top-level, so it outlives each manager instance: once a flexible flow has been started in this
 * process, managers created later skip asking again.
 */
private var hasAskedForFlexibleUpdate = false

/**
 * Request code passed to startUpdateFlowForResult;
 * InAppUpdateViewImpl.isReturnedFromFlexibleUpdateActivity compares incoming request codes against
 * it.
 */
const val REQ_IN_APP_UPDATE = 0

/**
 * A Jetpack Lifecycle Observer to be notified the lifecycle of the activity/fragment.
 * When this manager is created, it registers itself in the owner activity/fragment.
 * When the owner activity/fragment is destroyed, it also destroys itself.
 */
class InAppUpdateManager(view: InAppUpdateView) : DefaultLifecycleObserver {

    /**
     * The in-app update view.
     */
    interface InAppUpdateView: LifecycleOwner {
        fun getActivity(): Activity
        fun isShowingFlexibleUpdateActivity(): Boolean
        fun isShowingForceUpdateDialog(): Boolean
        fun isReturnedFromFlexibleUpdateActivity(requestCode: Int): Boolean
        fun onFlexibleUpdateActivityStarted()
        fun showForceUpdateDialog(title: String?, message: String?, confirm: String?)
        fun showPreparingUpdateMessage()

        fun showReadyUpdateButton(onContinueClicked: ()->Unit)
    }

    /**
     * Nullable so onDestroy can drop the activity-backed view; callbacks arriving after that read
     * null and do nothing with the view.
     */
    private var view: InAppUpdateView? = view
    /**
     * Assigned only in onCreate; onDestroy and the ready-button click use it and depend on
     * onCreate having run first.
     */
    private lateinit var appUpdateManager: AppUpdateManager
    private lateinit var installStateUpdatedListener: InstallStateUpdatedListener

    init {
        // Registering here is what makes onCreate run; a lifecycle already past CREATED brings the
        // new observer up to its current state, so onCreate is still delivered.
        view.lifecycle.addObserver(this)
    }

    private fun log(str: Any) {
        Log.d("InAppUpdateManager", str.toString())
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        log("onCreate")

        // Fails fast if the view has already been released.
        appUpdateManager = AppUpdateManagerFactory.create(this.view!!.getActivity())

        // DOWNLOADED goes to the same handler as an already-downloaded result from checkUpdate.
        // PENDING and DOWNLOADING re-show the preparing message on every report. Other statuses
        // are only logged. The lambda reads the view field at call time, so it sees null after
        // onDestroy.
        installStateUpdatedListener = InstallStateUpdatedListener { state: InstallState ->
            when(state.installStatus()) {
                InstallStatus.DOWNLOADED -> {
                    log("state.installStatus() DOWNLOADED")
                    onUpdateDownloaded()
                }
                InstallStatus.PENDING, InstallStatus.DOWNLOADING -> {
                    log("state.installStatus() PENDING | DOWNLOADING")
                    view?.showPreparingUpdateMessage()
                }
                else -> {
                    log("state.installStatus() " + state.installStatus())
                }
            }
        }
        appUpdateManager.registerListener(installStateUpdatedListener)

        // Checks that the platform will allow the specified type of update.
        checkUpdate()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        log("onDestroy")

        appUpdateManager.unregisterListener(installStateUpdatedListener)
        view?.lifecycle?.removeObserver(this)
        view = null
    }

    private fun checkUpdate() {
        log("checkUpdate")
        // Asynchronous; only the success case is handled, so a failed lookup results in no prompt.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->

            // Checks that the platform will allow the specified type of update.
            checkUpdateResult(appUpdateInfo)
        }
    }

    /**
     * Completes the install immediately only when a config exists, isForce is true and SDK_INT >=
     * minSdkVersion. Any other case shows the restart button instead. For example, with isForce
     * and minSdkVersion 26 on an SDK 24 device, the button is shown.
     */
    private fun onUpdateDownloaded() {
        val view = this.view ?: return

        val inAppUpdateYConfig = getInAppUpdateYConfig(view.getActivity())
        if (inAppUpdateYConfig != null) {
            if (inAppUpdateYConfig.isForce) {
                if (Build.VERSION.SDK_INT >= inAppUpdateYConfig.minSdkVersion) {
                    log("onUpdateDownloaded > completeUpdate")
                    // If the update is downloaded but not installed,
                    // notify the user to complete the update.
                    // After this method is called, the app will restart
                    appUpdateManager.completeUpdate()
                    return
                }
            }
        }

        log("onUpdateDownloaded > showReadyUpdateMessage")
        showReadyUpdateMessage()
    }

    /**
     * Order matters: a downloaded update is handled before availability is checked. Then, with no
     * config, the flexible flow runs; below minSdkVersion, nothing runs, not even the flexible
     * flow; with isForce, the dialog is shown; otherwise, the flexible flow runs. For example,
     * isForce=false with minSdkVersion 21 on SDK 30 goes to the flexible flow.
     */
    private fun checkUpdateResult(appUpdateInfo: AppUpdateInfo) {
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            log("checkUpdate: DOWNLOADED")
            onUpdateDownloaded()
            return
        }

        if (appUpdateInfo.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE) {
            // Nothing to do if we don't have update
            log("checkUpdate: no update")
            return
        }

        val view = this.view ?: return

        val inAppUpdateYConfig = getInAppUpdateYConfig(view.getActivity())

        if (inAppUpdateYConfig == null) {
            log("checkUpdate: no config")
            startFlexibleUpdateIfNecessary(view, appUpdateInfo)
            return
        }

        if (Build.VERSION.SDK_INT >= inAppUpdateYConfig.minSdkVersion) {
            // deal with update kind
            if (inAppUpdateYConfig.isForce) {
                log("checkUpdate: force")
                showForceUpdateDialog(view, inAppUpdateYConfig.forceUpdateDialogConfig)
                return
            }
        } else {
            log("checkUpdate: device too old")
            return
        }

        log("checkUpdate: config not force")
        startFlexibleUpdateIfNecessary(view, appUpdateInfo)
    }

    /**
     * A missing dialog config passes all three texts to the view as null.
     */
    private fun showForceUpdateDialog(view: InAppUpdateView, dialogConfig: ForceUpdateDialogConfig?) {
        log("showForceUpdateDialog")

        val title = dialogConfig?.title
        val message = dialogConfig?.message
        val confirm = dialogConfig?.confirmButton

        view.showForceUpdateDialog(title, message, confirm)
    }

    /**
     * Unregistering first means later DOWNLOADED reports in this instance do not reach
     * onUpdateDownloaded again; clicking the button triggers completeUpdate.
     */
    private fun showReadyUpdateMessage() {

        appUpdateManager.unregisterListener(installStateUpdatedListener)

        view?.showReadyUpdateButton {
            log("showReadyUpdateMessage > click > completeUpdate")
            // If the update is downloaded but not installed,
            // notify the user to complete the update.
            appUpdateManager.completeUpdate()
        }
    }

    /**
     * The flag is set before the flow starts, so declining it still prevents a second prompt in
     * this process. If FLEXIBLE is not allowed, the flag stays false and a later check may ask.
     */
    private fun startFlexibleUpdateIfNecessary(view: InAppUpdateView, appUpdateInfo: AppUpdateInfo) {
        if (hasAskedForFlexibleUpdate) {
            log("startFlexibleUpdateIfNecessary: don't ask user")
            return
        }

        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {

            log("startFlexibleUpdateIfNecessary: ask user")

            // Only ask the user once per process.
            hasAskedForFlexibleUpdate = true

            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                AppUpdateType.FLEXIBLE,
                view.getActivity(),
                REQ_IN_APP_UPDATE
            )

            view.onFlexibleUpdateActivityStarted()
        }
    }

    /**
     * A null JSON object yields a null config, which callers treat as the no-config case.
     */
    private fun getInAppUpdateYConfig(context: Context): InAppUpdateConfig? {
        val inAppUpdate: JSONObject? = ConfigManager.getInstance(context).appConfig.getJSONObject("inAppUpdate")
        return inAppUpdate?.toInAppUpdateConfig().also {
            log("config: $it")
        }
    }
}
