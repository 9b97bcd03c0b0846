/*
 * Public auto-play setting, mapped one-to-one onto the video player's network auto-play rule
 * types.
 */
package com.yahoo.mobile.client.android.mcs.video

import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule

enum class MCSAutoPlayRule {
    NEVER,
    WIFI,
    ALWAYS;

    internal companion object {
            /**
             * The exhaustive when turns any new constant without a mapping into a compile error.
             */
            internal fun toVideoSdkRule(rule: MCSAutoPlayRule) = when (rule) {
                NEVER -> NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_NEVER
                WIFI -> NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_WIFI
                ALWAYS -> NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_ALWAYS
        }
    }
}
