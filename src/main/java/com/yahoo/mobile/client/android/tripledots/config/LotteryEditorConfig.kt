/*
 * Parcelable pair of TDSTimeThreshold bounds, a minimum and a maximum, for the lottery editor's
 * end time.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable

import com.yahoo.mobile.client.android.tripledots.model.TDSTimeThreshold

import kotlinx.parcelize.Parcelize

@Parcelize
data class LotteryEditorConfig(
    val endMinTimeThreshold: TDSTimeThreshold = TDSTimeThreshold(11, 1),
    val endMaxTimeThreshold: TDSTimeThreshold = TDSTimeThreshold(5, 90)
) : Parcelable {

    companion object {
        /**
         * Copies both thresholds from a TDSLotteryEditFragmentConfig, so the constructor defaults
         * are not used on this path.
         */
        fun create(config: TDSLotteryEditFragmentConfig): LotteryEditorConfig {
            return LotteryEditorConfig(
                config.endMinTimeThreshold,
                config.endMaxTimeThreshold
            )
        }
    }
}
