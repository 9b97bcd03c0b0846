/*
 * Drives the ad feedback flow: it shows bottom-sheet menus for an ad, fires feedback beacons
 * through AdFeedback, and reports each outcome with a toast or a short-lived bottom dialog. The
 * submitFeedback overloads take the feedback config and beacon URLs from the ad and may fire a tap
 * or swipe beacon. They then hand off to showFeedbackMenu, whose dislike path runs
 * sendNegativeFeedback, then the give-feedback prompt, then the negative options list, and ends in
 * sendCustomFeedback. Shared state is the config, the weakly held listener, the menuItems list and
 * one Handler used for polling, whose pending work destroy() clears. When the config selects the
 * super-toast style, the context must be an Activity.
 */
package com.quatador.mobile.ads.sponsoredmoments.adfeedback;

import static com.quatador.mobile.ads.sponsoredmoments.adfeedback.AdFeedbackManager.AdFeedbackMenuVersion.FB_MENU_HEADER;
import static com.quatador.mobile.ads.sponsoredmoments.adfeedback.AdFeedbackManager.AdFeedbackMenuVersion.FB_MENU_V1;
import static com.quatador.mobile.ads.sponsoredmoments.adfeedback.AdFeedbackManager.AdFeedbackMenuVersion.FB_MENU_V2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.flurry.android.internal.YahooNativeAdUnit;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quatador.mobile.ads.sponsoredmoments.R;
import com.quatador.mobile.ads.sponsoredmoments.adfeedback.AdFeedback.FeedbackIntent;
import com.quatador.mobile.ads.sponsoredmoments.adfeedback.AdFeedback.FeedbackType;
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager;
import com.quatador.mobile.ads.sponsoredmoments.models.AdViewTag;
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd;
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAd;
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils;
import com.yahoo.mobile.client.share.util.AndroidUtil;
import com.yahoo.widget.FujiSuperToast;
import com.yahoo.widget.FujiSuperToastBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdFeedbackManager {

    /**
     * Menu rows to add to the sheet. When the config carries a non-empty item list, both menu
     * builders copy it here, so the field keeps the last config's items for later calls even after
     * the config changes.
     */
    public List<AdFeedbackMenuItem> menuItems;

    /**
     * Picks the sheet layout. FB_MENU_HEADER inflates the header layout with a ConstraintLayout
     * root, FB_MENU_V2 inflates the large-card layout and FB_MENU_V1 the like/dislike layout. V2
     * and HEADER also enable the configured menu rows and the close button.
     */
    public enum AdFeedbackMenuVersion {
        FB_MENU_V1, FB_MENU_V2, FB_MENU_HEADER
    }

    /**
     * Callbacks from the sheet's fixed rows, the toasts and the feedback steps. The manager holds
     * the listener only through a WeakReference, so each callback is skipped once the listener has
     * been collected.
     */
    public interface IAdFeedbackListener {
        void onAdvertiseWithUs();
        void onGoAdFree();
        void onGoPremium();
        void onAdFeedbackComplete();
        void onAdFeedbackAdHide();
    }

    /**
     * Receives clicks on configured menu rows, with the menuId of the clicked AdFeedbackMenuItem.
     * It is read from the menu config, not from the feedback listener.
     */
    public interface IAdFeedbackMenuListener {
        void onAdFeedbackMenuItemClicked(Context context, String menuId);
    }

    /**
     * Delay in milliseconds between polls in waitForConfigOptions while the negative options map
     * is still empty, so ten polls cover about one second.
     */
    public static final int ADFEEDBACK_FLOW_MILLIS = 100;


    public final Context context;
    public final boolean showAdvertise;
    public final boolean showGoAdFree;
    public final boolean showCloseButton;
    public final boolean showGoPremium;
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the manager. It carries only the config-option polling, which destroy() cancels.
     */
    public final Handler handler = new Handler();

    /**
     * Null until setAdFeedbackListener is called; every use checks both the reference and get()
     * before making a call.
     */
    public WeakReference<IAdFeedbackListener> feedbackListener;
    /**
     * Optional. When it is null, dark mode follows only the system night mode, messages use
     * dialogs instead of toasts, close-ad and the negative options stay off, and dialogs
     * auto-dismiss after 7000 ms.
     */
    public AdFeedbackConfig config;

    public boolean wasShown = false;
    public boolean showGoAdFreeBar;
    public AdFeedbackMenuVersion menuVersion = FB_MENU_V1;  // default

    public static final String TABOOLA_ADVERTISER_ID = "2351069";
    /**
     * Leaves every option flag false, menuVersion at its FB_MENU_V1 initializer and
     * showGoAdFreeBar at false, so only the fixed rows of the like/dislike layout are wired.
     */
    public AdFeedbackManager(Context context){
        this.context = context;
        this.showAdvertise = false;
        this.showGoAdFree = false;
        this.showCloseButton = false;
        this.showGoPremium = false;
    }

    /**
     * showGoAdFreeBar is forced false here; use the six- or seven-argument form to turn it on or
     * to pick another menu version.
     */
    public AdFeedbackManager(Context context, boolean showAdvertise, boolean showGoAdFree, boolean showCloseButton, boolean showGoPremium) {
        this.context = context;
        this.showAdvertise = showAdvertise;
        this.showGoAdFree = showGoAdFree;
        this.showCloseButton = showCloseButton;
        this.showGoPremium = showGoPremium;
        this.menuVersion = FB_MENU_V1;
        this.showGoAdFreeBar = false;
    }

    /**
     * Same as the five-flag form, but the caller can turn on showGoAdFreeBar, which reveals the
     * go-ad-free row with its own icon even when showGoAdFree is false.
     */
    public AdFeedbackManager(Context context, boolean showAdvertise, boolean showGoAdFree, boolean showCloseButton, boolean showGoPremium, boolean showGoAdFreeBar) {
        this.context = context;
        this.showAdvertise = showAdvertise;
        this.showGoAdFree = showGoAdFree;
        this.showCloseButton = showCloseButton;
        this.showGoPremium = showGoPremium;
        this.menuVersion = FB_MENU_V1;
        this.showGoAdFreeBar = showGoAdFreeBar;
    }

    /**
     * The only constructor that sets menuVersion. FB_MENU_V2 and FB_MENU_HEADER pick their layouts
     * and allow configured rows and the close button even when showCloseButton is false.
     */
    public AdFeedbackManager(Context context, boolean showAdvertise, boolean showGoAdFree, boolean showCloseButton, boolean showGoPremium, AdFeedbackMenuVersion menuVersion, boolean showGoAdFreeBar) {
        this.context = context;
        this.showAdvertise = showAdvertise;
        this.showGoAdFree = showGoAdFree;
        this.showCloseButton = showCloseButton;
        this.showGoPremium = showGoPremium;
        this.showGoAdFreeBar = showGoAdFreeBar;
        this.menuVersion = menuVersion;
    }

    /**
     * Wraps the listener weakly, so the caller must keep its own strong reference for callbacks to
     * keep arriving.
     */
    public void setAdFeedbackListener(IAdFeedbackListener listener) {
        this.feedbackListener = new WeakReference<>(listener);
    }

    /**
     * Method to update the configuration be used by ad feedback module
     * @param config Configuration to use for the feedback flow
     */
    public void setAdFeedbackConfig(AdFeedbackConfig config) {
        // Read on every call rather than cached, so replacing it between flows changes dark mode,
        // toast style, timeouts, close-ad and which menu rows appear.
        this.config = config;
    }

    /**
     * Method to display ad feedback UI (bottom sheet with feedback options) for the specified ad.
     * @param ad    Ad associated with the feedback module
     */
    public boolean submitFeedback(SMAd ad) {
        // Chooses where the feedback URLs come from: the SMNativeAd when native ad providers are
        // enabled, otherwise the ad's own getters and its native ad unit. Both paths pass
        // FEEDBACK_INTENT_UNKNOWN, so no beacon fires before the menu opens.
        SMAdManager smAdManager = SMAdManager.getInstance();
        if (smAdManager.isNativeAdProvidersEnabled()) {
            return submitFeedback(ad.getSMNativeAd(), AdFeedback.FeedbackIntent.FEEDBACK_INTENT_UNKNOWN);
        } else {
            return submitFeedback(ad.getYahooAdUnit(), ad.getAdFeedbackConfigUrl(),ad.getAdFeebackBeaconUrl(),ad.getAdChoicesUrl(),ad.getAdvertiserId(), FeedbackIntent.FEEDBACK_INTENT_UNKNOWN);
        }
    }

    /**
     * Method to display ad feedback UI (bottom sheet with feedback options) for the specified ad.
     * This version displays the standard feedback UI.
     */
    public boolean submitFeedback() {

        // The attach call casts context to Activity, so with the super-toast style on, a
        // non-Activity context throws ClassCastException.
        if ( isFujiStyleToast() ) {
            FujiSuperToast.getInstance().attachToastsToActivity((Activity) context, false, null);
        }

        // With no ad at hand, this sheet has no dislike row and fires no beacons. The method still
        // returns true when the Activity cannot host a dialog and nothing is shown.
        if (MiscUtils.isValidActivityForDialog(context)) {
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
            LinearLayout aFeedbackContainer = null;
            ConstraintLayout aFeedbackContainerHeader = null;
            LayoutInflater aFeedbackInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Layout choice, checked in order: FB_MENU_HEADER gives fb_menu_with_header, then
            // FB_MENU_V2 or showCloseButton gives large_card_ad_feedback, else
            // fb_bs_r_like_dislike. For example, V1 with showCloseButton true still gets the
            // large-card layout.
            View aFeedbackView = aFeedbackInflater.inflate((menuVersion == FB_MENU_HEADER) ?
                    R.layout.fb_menu_with_header : (menuVersion == FB_MENU_V2 || showCloseButton) ?
                    R.layout.large_card_ad_feedback : R.layout.fb_bs_r_like_dislike , null);
            // The casts rely on the header layout's root being a ConstraintLayout and the other
            // two roots being LinearLayouts; a root of another type throws ClassCastException.
            if (menuVersion == FB_MENU_HEADER) {
                aFeedbackContainerHeader = (ConstraintLayout) aFeedbackView;
            }  else {
                aFeedbackContainer = (LinearLayout) aFeedbackView;
            }
            ViewGroup fb_menu_group = (menuVersion == FB_MENU_HEADER) ?
                    aFeedbackContainerHeader : aFeedbackContainer;

            // Both views are looked up without null checks, so every chosen layout must contain
            // fragment_ad_choices with textView_why_this_ad inside it.
            View whyThisAd = fb_menu_group.findViewById(R.id.fragment_ad_choices);
            final TextView whyThisAdTextView = whyThisAd.findViewById(R.id.textView_why_this_ad);

            // This menu has no ad choices URL to open, so the why-this-ad row closes the sheet and
            // shows the failure message.
            whyThisAd.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    bottomSheetDialog.dismiss();
                    showFailureMessage();
                }
            });

            View adClose = fb_menu_group.findViewById(R.id.fragment_ad_close);
            // The close-ad row is always shown in this menu, unlike showFeedbackMenu, where it
            // depends on config.enableCloseAd.
            adClose.setVisibility(View.VISIBLE);
            final TextView adCloseTextView = adClose.findViewById(R.id.textView_ad_close);
            final ImageView adCloseImg = adClose.findViewById(R.id.img_ad_close);
            adCloseImg.setImageDrawable(AppCompatResources.getDrawable(context, com.yahoo.mobile.client.android.fuji.R.drawable.fuji_eye_slash));
            if (isDarkMode()) {
                adCloseImg.setColorFilter(Color.argb(255, 255, 255, 255));
                adCloseTextView.setTextColor(ContextCompat.getColor(context, R.color.fb_dark_mode_text_color));
            }
            // Hides the ad through the listener first, then confirms with the ad-closed message;
            // the message shows even when no listener is set.
            adClose.setOnClickListener(v -> {
                bottomSheetDialog.dismiss();
                if (feedbackListener != null && feedbackListener.get() != null) {
                    feedbackListener.get().onAdFeedbackAdHide();
                }
                showAdClosedMessage();
            });

            // the dislike option is not shown in this menu
            fb_menu_group.removeView(fb_menu_group.findViewById(R.id.fragment_ad_dislike));

            // In dark mode the sheet background becomes the shape_sheet_dialog drawable tinted
            // with SRC_IN, which keeps the shape's alpha and replaces its color with the dark
            // sheet color.
            if (isDarkMode()) {
                final Drawable icon = MiscUtils.getDrawable(context, R.drawable.shape_sheet_dialog);
                icon.setColorFilter(ContextCompat.getColor(context, R.color.fb_dark_mode_sheet_bg_color), PorterDuff.Mode.SRC_IN);
                fb_menu_group.setBackground(icon);
                whyThisAdTextView.setTextColor(ContextCompat.getColor(context, R.color.fb_dark_mode_text_color));
            }

            // Display the configured menu options
            if (((showCloseButton || menuVersion == FB_MENU_V2 || menuVersion == FB_MENU_HEADER) && config != null
                    && config.getAdFeedbackMenuConfig() != null && config.getAdFeedbackMenuConfig().getMenuItems() != null) ||
                    (menuItems != null && !menuItems.isEmpty() )) {
                // A non-empty config list replaces menuItems; an empty one leaves the previous
                // menuItems in place.
                if (config != null && config.getAdFeedbackMenuConfig() != null
                        && config.getAdFeedbackMenuConfig().getMenuItems() != null
                        && !config.getAdFeedbackMenuConfig().getMenuItems().isEmpty()) {
                    menuItems = config.getAdFeedbackMenuConfig().getMenuItems();
                }
                // The label lets a successful positioned insert jump to the next item. This skips
                // the fallback append below, because adding the same view twice would throw
                // IllegalStateException, since the view already has a parent.
                menuLoop:
                for (AdFeedbackMenuItem item : menuItems) {
                    final String menuId = item.getMenuId();
                    final int menuResourceId = item.getMenuResourceId();
                    final String menuString = item.getMenuText();
                    // The menu listener is read from the config for each item. With no config, a
                    // row still closes the sheet on click but reports nothing.
                    IAdFeedbackMenuListener menuListener = (config != null && config.getAdFeedbackMenuConfig() != null)
                            ? config.getAdFeedbackMenuConfig().getMenuListener() : null;
                    LayoutInflater aFeedbackMenuItemInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated against fb_menu_group with attachToParent false, so the row gets
                    // matching layout params without being added yet; it is placed by index below.
                    View aFeedbackMenuItemView = aFeedbackMenuItemInflater.inflate(R.layout.fb_menu_item, fb_menu_group, false);
                    if (aFeedbackMenuItemView != null) {

                        final View aFeedbackMenuContainerRowView = aFeedbackMenuItemView.findViewById(R.id.fragment_fb_ad_menu);
                        if (aFeedbackMenuContainerRowView != null) {

                            final ImageView aFeedbackMenuIcon = aFeedbackMenuContainerRowView.findViewById(R.id.img_fb_ad_menu);
                            // A zero resource id means no icon, so the layout's default image
                            // stays. In dark mode a dark variant replaces the icon, or, when none
                            // is given, the icon is tinted opaque white.
                            if (aFeedbackMenuIcon != null && menuResourceId != 0) {
                                aFeedbackMenuIcon.setImageResource(menuResourceId);
                                if (isDarkMode()) {
                                    if(item.getDarkMenuResourceId() != null) {
                                        aFeedbackMenuIcon.setImageResource(item.getDarkMenuResourceId());
                                    } else {
                                        aFeedbackMenuIcon.setColorFilter(Color.argb(255, 255, 255, 255));
                                    }
                                }
                            }

                            final TextView aFeedbackMenuTextView = aFeedbackMenuContainerRowView.findViewById(R.id.textView_fb_ad_menu);
                            if (aFeedbackMenuTextView != null) {
                                // Empty or null text keeps whatever label the row layout defines.
                                if (!TextUtils.isEmpty(menuString)) {
                                    aFeedbackMenuTextView.setText(menuString);
                                }
                            }
                            if (isDarkMode() && aFeedbackMenuTextView != null) {
                                aFeedbackMenuTextView.setTextColor(ContextCompat.getColor(context, R.color.fb_dark_mode_text_color));
                            }

                            aFeedbackMenuContainerRowView.setVisibility(View.VISIBLE);
                            // A click closes the sheet before reporting the item's menuId to the
                            // menu listener.
                            aFeedbackMenuContainerRowView.setOnClickListener(v -> {
                                bottomSheetDialog.dismiss();
                                if (menuListener != null) {
                                    menuListener.onAdFeedbackMenuItemClicked(context, menuId);
                                }
                            });
                        }

                        // Rows go into fragment_menu_bottom in the header layout and into the root
                        // LinearLayout otherwise.
                        int index = item.getIndex();
                        LinearLayout ll = (menuVersion == FB_MENU_HEADER) ?
                                (LinearLayout) fb_menu_group.findViewById(R.id.fragment_menu_bottom) : (LinearLayout) fb_menu_group;
                        // Placement rule: an index outside 0..childCount-1 appends the row, since
                        // addView with -1 means the end. An index of 0 or 1 inserts at position 1,
                        // right after the first child. Larger indexes are matched against visible
                        // children.
                        if (index >= ll.getChildCount() || index < 0) { // default
                            ll.addView(aFeedbackMenuItemView, -1);
                        } else if (index <= 1) {
                            ll.addView(aFeedbackMenuItemView, 1);
                        } else {
                            // take into account of invisible items
                            int pos = 1;
                            // Walks children 1..index, all below childCount here, adding one to
                            // pos per visible child and inserting when pos reaches index. Example:
                            // index 3, with child 1 visible, child 2 gone and child 3 visible,
                            // gives pos 2 then 3, so the row goes in at 3. If child 3 were also
                            // gone, pos stops at 2 and the row is appended.
                            for (int i = 1; i <= index; i++) {
                                if(ll.getChildAt(i).getVisibility() == View.VISIBLE) {
                                    pos++;
                                    if (pos == index) {
                                        ll.addView(aFeedbackMenuItemView, pos);
                                        continue menuLoop;
                                    }
                                }
                            }
                            // Reached when too few visible children were found to reach index; the
                            // row goes to the end.
                            ll.addView(aFeedbackMenuItemView, -1);
                        }
                    }

                }
            } else {
                // Each fixed row is shown only when its flag is set and its view exists in the
                // chosen layout. Each click closes the sheet before calling the matching listener
                // method.
                if (showAdvertise) {
                    View advertiseClickView = fb_menu_group.findViewById(R.id.fragment_ad_advertise);
                    if (advertiseClickView != null) {
                        if (isDarkMode()) {
                            final TextView aFeedbackMenuTextView = fb_menu_group.findViewById(R.id.textView_ad_advertise);
                            aFeedbackMenuTextView.setTextColor(ContextCompat.getColor(context, R.color.fb_dark_mode_text_color));
                        }
                        advertiseClickView.setVisibility(View.VISIBLE);
                        advertiseClickView.setOnClickListener(v -> {
                            bottomSheetDialog.dismiss();
                            if (feedbackListener != null && feedbackListener.get() != null) {
                                feedbackListener.get().onAdvertiseWithUs();
                            }
                        });
                    }
                }

                // showGoAdFreeBar alone also reveals the go-ad-free row, with a white icon in dark
                // mode and a color icon otherwise.
                if ( showGoAdFree || showGoAdFreeBar ) {
                    View goAdFreeClickView = fb_menu_group.findViewById(R.id.fragment_ad_go_ad_free);
                    if (goAdFreeClickView != null) {

                        if ( showGoAdFreeBar ) {
                            final ImageView goAdFreeImg = goAdFreeClickView.findViewById(R.id.img_go_ad_free);
                            if ( goAdFreeImg != null ) {
                                if ( isDarkMode() ) {
                                    goAdFreeImg.setImageResource(com.yahoo.mobile.client.android.fuji.R.drawable.fuji_yahoo_plus_new_white);
                                } else {
                                    goAdFreeImg.setImageResource(com.yahoo.mobile.client.android.fuji.R.drawable.fuji_yahoo_plus_new_color);
                                }
                            }
                            final TextView goAdFreeBarTV = goAdFreeClickView.findViewById(R.id.textView_ad_go_ad_free);
                        }

                        if ( isDarkMode() ) {
                            final TextView aFeedbackMenuTextView = fb_menu_group.findViewById(R.id.textView_ad_go_ad_free);
                            aFeedbackMenuTextView.setTextColor(ContextCompat.getColor(context, R.color.fb_dark_mode_text_color));
                        }
                        goAdFreeClickView.setVisibility(View.VISIBLE);
                        goAdFreeClickView.setOnClickListener(v -> {
                            bottomSheetDialog.dismiss();
                            if (feedbackListener != null && feedbackListener.get() != null) {
                                feedbackListener.get().onGoAdFree();
                            }
                        });
                    }
                }

                // The go-premium row gets no dark-mode recoloring here.
                if (showGoPremium) {
                    View goPremClickView = fb_menu_group.findViewById(R.id.fragment_ad_go_premium);
                    if (goPremClickView != null) {
                        goPremClickView.setVisibility(View.VISIBLE);
                        goPremClickView.setOnClickListener(v -> {
                            bottomSheetDialog.dismiss();
                            if (feedbackListener != null && feedbackListener.get() != null) {
                                feedbackListener.get().onGoPremium();
                            }
                        });
                    }
                }
            }

            // Every layout must contain button_cancel, which only closes the sheet.
            View cancel = fb_menu_group.findViewById(R.id.button_cancel);
            cancel.setOnClickListener(v -> bottomSheetDialog.dismiss());

            // Only the V2, header and close-button layouts wire menu_close_button, and even then
            // the view may be absent.
            if (showCloseButton || menuVersion == FB_MENU_V2 || menuVersion == FB_MENU_HEADER) {
                View closeView = fb_menu_group.findViewById(R.id.menu_close_button);
                if ( closeView != null ){
                    closeView.setOnClickListener(v -> bottomSheetDialog.dismiss());
                }
            }

            // The sheet opens fully expanded instead of at its peek height, so every row is
            // visible at once.
            bottomSheetDialog.setContentView(fb_menu_group);
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.show();
        }
        return true;
    }

    /**
     * Shows the negative reasons as a list. The labels are the map's keys in its iteration order,
     * and each key maps to the integer sent in the beacon. If the Activity cannot host a dialog,
     * the method returns quietly; an empty map shows the failure message.
     */
    public final void showOptionsList( final AdFeedback adFeedback){
        final Map<String, Integer> optionMap = adFeedback.getAdFeedbackConfigNegativeMap();
        ArrayList<String> options = new ArrayList<String>(optionMap.keySet());
        if (!MiscUtils.isValidActivityForDialog(context)) return;

        if (options.size() > 0) {
            ArrayList<String> limitOptions = new ArrayList<>();

            // Create BottomSheetDialog
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);

            // init views
            LayoutInflater aFbInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View bsView = aFbInflator.inflate(R.layout.fb_r_options_list , null);

            if ( isDarkMode() ) {
                final Drawable icon = MiscUtils.getDrawable(context, R.drawable.shape_sheet_dialog);
                icon.setColorFilter(ContextCompat.getColor(context, R.color.fb_dark_mode_sheet_bg_color), PorterDuff.Mode.SRC_IN);
                bsView.setBackground(icon);

                final TextView optTitle = (TextView) bsView.findViewById(R.id.texView_options_title);
                optTitle.setTextColor(ContextCompat.getColor(context, R.color.fb_dark_mode_text_color));
            }
            ListView bsListView = (ListView) bsView.findViewById(R.id.listView_options_list);
            View bsCloseView = bsView.findViewById(R.id.options_close_button);

            // Create custom adapter
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView textView = (TextView) view.findViewById(android.R.id.text1);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.fb_text_color));

                    if ( isDarkMode() ) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.fb_dark_mode_text_color));
                    }

                    return view;
                }
            };
            // The adapter gets the same list in the same order as options, which the click handler
            // indexes by position.
            adapter.addAll(options);

            // get handle to the ListView
            bsListView.setAdapter(adapter);

            // position indexes both the adapter and options, so the clicked label finds its
            // integer in optionMap and both go to sendCustomFeedback.
            bsListView.setOnItemClickListener((parent, v, position, id) -> {
                bottomSheetDialog.dismiss();
                String option = options.get(position);
                sendCustomFeedback(adFeedback, optionMap.get(option), option);
            });
            // Closing the list sends no reason; it goes back to the give-feedback prompt so the
            // user can reopen the list.
            bsCloseView.setOnClickListener(v -> {
                bottomSheetDialog.dismiss();
                showGiveFeedbackPrompt(adFeedback);
            });

            bottomSheetDialog.setTitle(R.string.fb_negative_options_text);

            bottomSheetDialog.setContentView(bsView);
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.show();
        } else {
            showFailureMessage();
        }
    }

    /**
     * Method to display ad feedback UI (bottom sheet with feedback options) for the specified ad.
     * @param feedbackConfigUrl Feedback config url for the ad
     * @param feedbackBeaconUrl Feedback beacon url for the ad
     * @param sUserFeedbackIntent "swipe" or "tap"
     */
    public boolean submitFeedback(YahooNativeAdUnit yahooNativeAdUnit,
                                  String feedbackConfigUrl,
                                  String feedbackBeaconUrl,
                                  String adChoicesUrl,
                                  String advertiserId,
                                  FeedbackIntent sUserFeedbackIntent) {

        if ( isFujiStyleToast() ) {
            FujiSuperToast.getInstance().attachToastsToActivity((Activity) context, false, null);
        }

        // Needs all four strings non-null and the config and beacon URLs non-empty; the ad choices
        // URL and advertiser id may be empty. Any miss shows the failure message and returns
        // false.
        if (feedbackConfigUrl != null && feedbackBeaconUrl != null &&
                adChoicesUrl != null && advertiserId != null &&
                !TextUtils.isEmpty(feedbackConfigUrl) && !TextUtils.isEmpty(feedbackBeaconUrl)) {

            // The native ad unit must be non-null here, because its creative id and section are
            // read.
            AdFeedback adFeedback = new AdFeedback(yahooNativeAdUnit,
                    feedbackConfigUrl, feedbackBeaconUrl, adChoicesUrl,
                    yahooNativeAdUnit.getCreativeId(), yahooNativeAdUnit.getAdUnitSection(), advertiserId);

            // With a tap or swipe intent, a fdb_submit beacon records how the menu was opened
            // before it shows. TAP sends USER_FB_INTENT_TAP, and any other non-unknown intent
            // sends USER_FB_INTENT_SWIPE. If building or firing the beacon throws, the menu never
            // opens and false is returned.
            if (sUserFeedbackIntent != FeedbackIntent.FEEDBACK_INTENT_UNKNOWN) {
                try {
                    String feedbackBeaconURLSend = adFeedback.preapareFeedbackBeaconUrl(context);
                    feedbackBeaconURLSend = AdFeedbackUtils.replaceAdFeedbackMacro(feedbackBeaconURLSend, "fdb_submit",
                            (sUserFeedbackIntent == FeedbackIntent.FEEDBACK_INTENT_TAP) ? adFeedback.USER_FB_INTENT_TAP :
                                    adFeedback.USER_FB_INTENT_SWIPE);
                    adFeedback.fireFeedbackBeacon(feedbackBeaconURLSend, MiscUtils.getUserAgentString(context));
                } catch (Exception e) {
                    Log.d("AdFeedbackManager", "Failed to fire beacon " + e);
                    showFailureMessage();
                    return false;
                }
            }
            // FEEDBACK_TYPE_UNKNOWN makes showFeedbackMenu build the full sheet with the dislike
            // row.
            showFeedbackMenu(adFeedback, FeedbackType.FEEDBACK_TYPE_UNKNOWN);

            return true;
        } else {
            showFailureMessage();
            return false;
        }
    }

    /**
     * Same flow as the URL-taking form, but the URLs come from parsing the ad unit's feedback
     * config with AdViewTag. A parse exception is logged and ends in the failure message and
     * false.
     */
    public boolean submitFeedback(YahooNativeAdUnit yahooNativeAdUnit,
                                               FeedbackIntent sUserFeedbackIntent) {

        if ( isFujiStyleToast() ) {
            FujiSuperToast.getInstance().attachToastsToActivity((Activity) context, false, null);
        }
        boolean result = false;
        AdViewTag adVT = null;
        try {
            adVT = new AdViewTag();
            adVT.parseFeedbackCfg(yahooNativeAdUnit);
            result = true;
        } catch(Exception e){
            Log.e("AdFeedbackManager", "Failed to setup ad feedback " + e);
        }

        if(result) {
            String feedbackConfigUrl = adVT.getAdFeedbackConfigUrl();
            String feedbackBeaconUrl = adVT.getAdFeedbackBeaconUrl();
            String adChoicesUrl = adVT.getAdChoicesUrl();
            String advertiserId = adVT.getAdvertiserId();

            // Only the config and beacon URLs are checked here; null ad choices or advertiser id
            // pass through to AdFeedback.
            if (!TextUtils.isEmpty(feedbackConfigUrl) && !TextUtils.isEmpty(feedbackBeaconUrl)) {

                AdFeedback adFeedback = new AdFeedback(yahooNativeAdUnit,
                        feedbackConfigUrl, feedbackBeaconUrl, adChoicesUrl,
                        yahooNativeAdUnit.getCreativeId(), yahooNativeAdUnit.getAdUnitSection(), advertiserId);

                if (sUserFeedbackIntent != FeedbackIntent.FEEDBACK_INTENT_UNKNOWN) {
                    try {
                        String feedbackBeaconURLSend = adFeedback.preapareFeedbackBeaconUrl(context);
                        feedbackBeaconURLSend = AdFeedbackUtils.replaceAdFeedbackMacro(feedbackBeaconURLSend, "fdb_submit",
                                (sUserFeedbackIntent == FeedbackIntent.FEEDBACK_INTENT_TAP) ? adFeedback.USER_FB_INTENT_TAP :
                                        adFeedback.USER_FB_INTENT_SWIPE);
                        adFeedback.fireFeedbackBeacon(feedbackBeaconURLSend, MiscUtils.getUserAgentString(context));
                    } catch (Exception e) {
                        Log.d("AdFeedbackManager", "Failed to fire beacon " + e);
                        showFailureMessage();
                        return false;
                    }
                }
                showFeedbackMenu(adFeedback, FeedbackType.FEEDBACK_TYPE_UNKNOWN);

                return true;
            } else {
                showFailureMessage();
                return false;
            }
        } else {
            showFailureMessage();
            return false;
        }
    }

    /**
     * Reads the URLs straight from the native ad, with no parse step that can fail, and otherwise
     * follows the same beacon-then-menu path and return values.
     */
    public boolean submitFeedback(SMNativeAd smNativeAd,
                                               FeedbackIntent sUserFeedbackIntent) {

        if ( isFujiStyleToast() ) {
            FujiSuperToast.getInstance().attachToastsToActivity((Activity) context, false, null);
        }
        String feedbackConfigUrl = smNativeAd.getFeedbackConfigUrl();
        String feedbackBeaconUrl = smNativeAd.getFeedbackBeaconUrl();
        String adChoicesUrl = smNativeAd.getAdChoicesUrl();
        String advertiserId= smNativeAd.getAdvertiserId();

        if (!TextUtils.isEmpty(feedbackConfigUrl) && !TextUtils.isEmpty(feedbackBeaconUrl)) {

            AdFeedback adFeedback = new AdFeedback(smNativeAd,
                    feedbackConfigUrl, feedbackBeaconUrl, adChoicesUrl,
                    smNativeAd.getCreativeId(), smNativeAd.getAdUnitSection(), advertiserId);

            if (sUserFeedbackIntent != FeedbackIntent.FEEDBACK_INTENT_UNKNOWN) {
                try {
                    String feedbackBeaconURLSend = adFeedback.preapareFeedbackBeaconUrl(context);
                    feedbackBeaconURLSend = AdFeedbackUtils.replaceAdFeedbackMacro(feedbackBeaconURLSend, "fdb_submit",
                            (sUserFeedbackIntent == FeedbackIntent.FEEDBACK_INTENT_TAP) ? adFeedback.USER_FB_INTENT_TAP :
                                    adFeedback.USER_FB_INTENT_SWIPE);
                    adFeedback.fireFeedbackBeacon(feedbackBeaconURLSend, MiscUtils.getUserAgentString(context));
                } catch (Exception e) {
                    Log.d("AdFeedbackManager", "Failed to fire beacon " + e);
                    showFailureMessage();
                    return false;
                }
            }
            showFeedbackMenu(adFeedback, FeedbackType.FEEDBACK_TYPE_UNKNOWN);

            return true;
        } else {
            showFailureMessage();
            return false;
        }
    }

    /**
     * Method to display ad feedback UI (bottom sheet with feedback options) for the specified ad.
     * @param yahooNativeAdUnit    Yahoo Native Ad Unit associated with the feedback module
     * @param feedbackType	Type of feedback action user wishes to perform for the displayed ad
     */
    public boolean submitFeedback(YahooNativeAdUnit yahooNativeAdUnit,
                                  FeedbackType feedbackType) {

        if ( isFujiStyleToast() ) {
            FujiSuperToast.getInstance().attachToastsToActivity((Activity) context, false, null);
        }

        // result records only whether parsing succeeded, so it stays true when the URLs turn out
        // empty and nothing is shown.
        Boolean result = false;

        AdViewTag adVT = null;
        try {
            adVT = new AdViewTag();
            adVT.parseFeedbackCfg(yahooNativeAdUnit);
            result = true;
        } catch(Exception e){
            Log.e("AdFeedbackManager", "Failed to setup ad feedback " + e);
        }

        if(result) {
            String feedbackConfigUrl = adVT.getAdFeedbackConfigUrl();
            String feedbackBeaconUrl = adVT.getAdFeedbackBeaconUrl();
            String adChoicesUrl = adVT.getAdChoicesUrl();
            String advertiserId = adVT.getAdvertiserId();

            if (!TextUtils.isEmpty(feedbackConfigUrl) && !TextUtils.isEmpty(feedbackBeaconUrl)) {

                AdFeedback adFeedback = new AdFeedback(yahooNativeAdUnit,
                        feedbackConfigUrl, feedbackBeaconUrl, adChoicesUrl,
                        yahooNativeAdUnit.getCreativeId(), yahooNativeAdUnit.getAdUnitSection(), advertiserId);
                // POSITIVE sends the positive beacon and then reaches showFeedbackMenu, which has
                // no branch for that type and only attaches the request logger. NEGATIVE runs the
                // negative flow and returns at once. Other types go to showFeedbackMenu.
                if (feedbackType == FeedbackType.FEEDBACK_TYPE_POSITIVE) {

                    // submit direct positive feedback via the beacon url
                    sendPositiveFeedback(adFeedback);

                } else if (feedbackType == FeedbackType.FEEDBACK_TYPE_NEGATIVE) {

                    sendNegativeFeedback(adFeedback);
                    return result;
                }

                showFeedbackMenu(adFeedback, feedbackType);
            }
        } else {
            showFailureMessage();
        }

        return result;
    }

    /**
     * Method to display ad feedback UI (bottom sheet with feedback options) for the specified ad.
     * @param smNativeAd    Native ad associated with the feedback module
     * @param feedbackType	Type of feedback action user wishes to perform for the displayed ad
     */
    public boolean submitFeedback(SMNativeAd smNativeAd,
                                  FeedbackType feedbackType) {

        if ( isFujiStyleToast() ) {
            FujiSuperToast.getInstance().attachToastsToActivity((Activity) context, false, null);
        }

        String feedbackConfigUrl = smNativeAd.getFeedbackConfigUrl();
        String feedbackBeaconUrl = smNativeAd.getFeedbackBeaconUrl();
        String adChoicesUrl = smNativeAd.getAdChoicesUrl();
        String advertiserId = smNativeAd.getAdvertiserId();

        // Empty URLs skip everything without a message; the method returns true on every path.
        if (!TextUtils.isEmpty(feedbackConfigUrl) && !TextUtils.isEmpty(feedbackBeaconUrl)) {

            AdFeedback adFeedback = new AdFeedback(smNativeAd,
                    feedbackConfigUrl, feedbackBeaconUrl, adChoicesUrl,
                    smNativeAd.getCreativeId(), smNativeAd.getAdUnitSection(), advertiserId);
            if (feedbackType == FeedbackType.FEEDBACK_TYPE_POSITIVE) {

                // submit direct positive feedback via the beacon url
                sendPositiveFeedback(adFeedback);

            } else if (feedbackType == FeedbackType.FEEDBACK_TYPE_NEGATIVE) {

                sendNegativeFeedback(adFeedback);
                return true;
            }

            showFeedbackMenu(adFeedback, feedbackType);

        }

        return true;
    }

    /**
     * Dispatches on feedbackType. UNKNOWN builds the full sheet with a dislike row, the negative
     * types lead to the prompt or the options flows, and any other type does nothing beyond
     * attaching the logger.
     */
    public final void showFeedbackMenu(final AdFeedback adFeedback, FeedbackType feedbackType) {
        BottomSheetDialog bottomSheetDialog;
        LinearLayout aFeedbackContainer = null;
        LayoutInflater aFeedbackInflater;
        // Attached before the type check, so config request status and errors for this AdFeedback
        // are logged whatever the type.
        adFeedback.setFeedbackListener(new FeedbackRequestLogger());

        // What is the state of the Ad feedback
        if (feedbackType == FeedbackType.FEEDBACK_TYPE_UNKNOWN) {
            if (MiscUtils.isValidActivityForDialog(context)) {
                bottomSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
                ConstraintLayout aFeedbackContainerHeader = null;
                aFeedbackInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Same layout choice as submitFeedback(): header first, then V2 or
                // showCloseButton, then like/dislike.
                View aFeedbackView = aFeedbackInflater.inflate((menuVersion == FB_MENU_HEADER) ?
                        R.layout.fb_menu_with_header : (menuVersion == FB_MENU_V2 || showCloseButton) ?
                        R.layout.large_card_ad_feedback : R.layout.fb_bs_r_like_dislike , null);
                if (menuVersion == FB_MENU_HEADER) {
                    aFeedbackContainerHeader = (ConstraintLayout) aFeedbackView;
                }  else {
                    aFeedbackContainer = (LinearLayout) aFeedbackView;
                }
                ViewGroup fb_menu_group = (menuVersion == FB_MENU_HEADER) ?
                        aFeedbackContainerHeader : aFeedbackContainer;

                View whyThisAd = fb_menu_group.findViewById(R.id.fragment_ad_choices);
                final TextView whyThisAdTextView = whyThisAd.findViewById(R.id.textView_why_this_ad);

                // Read once when the sheet is built. A click opens the ad choices URL with
                // ACTION_VIEW; an empty URL just closes the sheet.
                String advertiserId = adFeedback.getAdvertiserId();
                String adChoicesUrl = adFeedback.getAdChoicesUrl();
                whyThisAd.setOnClickListener(v -> {
                    bottomSheetDialog.dismiss();
                    if (!TextUtils.isEmpty(adChoicesUrl)) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adChoicesUrl)));
                    }
                });

                // show Close the ad view if we can enable it
                if (config != null && config.enableCloseAd == true) {
                    // The row is looked up in every layout but shown only when the config enables
                    // it. Its click hides the ad through the listener and then shows the closed
                    // message.
                    View adClose = fb_menu_group.findViewById(R.id.fragment_ad_close);
                    adClose.setVisibility(View.VISIBLE);
                    final TextView adCloseTextView = adClose.findViewById(R.id.textView_ad_close);
                    final ImageView adCloseImg = adClose.findViewById(R.id.img_ad_close);
                    adCloseImg.setImageDrawable(context.getDrawable(com.yahoo.mobile.client.android.fuji.R.drawable.fuji_eye_slash));
                    if (isDarkMode()) {
                        adCloseImg.setColorFilter(Color.argb(255, 255, 255, 255));
                        adCloseTextView.setTextColor(ContextCompat.getColor(context, R.color.fb_dark_mode_text_color));
                    }
                    adClose.setOnClickListener(v -> {
                        bottomSheetDialog.dismiss();
                        if (feedbackListener != null && feedbackListener.get() != null) {
                            feedbackListener.get().onAdFeedbackAdHide();
                        }
                        showAdClosedMessage();
                    });
                }
                TextView headerTextView = fb_menu_group.findViewById(R.id.feedback_header_text);

                // The dislike row must exist in every layout. With getAdFeebackFujiStyle on, its
                // icon becomes a thumbs-down drawable, tinted white in dark mode.
                View dislike = fb_menu_group.findViewById(R.id.fragment_ad_dislike);
                final TextView dislikeTextView = dislike.findViewById(R.id.textView_ad_dislike);
                // update icon for fuji style bottom sheet
                if (config != null && config.getAdFeebackFujiStyle() == true) {
                    final ImageView thumbsDownImg = dislike.findViewById(R.id.img_thumbs_down);
                    thumbsDownImg.setImageDrawable(context.getDrawable(com.yahoo.mobile.client.android.fuji.R.drawable.fuji_thumb_down));
                    if (isDarkMode()) {
                        thumbsDownImg.setColorFilter(Color.argb(255, 255, 255, 255));
                    }
                }
                // Dislike closes the sheet and starts sendNegativeFeedback, which hides the ad,
                // fires the negative beacon and moves on to the reasons.
                dislike.setOnClickListener(v -> {
                    bottomSheetDialog.dismiss();
                    sendNegativeFeedback(adFeedback);
                });

                if (isDarkMode()) {
                    final Drawable icon = MiscUtils.getDrawable(context, R.drawable.shape_sheet_dialog);
                    icon.setColorFilter(ContextCompat.getColor(context, R.color.fb_dark_mode_sheet_bg_color), PorterDuff.Mode.SRC_IN);
                    fb_menu_group.setBackground(icon);

                    whyThisAdTextView.setTextColor(ContextCompat.getColor(context, R.color.fb_dark_mode_text_color));
                    dislikeTextView.setTextColor(ContextCompat.getColor(context, R.color.fb_dark_mode_text_color));
                    // The header text is optional, so it is recolored only when the layout has
                    // one.
                    if (headerTextView != null) {
                        headerTextView.setTextColor(ContextCompat.getColor(context, R.color.fb_dark_mode_header_text_color));
                    }
                }


                // Display the configured menu options
                if (((showCloseButton || menuVersion == FB_MENU_V2 || menuVersion == FB_MENU_HEADER) && config != null
                        && config.getAdFeedbackMenuConfig() != null && !config.getAdFeedbackMenuConfig().getMenuItems().isEmpty() ) ||
                        (menuItems != null && !menuItems.isEmpty() )) {
                    // A non-empty config list replaces menuItems; otherwise the items kept from an
                    // earlier call are used.
                    if (!config.getAdFeedbackMenuConfig().getMenuItems().isEmpty()) {
                        menuItems = config.getAdFeedbackMenuConfig().getMenuItems();
                    }
                    menuLoop:
                    for (AdFeedbackMenuItem item : menuItems) {
                        final String menuId = item.getMenuId();
                        final int menuResourceId = item.getMenuResourceId();
                        final String menuString = item.getMenuText();
                        // Read from the config for each item; rows report their menuId to it after
                        // closing the sheet.
                        IAdFeedbackMenuListener menuListener = config.getAdFeedbackMenuConfig().getMenuListener();
                        LayoutInflater aFeedbackMenuItemInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View aFeedbackMenuItemView = aFeedbackMenuItemInflater.inflate(R.layout.fb_menu_item, fb_menu_group, false);
                        if (aFeedbackMenuItemView != null) {

                            final View aFeedbackMenuContainerRowView = aFeedbackMenuItemView.findViewById(R.id.fragment_fb_ad_menu);
                            if (aFeedbackMenuContainerRowView != null) {

                                final ImageView aFeedbackMenuIcon = aFeedbackMenuContainerRowView.findViewById(R.id.img_fb_ad_menu);
                                if (aFeedbackMenuIcon != null && menuResourceId != 0) {
                                    aFeedbackMenuIcon.setImageResource(menuResourceId);
                                    if (isDarkMode()) {
                                        if (item.getDarkMenuResourceId() != null) {
                                            aFeedbackMenuIcon.setImageResource(item.getDarkMenuResourceId());
                                        } else {
                                            aFeedbackMenuIcon.setColorFilter(Color.argb(255, 255, 255, 255));
                                        }
                                    }
                                }

                                final TextView aFeedbackMenuTextView = aFeedbackMenuContainerRowView.findViewById(R.id.textView_fb_ad_menu);
                                if (aFeedbackMenuTextView != null) {
                                    if (!TextUtils.isEmpty(menuString)) {
                                        aFeedbackMenuTextView.setText(menuString);
                                    }
                                }
                                if (isDarkMode() && aFeedbackMenuTextView != null) {
                                    aFeedbackMenuTextView.setTextColor(ContextCompat.getColor(context, R.color.fb_dark_mode_text_color));
                                }

                                aFeedbackMenuContainerRowView.setVisibility(View.VISIBLE);
                                aFeedbackMenuContainerRowView.setOnClickListener(v -> {
                                    bottomSheetDialog.dismiss();
                                    if (menuListener != null) {
                                        menuListener.onAdFeedbackMenuItemClicked(context, menuId);
                                    }
                                });
                            }

                            // Same placement rule as in submitFeedback(): out of range appends, 0
                            // or 1 goes to position 1, and larger indexes count visible children.
                            int index = item.getIndex();
                            LinearLayout ll = (menuVersion == FB_MENU_HEADER) ?
                                    (LinearLayout) fb_menu_group.findViewById(R.id.fragment_menu_bottom) : (LinearLayout) fb_menu_group;
                            if (index >= ll.getChildCount() || index < 0) { // default
                                ll.addView(aFeedbackMenuItemView, -1);
                            } else if (index <= 1) {
                                ll.addView(aFeedbackMenuItemView, 1);
                            } else {
                                // take into account of invisible items
                                int pos = 1;
                                for (int i = 1; i <= index; i++) {
                                    if(ll.getChildAt(i).getVisibility() == View.VISIBLE) {
                                        pos++;
                                        if (pos == index) {
                                            ll.addView(aFeedbackMenuItemView, pos);
                                            continue menuLoop;
                                        }
                                    }
                                }
                                ll.addView(aFeedbackMenuItemView, -1);
                            }
                        }
                    }

                } else {
                    // Add advertise with us option to the menu
                    if (showAdvertise) {
                        View advertiseClickView = fb_menu_group.findViewById(R.id.fragment_ad_advertise);
                        if (advertiseClickView != null) {
                            if (isDarkMode()) {
                                final TextView aFeedbackMenuTextView = fb_menu_group.findViewById(R.id.textView_ad_advertise);
                                aFeedbackMenuTextView.setTextColor(ContextCompat.getColor(context, R.color.fb_dark_mode_text_color));
                            }
                            advertiseClickView.setVisibility(View.VISIBLE);
                            advertiseClickView.setOnClickListener(v -> {
                                bottomSheetDialog.dismiss();
                                if (feedbackListener != null && feedbackListener.get() != null) {
                                    feedbackListener.get().onAdvertiseWithUs();
                                }
                            });
                        }
                    }

                    // Add go ad free option to the menu
                    if ( showGoAdFree || showGoAdFreeBar ) {
                        View goAdFreeClickView = fb_menu_group.findViewById(R.id.fragment_ad_go_ad_free);
                        if (goAdFreeClickView != null) {

                            // In the bar variant the icon switches between the white and color
                            // drawables by dark mode.
                            if ( showGoAdFreeBar ) {
                                final ImageView goAdFreeImg = goAdFreeClickView.findViewById(R.id.img_go_ad_free);
                                if ( goAdFreeImg != null ) {
                                    if ( isDarkMode() ) {
                                        goAdFreeImg.setImageResource(com.yahoo.mobile.client.android.fuji.R.drawable.fuji_yahoo_plus_new_white);
                                    } else {
                                        goAdFreeImg.setImageResource(com.yahoo.mobile.client.android.fuji.R.drawable.fuji_yahoo_plus_new_color);
                                    }
                                }
                                final TextView goAdFreeBarTV = goAdFreeClickView.findViewById(R.id.textView_ad_go_ad_free);
                            }

                            if ( isDarkMode() ) {
                                final TextView aFeedbackMenuTextView = fb_menu_group.findViewById(R.id.textView_ad_go_ad_free);
                                aFeedbackMenuTextView.setTextColor(ContextCompat.getColor(context, R.color.fb_dark_mode_text_color));
                            }
                            goAdFreeClickView.setVisibility(View.VISIBLE);
                            goAdFreeClickView.setOnClickListener(v -> {
                                bottomSheetDialog.dismiss();
                                if (feedbackListener != null && feedbackListener.get() != null) {
                                    feedbackListener.get().onGoAdFree();
                                }
                            });
                        }
                    }

                    if (showGoPremium) {
                        View goPremClickView = fb_menu_group.findViewById(R.id.fragment_ad_go_premium);
                        if (goPremClickView != null) {
                            goPremClickView.setVisibility(View.VISIBLE);
                            goPremClickView.setOnClickListener(v -> {
                                bottomSheetDialog.dismiss();
                                if (feedbackListener != null && feedbackListener.get() != null) {
                                    feedbackListener.get().onGoPremium();
                                }
                            });
                        }
                    }
                }

                // button_cancel must exist in each layout and only closes the sheet.
                View cancel = fb_menu_group.findViewById(R.id.button_cancel);
                cancel.setOnClickListener(v -> bottomSheetDialog.dismiss());

                if (showCloseButton || menuVersion == FB_MENU_V2 || menuVersion == FB_MENU_HEADER) {
                    View closeView = fb_menu_group.findViewById(R.id.menu_close_button);
                    if ( closeView != null ){
                        closeView.setOnClickListener(v -> bottomSheetDialog.dismiss());
                    }
                }

                bottomSheetDialog.setContentView(fb_menu_group);
                bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheetDialog.show();
            }

        } else if ((feedbackType == FeedbackType.FEEDBACK_TYPE_NEGATIVE) ||
                (feedbackType == FeedbackType.FEEDBACK_TYPE_NEGATIVE_GIVE_FEEDBACK)) {
            // NEGATIVE and NEGATIVE_GIVE_FEEDBACK only show the give-feedback prompt here; no
            // beacon fires on this path.
            showGiveFeedbackPrompt(adFeedback);

        }  else if (feedbackType == FeedbackType.FEEDBACK_TYPE_NEGATIVE_FB_OPTIONS) {
            // FB_OPTIONS fires the beacons and then waits for the reason list. FB_CUSTOM fires
            // them and asks the listener to hide the ad instead.
            handleGiveFeedbackOptions(adFeedback, false);
        } else if (feedbackType == FeedbackType.FEEDBACK_TYPE_NEGATIVE_FB_CUSTOM) {
            handleGiveFeedbackOptions(adFeedback, true);
        }
    }

    /**
     * Polls until the negative options map is non-empty, re-posting itself every
     * ADFEEDBACK_FLOW_MILLIS on the shared handler, then logs the wait and shows the list. There
     * is no time limit; only destroy() or another removeCallbacksAndMessages stops it. Example:
     * options that arrive 250 ms after start are seen on the fourth check, about 300 ms in.
     */
    public final void waitForConfigOptions(final AdFeedback adFeedback, final long start_time) {
        final Map<String, Integer> optionMap = adFeedback.getAdFeedbackConfigNegativeMap();
        ArrayList<String> options = new ArrayList<String>(optionMap.keySet());
        int size = options.size();
        if (size > 0) {
            // Clears every pending post on the shared handler, so a second polling chain started
            // earlier stops too.
            handler.removeCallbacksAndMessages(null);
            long timeMillis = System.currentTimeMillis() - start_time;
            Log.d("AdFeedbackManager", "Config Options wait: " + timeMillis);
            showOptionsList(adFeedback);
        } else {
            //keep waiting
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    waitForConfigOptions(adFeedback, start_time);
                }
            }, ADFEEDBACK_FLOW_MILLIS);
        }
    }

    /**
     * Records the give-feedback call to action with a fdb_cta beacon, then shows the reason list
     * at once without polling. If the options have not arrived yet, showOptionsList shows the
     * failure message.
     */
    public void handleGiveFeedback(final AdFeedback adFeedback) {

        try {
            String feedbackBeaconURLSend = adFeedback.preapareFeedbackBeaconUrl(context);
            feedbackBeaconURLSend = AdFeedbackUtils.replaceAdFeedbackMacro(feedbackBeaconURLSend, "fdb_cta");
            adFeedback.fireFeedbackBeacon(feedbackBeaconURLSend, MiscUtils.getUserAgentString(context));
        } catch (Exception e) {
            Log.d("AdFeedbackManager", "Failed to fire beacon " + e);
            showFailureMessage();
            return;
        }
        showOptionsList(adFeedback);
    }

    /**
     * Fires two beacons in order: a negative fdb_submit carrying the config's bucket id, which is
     * null without a config, and then fdb_cta. An exception in either stops the flow with the
     * failure message; if the first one throws, the second is never sent.
     */
    public void handleGiveFeedbackOptions(final AdFeedback adFeedback, boolean isCustom) {

        try {
            String feedbackBeaconURLSend = adFeedback.preapareFeedbackBeaconUrl(context);
            feedbackBeaconURLSend = AdFeedbackUtils.replaceAdFeedbackMacro(feedbackBeaconURLSend, "fdb_submit",
                    (adFeedback.SUBO_NEGATIVE), adFeedback.getFeedbackConfig() != null ? adFeedback.getFeedbackConfig().bucketId : null);
            adFeedback.fireFeedbackBeacon(feedbackBeaconURLSend, MiscUtils.getUserAgentString(context));
            feedbackBeaconURLSend = adFeedback.preapareFeedbackBeaconUrl(context);
            feedbackBeaconURLSend = AdFeedbackUtils.replaceAdFeedbackMacro(feedbackBeaconURLSend, "fdb_cta");
            adFeedback.fireFeedbackBeacon(feedbackBeaconURLSend, MiscUtils.getUserAgentString(context));
        } catch (Exception e) {
            Log.d("AdFeedbackManager", "Failed to fire beacon(s) " + e);
            showFailureMessage();
            return;
        }

        // Custom feedback ends by asking the listener to hide the ad; the options path polls until
        // the reasons load.
        if (isCustom) {
            if (feedbackListener != null && feedbackListener.get() != null) {
                feedbackListener.get().onAdFeedbackAdHide();
            }
        } else {
            waitForConfigOptions(adFeedback, System.currentTimeMillis());
        }

    }

    /**
     * The current toast is dismissed first so the thanks toast replaces it. The new toast lasts
     * 5000 ms and, when showGoAdFree is set, carries a go-ad-free button that calls onGoAdFree.
     */
    public final void showThanksMessage() {
        if (isFujiStyleToast()) {
            FujiSuperToast.getInstance().dismiss();

            FujiSuperToastBuilder fujiSuperToastBuilder = new FujiSuperToastBuilder(context)
                    .setMessage(context.getString(R.string.fb_ad_feedback_thanks))
                    .setIsDarkMode(isDarkMode())
                    .setToastStyle(2)
                    .setIcon(AndroidUtil.getColoredDrawableCopy(context,
                            com.yahoo.mobile.client.android.fuji.R.drawable.fuji_checkmark, R.color.white))
                    .setDuration(5000);
            if (showGoAdFree) {
                fujiSuperToastBuilder.setButtonText(context.getResources().getString(R.string.fb_ad_feedback_go_ad_free));
                fujiSuperToastBuilder.setButtonListener(v -> {
                    if (feedbackListener != null && feedbackListener.get() != null) {
                        feedbackListener.get().onGoAdFree();
                    }
                });
            }
            fujiSuperToastBuilder.show();
        } else {
            // Without the toast style, the thanks layout shows as a bottom dialog that dismisses
            // itself.
            showLayoutDialog(R.layout.fb_r_thanks_review);
        }
    }

    /**
     * Unlike the thanks and failure toasts, this one does not dismiss the current toast first.
     */
    public final void showAdClosedMessage() {
        if (isFujiStyleToast()) {
            new FujiSuperToastBuilder(context)
                    .setMessage(context.getString(R.string.fb_ad_close))
                    .setIsDarkMode(isDarkMode())
                    .setToastStyle(2)
                    .setIcon(AndroidUtil.getColoredDrawableCopy(context,
                            com.yahoo.mobile.client.android.fuji.R.drawable.fuji_checkmark, R.color.white))
                    .setTextGravity(Gravity.START)
                    .setDuration(5000)
                    .show();
        } else {
            showLayoutDialog(R.layout.fb_ad_dismissed);
        }
    }

    /**
     * Thanks the user and offers a give-feedback button that leads to handleGiveFeedback. As a
     * toast it lasts 5000 ms; as a dialog it closes itself after the config's dismiss time, or
     * 7000 ms.
     */
    public final void showGiveFeedbackPrompt(final AdFeedback adFeedback) {
        if ( isFujiStyleToast() ) {
            FujiSuperToastBuilder builder = new FujiSuperToastBuilder(context)
                    .setMessage(context.getString(R.string.fb_ad_feedback_thanks_only))
                    .setIsDarkMode(isDarkMode())
                    .setToastStyle(2)
                    .setIcon(AndroidUtil.getColoredDrawableCopy(context,
                            com.yahoo.mobile.client.android.fuji.R.drawable.fuji_checkmark, R.color.white))
                    .setButtonText(context.getResources().getString(R.string.fb_ad_feedback_give_feedback_button_label))
                    .setDuration(5000)
                    .setButtonListener(v -> handleGiveFeedback(adFeedback));
            builder.show();
        } else {
            AlertDialog dialog;
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            LayoutInflater dialogInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View giveFeedbackView = dialogInflater.inflate(R.layout.fb_r_thanks_give_feedback, null);
            // show() both creates and shows the dialog, so its window exists for the attribute
            // changes below.
            dialog = dialogBuilder.setView(giveFeedbackView).show();
            final AlertDialog finalDialog = dialog;

            View gfb = giveFeedbackView.findViewById(R.id.fb_button_give_feedback);
            // The prompt is closed before handleGiveFeedback fires its beacon and opens the reason
            // list.
            gfb.setOnClickListener(v -> {
                dismissWithCheck(finalDialog);
                handleGiveFeedback(adFeedback);
            });

            Window window = finalDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            // With BOTTOM gravity, wlp.y is an offset up from the bottom edge in pixels, so the
            // dialog sits 100 px above it. Clearing FLAG_DIM_BEHIND leaves the content behind it
            // undimmed, which keeps it looking like a toast.
            wlp.gravity = Gravity.BOTTOM | Gravity.CENTER;

            wlp.y = 100;

            window.setAttributes(wlp);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // A Handler local to this dialog, so destroy() does not cancel this timeout. The
            // dismiss listener removes the pending runnable whenever the dialog closes earlier by
            // any path.
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    dismissWithCheck(finalDialog);
                }
            };

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    handler.removeCallbacks(runnable);
                }
            });

            // getAdFeedbackToastDismissTime is used as a delay in milliseconds before the dialog
            // closes itself.
            if (config != null) {
                handler.postDelayed(runnable, config.getAdFeedbackToastDismissTime());
            } else {
                handler.postDelayed(runnable, 7000);
            }
        }
    }

    /**
     * Shows any layout as a small bottom dialog with the same placement, no dimming and the same
     * self-dismiss timing as the give-feedback prompt. It serves the thanks, ad-closed and failure
     * messages when toasts are off.
     */
    public final void showLayoutDialog(@LayoutRes int layoutId) {
        AlertDialog dialog;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater dialogInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertDialogView = dialogInflater.inflate(layoutId, null);
        dialog = dialogBuilder.setView(alertDialogView).show();
        final AlertDialog finalDialog = dialog;
        Window window = finalDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER;

        wlp.y = 100;

        window.setAttributes(wlp);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                dismissWithCheck(finalDialog);
            }
        };

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.removeCallbacks(runnable);
            }
        });

        if (config != null) {
            handler.postDelayed(runnable, config.getAdFeedbackToastDismissTime());
        } else {
            handler.postDelayed(runnable, 7000);
        }
    }

    /**
     * Error style uses toast style 1 with an exclamation icon, where the success messages use
     * style 2 with a checkmark. Any toast already showing is dismissed first.
     */
    public final void showFailureMessage() {
        if ( isFujiStyleToast() ) {
            FujiSuperToast.getInstance().dismiss();

            FujiSuperToastBuilder builder = new FujiSuperToastBuilder(context)
                    .setMessage(context.getString(R.string.fb_ad_generic_failure_message))
                    .setIsDarkMode(isDarkMode())
                    .setIcon(AndroidUtil.getColoredDrawableCopy(context,
                            com.yahoo.mobile.client.android.fuji.R.drawable.fuji_exclamation_alt, R.color.white))
                    .setTextGravity(Gravity.START)
                    .setToastStyle(1)
                    .setDuration(5000);
            builder.show();
        } else {
            showLayoutDialog(R.layout.fb_r_generic_failure);
        }
    }

    /**
     * Fires a fdb_submit beacon with SUBO_POSITIVE and the config's bucket id, which is null
     * without a config, then shows a thanks toast or dialog. A failure shows the failure message
     * and no thanks.
     */
    public final void sendPositiveFeedback(final AdFeedback adFeedback) {
        try {
            String feedbackBeaconURLSend = adFeedback.preapareFeedbackBeaconUrl(context);
            feedbackBeaconURLSend = AdFeedbackUtils.replaceAdFeedbackMacro(feedbackBeaconURLSend, "fdb_submit",
                    adFeedback.SUBO_POSITIVE, adFeedback.getFeedbackConfig() != null ? adFeedback.getFeedbackConfig().bucketId : null);
            adFeedback.fireFeedbackBeacon(feedbackBeaconURLSend, MiscUtils.getUserAgentString(context));

        } catch (Exception e) {
            Log.d("AdFeedbackManager", "Failed to fire beacon " + e);
            showFailureMessage();
            return;
        }
        if ( isFujiStyleToast() ) {
            new FujiSuperToastBuilder(context)
                    .setMessage(context.getString(R.string.fb_ad_feedback_thanks))
                    .setIsDarkMode(isDarkMode())
                    .setToastStyle(2)
                    .setIcon(AndroidUtil.getColoredDrawableCopy(context,
                            com.yahoo.mobile.client.android.fuji.R.drawable.fuji_checkmark, R.color.white))
                    .setTextGravity(Gravity.START)
                    .setDuration(5000)
                    .show();
        } else {
            showLayoutDialog(R.layout.fb_r_thanks);
        }
    }

    /**
     * The hide stays even if the beacon below fails. After a successful beacon,
     * enableNegativeFeedbackOptions sends the user straight to the reason list through
     * handleGiveFeedback; otherwise the thanks prompt offers that step.
     */
    public final void sendNegativeFeedback(final AdFeedback adFeedback) {

        // Let the listener hide the ad before the beacon is sent
        if (feedbackListener != null && feedbackListener.get() != null) {
            feedbackListener.get().onAdFeedbackAdHide();
        }

        try {
            String feedbackBeaconURLSend = adFeedback.preapareFeedbackBeaconUrl(context);
            feedbackBeaconURLSend = AdFeedbackUtils.replaceAdFeedbackMacro(feedbackBeaconURLSend, "fdb_submit",
                    adFeedback.SUBO_NEGATIVE, adFeedback.getFeedbackConfig() != null ? adFeedback.getFeedbackConfig().bucketId : null);
            adFeedback.fireFeedbackBeacon(feedbackBeaconURLSend, MiscUtils.getUserAgentString(context));
        } catch (Exception e) {
            Log.d("AdFeedbackManager", "Failed to fire beacon " + e);
            showFailureMessage();
            return;
        }

        if (config != null && config.enableNegativeFeedbackOptions) {
            handleGiveFeedback(adFeedback);
        } else {
            showGiveFeedbackPrompt(adFeedback);
        }
    }

    /**
     * Call when the host goes away. It drops pending polling on the shared handler and, with
     * toasts on, detaches them from the Activity, which again needs an Activity context. Dialog
     * timeouts use their own handlers and are not cleared here.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        if ( isFujiStyleToast() ) {
            FujiSuperToast.getInstance().detachToastsFromActivity((Activity) context);
        }
    }

    /**
     * Dismisses only a dialog that is showing, and skips it while its Activity is finishing or
     * destroyed. The cast needs the dialog's context to be a ContextWrapper, whose base context
     * decides the check.
     */
    public void dismissWithCheck(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            Context baseContext = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (baseContext instanceof Activity) {
                Activity activity = (Activity) baseContext;

                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    dismissWithTryCatch(dialog);
                }
            } else {
                // base context is not an Activity, dismiss and catch any failure
                dismissWithTryCatch(dialog);
            }
        }
    }

    /**
     * Catches and logs any exception from dismiss, such as one caused by the window being gone
     * after a configuration change, so a delayed auto-dismiss cannot crash.
     */
    public void dismissWithTryCatch(AlertDialog dialog) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            Log.e("AdFeedbackManager", "Cannot dismiss dialog when Activity is exited. Likely caused by configuration change while dialog was active");
        }
    }

    /**
     * Dark when the config forces it or the system is in night mode. Example: uiMode 0x21 masked
     * with UI_MODE_NIGHT_MASK (0x30) gives 0x20, which is UI_MODE_NIGHT_YES, so dark; 0x11 gives
     * 0x10, so not dark.
     */
    public final boolean isDarkMode() {
        return (config != null && config.getAdFeebackDarkMode()) || (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Toast style is off without a config, so every message then uses the bottom dialogs.
     */
    public final boolean isFujiStyleToast() {
        return (config != null && config.getAdFeebackFujiStyleToast());
    }

    /**
     * Sends the chosen reason as fdb_submit with the option's integer value, its label and the
     * bucket id. Only when that succeeds does it show thanks and report onAdFeedbackComplete; a
     * failure shows the failure message instead.
     */
    public final void sendCustomFeedback(final AdFeedback adFeedback,
                                    Integer feedbackValue,
                                    String feedbackLabelId){
        try {
            String feedbackBeaconURLSend = adFeedback.preapareFeedbackBeaconUrl(context);
            feedbackBeaconURLSend = AdFeedbackUtils.replaceAdFeedbackMacro(feedbackBeaconURLSend, "fdb_submit",
                    feedbackValue, feedbackLabelId, adFeedback.getFeedbackConfig() != null ? adFeedback.getFeedbackConfig().bucketId : null);
            adFeedback.fireFeedbackBeacon(feedbackBeaconURLSend, MiscUtils.getUserAgentString(context));

        } catch (Exception e) {
            Log.d("AdFeedbackManager", "Failed to fire beacon " + e);
            showFailureMessage();
            return;
        }

        showThanksMessage();
        if (feedbackListener != null && feedbackListener.get() != null){
            feedbackListener.get().onAdFeedbackComplete();
        }
    }
}
