/*
 * Picks which divination animation to show from the runtime type of the config, then hands the
 * caller's modifier and that same config, smart-cast to its concrete type, to the matching
 * animation composable.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config.DivinationSymbolConfig
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config.HealingLightConfig
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config.RuneCircleConfig
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config.SpiritualGuideConfig
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config.ZodiacCompassConfig

/**
 * Holds no state of its own, so recomposing with a config of a different type replaces the
 * animation that was shown.
 */
@Composable
fun DivinationSymbol(
    modifier: Modifier = Modifier,
    divinationSymbolConfig: DivinationSymbolConfig
) {
    // Each is-check smart-casts the config for its branch; a config of any other type matches no
    // branch and draws nothing.
    when (divinationSymbolConfig) {
        is ZodiacCompassConfig -> ZodiacCompassAnimation(
            modifier = modifier,
            config = divinationSymbolConfig
        )

        is HealingLightConfig -> HealingLightAnimation(
            modifier = modifier,
            config = divinationSymbolConfig
        )

        is SpiritualGuideConfig -> SpiritualGuideAnimation(
            modifier = modifier,
            config = divinationSymbolConfig
        )

        is RuneCircleConfig -> RuneCircleAnimation(
            modifier = modifier,
            config = divinationSymbolConfig
        )
    }
}
