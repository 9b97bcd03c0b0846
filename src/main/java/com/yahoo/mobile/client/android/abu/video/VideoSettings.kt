/*
 * Stores the autoplay network choice as the Int ordinal of a NetworkAutoPlayConnectionRule.Type in
 * a private preferences file, and maps it back to the enum. A missing key reads as the
 * AUTO_PLAY_ALWAYS ordinal.
 */
package com.yahoo.mobile.client.android.abu.video

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule
import kotlin.jvm.JvmStatic

object VideoSettings {
    private const val PREF_NAME = "abu_video_setting"
    private const val KEY_AUTOPLAY_NETWORK = "autoplay_network_v2"

    @JvmStatic
    fun getAutoplayNetworkPreference(context: Context): Int {
        val prefs: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        return prefs.getInt(KEY_AUTOPLAY_NETWORK, NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_ALWAYS.ordinal)
    }

    fun getNetworkConnectionType(context: Context): NetworkAutoPlayConnectionRule.Type {
        val networkTypes = NetworkAutoPlayConnectionRule.Type.values()
        val networkPreference = getAutoplayNetworkPreference(context)
        // A stored value outside the enum's index range falls back to AUTO_PLAY_ALWAYS instead of
        // throwing. For example, -1 or a number past the last constant gets that fallback.
        if (networkPreference in networkTypes.indices) {
            return networkTypes[networkPreference]
        }
        return NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_ALWAYS
    }

    /**
     * The value is stored without a range check. Only getNetworkConnectionType guards against bad
     * ordinals.
     */
    fun setAutoplayNetworkPreference(context: Context, pref: Int) {
        val sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        sp.edit {
            putInt(KEY_AUTOPLAY_NETWORK, pref)
        }
    }
}
