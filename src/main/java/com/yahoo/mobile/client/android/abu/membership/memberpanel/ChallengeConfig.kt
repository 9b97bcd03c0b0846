/*
 * Describes how a membership challenge is launched, as a parcelable bundle: its action type,
 * whether to open a target URL or to do the action directly with its success and zero-point
 * messages, optional extra data and tracking parameters.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel

import android.os.Parcelable
import com.yahoo.mobile.client.android.abu.membership.ActionType
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChallengeConfig(
    val actionType: ActionType,
    val action: Action = DirectToTarget(),
    val extra: ChallengeConfigExtra? = null,
    val yi13nParams: YI13nParams,
) : Parcelable {
    /**
     * Computed from actionType at construction; true only for the three check-in types and false
     * for every other type.
     */
    internal val needToFetchDryRun =
        actionType == ActionType.CHECKIN_SHP ||
            actionType == ActionType.CHECKIN_EVENT ||
            actionType == ActionType.CHECKIN_QUIZ

    sealed class Action : Parcelable
    @Parcelize
    class DirectToTarget(
        val url: String = DEFAULT_TARGET,
    ) : Action()
    @Parcelize
    class DoActionDirectly(
        val requestId: String? = null,
        val doActionParams: HashMap<String, String>? = null,
        val actionSuccessMessage: String,
        val actionZeroPointMessage: String,
    ) : Action()

    companion object {
        const val DEFAULT_TARGET = "DEFAULT"
    }

    @Parcelize
    data class YI13nParams(
        val spaceId: Long,
        val p_sec: String,
        val p_subsec: String,
    ) : Parcelable
}
