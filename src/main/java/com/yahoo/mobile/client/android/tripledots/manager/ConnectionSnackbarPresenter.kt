/*
 * Shows an indefinite connection-warning snackbar with a reconnect action and hides it once the
 * core service reports CONNECTED. Its lifecycle observer registers the core listener on create. On
 * destroy it unregisters the listener, clears the config listener, context and snackbar, and
 * removes itself, so show returns early after that. Show only builds a snackbar when the given
 * view is fully visible and no snackbar is already shown or queued. The snackbar is attached to
 * config.parentView, not to that view.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import android.content.Context
import android.view.View

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.google.android.material.snackbar.Snackbar
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSConnectionStatus
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.config.ConnectionSnackbarConfig
import com.yahoo.mobile.client.android.tripledots.listener.TDSCoreListener
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.TDSCoreService
import com.yahoo.mobile.client.android.tripledots.utils.ThemedContext
import com.yahoo.mobile.client.android.tripledots.utils.isViewFullyVisible

import java.lang.ref.WeakReference

internal class ConnectionSnackbarPresenter(
    val themedContext: ThemedContext,
    val lifecycle: Lifecycle,
    val coreService: TDSCoreService,
    val config: ConnectionSnackbarConfig,
    val viewRef: WeakReference<View>
) {

    /**
     * Taken once at construction and set to null on destroy; show uses it to resolve the theme
     * colors.
     */
    private var context: Context? = themedContext.value

    private var snackbar: Snackbar? = null

    private val onLifecycleEvent = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            coreService.registerCoreListener(imCoreListener)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            coreService.unregisterCoreListener(imCoreListener)
            config.listener = null
            context = null
            snackbar = null
            lifecycle.removeObserver(this)
        }
    }

    private val imCoreListener = object : TDSCoreListener {

        override fun onTotalUnreadCountReceived(totalUnread: Int, unreadMap: Map<TDSChannelType, Int>?) {
        }

        // Only CONNECTED acts: it dismisses any warning. Other statuses leave the snackbar as it
        // is.
        override fun onConnectionStatusChanged(status: TDSConnectionStatus) {
            TDSLog.i(TAG, "onConnectionStatusChanged: $status")
            when (status) {
                TDSConnectionStatus.CONNECTED -> {
                    snackbar?.dismiss()
                }

                else -> Unit
            }
        }

        override fun onConnectionError(error: Throwable) {
            TDSLog.i(TAG, "onConnectionError: $error")
        }
    }

    /**
     * Runs after both listener properties are initialized. This matters because addObserver may
     * call onCreate at once if the lifecycle is already created, and onCreate registers
     * imCoreListener.
     */
    init {
        lifecycle.addObserver(onLifecycleEvent)
    }

    fun isSnackbarShownOrQueued(): Boolean {
        return snackbar?.isShownOrQueued == true
    }

    /**
     * The check blocks a second snackbar from stacking on one that is visible or waiting to show.
     */
    fun show(view: View?) {
        if (view.isViewFullyVisible() && !isSnackbarShownOrQueued()) {
            val themedContext = context ?: return
            val styledAttrs = themedContext.getStyledAttrs()
            val backgroundWarning = styledAttrs.getColor(R.attr.tdsBackgroundWarning)
            val onDarkBg = styledAttrs.getColor(R.attr.tdsTextOnDarkBg)

            snackbar = Snackbar.make(config.parentView, R.string.tds_connection_warning, Snackbar.LENGTH_INDEFINITE)
                .setBackgroundTint(backgroundWarning)
                .setTextColor(onDarkBg)
                .setActionTextColor(onDarkBg)
                .setAction(R.string.tds_action_reconnect) {
                    // Reconnects first and then notifies the listener; the snackbar's own action
                    // handling then dismisses it.
                    coreService.connect()
                    config.listener?.onActionClicked()
                }
                .apply {
                    addCallback(object : Snackbar.Callback() {
                        override fun onShown(sb: Snackbar?) {
                            // Reports each time the snackbar actually appears, not when it is
                            // queued.
                            config.listener?.onShown()
                        }
                    })
                }
            snackbar?.show()
        }
    }

    companion object {
        const val TAG = "ConnectionSnackbarPresenter"
    }
}
