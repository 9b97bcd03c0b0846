package com.yahoo.mobile.client.android.abu.core.featurecue

/**
 * Called from destroy(), after the cue's view has been removed from its parent.
 */
interface FeatureCueCallbacks {
    /**
     * Called when this Feature cue is removed from the view hierarchy,
     * and will not be restored.
     */
    fun onCueDestroyed()
}
