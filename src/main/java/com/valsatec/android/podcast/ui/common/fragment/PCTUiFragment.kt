/*
 * Base class for each page fragment. In onCreate it builds the page's state. That state is
 * published to PCTUiModule on resume and cleared on pause, but only if it is still the published
 * one. A screen view is logged at most once per visible stretch, and pausing or hiding resets that
 * guard.
 */
package com.valsatec.android.podcast.ui.common.fragment

import android.os.Bundle
import android.os.Handler

import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment

import com.valsatec.android.podcast.core.sub_module.ui_state.PCTUiPageState
import com.valsatec.android.podcast.ui.PCTUiModule

/**
 * Each page in PCT has a PCTUiFragment
 *  */
abstract class PCTUiFragment: Fragment() {

    /**
     * Assigned in onCreate, so reading it earlier throws.
     */
    lateinit var uiPageState: PCTUiPageState

    abstract fun createUiPageState(): PCTUiPageState

    abstract fun logScreen()

    var screenLogged:Boolean = false

    var visible: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uiPageState = createUiPageState()
    }

    override fun onPause() {
        super.onPause()
        // The check stops a fragment that pauses late from clearing the state a newer fragment has
        // already published.
        if (PCTUiModule.uiPageState.value == this.uiPageState) {
            PCTUiModule.setUiPageState(null)
        }
        // Reset so that the next resume logs the screen again.
        screenLogged = false
    }

    override fun onResume() {
        super.onResume()
        PCTUiModule.setUiPageState(this.uiPageState)
        // re-check visibility shortly after resuming
        Handler().postDelayed({
            onVisibilityChanged(visible)
        }, 100)

    }

    @CallSuper
    open fun onVisibilityChanged(isVisible: Boolean) {
        this.visible = isVisible
        if (isVisible) {
            // Logs only when the caller reports the page visible and Fragment.isVisible is also
            // true. screenLogged blocks repeat logging until the page is hidden or paused.
            // Subclasses that override this must call super.
            if (!screenLogged && isVisible && this.isVisible) {
                logScreen()
                screenLogged = true
            }
        } else {
            screenLogged = false
        }
    }
}
