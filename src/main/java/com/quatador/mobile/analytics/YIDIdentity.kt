package com.quatador.mobile.analytics

import kotlin.jvm.JvmStatic

/**
 * An interface to expose a method to signal an impending identity change.
 */
object YIDIdentity {

    /**
     * A global user identity change is imminent.
     *
     * Call this function before a user identity change, such as log in,
     * sign out, YID children flip, etc.
     */
    @JvmStatic
    fun currentUserWillChange() {
        // Flushing before the identity changes keeps queued events from being sent under the next
        // user's identity.
        YSNYI13NUtil.getYI13NInstance().flush()
    }
}
