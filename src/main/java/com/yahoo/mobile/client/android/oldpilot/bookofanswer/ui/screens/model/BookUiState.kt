package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.model

import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config.DivinationSymbolConfig
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config.SpiritualGuideConfig

/**
 * UI state for the Book screen
 */
data class BookUiState(
    val viewState: ViewState = ViewState.COVER,
    val isFlipping: Boolean = false,
    val currentAnswer: String = "",
    val divinationSymbolConfig: DivinationSymbolConfig = SpiritualGuideConfig(),
    val pageNumber: Int = 1,
    val holoX: Float = 0.5f,
    val holoY: Float = 0.5f,
)
