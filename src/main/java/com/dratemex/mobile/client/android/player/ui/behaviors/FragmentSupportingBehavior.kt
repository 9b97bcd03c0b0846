package com.dratemex.mobile.client.android.player.ui.behaviors

import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

/**
 * Indicates a PlayerViewBehavior supports receiving [Fragment] lifecycle events.
 */
interface FragmentSupportingBehavior {

    /**
     * Set the fragment for this behavior - (for accessing fragment lifecycle)
     * @param fragmentRef weak reference to the fragment (especially for GC reasons)
     */
    fun setFragmentRef(fragmentRef: WeakReference<Fragment>?)

    /**
     * Receive notice that a fragment went to the 'paused' state (activity was paused).
     * This might not mean its view is not visible, in a case of a fragment transaction
     * that doesn't remove its view.
     */
    fun fragmentPaused()

    /**
     * Receive notice that a fragment went to the 'resumed' state (activity was paused and
     * got resumed). However, this may not mean the fragment's view is actually visible,
     * in the case of a fragment transaction that doesn't remove its view.
     */
    fun fragmentResumed()
}
