package com.yahoo.mobile.client.android.tripledots.config

import com.yahoo.mobile.client.android.tripledots.model.TDSTimeThreshold

/**
 * @param endMinTimeThreshold The minimum time of the defined time threshold of the lottery end time.
 * @param endMaxTimeThreshold The maximum time of the defined time threshold of the lottery end time.
 */
class TDSLotteryEditFragmentConfig(
    val endMinTimeThreshold: TDSTimeThreshold = TDSTimeThreshold(11, 1),
    val endMaxTimeThreshold: TDSTimeThreshold = TDSTimeThreshold(5, 90),
)
