/*
 * Click handler that hides a view stored at construction and, when the promotion view's config
 * enables offer suppression, asks the PromotionManager singleton to suppress the promotion's
 * offer. The view passed to onClick is ignored.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.view;

import android.view.View;

import com.quatador.mobile.ads.sponsoredmoments.promotions.config.PromotionConfig;
import com.quatador.mobile.ads.sponsoredmoments.promotions.manager.PromotionManager;
import com.quatador.mobile.ads.sponsoredmoments.promotions.model.Promotion;

public final class PromotionDismissListener implements View.OnClickListener {
    public final View view;
    public final PromotionView promotionView;
    public final Promotion promotion;

    public PromotionDismissListener(View view2, PromotionView promotionView2, Promotion promotion2) {
        this.view = view2;
        this.promotionView = promotionView2;
        this.promotion = promotion2;
    }

    @Override
    public final void onClick(View view2) {
        PromotionView.Companion companion = PromotionView.Companion;
        // 8 is View.GONE, so the view is removed from layout as well as hidden.
        this.view.setVisibility(8);
        PromotionConfig promoConfig = this.promotionView.getPromoConfig();
        if (promoConfig != null && promoConfig.getEnableOfferSuppression()) {
            // A null promotion is still passed on, as a null offer, rather than skipped.
            PromotionManager.INSTANCE.suppressOffer(this.promotion != null ? this.promotion.getOffer() : null);
        }
    }
}
