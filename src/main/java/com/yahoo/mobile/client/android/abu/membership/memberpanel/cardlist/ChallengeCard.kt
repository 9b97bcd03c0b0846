/*
 * Card data for one challenge. An empty title or description lets the view holder fall back to the
 * challenge's own name or description. A non-null mainIcon replaces the progress ring, and a blank
 * secondaryDescription hides that line.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist

import android.graphics.drawable.Drawable
import com.yahoo.mobile.client.android.abu.membership.memberpanel.ChallengeConfig
import com.yahoo.mobile.client.android.abu.membership.model.Challenge

data class ChallengeCard(
    override val challenge: Challenge,
    override val isCurrent: Boolean = false,
    val mainIcon: Drawable? = null,
    val title: CharSequence = "",
    val description: CharSequence = "",
    val secondaryDescription: String? = null,
    override val action: String,
    override val isActionEnabled: Boolean,
    override val isActionStyleFilled: Boolean,
    val whichAction: ChallengeConfig.Action? = null
) : MainChallengeCard()
