/*
 * Contract for a main page that handles named events with a bundle and exposes first-screen
 * readiness.
 */
package com.yahoo.mobile.client.android.abu.core

import android.os.Bundle
import androidx.lifecycle.LiveData

interface IMainPageHost {
    fun handleByMainPage(event: String, bundle: Bundle): Boolean
    val firstScreenReadyState: LiveData<Boolean>
    companion object {
        const val EVENT_CHECK_IN_POPUP = "event_checkin"
    }
}
