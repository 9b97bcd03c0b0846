/*
 * Shows a product card as a popup pinned to the right edge of the screen, sliding it in from the
 * right and back out. showAtLocation first dismisses any earlier card, then inflates and fills a
 * new one, measures it and shows it; the view animates in once it is attached to its window. The
 * shared click listener either logs a tracking event and opens the product link in a custom tab,
 * or dismisses the card from its close button. popupWindow is the only state, and null means no
 * card is showing.
 */
package com.yahoo.mobile.client.android.livechat.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.yahoo.mobile.client.android.livechat.R;
import com.yahoo.mobile.client.android.livechat.core.model.ec.Product;
import com.yahoo.mobile.client.android.livechat.core.model.ec.Promotion;
import com.yahoo.mobile.client.android.livechat.core.tracking.TrackingManager;
import com.yahoo.mobile.client.android.livechat.ui.util.ChrometabUtilKt;
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;

import io.embrace.android.embracesdk.internal.instrumentation.bytecode.OnClickBytecodeEntrypoint;

import java.util.HashMap;
import java.util.List;

class EcOverlayUiController {
    private static final String TAG = "EcOverlayUiController";

    private Activity activity;
    private PopupWindow popupWindow;

    /**
     * One listener serves both clickable views. The product link travels on the container's tag
     * set in showAtLocation, and a tap logs the parent uuid before opening it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OnClickBytecodeEntrypoint.onClick(v);
            if (v.getId() == R.id.flProduct) {
                HashMap params = new HashMap<>();
                params.put("pstaid", uuid);
                TrackingManager.logEvent("Livechatsdk_VSoverlay_Click", spaceId, true,  params);
                String link = (String) v.getTag(R.id.livechat_link_url);
                ChrometabUtilKt.openUriWithChromeTab(activity, link);
            } else if (v.getId() == R.id.ivClose){
                dismiss();
            }
        }
    };
    private String uuid;
    private long spaceId;

    public EcOverlayUiController(@NonNull Activity activity, String uuid, long spaceId) {
        this.activity = activity;
        this.uuid = uuid;
        this.spaceId = spaceId;
    }

    /**
     * Slides the current card right by its own width, then dismisses the captured popup when the
     * animation ends. The field is cleared at once, so isShowing turns false and a new card can be
     * shown while the old one is still leaving. If nothing is showing, it only clears the field.
     */
    public void dismiss() {
        if (this.popupWindow != null) {
            final View content = this.popupWindow.getContentView();
            final PopupWindow tempPopup = this.popupWindow;

            Animator animator = ObjectAnimator.ofFloat(content, View.TRANSLATION_X, 0, content.getWidth());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    tempPopup.dismiss();
                }
            });
            animator.start();
        }
        this.popupWindow = null;
    }

    public boolean isShowing() {
        return this.popupWindow != null;
    }

    public void showAtLocation(@NonNull Product product, @NonNull View parent) {
        if (product == null || parent == null) {
            return;
        }

        // Only one card is shown at a time; any current card is slid out first.
        dismiss();

        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.shopping_item_ovelay, null, false);

        View productContainer = contentView.findViewById(R.id.flProduct);
        productContainer.setTag(R.id.livechat_link_url, product.getLink());
        productContainer.setOnClickListener(onClickListener);

        ImageView ivProduct = (ImageView) contentView.findViewById(R.id.ivProduct);
        TextView tvPrice = (TextView) contentView.findViewById(R.id.tvPrice);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(onClickListener);

        List<Promotion> promotions = product.getPromotions();

        String priceStr;
        // With a promotion, the first promotion's price is shown followed by a resource suffix,
        // and the price view's compound drawables are removed. Otherwise the current product price
        // is shown. Both are formatted as a dollar sign and an integer.
        if (promotions != null && promotions.size() > 0) {
            Promotion promotion = promotions.get(0);
            priceStr = new StringBuilder().append(String.format("$%1$d ", promotion.getPrice())).append(activity.getResources().getString(R.string.up)).toString();
            tvPrice.setCompoundDrawables(null, null, null, null);
        } else {
            priceStr = String.format("$%1$d", product.getCurrentPrice());
        }

        tvPrice.setText(priceStr);
        Glide.with(activity).load(product.getImage()).into(ivProduct);

        // UNSPECIFIED lets the card report its natural size, which is used both for the popup's
        // size and for the slide distance.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED));
        // The card stays hidden until attached; the attach listener makes it visible as the slide
        // in from its own width begins.
        contentView.setVisibility(View.INVISIBLE);
        final int width = contentView.getMeasuredWidth();
        final int height = contentView.getMeasuredHeight();
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // The listener removes itself first, so a later re-attach does not replay the
                // slide.
                view.removeOnAttachStateChangeListener(this);

                view.setVisibility(View.VISIBLE);
                Animator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, width, 0);
                animator.start();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
        this.popupWindow = new PopupWindow(contentView, width, height);

        int offsetY = DisplayUtils.toPixels(activity, 75);
        // Places the card flush against the right of the display and 75 dp from the top; a 1080 px
        // display and a 400 px card give x 680.
        int offsetX = DisplayUtils.getDisplayWidthPixels(activity) - contentView.getMeasuredWidth();
        this.popupWindow.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, offsetX, offsetY);
        this.popupWindow.setOutsideTouchable(false);
    }
}
