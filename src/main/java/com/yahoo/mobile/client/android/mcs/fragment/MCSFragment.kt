/*
 * Base fragment that tracks whether it is visible, reports whether it and its host activity are
 * still usable, and can copy its title into the host's action bar. Subclasses may override the
 * back-press, scroll-to-top and title hooks.
 */
package com.yahoo.mobile.client.android.mcs.fragment

import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.mcs.MCSActivity

abstract class MCSFragment : Fragment() {

    open val fragmentTitle: String? = null

    var isFragmentVisible = true

    /**
     * True only when an attached activity is neither finishing nor destroyed and the fragment is
     * added, not being removed and not detached.
     */
    val isFragmentValid: Boolean
        get() = activity?.let {
            !it.isFinishing && !it.isDestroyed
        } == true && isAdded && !isRemoving && !isDetached

    open fun onBackPressed(): Boolean {
        return false
    }

    open fun scrollToTop() {

    }

    @CallSuper
    open fun onVisibilityChanged(isVisible: Boolean) {
        isFragmentVisible = isVisible
    }

    internal fun updateToolbarTitle() {
        // Only an MCSActivity host gets its action bar title updated
        if (activity is MCSActivity) {
            (activity as? AppCompatActivity)?.supportActionBar?.title = fragmentTitle
        }
    }
}
