package com.quatador.mobile.ads.sponsoredmoments.promotions.view

import android.app.Dialog
import android.view.KeyEvent
import android.view.View
import com.quatador.mobile.ads.sponsoredmoments.promotions.manager.PromotionManager
import com.quatador.mobile.ads.sponsoredmoments.promotions.model.Promotion
import com.quatador.mobile.platform.phoenix.core.ManageAccountsActivity

/**
 * Handles dismiss clicks for several call sites.
 *
 * @property target view to hide, or dialog to dismiss.
 * @property owner banner view hosting the dismiss control, or the accounts activity.
 * @property data promotion being dismissed, or the login hint.
 * @property kind dismiss variant (0 = hide the view and suppress the offer if configured,
 *   otherwise dismiss the dialog and sign in with the login hint).
 */
class DismissClickListener(
    private val target: KeyEvent.Callback,
    private val owner: KeyEvent.Callback,
    private val data: Any?,
    private val kind: Int,
) : View.OnClickListener {
    /**
     * Casts depend on kind; passing the wrong target or owner type for a kind fails only when
     * clicked.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val view = target as View
                val promotionView = owner as BannerView
                val promotion = data as Promotion?
                view.visibility = View.GONE
                // A null config counts as disabled, so no offer is suppressed.
                if (promotionView.promoConfig?.enableOfferSuppression == true) {
                    PromotionManager.suppressOffer(promotion?.offer)
                }
            }
            else -> {
                val dialog = target as Dialog
                val activity = owner as ManageAccountsActivity
                // A null login hint throws here, because the cast is to non-null String.
                val accountName = data as String
                // The dialog is closed before sign-in starts, so the sign-in flow is not shown
                // under it.
                dialog.dismiss()
                activity.onSignInWithLoginHint(accountName)
            }
        }
    }
}
