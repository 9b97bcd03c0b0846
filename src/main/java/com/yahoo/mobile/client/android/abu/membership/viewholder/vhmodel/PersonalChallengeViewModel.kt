/*
 * Display model for a personal challenge that carries the shared challenge fields plus a flag
 * marking the task as a welcome gift.
 */
package com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel

class PersonalChallengeViewModel(
    override val data: Any,
    override val name: CharSequence,
    override val reward: String,
    override val description: String,
    override val currentProgress: Int,
    override val totalProgress: Int,
    override val deeplink: String,
    override val yi13nPosition: Int,
    val isWelcomeGift: Boolean
) : ChallengeViewModel
