/*
 * Models a lottery event with its reward rules and winners, and is parcelable so it can be passed
 * between Android components. Status constants carry @SerializedName names for Gson plus a display
 * text, while Type labels the rows that getWinnersList builds by matching winners to rules through
 * their order values. Result wraps one such row. isOwner compares the creator id with a given or
 * current user id.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.utils.isSameUserId

import kotlinx.parcelize.Parcelize

/**
 * Every field is nullable with a null default, so an instance can be built with no arguments and
 * filled in later.
 */
@Parcelize
data class TDSLottery(
    var appId: String? = null,
    var autoDraw: Boolean? = null,
    var autoSendNotification: Boolean? = null,
    var createdTs: String? = null,
    var createdUts: Long? = null,
    var creatorId: String? = null,
    var channelId: String? = null,
    var cancelReason: String? = null,
    var linkedId: String? = null,
    var deadlineTs: String? = null,
    var deadlineUts: Long? = null,
    var description: String? = null,
    var id: String? = null,
    var rule: List<Rule>? = null,
    var serviceId: String? = null,
    var status: Status? = null,
    var title: String? = null,
    var userIds: List<String>? = null,
    var winners: List<Winner>? = null
) : Parcelable {
    // Deep copy by writing this object into a Parcel and reading it back.
    fun cloneViaParcel(): TDSLottery {
        val parcel = Parcel.obtain()
        parcel.writeValue(this)
        // Rewinding is required, since reading from the write position would find no data.
        parcel.setDataPosition(0)
        val tds_lottery = parcel.readValue(TDSLottery::class.java.classLoader) as TDSLottery
        // The parcel is recycled only after the read, so the returned copy is already fully built
        // from it.
        parcel.recycle()
        return tds_lottery
    }

    /**
     * Row kinds used by Result to tell header, rule, winner and empty placeholder rows apart.
     */
    enum class Type(val value: String) {
        Rule("rule"),
        Winner("winner"),
        Header("header"),
        EMPTY("empty")
    }

    /**
     * value mirrors the serialized name, and text is the display label taken from a string
     * resource.
     */
    enum class Status(val value: String, val text: String) {
        @SerializedName("init") INIT("init",  string(R.string.tds_lottery_event_status_init)),
        @SerializedName("start") START("start", string(R.string.tds_lottery_event_status_start)),
        @SerializedName("done") DONE("done", string(R.string.tds_lottery_event_status_done)),
        @SerializedName("fail") FAIL("fail", string(R.string.tds_lottery_event_status_fail)),
        @SerializedName("ready") READY("ready", string(R.string.tds_lottery_event_status_ready)),
        @SerializedName("cancel") CANCEL("cancel", string(R.string.tds_lottery_event_status_cancel))
    }

    @Parcelize
    data class Rule(
        val order: Int? = null,
        val quantity: Int? = null,
        val rewardName: String? = null
    ) : Parcelable

    @Parcelize
    data class Winner(
        val appId: String? = null,
        val createdUts: Long? = null,
        val eventId: String? = null,
        val order: Int? = null,
        val userId: String? = null,
        val nickName: String? = null
    ) : Parcelable

    @Parcelize
    data class Result(
        val type: Type? = null,
        val rule: Rule? = null,
        val winner: Winner? = null
    ) : Parcelable {
        /**
         * A null winner or a null winner userId yields false, because winnerId is non-null.
         */
        fun isWinner(winnerId: String): Boolean = this.winner?.userId == winnerId
    }

    /**
     * A null rule list gives an empty list rather than null.
     */
    fun getRulesAsResult() = rule?.map { Result(type = Type.Rule, rule = it) } ?: listOf()

    // Header first, then each rule followed by its winners, or an EMPTY row when it has none.
    fun getWinnersList(): List<Result> {
        val ruleList = rule
        val winnerList = winners
        val listOfResult: ArrayList<Result> = arrayListOf()
        // The header is added even when rule is null, so the result always holds at least one row.
        listOfResult.add(0, Result(type = Type.Header))
        // Winners are grouped by equal order. For example, rules with order 1 and 2 and winners A
        // and B of order 1 give Header, Rule1, A, B, Rule2, EMPTY. Winners whose order matches no
        // rule are dropped.
        ruleList?.forEach { r ->
            val awardWinner: ArrayList<Winner>? = winnerList?.filter { it.order == r.order } as ArrayList<Winner>?
            listOfResult.add(Result(Type.Rule, r))
            // A null winners list also leads to the EMPTY row.
            if (!awardWinner.isNullOrEmpty()) {
                awardWinner.forEach { w ->
                    listOfResult.add(
                        Result(
                            type = Type.Winner,
                            winner = w
                        )
                    )
                }
            } else {
                listOfResult.add(Result(Type.EMPTY))
            }
        }
        return listOfResult
    }

    // A null userId falls back to the current user's register id.
    fun isOwner(userId: String? = null): Boolean {
        val resolvedUserId = userId ?: TDSEnvironment.currentUserProfile?.registerId
        // The comparison is delegated to isSameUserId, which receives both ids even when they are
        // null.
        return isSameUserId(this.creatorId, resolvedUserId)
    }
}
