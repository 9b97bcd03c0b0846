/*
 * Challenge display model driven by an explicit state. Its defaults let callers pass only the
 * name, progress counts and state, and an unset position defaults to -1.
 */
package com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel

@Suppress("unused")
class ProgressChallengeViewModel(
    override val data: Any = Unit,
    override val name: CharSequence,
    override val reward: String = "",
    override val description: String = "",
    override val currentProgress: Int,
    override val totalProgress: Int,
    override val deeplink: String = "",
    override val yi13nPosition: Int = -1,
    val state: State
) : ChallengeViewModel {
    enum class State {
        DEFAULT, IN_PROGRESS, COMPLETE
    }
}
