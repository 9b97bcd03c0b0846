/*
 * Routes clicks for two screens through one listener: the constructor stores three untyped
 * references and a variant number, and onClick casts the references by that number. Variant 0
 * reads them as the view to hide, the card and its promotion; any other variant reads them as a
 * product click listener, the product and its view holder. A reference of the wrong type fails
 * only at click time, with a ClassCastException.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.view;

import android.view.View;

import com.quatador.mobile.ads.sponsoredmoments.promotions.config.PromotionConfig;
import com.quatador.mobile.ads.sponsoredmoments.promotions.manager.PromotionManager;
import com.quatador.mobile.ads.sponsoredmoments.promotions.model.Promotion;
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.adapter.RushProduct;
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.adapter.RushProductAdapter;

// Shared click listener: variant 0 dismisses a promo card, any other variant forwards a rush product click.
public final class PromoCardClickListener2 implements View.OnClickListener {
    public final int variant;
    public final Object viewOrListener;
    public final Object cardOrProduct;
    public final Object promotionOrHolder;

    /**
     * The variant is the second argument though it is stored first; callers must pass the
     * references in the order the chosen variant casts them.
     */
    public PromoCardClickListener2(Object viewOrListener, int variant, Object cardOrProduct, Object promotionOrHolder) {
        this.variant = variant;
        this.viewOrListener = viewOrListener;
        this.cardOrProduct = cardOrProduct;
        this.promotionOrHolder = promotionOrHolder;
    }

    @Override
    public final void onClick(View view) {
        int i = this.variant;
        Object obj = this.promotionOrHolder;
        Object obj2 = this.cardOrProduct;
        Object obj3 = this.viewOrListener;
        switch (i) {
            case 0:
                View dismissedView = (View) obj3;
                PromotionView promotionView = (PromoCardView) obj2;
                Promotion promotion = (Promotion) obj;
                PromoCardView.Companion companion = PromoCardView.Companion;
                // 8 is View.GONE, so the hidden view also gives up its layout space.
                dismissedView.setVisibility(8);
                PromotionConfig promoConfig = promotionView.getPromoConfig();
                // Suppression runs only when the card has a config with suppression enabled;
                // otherwise the click just hides the view.
                if (promoConfig != null && promoConfig.getEnableOfferSuppression()) {
                    PromotionManager promotionManager = PromotionManager.INSTANCE;
                    promotionManager.suppressOffer(promotion != null ? promotion.getOffer() : null);
                    return;
                }
                return;
            default:
                // The clicked view is passed through alongside the stored listener, product and
                // holder.
                RushProductAdapter.ViewHolder.onProductClick((RushProductAdapter.ViewClickListener) obj3, (RushProduct) obj2, (RushProductAdapter.ViewHolder) obj, view);
                return;
        }
    }
}
