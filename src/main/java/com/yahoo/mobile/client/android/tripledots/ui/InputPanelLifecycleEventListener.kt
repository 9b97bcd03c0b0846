/*
 * Wraps an InputPanel.EventListener so that each input panel event is forwarded only while the
 * given lifecycle is at least STARTED and the weakly held target still exists. Every override runs
 * the same state check before a null-safe call, so events that arrive while the owner is stopped,
 * or after the target has been collected, are dropped rather than queued. The wrapper keeps no
 * state of its own beyond the lifecycle and the reference, so it can be created once and handed to
 * the panel.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import androidx.lifecycle.Lifecycle
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuItem
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSLoadSuggestionResult
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.InputPanel
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.KeyboardPanel
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import java.lang.ref.WeakReference

class InputPanelLifecycleEventListener(
    private val lifecycle: Lifecycle,
    private val listenerRef: WeakReference<InputPanel.EventListener?>
) : InputPanel.EventListener {
    /**
     * Resolved from the weak reference on every access, so it turns null as soon as the target is
     * collected; that is why each call site uses a safe call.
     */
    private val listener: InputPanel.EventListener?
        get() {
            return listenerRef.get()
        }

    override fun onCollapseClicked() {
        // isAtLeast(STARTED) is true for STARTED and RESUMED only, so events are skipped while the
        // owner is created but not yet started, and again after it stops or is destroyed.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onCollapseClicked()
        }
    }

    override fun onExtendClicked() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onExtendClicked()
        }
    }

    override fun onFunctionPanelClicked(
        function: TDSInputPanelFunction,
        position: Int
    ) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onFunctionPanelClicked(function, position)
        }
    }

    override fun onFunctionToggleClicked() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onFunctionToggleClicked()
        }
    }

    override fun onKeyboardPanelClicked(event: KeyboardPanel.Event) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onKeyboardPanelClicked(event)
        }
    }

    override fun onKeyboardPanelInterceptTouchEvent(): Boolean {
        // Returns false both when the lifecycle is below STARTED and when the target is gone, so
        // the panel treats a dropped event as not intercepted.
        return if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onKeyboardPanelInterceptTouchEvent() ?: false
        } else {
            false
        }
    }

    override fun onMenuItemClicked(menuItem: TDSPermanentMenuItem, position: Int) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onMenuItemClicked(menuItem, position)
        }
    }

    override fun onPermanentMenuToggleClicked() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onPermanentMenuToggleClicked()
        }
    }

    override fun onPrimaryButtonClicked() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onPrimaryButtonClicked()
        }
    }

    override fun onSearchResultNavigationClicked(position: Int) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onSearchResultNavigationClicked(position)
        }
    }

    override fun onSecondaryButtonClicked() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onSecondaryButtonClicked()
        }
    }

    override fun onStatusChanged(
        oldStatus: KeyboardPanel.Status,
        newStatus: KeyboardPanel.Status
    ) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onStatusChanged(oldStatus, newStatus)
        }
    }

    override fun onStickerToggleClicked() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onStickerToggleClicked()
        }
    }

    override fun onSymbolDetected(
        keywords: List<String>,
        callback: TDSCallback<TDSLoadSuggestionResult>
    ) {
        // When the event is dropped, the callback is neither passed on nor invoked here, so
        // whoever supplied it gets no result for these keywords.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onSymbolDetected(keywords, callback)
        }
    }
}
