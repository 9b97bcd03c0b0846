/*
 * Shows one shopping product card: an image grid, title, a red price and a struck-through gray
 * price, a property label and a tag, and reports item and image taps to its Callbacks. onCreate
 * finds the views, installs the click listeners and applies the default border. bind then fills
 * every part from a Model and adjusts padding, corner clipping and, in slider mode, the card
 * width. The layout id and the inSlider and show flags decide which padding and outline apply and
 * which elements are hidden, so they must be set at construction or through the setters before
 * bind.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.util.ECModelUtilsKt;
import com.yahoo.mobile.client.android.apactv.common.view.MultipleImageView;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.model.Images;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.util.Map;

public class ECProductViewHolder extends ViewHolder<ECProductViewHolder.Model,
        ECProductViewHolder.Callbacks> {

    private static final String TAG = "ECProductViewHolder";

    private ViewGroup vgContainer;
    private MultipleImageView multipleImageView;
    private LinearLayout llInfoArea;
    private TextView tvTitle;
    private TextView tvRedPrice;
    private TextView tvGrayPrice;
    private TextView tvProperty;
    private TextView tvTag;
    private ImageView ivTag;
    private Model model;

    //whether to show the bordered background.
    private boolean show = true;

    //layout res id.
    private int layoutRes;

    //if in slider, it will adapt the width.
    private boolean inSlider = false;

    /**
     * Defaults to the view_canvass_ec_product layout, outside a slider.
     */
    public ECProductViewHolder(@NonNull Context context) {
        this(context, R.layout.view_canvass_ec_product);
    }

    public ECProductViewHolder(@NonNull Context context, @LayoutRes int layoutRes) {
        this(context, layoutRes, false);
    }

    public ECProductViewHolder(@NonNull Context context, @LayoutRes int layoutRes, boolean inSlider) {
        super(context, layoutRes);
        this.layoutRes = layoutRes;
        this.inSlider = inSlider;
    }

    /**
     * A layoutRes of -1 matches neither product layout, so for views built this way showPadding
     * changes no padding or outline and slider mode never squares the image area.
     */
    public ECProductViewHolder(@NonNull View view) {
        super(view);
        layoutRes = -1;
    }

    @Override
    protected void onCreate(View view) {
        vgContainer = view.findViewById(R.id.container);
        multipleImageView = view.findViewById(R.id.card_images);
        llInfoArea = view.findViewById(R.id.info_area);
        tvTitle = view.findViewById(R.id.title);
        tvRedPrice = view.findViewById(R.id.red_price);
        tvGrayPrice = view.findViewById(R.id.gray_price);
        tvProperty = view.findViewById(R.id.property);
        tvTag = view.findViewById(R.id.tag_text);
        ivTag = view.findViewById(R.id.tag_img);

        // Maps the tapped image view to an index into the model's image list. Base or left gives 0
        // and right-top gives 1. Right-bottom gives 1 with exactly two images and 2 with more, so
        // three images with right-bottom tapped sends index 2. Any other id, or right-bottom with
        // fewer than two images, leaves 0.
        multipleImageView.setImagesClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
                Callbacks cb = getCallbacks();
                // Taps that arrive before callbacks are set or before the first bind are dropped.
                if (cb == null || model == null) {
                    return;
                }
                int id = v.getId();

                int url = 0;
                int size = model.getImages().getImageList().size();
                if (id == R.id.iv_three_view_base || id == R.id.iv_three_view_left) {
                    url = 0;
                } else if (id == R.id.iv_three_view_righttop) {
                    url = 1;
                } else if (id == R.id.iv_three_view_rightbottom && size == 2) {
                    url = 1;
                } else if (id == R.id.iv_three_view_rightbottom && size > 2) {
                    url = 2;
                }

                cb.onImageClicked(model, url);

            }

        });

        // A tap anywhere else on the card reports the whole model.
        view.setOnClickListener(v -> notifyItemClicked(v));

        // Adds strikethrough while keeping the existing paint flags, so the gray price always
        // renders crossed out.
        tvGrayPrice.setPaintFlags(tvGrayPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //Add strikethrough.
        // Borders start on; each bind then uses the flag to choose padding and outline.
        showBorder(true);
    }

    public void setInSlider(boolean inSlider) {
        this.inSlider = inSlider;
    }

    /**
     * Only true sets the background. False records the flag for the next bind's showPadding but
     * leaves any background already set in place.
     */
    public void showBorder(boolean show) {
        this.show = show;
        if (show) {
            vgContainer.setBackground(context.getDrawable(
                    R.drawable.bg_round_small_single_line_primary_background_level_3));
        }
    }

    @Override
    public void bind(Model model) {
        // Kept for the click listeners, which read it after bind returns.
        this.model = model;

        bindImages(model.getImages());
        showPrice(model);
        showPropertyTag(model);

        String title = model.getTitle();
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        showPadding(show);

        // In a slider the container gets a fixed width from ec_product_slider_item_width and
        // wrap-content height. With the default layout the image area is also set to w by w, so a
        // w of 160 px gives a 160 by 160 square.
        if (inSlider) {
            int w = context.getResources()
                    .getDimensionPixelOffset(R.dimen.ec_product_slider_item_width);
            ViewGroup.LayoutParams params =
                    new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
            vgContainer.setLayoutParams(params);

            if (layoutRes == R.layout.view_canvass_ec_product) { //Square image area.
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(w, w);
                multipleImageView.setLayoutParams(params2);
            }
        }
    }

    /**
     * Does nothing when show is false or layoutRes is neither product layout; padding comes from
     * page_padding_half and remove from item_spacing, both in pixels.
     */
    private void showPadding(boolean show) {
        int padding = context.getResources().getDimensionPixelSize(R.dimen.page_padding_half);
        int remove = context.getResources().getDimensionPixelSize(R.dimen.item_spacing);
        if (show) {
            if (layoutRes == R.layout.view_canvass_ec_product_small) {
                tvTitle.setPadding(0, padding, remove, 0);
                llInfoArea.setPadding(0, 0, remove, padding);

                // set radius
                ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        float cornerRadius = view.getResources()
                                .getDimensionPixelOffset(R.dimen.core_radius);
                        // The rounded rectangle spans the full height and runs cornerRadius past
                        // the right edge, so its right corners fall beyond the view width; with
                        // radius 8 and width 100 the rectangle is 0,0,108,height.
                        outline.setRoundRect(0, 0,
                                (int)(view.getWidth() + cornerRadius),
                                view.getHeight(), cornerRadius);
                    }
                };
                multipleImageView.setOutlineProvider(outlineProvider);
                multipleImageView.setClipToOutline(true);
            } else if (layoutRes == R.layout.view_canvass_ec_product) {
                tvTitle.setPadding(remove, 0, remove, 0);
                llInfoArea.setPadding(remove, 0, remove, remove);

                //set radius
                ViewOutlineProvider outlineProvider2 = new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        float cornerRadius = view.getResources()
                                .getDimensionPixelOffset(R.dimen.core_radius);
                        // This rectangle is cornerRadius/2 narrower and cornerRadius taller than
                        // the view, so its bottom corners fall below it; radius 8 on a 200 by 150
                        // view gives 0,0,196,158.
                        outline.setRoundRect(0, 0,
                                (int)(view.getWidth() - cornerRadius / 2f),
                                (int)(view.getHeight() + cornerRadius), cornerRadius);
                    }
                };
                multipleImageView.setOutlineProvider(outlineProvider2);
                multipleImageView.setClipToOutline(true);
            }
        }
    }

    /**
     * it will show the promotedPrice, price and listPrice in this page.
     */
    private void showPrice(Model info) {
        int promotedPrice = info.getPromotedPrice();
        int ecPrice = info.getECPrice();
        int listPrice = info.getListPrice();
        // The three raw prices go to getPriceStrings, and its map is read under the keys redPrice
        // and grayPrice; a missing or empty entry hides that text view.
        Map<String, String> prices = ECModelUtilsKt.getPriceStrings(context, promotedPrice, ecPrice, listPrice);
        String redPrice = prices.get("redPrice");
        String grayPrice = prices.get("grayPrice");

        if (!TextUtils.isEmpty(redPrice)) {
            tvRedPrice.setText(redPrice);
            tvRedPrice.setVisibility(View.VISIBLE);
        } else {
            tvRedPrice.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(grayPrice)) {
            tvGrayPrice.setText(grayPrice);
            tvGrayPrice.setVisibility(View.VISIBLE);
        } else {
            tvGrayPrice.setVisibility(View.GONE);
        }

        // Slider cards never show the gray price, even when one was returned.
        if (inSlider) {
            tvGrayPrice.setVisibility(View.GONE);
        }
    }

    /**
     * it will show the property and tag in this page.
     */
    private void showPropertyTag(Model info) {
        // Slider cards hide the property label and both tag views and skip the rest.
        if (inSlider) {
            tvProperty.setVisibility(View.GONE);
            tvTag.setVisibility(View.GONE);
            ivTag.setVisibility(View.GONE);
            return;
        }

        int property = info.getProperty();
        String strProperty = "";
        // Property 3 picks the store string, 4 the auction string, and 5 or 12 the shopping
        // string; any other value leaves the string empty and hides the label.
        switch (property) {
            case 3:
                strProperty = context.getString(R.string.apactv_store);
                break;
            case 4:
                strProperty = context.getString(R.string.apactv_auction);
                break;
            case 5:
            case 12:
                strProperty = context.getString(R.string.apactv_shopping);
                break;
        }

        if (!TextUtils.isEmpty(strProperty)) {
            tvProperty.setText(strProperty);
            tvProperty.setVisibility(View.VISIBLE);
        } else {
            tvProperty.setVisibility(View.GONE);
        }


        String tag = info.getTag();
        String soon = context.getString(R.string.apactv_soon_tag);
        if (!TextUtils.isEmpty(tag)) {
            // A tag equal to the localized soon string is shown as the tag image instead of as
            // text.
            if (soon.equals(info.getTag())) {
                tvTag.setVisibility(View.GONE);
                ivTag.setVisibility(View.VISIBLE);
            } else {
                tvTag.setText(info.getTag());
                tvTag.setVisibility(View.VISIBLE);
                ivTag.setVisibility(View.GONE);
                // The property values that pick the shopping label also pick the pink style; every
                // other property, unknown ones included, gets orange.
                if (property == 5 || property == 12) {
                    tvTag.setBackground(context.getDrawable(R.drawable.bg_pink_tag));
                    tvTag.setTextColor(context.getResources().getColor(R.color.apactv_tag_pink));
                } else {
                    tvTag.setBackground(context.getDrawable(R.drawable.bg_orange_tag));
                    tvTag.setTextColor(context.getResources().getColor(R.color.apactv_tag_orange));
                }
            }
        } else {
            tvTag.setVisibility(View.GONE);
            ivTag.setVisibility(View.GONE);
        }

    }

    /**
     * A null Images leaves whatever images the view already shows.
     */
    private void bindImages(Images imageInfo) {
        if (imageInfo != null) {
            multipleImageView.setImages(imageInfo);
        }
    }

    private void notifyItemClicked(View view) {
        // getCallbacks() is used without a null check, so callbacks must be set before the card
        // can be tapped.
        getCallbacks().onItemClicked(model);
    }

    public interface Callbacks extends ViewHolder.Callbacks {
        void onItemClicked(Model model);

        /**
         * url is the image index chosen by the listener in onCreate, from 0 to 2.
         */
        void onImageClicked(Model model, int url);
    }

    /**
     * Supplies everything bind reads; getData, getId and getUrl are not called in this holder.
     */
    public interface Model extends VHModel {

        Object getData();

        String getId();

        String getTitle();

        String getUrl();

        int getListPrice();

        int getPromotedPrice();

        int getECPrice();

        int getProperty();

        String getTag();

        Images getImages();

    }

}
