/*
 * Forwards each LiveData change by kind. Kind 0 calls target as a one-argument function with the
 * new value. Any other kind casts target to Context and the value to ToastEvent for
 * NavigationBookmarkButton.showToastEvent.
 */
package com.quatador.mobile.privacy

import android.content.Context

import androidx.lifecycle.Observer

import com.yahoo.mobile.client.android.abuwebbrowser.view.navigationbar.NavigationBookmarkButton
import com.yahoo.mobile.client.android.abuwebbrowser.view.navigationbar.ToastEvent

import kotlin.jvm.functions.Function1

/** LiveData observer shared by PrivacySettingsFragment and NavigationBookmarkButton. */
class LiveDataObserver(val target: Any, private val kind: Int) : Observer<Any?> {
    override fun onChanged(any: Any?) {
        when (kind) {
            0 -> with(target as Function1<Any?, Unit>) { invoke(any) }
            else -> NavigationBookmarkButton.showToastEvent(target as Context, any as ToastEvent)
        }
    }
}
