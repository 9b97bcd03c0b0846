/*
 * Passes each promotions tracking call on to every tracker in a list, so one IMNCPromotionsTracker
 * can feed several trackers. Trackers registered with add get every later call, in the order they
 * were added. With no trackers added, each call does nothing.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.uimodel.MNCPromotionsConditionData

internal class PromotionsCompositeTracker : IMNCPromotionsTracker {
    private val trackers = mutableListOf<IMNCPromotionsTracker>()
    /**
     * Duplicates are kept, so adding the same tracker twice makes it log each event twice.
     */
    fun add(tracker: IMNCPromotionsTracker) {
        trackers.add(tracker)
    }

    override fun logScreen(conditionData: MNCPromotionsConditionData) {
        for (tracker in trackers) {
            tracker.logScreen(conditionData)
        }
    }

    override fun logEmptyView(conditionData: MNCPromotionsConditionData) {
        for (tracker in trackers) {
            tracker.logEmptyView(conditionData)
        }
    }

    override fun logProductClicked(conditionData: MNCPromotionsConditionData, promotion: MNCPromotion, position: Int) {
        for (tracker in trackers) {
            tracker.logProductClicked(conditionData, promotion, position)
        }
    }

    override fun logPromotionClicked(conditionData: MNCPromotionsConditionData, promotion: MNCPromotion, position: Int) {
        for (tracker in trackers) {
            tracker.logPromotionClicked(conditionData, promotion, position)
        }
    }
}
