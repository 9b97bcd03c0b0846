package com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist

import com.yahoo.mobile.client.android.abu.membership.model.Challenge

/**
 * Watch video card data structure
 **/
data class VideoChallengeCard(
    override val challenge: Challenge,
    override val isCurrent: Boolean = false,
    override val action: String,
    override val isActionEnabled: Boolean,
    override val isActionStyleFilled: Boolean,
    val videoId: String,
    var videoWatchTimeInSeconds: Int = 0,
    var hasAction: Boolean = true
) : MainChallengeCard()
