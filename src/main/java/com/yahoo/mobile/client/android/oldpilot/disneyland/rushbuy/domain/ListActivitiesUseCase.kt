/*
 * Builds the fixed-length list of rush-buy activity cards for display. Activities, the
 * announcement and the member panel check are fetched concurrently, then awaited. Activities are
 * filtered by status, turned into RegularActivity entries with parsed times, capped at four, and
 * padded with EmptyActivity, so the result always has exactly four entries. Only the first
 * converted activity can show the member panel, and every entry carries the same announcement.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.domain

import com.yahoo.mobile.client.android.abu.common.utils.StringFormatUtils
import com.yahoo.mobile.client.android.abu.membership.ActionType
import com.yahoo.mobile.client.android.abu.membership.memberpanel.isChallengeValid
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data.RushBuyActivities
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data.RushBuyActivityStatus
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data.RushBuyAnnouncement
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data.RushBuyRepository
import java.util.Date
import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class ListActivitiesUseCase(
    private val repository: RushBuyRepository = com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data.RushBuyRepository(),
) {
    companion object {
        /**
         * Used both as the cap on converted activities and as the padding target, so invoke always
         * returns exactly this many entries.
         */
        const val ACTIVITY_AMOUNT = 4
    }

    /**
     * limit only bounds the repository fetch, before filtering. currentTimeMillis is a parameter
     * so remaining time can be computed against a chosen instant.
     */
    suspend operator fun invoke(
        limit: Int = 10,
        currentTimeMillis: Long = System.currentTimeMillis(),
    ): List<RushBuyActivity> {
        // The scope reuses the caller's context, so the three async jobs run as children of the
        // caller's job and are all awaited below.
        val scope = CoroutineScope(coroutineContext)
        val activitiesData = scope.async { repository.fetchRushBuyActivities(limit) }
        val announcementData = scope.async { repository.fetchRushBuyAnnouncement() }
        val shouldShowMemberPanel = scope.async { isChallengeValid(ActionType.CHECKIN_SHP) }

        val showMemberPanel = shouldShowMemberPanel.await()
        val announcement = announcementData.await()
        val activities = activitiesData.await()
        var memberPanelAssigned = false

        val actualActivities =
            activities.activities.asSequence()
                // Only activities that are on sale, upcoming or sold out are shown
                .filter {
                    it.status == RushBuyActivityStatus.Available ||
                        it.status == RushBuyActivityStatus.BeforeAct ||
                        it.status == RushBuyActivityStatus.OutOfStock
                }
                .mapIndexedNotNull { _, activity ->
                    val startTimeMillis =
                        (
                            try {
                                // If a start timestamp throws or parses to null, that activity is
                                // dropped rather than failing the whole list, and it does not use
                                // up a slot.
                                StringFormatUtils.transformZonedDateTimeToData(activity.startTs)
                            } catch (e: Exception) {
                                null
                            }
                        ) ?: return@mapIndexedNotNull null
                    val endTimeMillis =
                        (
                            try {
                                StringFormatUtils.transformZonedDateTimeToData(activity.endTs)
                            } catch (e: Exception) {
                                null
                            }
                        ) ?: return@mapIndexedNotNull null
                    // Measured to the end time and clamped at zero. An end 1,000 ms before now
                    // gives 0 rather than -1000.
                    val remainingTimeMillis = max(0L, endTimeMillis.time - currentTimeMillis)
                    // The flag is flipped by the first activity that survives parsing. The panel
                    // can therefore appear on that activity only, and only if the challenge check
                    // returned true.
                    val isFirstShown = !memberPanelAssigned
                    memberPanelAssigned = true
                    RushBuyActivity.RegularActivity(
                        startTimeMillis = startTimeMillis,
                        endTimeMillis = endTimeMillis,
                        remainingTimeMillis = remainingTimeMillis,
                        status =
                            when (activity.status) {
                                RushBuyActivityStatus.Available -> ActivityStatus.Available
                                RushBuyActivityStatus.OutOfStock -> ActivityStatus.OutOfStock
                                else -> ActivityStatus.BeforeAct
                            },
                        showMemberPanel = isFirstShown && showMemberPanel,
                        announcement = announcement,
                        products = activity.products,
                    )
                }
                .take(ACTIVITY_AMOUNT)
                .toList()

        // Pad with empty slots up to the fixed amount
        return if (actualActivities.size < ACTIVITY_AMOUNT) {
            // For example, with one valid activity, three EmptyActivity entries are appended to
            // make four.
            actualActivities + (0 until ACTIVITY_AMOUNT - actualActivities.size).map { RushBuyActivity.EmptyActivity }
        } else {
            actualActivities
        }
    }

    enum class ActivityStatus {
        Available,
        BeforeAct,
        OutOfStock,
    }

    sealed class RushBuyActivity {
        data class RegularActivity(
            val startTimeMillis: Date,
            val endTimeMillis: Date,
            val remainingTimeMillis: Long,
            val status: ActivityStatus,
            val showMemberPanel: Boolean,
            val announcement: RushBuyAnnouncement?,
            val products: List<RushBuyActivities.Activity.Product>,
        ) : RushBuyActivity()

        /**
         * A single shared instance is reused for every padded slot.
         */
        object EmptyActivity : RushBuyActivity()
    }
}
