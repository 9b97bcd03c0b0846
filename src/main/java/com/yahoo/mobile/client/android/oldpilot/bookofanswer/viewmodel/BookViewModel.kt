/*
 * Runs the book's answer-revealing flow by keeping one BookUiState in a private MutableStateFlow,
 * and every method replaces it through update with copy. From COVER, openBook chooses an answer, a
 * symbol config and a page number, shows FOCUSING, waits three seconds and then switches to
 * ANSWER. retry goes from ANSWER back to COVER and re-centres the holo point. While the flip
 * callbacks leave isFlipping true, both openBook and retry return early.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.data.AnswerDataSource
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config.DivinationSymbolConfig
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config.HealingLightConfig
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config.RuneCircleConfig
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config.SpiritualGuideConfig
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config.ZodiacCompassConfig
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.model.BookUiState
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.model.ViewState
import kotlin.collections.random
import kotlin.ranges.coerceIn
import kotlin.ranges.random
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 為這本「命運之書」儀式的 ViewModel。
 *
 * 它封裝了揭曉答案的核心業務邏輯與狀態管理，將與 UI 無關的狀態與操作
 * 隔離開來。
 *
 * @param answerDataSource 用於提供答案資料的資料來源，預設為 [AnswerDataSource]。
 */
class BookViewModel(
    private val answerDataSource: AnswerDataSource = AnswerDataSource(),
) : ViewModel() {
    /**
     * UI 狀態。使用 [BookUiState] 封裝所有與書本狀態相關的資料，
     * 並透過 [StateFlow] 對外提供，以供 UI 層響應式地觀察與渲染。
     * 這是狀態的唯一真實來源 (Single Source of Truth)。
     */
    private val _uiState = MutableStateFlow(BookUiState())
    /**
     * This is the read-only view that observers collect, so state can only change through this
     * ViewModel's methods.
     */
    val uiState: StateFlow<BookUiState> = _uiState.asStateFlow()

    /**
     * 預先定義的「召喚陣」設定列表。
     * 將所有符號配置集中於此。
     */
    private val divinationSymbolConfigs: List<DivinationSymbolConfig> = listOf(
        ZodiacCompassConfig(),
        HealingLightConfig(),
        SpiritualGuideConfig(),
        RuneCircleConfig()
    )

    /**
     * 翻轉動畫開始時呼叫。
     * 設置 [BookUiState.isFlipping] 為 `true`。
     */
    fun onFlipAnimationStart() {
        // Pair this with onFlipAnimationEnd, because if the end call never comes, isFlipping stays
        // true and openBook and retry both keep returning early.
        _uiState.update { it.copy(isFlipping = true) }
    }

    /**
     * 翻轉動畫結束時呼叫。
     * 設置 [BookUiState.isFlipping] 為 `false`。
     */
    fun onFlipAnimationEnd() {
        _uiState.update { it.copy(isFlipping = false) }
    }

    /**
     * 當使用者明確要求開啟書本時呼叫。
     * 此函式會啟動一個協程來執行動畫序列。
     */
    fun openBook() {
        // 如果書本正在翻動或已經打開，則不執行任何操作
        if (_uiState.value.isFlipping || _uiState.value.viewState != ViewState.COVER) {
            return
        }

        // viewModelScope runs on Dispatchers.Main.immediate, so the body runs at once until delay
        // and sets FOCUSING before openBook returns, and a second tap then fails the COVER check.
        // random() throws NoSuchElementException if getAll() is empty.
        viewModelScope.launch {
            // 1. 選出要顯示的答案、動畫配置和隨機種子
            val selectedAnswer = answerDataSource.getAll().random()
            val selectedSymbolConfig = divinationSymbolConfigs.random()
            // This is an inclusive range, so the value is from 1 to 200.
            val randomSeed = (1..200).random()

            // 2. 更新狀態以啟動 FOCUSING 動畫
            _uiState.update {
                // All four fields change in a single update, so no observer sees FOCUSING together
                // with the previous answer or config.
                it.copy(
                    viewState = ViewState.FOCUSING,
                    currentAnswer = selectedAnswer,
                    divinationSymbolConfig = selectedSymbolConfig,
                    pageNumber = randomSeed
                )
            }

            // 3. 等待動畫播放完成 (3 秒)
            delay(3000L)

            // 4. 更新狀態以進入 ANSWER 狀態
            _uiState.update { it.copy(viewState = ViewState.ANSWER) }
        }
    }

    /**
     * 當使用者點擊「再來一次」按鈕時呼叫。
     * 立即切換回 COVER 狀態。
     */
    fun retry() {
        // 僅當書本不在動畫中且目前是顯示答案狀態時，允許重置為封面狀態。
        if (_uiState.value.isFlipping || _uiState.value.viewState != ViewState.ANSWER) {
            return
        }
        // 直接且同步地更新狀態，沒有任何延遲。
        // 同時重設全息反光的中心點，讓它從封面的正中央重新開始。
        _uiState.update { it.copy(viewState = ViewState.COVER, holoX = 0.5f, holoY = 0.5f) }
    }

    /**
     * 由 UI 在拖動時呼叫，以更新全息特效的位置。
     * @param x 正規化的 X 座標 (0.0 到 1.0)。
     * @param y 正規化的 Y 座標 (0.0 到 1.0)。
     */
    fun updateHoloFromTouch(x: Float, y: Float) {
        // Values are clamped rather than rejected, so x = 1.3 is stored as 1.0 and y = -0.2 as
        // 0.0.
        _uiState.update { state ->
            state.copy(
                holoX = x.coerceIn(0f, 1f),
                holoY = y.coerceIn(0f, 1f)
            )
        }
    }
}
