/*
 * Binds a list of LocalInfo records to ViewPager card pages. instantiateItem inflates one card per
 * position and picks a pharmacy, bike-site, nearby or plain local format from the record's string
 * flags. It fills texts, photo, rating and up to three call-to-action buttons, then tags the card
 * with its record. The view and currentInfo fields are scratch state that each new page
 * overwrites, and the show helpers read them, so the helpers only make sense during
 * instantiateItem. LocalCardPagerTransformer finds cards through those tags to recolor them.
 */
package com.yahoo.search.nativesearch.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.data.LocalInfo;
import com.yahoo.search.nativesearch.listener.CTAButtonOnClickListener;
import com.yahoo.search.nativesearch.ui.activity.LocalActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to show local and nearby cards.
 */
public class LocalCardPagerAdapter extends PagerAdapter {
    // context
    public final Context context;
    /**
     * May be null, in which case getCount reports zero pages.
     */
    public List<LocalInfo> localInfos;
    /**
     * This record and the views below belong to the page most recently built by instantiateItem,
     * which is not necessarily the page on screen.
     */
    public LocalInfo currentInfo;
    public AppCompatTextView titleView;
    public AppCompatImageView ratingView;
    public AppCompatTextView reviewView;
    public AppCompatTextView typeView;
    public AppCompatTextView priceView;
    public AppCompatImageView photoView;
    public AppCompatTextView addressView;
    public AppCompatTextView hooStatusView;
    public AppCompatTextView hooOpenTimeView;

    public AppCompatTextView distanceView;
    public ConstraintLayout ctaContainer;
    public ArrayList<ConstraintLayout> ctaButtonLayouts;
    public ArrayList<AppCompatImageView> ctaIconViews;
    public ArrayList<AppCompatTextView> ctaTextViews;

    // pharmacy and bike site views
    public AppCompatTextView adultMaskView;
    public AppCompatTextView childMaskView;
    public AppCompatTextView rentBikeView;
    public AppCompatTextView returnBikeView;
    public AppCompatTextView serviceUnavailableView;
    public AppCompatTextView updatedTimeView;

    // ctor
    public LocalCardPagerAdapter(final Context context, final List<LocalInfo> localInfos) {
        // This context is later cast to LocalActivity and used as each card's click listener, so
        // it must be such an activity.
        this.context = context;
        this.localInfos = localInfos;
    }

    // update the data set
    public void updateDataSet(final List<LocalInfo> localInfos) {
        // Only the list reference is replaced; with getItemPosition returning POSITION_NONE, the
        // notify call makes the pager rebuild every page from the new list.
        this.localInfos = localInfos;
        notifyDataSetChanged();
    }

    // get the local info at the input position
    public LocalInfo getLocalInfoAt(final int position) {
        // Throws if position is outside the current list; the paging listener calls this with both
        // the previous and the newly selected index.
        return localInfos.get(position);
    }

    // get the count from the data set
    @Override
    public int getCount() {
        return localInfos == null ? 0 : localInfos.size();
    }

    // fill the display content to the view for local search/nearby
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        Log.d("LocalCardPagerAdapter", "instantiateItem: " + position);
        final LayoutInflater inflater = LayoutInflater.from(container.getContext());
        final View view = inflater.inflate(R.layout.nssdk_nearby_map_card, container, false);
        // The inflated card is attached here and returned as the page key that isViewFromObject
        // compares against.
        container.addView(view);

        final Context context = view.getContext();
        currentInfo = localInfos.get(position);

        // get views
        titleView = view.findViewById(R.id.nssdk_local_card_title);
        ratingView = view.findViewById(R.id.nssdk_local_card_rating);
        reviewView = view.findViewById(R.id.nssdk_local_card_review);
        typeView = view.findViewById(R.id.nssdk_local_card_type);
        priceView = view.findViewById(R.id.nssdk_local_card_price);
        photoView = view.findViewById(R.id.nssdk_local_card_photo);
        addressView = view.findViewById(R.id.nssdk_local_card_address);
        hooStatusView = view.findViewById(R.id.nssdk_local_card_hoo_status);
        hooOpenTimeView = view.findViewById(R.id.nssdk_local_card_hoo_open_time_slot);
        distanceView = view.findViewById(R.id.nssdk_local_card_distance);

        // cta buttons
        ctaContainer = view.findViewById(R.id.nssdk_local_card_cta_buttons_container);
        // Three parallel lists indexed by call-to-action slot 0 to 2, so an action's index selects
        // its button, icon and text.
        ctaButtonLayouts = new ArrayList<>();
        ctaIconViews = new ArrayList<>();
        ctaTextViews = new ArrayList<>();
        ConstraintLayout ctaButtonLayout1 = view
                .findViewById(R.id.nssdk_local_card_cta_button_1);
        ConstraintLayout ctaButtonLayout2 = view
                .findViewById(R.id.nssdk_local_card_cta_button_2);
        ConstraintLayout ctaButtonLayout3 = view
                .findViewById(R.id.nssdk_local_card_cta_button_3);
        AppCompatImageView ctaButtonIcon1 = view.findViewById(R.id.nssdk_local_cta_icon_image_1);
        AppCompatImageView ctaButtonIcon2 = view.findViewById(R.id.nssdk_local_cta_icon_image_2);
        AppCompatImageView ctaButtonIcon3 = view.findViewById(R.id.nssdk_local_cta_icon_image_3);

        AppCompatTextView ctaText1 = view.findViewById(R.id.nssdk_local_card_cta_text_1);
        AppCompatTextView ctaText2 = view.findViewById(R.id.nssdk_local_card_cta_text_2);
        AppCompatTextView ctaText3 = view.findViewById(R.id.nssdk_local_card_cta_text_3);
        ctaButtonLayouts.add(ctaButtonLayout1);
        ctaButtonLayouts.add(ctaButtonLayout2);
        ctaButtonLayouts.add(ctaButtonLayout3);
        ctaIconViews.add(ctaButtonIcon1);
        ctaIconViews.add(ctaButtonIcon2);
        ctaIconViews.add(ctaButtonIcon3);

        ctaTextViews.add(ctaText1);
        ctaTextViews.add(ctaText2);
        ctaTextViews.add(ctaText3);

        // Display layouts for pharmacy and bike sites
        boolean isPostalCode = false;
        // Flags are compared with the literal "true", so a null flag counts as false. Only
        // pharmacy or bike records set isPostalCode and look up updatedTimeView, which
        // showUpdatedTime and the CTA placement later need.
        if ("true".equals(currentInfo.getIsPharmacy()) || "true".equals(currentInfo.getIsBike())) {
            isPostalCode = true;
            updatedTimeView = view.findViewById(R.id.nssdk_local_card_updated_time);
        }

        // Display pharmacy format
        if (isPostalCode && "true".equals(currentInfo.getIsPharmacy())) {
            adultMaskView = view.findViewById(R.id.nssdk_local_card_adult_mask);
            childMaskView = view.findViewById(R.id.nssdk_local_card_child_mask);
            // hide fields which are not in the format
            if (!TextUtils.isEmpty(currentInfo.getAdultMask())) {
                ratingView.setVisibility(View.GONE);
                reviewView.setVisibility(View.GONE);
                priceView.setVisibility(View.GONE);
                hooStatusView.setVisibility(View.GONE);
                hooOpenTimeView.setVisibility(View.GONE);

                // address
                showAddress();

                adultMaskView.setVisibility(View.VISIBLE);
                adultMaskView.setText(currentInfo.getAdultMask());
                // A "true" warning turns the count text red; any other value keeps the layout
                // color.
                if (currentInfo.getAdultMaskStockWarning().equals("true")) {
                    adultMaskView.setTextColor(context.getResources().getColor(R.color.nssdk_red_highlight));
                }
                if (!TextUtils.isEmpty(currentInfo.getChildMask())) {
                    childMaskView.setVisibility(View.VISIBLE);
                    childMaskView.setText(" · " + currentInfo.getChildMask());
                    if (currentInfo.getChildMaskStockWarning().equals("true")) {
                        childMaskView.setTextColor(context.getResources().getColor(R.color.nssdk_red_highlight));
                    }
                }
                // updated time
                showUpdatedTime();
            }
        }

        // Display bike sites format
        else if(isPostalCode && "true".equals(currentInfo.getIsBike())) {
            rentBikeView = view.findViewById(R.id.nssdk_local_card_rent_bike);
            returnBikeView = view.findViewById(R.id.nssdk_local_card_return_bike);
            serviceUnavailableView = view.findViewById(R.id.nssdk_local_card_service_unavailable_text);
            // hide fields which are not in the format
            if (!TextUtils.isEmpty(currentInfo.getAvailableRentBikes())) {
                ratingView.setVisibility(View.GONE);
                reviewView.setVisibility(View.GONE);
                priceView.setVisibility(View.GONE);
                hooStatusView.setVisibility(View.GONE);
                hooOpenTimeView.setVisibility(View.GONE);

                // rent and return bike info
                if (!TextUtils.isEmpty(currentInfo.getServiceUnavailableText())) {
                    serviceUnavailableView.setVisibility(View.VISIBLE);
                    serviceUnavailableView.setText(currentInfo.getServiceUnavailableText());
                } else {
                    rentBikeView.setVisibility(View.VISIBLE);
                    rentBikeView.setText(currentInfo.getAvailableRentBikes());
                    if (currentInfo.getAvailableRentBikesWarning().equals("true")) {
                        rentBikeView.setTextColor(context.getResources().getColor(R.color.nssdk_red_highlight));
                    }
                    if (!TextUtils.isEmpty(currentInfo.getAvailableReturnBikes())) {
                        returnBikeView.setVisibility(View.VISIBLE);
                        returnBikeView.setText(" · " + currentInfo.getAvailableReturnBikes());
                        if (currentInfo.getAvailableReturnBikesWarning().equals("true")) {
                            returnBikeView.setTextColor(context.getResources().getColor(R.color.nssdk_red_highlight));
                        }
                    }
                }
                // updated time
                showUpdatedTime();
            }
        }

        // Local and Nearby cards
        if ("true".equals(currentInfo.getIsNearbyCategory())) {
            // display distance
            if (!TextUtils.isEmpty(currentInfo.getDistance())) {
                // Distance gets a trailing separator only when type or price text follows it, e.g.
                // distance "D" with type "Cafe" reads "D · Cafe".
                if (TextUtils.isEmpty(currentInfo.getType())
                        && TextUtils.isEmpty(currentInfo.getPrice())) {
                    // display distance only if there is no type and price
                    distanceView.setText(currentInfo.getDistance());
                } else {
                    distanceView.setText(currentInfo.getDistance() + " · ");
                }
            }
            // type Price
            showTypeAndPrice();
        } else {
            // Cards outside the nearby category show the first address line instead of a distance,
            // followed by the same type and price row.
            showAddress();
            // type Price
            showTypeAndPrice();
        }

        // Common parts for all formats.
        if (currentInfo.getIsOpen() != null) {
            // A non-null open flag other than "true" paints the hours status red; a null flag
            // leaves the layout color.
            if (!currentInfo.getIsOpen().equals("true")) {
                hooStatusView.setTextColor(ContextCompat.getColor(context, R.color.nssdk_red_highlight));
            }
        }
        // With no status text, both hours views are hidden even if an open time slot exists.
        if (!TextUtils.isEmpty(currentInfo.getHooStatus())) { // hoo status
            hooStatusView.setText(currentInfo.getHooStatus());
            if (!TextUtils.isEmpty(currentInfo.getHooOpenTimeSlot())) {
                hooOpenTimeView.setText(" · " + currentInfo.getHooOpenTimeSlot());
            }
        } else {
            hooStatusView.setVisibility(View.GONE);
            hooOpenTimeView.setVisibility(View.GONE);
        }

        // name
        titleView.setText(currentInfo.getTitle());

        // photo
        if (Util.isDarkModeEnabled()
                && Util.isSystemInDarkMode(context)
                && currentInfo.getDarkPhotoUrl() != null
                && currentInfo.getDarkPhotoUrl().length() > 0) {
            // The dark photo is used only when both Util dark-mode checks pass and the dark URL is
            // non-empty; otherwise the normal URL is tried, then the bundled default image.
            loadPhoto(context, currentInfo.getDarkPhotoUrl());
        } else if (currentInfo.getPhotoUrl() != null
                && currentInfo.getPhotoUrl().length() > 0) {
            loadPhoto(context, currentInfo.getPhotoUrl());
        } else {
            // default image when there is no photo
            photoView.setImageResource(R.drawable.ic_nearby_thumbnail_default);
        }

        // rating and review
        if (currentInfo.getNumOfReviews() <= 0) {
            // A review count of zero or less hides both the rating image and the review text.
            ratingView.setVisibility(View.GONE);
            reviewView.setVisibility(View.GONE);
        } else {
            reviewView.setText(currentInfo.getReview());
            Glide.with(context).load(currentInfo.getRatingImage()).into(ratingView);
        }

        // put the call-to-action buttons in order
        for (int index = 0; index < currentInfo.getActions().size(); index++) {
            // The record must carry at most three actions because only three slots exist; slots
            // past the last action keep their layout state.
            LocalInfo.Action action = currentInfo.getActions().get(index);
            CTAButtonOnClickListener onClickListener =
                    new CTAButtonOnClickListener(action, position, index);
            ctaButtonLayouts.get(index).setOnClickListener(onClickListener);

            ctaTextViews.get(index).setText(action.getTitle());
            ctaTextViews.get(index).setVisibility(View.VISIBLE);

            RequestBuilder<Drawable> iconRequest;
            if (!TextUtils.isEmpty(action.getIconImage())) {
                iconRequest = Glide.with(context).load(action.getIconImage());
            } else {

                // Without an icon URL, the drawable is looked up by name as "ic_local_" plus the
                // icon's string form, e.g. an icon whose string is "call" resolves ic_local_call
                // in this package.
                int resId = context.getResources().getIdentifier("ic_local_" + action
                        .getIcon().toString(), "drawable", context.getPackageName());
                iconRequest = Glide.with(context).load(resId);
            }
            AppCompatImageView iconImageView = ctaIconViews.get(index);
            iconRequest.into(iconImageView);

            iconImageView.setVisibility(View.VISIBLE);
        }

        // CTA container
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) ctaContainer.getLayoutParams();
        // Standard cards place the buttons under the hours status. Pharmacy and bike cards place
        // them under the updated-time line, which was looked up only for those cards.
        if (!isPostalCode) {
            layoutParams.startToStart = titleView.getId();
            layoutParams.topToBottom = hooStatusView.getId();
            ctaContainer.requestLayout();
        } else {
            layoutParams.startToStart = titleView.getId();
            layoutParams.topToBottom = updatedTimeView.getId();
            ctaContainer.requestLayout();
        }

        // The first card keeps the layout's own background and every other card starts tinted;
        // onPageSelected in LocalCardPagerTransformer later swaps tint and white as pages are
        // selected.
        if (position == 0) {
        } else {
            ((CardView)view).setCardBackgroundColor(
                    ImageUtils.getColor(context, R.color.nssdk_local_map_card_tint)
            );
        }
        // The tag lets the paging listener's findViewWithTag locate this card from its LocalInfo.
        // The cast requires the activity to implement View.OnClickListener.
        view.setTag(currentInfo);
        view.setOnClickListener((LocalActivity) LocalCardPagerAdapter.this.context);
        return view;
    }

    @Override
    public void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
        Log.d("LocalCardPagerAdapter", "destroyItem: " + position);
        // The object is the view that instantiateItem returned, so this detaches that card.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
        // Pages use their root view as the key, so an identity check is enough.
        return view == object;
    }

    public final void showAddress() {
        // Shows only the first address line and only when it is present; otherwise the view keeps
        // its layout visibility.
        if (currentInfo.getAddress() != null && !TextUtils.isEmpty(currentInfo.getAddress().getAddressLine(0))) {
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(currentInfo.getAddress().getAddressLine(0));
        }
    }

    public final void loadPhoto(Context context, String photo) {
        // Crops the photo to fill the view, then rounds its corners by 12 dp converted to pixels
        // with the adapter's own context.
        RequestOptions requestOptions = new RequestOptions()
                .transforms(
                        new CenterCrop(),
                        new RoundedCorners(ImageUtils.convertDpToPixel(12.f, this.context)));

        Glide.with(context)
                .load(photo)
                .apply(requestOptions)
                .into(photoView);
    }

    public final void showTypeAndPrice() {
        // Type and price share one row: with both set it reads "Type · Price". A price without a
        // type shows nothing, since price is written only inside the type check.
        if (!TextUtils.isEmpty(currentInfo.getType())) {
            if (!TextUtils.isEmpty(currentInfo.getPrice())) {
                typeView.setText(currentInfo.getType() + " · ");
                priceView.setText(currentInfo.getPrice());
            } else {
                typeView.setText(currentInfo.getType());
            }
        }
    }

    public final void showUpdatedTime() {
        // Call only for pharmacy or bike cards, where updatedTimeView was just looked up;
        // otherwise the field may hold another page's view or null.
        if (!TextUtils.isEmpty(currentInfo.getUpdatedTime())) {
            updatedTimeView.setVisibility(View.VISIBLE);
            updatedTimeView.setText(currentInfo.getUpdatedTime());
        } else {
            updatedTimeView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemPosition(final Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages instead of
        // reusing them.
        return POSITION_NONE;
    }
}
