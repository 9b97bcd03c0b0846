/*
 * Keeps the chosen stream style in a private SharedPreferences file and mirrors it in a StateFlow
 * that observers can collect. The streamStyle property reads and writes through EnumPrefsDelegate,
 * which is given the prefs supplier, the key and a NORMAL lambda. The delegate's trailing callback
 * copies each written style into the state flow, and streamStyleState exposes that flow read-only.
 */
package com.yahoo.mobile.client.android.oldpilot.streamstyle

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import com.yahoo.mobile.client.android.abu.common.app.StreamStyleManager
import com.yahoo.mobile.client.android.abu.common.app.StreamStyleManager.StreamStyle
import com.yahoo.mobile.client.android.traffic.delegate.EnumPrefsDelegate

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SuperAppStreamStyleManager(private val application: Application) : StreamStyleManager {

    override var streamStyle: StreamStyle by EnumPrefsDelegate(
        { getStylePrefs() },
        KEY_ITEM_STYLE,
        { StreamStyle.NORMAL }
    ) { streamStyle ->
        _itemStyleState.value = streamStyle
    }

    /**
     * The flow is lazy, so it is seeded from the stored style only on first use, whether that use
     * comes from an observer or from the setter callback.
     */
    private val _itemStyleState: MutableStateFlow<StreamStyle> by lazy { MutableStateFlow(streamStyle) }

    override val streamStyleState: StateFlow<StreamStyle> by lazy { _itemStyleState.asStateFlow() }

    private fun getStylePrefs(): SharedPreferences {
        return application.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    companion object {
        private const val PREF_NAME = "stream_style_prefs"
        private const val KEY_ITEM_STYLE = "item_style"
    }
}
