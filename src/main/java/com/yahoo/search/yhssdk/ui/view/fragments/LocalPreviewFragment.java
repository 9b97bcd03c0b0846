/*
 * Shows a detail screen for one local business, taken from a LocalData parcelable stored in the
 * fragment arguments under "localdataitem". onCreate reads that data, and onCreateView then
 * inflates the layout, binds every view, fills it from the data, hides the rows whose fields are
 * empty and attaches the click listeners. The inner listener classes share the outer fragment's
 * fields: localData, the expand flag for the weekly hours and the last scroll offset. A
 * ScrollListener registered on the scroll view's tree observer switches the activity's action bar
 * from transparent to black once the header image passes under it, and onDestroyView removes that
 * listener. If no data was passed, onCreateView returns the bare layout with only the hours toggle
 * and scroll listeners attached.
 */
package com.yahoo.search.yhssdk.ui.view.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yahoo.search.yhssdk.R;
import com.yahoo.search.yhssdk.command.LocalData;
import com.yahoo.search.yhssdk.ui.view.custom.RatingView;
import com.yahoo.search.yhssdk.utils.LocalUtils;
import com.yahoo.search.yhssdk.utils.TypefaceUtils;
import com.yahoo.search.yhssdk.utils.Util;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.util.ArrayList;

public class LocalPreviewFragment extends Fragment {
    public TextView address1View;
    public TextView address2View;
    public Button callButton;
    public TextView distanceView;
    public TextView dotSeparatorView;
    public Button directionsButton;
    public TextView fridayHoursView;
    /**
     * Whether the weekly hours container is currently shown. HoursToggleListener passes the value
     * from before the click to the rotation animation and then flips it.
     */
    public boolean hoursExpanded = false;
    public LinearLayout hoursFullContainer;
    public TextView hoursLabelView;
    public LinearLayout hoursToggleContainer;
    public TextView hoursToggleView;
    public TextView hoursView;
    public ImageView detailImage;
    public TextView isOpenView;
    /**
     * Last vertical offset seen by ScrollListener, used to ignore observer callbacks where the
     * vertical offset did not change.
     */
    public int lastScrollY = 0;
    /**
     * Set only in onCreate. When it is null, onCreateView leaves every view at its layout default
     * and never attaches the data-dependent click listeners.
     */
    public LocalData localData;
    public TextView mondayHoursView;
    public Button menuButton;
    public RatingView ratingView;
    public TextView reviewCountView;
    public ImageView reviewSourceIcon;
    public View rootView;
    public TextView saturdayHoursView;
    public ScrollView scrollView;
    /**
     * The same instance is kept so that onDestroyView can remove exactly this listener; it is set
     * to null after removal.
     */
    private ScrollListener scrollListener;
    public View shareView;
    public TextView sundayHoursView;
    public TextView symbolicPriceView;
    public TextView thursdayHoursView;
    public TextView titleView;
    public TextView todayHoursView;
    public TextView tuesdayHoursView;
    public TextView typeView;
    public TextView viewMoreView;
    public TextView websiteLabelView;
    public TextView websiteView;
    public TextView wednesdayHoursView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data is read from the arguments on every create, since the arguments are kept
        // across a re-create with saved state.
        Bundle extras = getArguments();
        if (extras != null) {
            this.localData = (LocalData) extras.getParcelable("localdataitem");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.rootView = inflater.inflate(R.layout.yssdk_fragment_local_preview, container, false);
        this.detailImage = (ImageView) this.rootView.findViewById(R.id.local_detail_image);
        this.detailImage = (ImageView) this.rootView.findViewById(R.id.local_detail_image);
        this.titleView = (TextView) this.rootView.findViewById(R.id.local_title);
        this.ratingView = (RatingView) this.rootView.findViewById(R.id.local_rating);
        this.reviewSourceIcon = (ImageView) this.rootView.findViewById(R.id.local_review_source);
        this.isOpenView = (TextView) this.rootView.findViewById(R.id.local_isopen);
        this.distanceView = (TextView) this.rootView.findViewById(R.id.local_distance);
        this.address1View = (TextView) this.rootView.findViewById(R.id.local_address1);
        this.address2View = (TextView) this.rootView.findViewById(R.id.local_address2);
        this.typeView = (TextView) this.rootView.findViewById(R.id.local_type);
        this.hoursLabelView = (TextView) this.rootView.findViewById(R.id.local_hours_textView);
        this.hoursView = (TextView) this.rootView.findViewById(R.id.local_hours);
        this.hoursFullContainer = (LinearLayout) this.rootView.findViewById(R.id.local_hours_full);
        this.hoursToggleContainer = (LinearLayout) this.rootView.findViewById(R.id.local_hours_toggle_container);
        this.todayHoursView = (TextView) this.rootView.findViewById(R.id.local_hours_todayTextView);
        this.mondayHoursView = (TextView) this.rootView.findViewById(R.id.local_monday_hours);
        this.tuesdayHoursView = (TextView) this.rootView.findViewById(R.id.local_tuesday_hours);
        this.wednesdayHoursView = (TextView) this.rootView.findViewById(R.id.local_wednesday_hours);
        this.thursdayHoursView = (TextView) this.rootView.findViewById(R.id.local_thursday_hours);
        this.fridayHoursView = (TextView) this.rootView.findViewById(R.id.local_friday_hours);
        this.saturdayHoursView = (TextView) this.rootView.findViewById(R.id.local_saturday_hours);
        this.sundayHoursView = (TextView) this.rootView.findViewById(R.id.local_sunday_hours);
        this.symbolicPriceView = (TextView) this.rootView.findViewById(R.id.local_symbolic_price);
        this.dotSeparatorView = (TextView) this.rootView.findViewById(R.id.local_dot_separator);
        this.websiteLabelView = (TextView) this.rootView.findViewById(R.id.local_website_textView);
        this.websiteView = (TextView) this.rootView.findViewById(R.id.local_website);
        this.viewMoreView = (TextView) this.rootView.findViewById(R.id.local_view_more);
        this.reviewCountView = (TextView) this.rootView.findViewById(R.id.local_review_count);
        this.hoursToggleView = (TextView) this.rootView.findViewById(R.id.local_hours_toggle);
        this.menuButton = (Button) this.rootView.findViewById(R.id.local_menu);
        this.callButton = (Button) this.rootView.findViewById(R.id.local_call);
        this.directionsButton = (Button) this.rootView.findViewById(R.id.local_directions);
        // The icon typeface goes to the hours toggle arrow and to the send icon, whose text is
        // drawn with that font.
        Typeface iconTypeface = TypefaceUtils.getYahooIconTypeface(getActivity().getApplicationContext());
        this.hoursToggleView.setTypeface(iconTypeface);
        ((TextView) this.rootView.findViewById(R.id.tv_send_icon)).setTypeface(iconTypeface);
        this.shareView = this.rootView.findViewById(R.id.local_share);
        // The share view is hidden in every case, whether or not data is present.
        this.shareView.setVisibility(View.GONE);
        // Both the summary line and the toggle container expand and collapse the hours. They are
        // separate listener instances, but the state lives in the fragment's hoursExpanded, so
        // they stay in sync.
        this.hoursView.setOnClickListener(new HoursToggleListener());
        this.hoursToggleContainer.setOnClickListener(new HoursToggleListener());
        this.scrollView = (ScrollView) this.rootView.findViewById(R.id.local_scrollView);
        this.scrollListener = new ScrollListener();
        // The listener is added to the scroll view's tree observer, which reports scroll changes
        // anywhere in that view tree. That is why ScrollListener reads the scroll view's own
        // offset.
        this.scrollView.getViewTreeObserver().addOnScrollChangedListener(this.scrollListener);
        // The action bar starts transparent so the header image shows through it. This requires
        // the hosting activity to have a platform action bar, because getActionBar returns null
        // otherwise.
        getActivity().getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.yssdk_transparent_background));
        if (this.localData != null) {
            String photoUrl = this.localData.getPhotourl();
            // Glide loads the photo only for a non-empty URL and center-crops it to fill the image
            // view; otherwise the image keeps its layout default.
            if (!TextUtils.isEmpty(photoUrl)) {
                Glide.with(this.detailImage.getContext()).load(photoUrl).apply(new RequestOptions().centerCrop()).into(this.detailImage);
            }
            // The title is parsed as HTML, so entities and tags are rendered; for example, "&amp;"
            // shows as "&".
            this.titleView.setText(Html.fromHtml(this.localData.getTitle()));
            // A rating icon is set only for an exact lowercase "yahoo" or "yelp" source. Any other
            // source leaves the rating view as inflated.
            if (!TextUtils.isEmpty(this.localData.getRating())) {
                if ("yahoo".equals(this.localData.getReviewSource())) {
                    LocalUtils.setYahooRatingIcon(this.ratingView, this.localData.getRating(), getActivity().getApplicationContext());
                } else if ("yelp".equals(this.localData.getReviewSource())) {
                    LocalUtils.setYelpRatingIcon(this.ratingView, this.localData.getRating(), getActivity().getApplicationContext());
                }
            }
            // The red color is applied first, and LocalUtils.setIsOpenText below then fills the
            // text of this same view.
            this.isOpenView.setTextColor(getResources().getColor(R.color.yssdk_local_red));
            String reviewSource = this.localData.getReviewSource();
            String numberOfReviews = this.localData.getNumberOfReviews();
            // The count line is built only when both the count and the source exist. For count
            // "12" and source "yahoo" it reads "12 ", then the localized "on" string, then "
            // Yahoo", with capitalizeFirstChar turning "yahoo" into "Yahoo".
            if (numberOfReviews != null && reviewSource != null) {
                String reviewText = numberOfReviews + " " + getActivity().getResources().getString(R.string.yssdk_local_on) + " ";
                if (reviewSource.equalsIgnoreCase("yahoo")) {
                    reviewText = reviewText + Util.capitalizeFirstChar(reviewSource);
                }
                this.reviewCountView.setText(reviewText);
            }
            // The source icon is made visible only for "yelp" in any letter case; for other
            // sources it keeps its layout visibility.
            if (reviewSource != null && reviewSource.equalsIgnoreCase("yelp")) {
                this.reviewSourceIcon.setVisibility(View.VISIBLE);
            }
            String isOpen = this.localData.getIsopen();
            LocalUtils.setIsOpenText(this.isOpenView, isOpen, getActivity().getApplicationContext());
            this.typeView.setText(this.localData.getType());
            // The localized unit string is appended after a space; for example, distance "1.2"
            // becomes "1.2 " followed by that string.
            this.distanceView.setText(this.localData.getDistance() + " " + getActivity().getResources().getString(R.string.yssdk_local_mi));
            this.address1View.setText(this.localData.getAddress());
            // City, state and zip are joined by single spaces; for example, "Springfield", "IL"
            // and "62701" give "Springfield IL 62701".
            String address2 = this.localData.getCity() + " " + this.localData.getState() + " " + this.localData.getZip();
            this.address2View.setText(address2);
            // Only the domain part returned by Util.getDomainName is displayed, but a click opens
            // the full website value. Without a website, both the value and its label are hidden.
            if (!TextUtils.isEmpty(this.localData.getWebsite())) {
                this.websiteView.setText(Util.getDomainName(this.localData.getWebsite()));
                this.websiteView.setOnClickListener(new WebsiteClickListener());
            } else {
                this.websiteView.setVisibility(View.GONE);
                this.websiteLabelView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(this.localData.getSymbolicPrice())) {
                // The symbolic price must be a decimal integer string, such as "2", which gives 2
                // for getSymbolicPriceText. Any other non-empty text throws NumberFormatException
                // out of onCreateView.
                int price = Integer.parseInt(this.localData.getSymbolicPrice());
                this.symbolicPriceView.setText(LocalUtils.getSymbolicPriceText(price));
            } else {
                // Without a price only the dot separator is hidden; the price view keeps its
                // layout text and visibility.
                this.dotSeparatorView.setVisibility(View.GONE);
            }
            // The summary line uses getHours and each day row uses its own day's value, all
            // formatted through the same LocalUtils helper.
            this.hoursView.setText(LocalUtils.getFormattedDailyHours(this.localData.getHours()));
            this.mondayHoursView.setText(LocalUtils.getFormattedDailyHours(this.localData.getMonHours()));
            this.tuesdayHoursView.setText(LocalUtils.getFormattedDailyHours(this.localData.getTueHours()));
            this.wednesdayHoursView.setText(LocalUtils.getFormattedDailyHours(this.localData.getWedHours()));
            this.thursdayHoursView.setText(LocalUtils.getFormattedDailyHours(this.localData.getThuHours()));
            this.fridayHoursView.setText(LocalUtils.getFormattedDailyHours(this.localData.getFriHours()));
            this.saturdayHoursView.setText(LocalUtils.getFormattedDailyHours(this.localData.getSatHours()));
            this.sundayHoursView.setText(LocalUtils.getFormattedDailyHours(this.localData.getSunHours()));
            // Only a null summary hides the hours label, summary, toggle arrow and today label,
            // and an empty string still shows them. The weekly container keeps whatever visibility
            // it has.
            if (this.localData.getHours() == null) {
                this.hoursLabelView.setVisibility(View.GONE);
                this.hoursView.setVisibility(View.GONE);
                this.hoursToggleView.setVisibility(View.GONE);
                this.todayHoursView.setVisibility(View.GONE);
            }
            // All three buttons are hidden first, and each is shown again only when its data
            // exists. The list keeps them in the order call, directions, menu.
            this.callButton.setVisibility(View.GONE);
            this.directionsButton.setVisibility(View.GONE);
            this.menuButton.setVisibility(View.GONE);
            ArrayList<Button> actionButtons = new ArrayList<>();
            if (!TextUtils.isEmpty(this.localData.getPhone())) {
                actionButtons.add(this.callButton);
                this.callButton.setOnClickListener(new CallClickListener());
                this.callButton.setVisibility(View.VISIBLE);
            }
            // Visibility depends on both coordinates being non-empty, while the click handler
            // builds its query from the address and city.
            if (!TextUtils.isEmpty(this.localData.getLat()) && !TextUtils.isEmpty(this.localData.getLong())) {
                actionButtons.add(this.directionsButton);
                this.directionsButton.setOnClickListener(new DirectionsClickListener());
                this.directionsButton.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(this.localData.getMenuUrl())) {
                actionButtons.add(this.menuButton);
                this.menuButton.setOnClickListener(new MenuClickListener());
                this.menuButton.setVisibility(View.VISIBLE);
            }
            // Only the first visible action button is flush with the left edge
            for (int i = 0; i < actionButtons.size(); i++) {
                if (i == 0) {
                    // setPadding takes raw pixels. With call and menu shown, call gets 0 and menu
                    // gets a 5 px left padding.
                    actionButtons.get(i).setPadding(0, 0, 0, 0);
                } else {
                    actionButtons.get(i).setPadding(5, 0, 0, 0);
                }
            }
            // Yahoo sources hide "view more" and Yelp sources get the read-more handler. Any other
            // source leaves the view as inflated with no listener.
            if ("yahoo".equals(this.localData.getReviewSource())) {
                this.viewMoreView.setVisibility(View.GONE);
            } else if ("yelp".equals(this.localData.getReviewSource())) {
                this.viewMoreView.setOnClickListener(new ReadMoreClickListener());
            }
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // After removal the listener is nulled, so a second pass through onDestroyView skips the
        // removal.
        if (this.scrollView != null && this.scrollListener != null) {
            // The view is already detached here, so the listener is removed from the window's
            // observer, which it joined when the view was attached.
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnScrollChangedListener(this.scrollListener);
            this.scrollListener = null;
        }
        super.onDestroyView();
    }

    /**
     * Shows or hides the weekly hours container on each click and rotates the toggle arrow. The
     * rotation is built from the state before the flip.
     */
    public final class HoursToggleListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
            AnimationSet set;
            if (LocalPreviewFragment.this.hoursExpanded) {
                LocalPreviewFragment.this.hoursFullContainer.setVisibility(View.GONE);
                set = Util.getRotationAnimation(LocalPreviewFragment.this.hoursExpanded);
                LocalPreviewFragment.this.hoursToggleView.startAnimation(set);
            } else {
                LocalPreviewFragment.this.hoursFullContainer.setVisibility(View.VISIBLE);
                set = Util.getRotationAnimation(LocalPreviewFragment.this.hoursExpanded);
                LocalPreviewFragment.this.hoursToggleView.startAnimation(set);
            }
            // The flag is flipped only after the animation is started, so the next click takes the
            // other branch.
            LocalPreviewFragment.this.hoursExpanded = !LocalPreviewFragment.this.hoursExpanded;
        }
    }

    public final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
        @Override
        public final void onScrollChanged() {
            int newScrollY = LocalPreviewFragment.this.scrollView.getScrollY();
            // Callbacks with an unchanged vertical offset return early and leave the action bar
            // and image translation as they are.
            if (newScrollY != LocalPreviewFragment.this.lastScrollY) {
                LocalPreviewFragment.this.lastScrollY = newScrollY;
            } else {
                return;
            }
            // Make the action bar opaque once the header image has scrolled under it
            if (newScrollY >= LocalPreviewFragment.this.detailImage.getHeight() - LocalPreviewFragment.this.getActivity().getActionBar().getHeight()) {
                LocalPreviewFragment.this.getActivity().getActionBar().setBackgroundDrawable(LocalPreviewFragment.this.getResources().getDrawable(R.drawable.yssdk_black_background));
            } else {
                LocalPreviewFragment.this.getActivity().getActionBar().setBackgroundDrawable(LocalPreviewFragment.this.getResources().getDrawable(R.drawable.yssdk_transparent_background));
            }
            // Parallax effect for the header image
            LocalPreviewFragment.this.detailImage.setTranslationY((float) (-newScrollY * 0.4));
        }
    }

    public final class DirectionsClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
            Intent i = new Intent("android.intent.action.VIEW");
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context, not from an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Nothing is launched unless both the address and the city are non-empty, so a click
            // with either one missing does nothing.
            if (!TextUtils.isEmpty(LocalPreviewFragment.this.localData.getAddress()) && !TextUtils.isEmpty(LocalPreviewFragment.this.localData.getCity())) {
                // Each part is URI-encoded and the two are joined by a comma in the q parameter;
                // for example, "1 Main St" and "Springfield" give q=1%20Main%20St,Springfield.
                i.setData(Uri.parse("http://maps.google.com/?q=" + Uri.encode(LocalPreviewFragment.this.localData.getAddress()) + "," + Uri.encode(LocalPreviewFragment.this.localData.getCity())));
                LocalPreviewFragment.this.getActivity().getApplicationContext().startActivity(i);
            }
        }
    }

    public final class CallClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            Intent intent = new Intent("android.intent.action.DIAL");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(LocalPreviewFragment.this.localData.getPhone())) {
                intent.setData(Uri.parse("tel:" + LocalPreviewFragment.this.localData.getPhone()));
                // The dialer is started only while the fragment is attached to an activity that is
                // not finishing.
                if (LocalPreviewFragment.this.getActivity() != null && !LocalPreviewFragment.this.getActivity().isFinishing()) {
                    LocalPreviewFragment.this.getActivity().getApplicationContext().startActivity(intent);
                }
            }
        }
    }

    public final class MenuClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
            Intent i = new Intent("android.intent.action.VIEW");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The URL is opened through Util.openUrl with the activity. When the menu URL is
            // empty, the button hides itself instead.
            if (!TextUtils.isEmpty(LocalPreviewFragment.this.localData.getMenuUrl())) {
                Util.openUrl(LocalPreviewFragment.this.getActivity(), LocalPreviewFragment.this.localData.getMenuUrl());
                return;
            }
            v.setVisibility(View.GONE);
        }
    }

    public final class ReadMoreClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
            // When the read-more URL is empty, the clicked view hides itself, so later clicks
            // cannot reach this handler.
            if (!TextUtils.isEmpty(LocalPreviewFragment.this.localData.getReadMore())) {
                Util.openUrl(LocalPreviewFragment.this.getActivity(), LocalPreviewFragment.this.localData.getReadMore());
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    public final class WebsiteClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
            new Intent("android.intent.action.VIEW").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The full website value is opened, not the domain shown in the view. An empty value
            // leaves the click without effect.
            if (!TextUtils.isEmpty(LocalPreviewFragment.this.localData.getWebsite())) {
                Util.openUrl(LocalPreviewFragment.this.getActivity(), LocalPreviewFragment.this.localData.getWebsite());
            }
        }
    }
}
