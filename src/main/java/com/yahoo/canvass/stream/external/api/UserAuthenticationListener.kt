package com.yahoo.canvass.stream.external.api

import android.app.Activity

/**
 * The Activity is passed so the host can start sign-in from it and return to the same screen when
 * sign-in finishes.
 */
interface UserAuthenticationListener {
    /**
     * This Callback triggers when user tries to perform action which required sign-in to be done.
     *
     * Host application is expected to have a logic that would initiate sign-in flow
     * and return back to the activity with module when sign-in is complete
     */
    fun userActionRequiresSignIn(activity: Activity)
}
