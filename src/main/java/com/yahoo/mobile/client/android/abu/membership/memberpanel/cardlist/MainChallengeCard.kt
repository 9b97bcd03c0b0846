package com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist

import com.yahoo.mobile.client.android.abu.membership.model.Challenge

/**
 * main challenge cards, the cards which present representative challenges, are represented in
 * this hierarchy
 */
sealed class MainChallengeCard : MemberPanelCard() {
    abstract val challenge: Challenge

    abstract val isCurrent: Boolean
}
