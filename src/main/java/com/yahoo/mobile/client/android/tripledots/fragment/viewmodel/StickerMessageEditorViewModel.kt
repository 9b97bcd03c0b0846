/*
 * Loads sticker suites from ApiClient on demand and publishes them as LiveData for the sticker
 * message editor; nothing loads until getStickers is called.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

import kotlinx.coroutines.launch

/**
 * This [ViewModel] loads the sticker suites for the sticker message editor.
 */
internal class StickerMessageEditorViewModel(private val telemetryTracker: TelemetryTracker?) : ViewModel() {

    companion object {
        const val TAG = "StickerMessageEditorViewModel"
    }

    private val _stickers = MutableLiveData<List<StickerSet.StickerSuites>>()
    val stickers = _stickers

    fun getStickers() {
        // Each call starts a new load in viewModelScope, which runs on the main thread, so setting
        // value directly is allowed.
        viewModelScope.launch {
            try {
                ApiClient.getStickers().run {
                    _stickers.value = stickerSuites
                }
            } catch (ex: Throwable) {
                // Any failure is sent to telemetry when a tracker exists and logged, then an empty
                // list is published so observers still receive a value.
                telemetryTracker?.logEvent(ex)
                TDSLog.e(TAG, ex.getStackTraceString())
                _stickers.value = emptyList()
            }
        }
    }
}
