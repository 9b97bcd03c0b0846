/*
 * Maps a Challenge into the display model that matches its concrete subtype. Both branches copy
 * the same fields, turn the default reward point into a string with a leading plus sign, and keep
 * the source object as data.
 */
package com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.membership.ActionType
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.abu.membership.model.Challenge
import com.yahoo.mobile.client.android.abu.membership.model.PersonalChallenge
import com.yahoo.mobile.client.android.abu.membership.model.ReferralChallenge

/**
 * This when has no else branch, which Kotlin accepts only when these two subtypes cover every
 * Challenge, so a new subtype needs its own branch here.
 */
fun Challenge.toChallengeViewModel(yi13nPosition: Int): ChallengeViewModel {
    return when (this) {
        is PersonalChallenge -> {
            // Check-in web links are redirected to the in-app rush-buy page
            val deeplink = deeplink.takeIf {
                // takeIf keeps the original link unless the action is the check-in type and the
                // link starts with the check-in web prefix. Only then does the custom-scheme
                // rush-buy link replace it. A check-in action that links elsewhere keeps its own
                // link.
                actionType != ActionType.CHECKIN_SHP.value ||
                    !it.startsWith("https://store.example/member/checkin?")
            } ?: "${CommonModule.app.customScheme}://disneyland/rushbuy"

            // Only this branch sets the welcome-gift flag, and it takes that flag from the action
            // type.
            PersonalChallengeViewModel(
                data = this,
                name = name,
                reward = "+$defaultRewardPoint",
                description = description,
                currentProgress = currentProgress,
                totalProgress = totalProgress,
                deeplink = deeplink,
                yi13nPosition = yi13nPosition,
                isWelcomeGift = MemberShip.isWelcomeGiftTask(actionType)
            )
        }

        is ReferralChallenge -> {
            // Referral deeplinks are passed through unchanged, with no check-in redirect.
            ReferralChallengeViewModel(
                data = this,
                name = name,
                reward = "+$defaultRewardPoint",
                description = description,
                currentProgress = currentProgress,
                totalProgress = totalProgress,
                deeplink = deeplink,
                yi13nPosition = yi13nPosition
            )
        }
    }
}
