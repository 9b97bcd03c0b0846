/*
 * Maps one argument through one of eleven branches picked by caseIndex, with the captured value
 * fixed at construction and used as receiver or collaborator. Branch 0 builds an
 * AnchoredDraggableState and branch 7 builds a view model from a Context and CreationExtras.
 * Branch 1 places a child, and the fallback formats a serial descriptor element. The rest pass the
 * argument to event or change handlers.
 */
package androidx.compose.foundation.gestures

import androidx.compose.ui.layout.Placeable
import androidx.lifecycle.viewmodel.CreationExtras
import android.content.Context
import android.view.View
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEventHub
import com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.MCSStoreFrontRewardFragment
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardFlashSaleItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.cozyland.CozylandFragment
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.RushBuyFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.CategoryTabNtkViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.createSalaryStealerViewModel
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.vh.VideoChallengeVH
import com.yahoo.mobile.client.android.traffic.bike.BikeComposeActivity
import com.yahoo.mobile.client.android.traffic.utils.SettingsHelper
import kotlinx.serialization.descriptors.SerialDescriptorImpl

/** Runs one of several single-argument lambda bodies, selected by [caseIndex]. */
class ScrollDispatchFunction1(
    @JvmField val capturedArg: Any?,
    @JvmField val caseIndex: Int
) : Function1<Any?, Any?> {
    /**
     * The fallback, taken for any index outside 0 to 9, joins an element's name and its
     * descriptor's serial name: element 2 named "id" with serial name "kotlin.Int" yields "id:
     * kotlin.Int".
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(param: Any?): Any? = when (caseIndex) {
        // The argument becomes the initial value, and the captured function is passed straight
        // through as the second constructor parameter.
        0 -> AnchoredDraggableState(param, capturedArg as (Any?) -> Boolean)
        1 -> with(param as Placeable.PlacementScope) { (capturedArg as Placeable).place(0, 0) }
        2 -> MCSStoreFrontRewardFragment.registerSpecialBonusClickListener(capturedArg as MCSStoreFrontRewardFragment, param as AdapterEventHub)
        3 -> StoreFrontRewardFlashSaleItemViewHolder.onEventHub(capturedArg as StoreFrontRewardFlashSaleItemViewHolder, param as ViewHolderEventHub)
        4 -> CozylandFragment.onTypesChanged(capturedArg as CozylandFragment, param as List<*>)
        5 -> RushBuyFragment.onTabClicked(capturedArg as RushBuyFragment, param as Int)
        // The captured value is the holder's EventListener, not the holder itself.
        6 -> CategoryTabNtkViewHolder.handleSwipe(capturedArg as CategoryTabNtkViewHolder.EventListener, param as Boolean)
        7 -> createSalaryStealerViewModel(capturedArg as Context, param as CreationExtras)
        8 -> VideoChallengeVH.forwardTaskButtonClick(capturedArg as VideoChallengeVH, param as View)
        9 -> BikeComposeActivity.onStationDisplayChanged(capturedArg as BikeComposeActivity, param as SettingsHelper.BikeStationDisplay)
        else -> (capturedArg as SerialDescriptorImpl).run { getElementName(param as Int) + ": " + getElementDescriptor(param).serialName }
    }
}
