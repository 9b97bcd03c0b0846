/*
 * Requests one runtime permission through the Activity Result API for a fragment or activity, and
 * routes the answer to grant or deny callbacks. The launcher is registered while the object is
 * built, so an instance must be created before its host is started, and construction throws if
 * neither host is given. launch() either requests the permission at once or, when a host asks for
 * a rationale, first shows a dialog from the creator. That dialog's OK button makes the same
 * request, while cancel or dismissal calls denyAction.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.abu.common.dialogfragment.AlertDialogFragment
import java.lang.ref.WeakReference

open class PermissionLaunchHelper(
    private val permission: String,
    fragment: Fragment? = null,
    activity: FragmentActivity? = null,
    private val grantAction: () -> Unit,
    private val denyAction: () -> Unit,
    private val permissionRationaleCustomDialogCreator: (() -> AlertDialogFragment?)? = null
) {

    /**
     * Hosts are held weakly so the helper does not keep a destroyed fragment or activity alive;
     * once collected, the getters below return null.
     */
    private val weakFragment = WeakReference(fragment)
    private val weakActivity = WeakReference(activity)

    /**
     * Shared by both launch paths: true from the RequestPermission contract runs grantAction,
     * false runs denyAction.
     */
    private val resultCallback = ActivityResultCallback<Boolean> { isGranted ->
        if (isGranted) {
            grantAction()
        } else {
            denyAction()
        }
    }

    // Registered at construction time, as required by the Activity Result API
    private val resultLauncher: ActivityResultLauncher<String> =
        fragment?.registerForActivityResult(ActivityResultContracts.RequestPermission(), resultCallback)
            ?: activity?.registerForActivityResult(ActivityResultContracts.RequestPermission(), resultCallback)
            ?: throw RuntimeException("Must be nonnull")

    private fun getActivityRef(): FragmentActivity? = weakActivity.get()
    private fun getFragmentRef(): Fragment? = weakFragment.get()

    fun launch() {
        // The rationale branch runs when either host returns true; a collected host counts as
        // false, so with both gone the request is launched directly.
        if (
            getFragmentRef()?.shouldShowRequestPermissionRationale(permission) != true
            && getActivityRef()?.shouldShowRequestPermissionRationale(permission) != true
        ) {
            resultLauncher.launch(permission)
        } else {
            // Show the rationale dialog first; the request is made when the user confirms
            try {
                (getFragmentRef()?.childFragmentManager
                    ?: getActivityRef()?.supportFragmentManager
                    ?: return).run {
                    // If the creator is null or returns null, no dialog is shown and neither
                    // callback runs.
                    permissionRationaleCustomDialogCreator?.invoke()?.apply {
                        setOnButtonClickListener(object : AlertDialogFragment.OnButtonClickListener {
                            override fun onCancelClick() = denyAction()
                            override fun onOKClick() = resultLauncher.launch(permission)
                        })

                        setOnDialogCanceledListener(object : AlertDialogFragment.OnDialogCanceledListener {
                            override fun onCancel() = denyAction()
                        })
                    }?.show(
                        this,
                        "CameraPermissionRationaleDialog"
                    )
                }
            } catch (e: IllegalStateException) {
                // IllegalStateException, for example from a fragment manager that is unavailable
                // or has already saved its state, is only printed; no callback runs in that case.
                e.printStackTrace()
            }
        }
    }
}
