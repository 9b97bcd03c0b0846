/*
 * Routes a click by the integer kind, casting target and payload only when the click arrives, so a
 * mismatched pairing throws ClassCastException then rather than at construction. Kind 0 reports
 * PROMOTION_CLICKED to the PromotionView's weakly held listener, or calls launchClickThrough when
 * none is reachable. Every other kind forwards the casts and the clicked view to a static handler.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.view

import android.view.View
import com.quatador.mobile.ads.sponsoredmoments.promotions.model.Promotion
import com.quatador.mobile.ads.sponsoredmoments.promotions.placement.PromotionPlacement
import com.yahoo.mobile.client.android.abu.membership.viewholder.ChallengeItemVH
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.CozyCategoryLayout
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.model.UiCozyCategory
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabPreferenceSegmentFragment

/**
 * Shared click listener for several call sites.
 *
 * @property kind selects the handler body (0 = promotion click).
 * @property target view, holder or callback the click logic operates on.
 * @property payload promotion, callback, category or holder captured for the action.
 */
class DispatchClickListener(
    private val kind: Int,
    private val target: Any,
    private val payload: Any?,
) : View.OnClickListener {
    /**
     * Generic arguments are erased, so the Function1<Any?, Unit> casts only check for Function1.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val promotionView = target as PromotionView
                // A null payload passes this nullable cast and is handed on as a null promotion.
                val promotion = payload as Promotion?
                val listener = promotionView.promotionEventListener?.get()
                // The listener is null when none was registered, when null was registered, or when
                // the referent has been collected.
                if (listener != null) {
                    listener.onPromotionEvent(PromotionPlacement.PromotionEvent.PROMOTION_CLICKED, promotion)
                } else {
                    promotionView.launchClickThrough(promotionView.context, promotion)
                }
            }
            1 -> ChallengeItemVH.dispatchItemClick(
                target as ChallengeItemVH,
                payload as Function1<Any?, Unit>,
                v,
            )
            // Any kind other than 0, 1 and 2, negatives included, reaches the last branch. That
            // branch reverses the roles: the function is the target and the holder is the payload.
            2 -> CozyCategoryLayout.CozyCategoryAdapter.CozyCategoryViewHolder
                .onCategoryTextClicked(
                    target as CozyCategoryLayout.CozyCategoryAdapter.CozyCategoryViewHolder,
                    payload as UiCozyCategory,
                    v,
                )
            else -> TabPreferenceSegmentFragment.FixedTabViewHolder.onItemClicked(
                target as Function1<Any?, Unit>,
                payload as TabPreferenceSegmentFragment.FixedTabViewHolder,
                v,
            )
        }
    }
}
