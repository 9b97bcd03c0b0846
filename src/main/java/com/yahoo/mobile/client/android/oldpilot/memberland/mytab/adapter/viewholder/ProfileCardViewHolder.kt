/*
 * Renders one profile card row of the my-tab list by pushing a MyTabProfileCard into a
 * ProfileCardView. The constructor wires the click listener and hides the point and coupon
 * sections when MembershipConfiguration disables them. bind() then picks the logged-out state or
 * the logged-in state, which fills the account, kimochi and shopping point areas in turn. All
 * rendering goes through ProfileCardView setters and hide methods, and the holder keeps no state
 * of its own besides that view.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.utils.StringFormatUtils
import com.yahoo.mobile.client.android.abu.membership.api.KimochiData
import com.yahoo.mobile.client.android.abu.membership.model.DiscountPoint
import com.yahoo.mobile.client.android.abu.membership.model.RewardPoint
import com.yahoo.mobile.client.android.abu.membership.model.ShoppingPoint
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.ProfileCardView
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MyTabProfileCard
import com.yahoo.mobile.client.android.oldpilot.membership.MembershipConfiguration

/**
 * Profile card view holder, for card item layout
 */
class ProfileCardViewHolder(
    view: View, profileCardClickListener: ProfileCardView.ProfileCardClickListener
) : RecyclerView.ViewHolder(view) {

    private val profileCardView: ProfileCardView = view.findViewById(R.id.mytab_item_profile_card)

    init {
        profileCardView.setOnClickListener(profileCardClickListener)
        // These flags are read only here at construction, so a holder that is rebound later keeps
        // the visibility it was built with.
        if (!MembershipConfiguration.exchangePointEnable) {
            profileCardView.hidePoint()
        }
        if (!MembershipConfiguration.rewardPointEnable) {
            profileCardView.hideCoupon()
        }
    }

    fun bind(data: MyTabProfileCard) {
        // A card counts as logged out only when both icon URL and display name are null; a card
        // with just one of them still takes the logged-in path.
        if (isNotLogin(data)) {
            bindNonLogin()
        } else {
            bindLoginAccount(data.accountIconUrl, data.accountDisplayName)
            bindKimochi(data.kimochiData, data.shouldAskATos)
            bindShoppingPoint(data.shoppingPoint)
        }
    }

    private fun isNotLogin(profileCard: MyTabProfileCard): Boolean =
        profileCard.accountIconUrl == null && profileCard.accountDisplayName == null

    private fun bindNonLogin() {
        profileCardView.setLogout()
    }

    private fun bindLoginAccount(iconUrl: String?, displayName: String?) {
        profileCardView.setLoginAccount(displayName, iconUrl)
    }

    /**
     * A null pointData shows the default kimochi string with no expiry line, whatever
     * shouldAskATos is.
     */
    private fun bindKimochi(pointData: KimochiData?, shouldAskATos: Boolean) {
        if (pointData == null) {
            profileCardView.setKimochiText(
                profileCardView.context.getString(R.string.yahoo_kimochi_default)
            )
            profileCardView.hideKimochiExpiringDateTime()
        } else {
            // When a terms prompt is still pending, the balance is replaced by a not-available
            // string, yet the expiry line below is still decided from the point data.
            val point = if (!shouldAskATos) StringFormatUtils.separateFormat(pointData.kimochi) else
                profileCardView.context.getString(R.string.membership_atos_non_available)
            profileCardView.setKimochiText(point)
            // The expiry line appears only when some points are expiring and a date string exists;
            // zero expiring points or an empty date both hide it.
            if (pointData.expringPoints > 0 && pointData.expringDate.isNotEmpty()) {
                profileCardView.setKimochiExpiringDateTime(pointData.expringDate)
            } else {
                profileCardView.hideKimochiExpiringDateTime()
            }
        }
    }

    /**
     * A missing reward or discount part shows the default point string with its expiry hidden,
     * while a wholly null shoppingPoint hides both sections.
     */
    private fun bindShoppingPoint(shoppingPoint: ShoppingPoint?) {
        if (shoppingPoint != null) {
            val defPoint =
                profileCardView.resources.getString(R.string.yahoo_point_default)
            val rewardPoint: RewardPoint? = shoppingPoint.rewardPoint
            if (rewardPoint != null) {
                profileCardView.setPoint(StringFormatUtils.formatCurrency(rewardPoint.point, false))
                profileCardView.setPointExpiringDateTime(rewardPoint.nextExpiryTime)
            } else {
                profileCardView.setPoint(defPoint)
                profileCardView.hidePointExpiringDateTime()
            }

            val discountPoint: DiscountPoint? = shoppingPoint.discountPoint
            if (discountPoint != null) {
                profileCardView.setCoupon(StringFormatUtils.formatCurrency(discountPoint.point, false))
                profileCardView.setCouponExpiringDateTime(discountPoint.nextExpiryTime)
            } else {
                profileCardView.setCoupon(defPoint)
                profileCardView.hideCouponExpiringDateTime()
            }
        } else {
            profileCardView.hidePoint()
            profileCardView.hideCoupon()
        }
    }
}
