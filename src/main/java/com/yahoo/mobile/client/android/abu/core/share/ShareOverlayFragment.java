/*
 * Shows a dialog pinned to the bottom of the screen that lists every activity able to receive a
 * plain-text send intent, so the user can pick one to share content with. Static factories pack
 * the content into the arguments bundle, onCreate copies it into fields, onCreateView inflates the
 * root view, and onActivityCreated then fills the header, builds one item view per app and lays
 * the items out in rows of four. Preferred apps are matched by their label and moved to the front
 * in a fixed order. A click dismisses the dialog, reports the position and process name to an
 * optional share listener, and launches the share through ShareAppUtils.
 */
package com.yahoo.mobile.client.android.abu.core.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.yahoo.mobile.client.android.abu.core.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* Popup overlay to display available apps to share a story.
**/

public class ShareOverlayFragment extends DialogFragment {

    private static final String TAG = "ShareOverlayFragment";
    /**
     * Argument keys: the factories write them and onCreate reads them back.
     */
    private static final String KEY_SHARE_STYLE = "key_share_style";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_SUMMARY = "key_summary";
    private static final String KEY_ID = "key_id";
    private static final String KEY_URL = "key_url";
    private static final String KEY_INDEX = "key_index";
    private static final String KEY_PARENT_SPACE_ID = "key_parent_spaceid";
    private static final String KEY_CATEGORY = "key_category";
    private static final String KEY_TYPE = "key_type";
    /**
     * The factory used stores one of these values under KEY_SHARE_STYLE, and onCreate copies it
     * into shareStyle.
     */
    private static final String SHARE_STYLE_ARTICLE = "article";
    private static final String SHARE_STYLE_BOT = "bot";
    private static final String SHARE_STYLE_LIVECHAT = "livechat";
    private static final String SHARE_STYLE_STREAM = "stream";
    private static final String SHARE_STYLE_WEATHER_DETAIL = "weather_detail";

    /**
     * With four apps per row and at most three visible rows, a list of more than 12 apps scrolls
     * instead of growing the dialog.
     */
    private static final int APP_COUNTS_PER_ROW = 4;
    private static final int APP_COUNTS_MAX_ROW = 3;
    private static final int HEADER_MAX_LINES = 1;

    private TextView tvMoreAppsTitle;
    private LinearLayout llShareViews;
    /**
     * Assigned in showAppsForSharing before addAppViews runs, because addAppViews may change its
     * height.
     */
    private ScrollView svshareViews;
    private View firstLineSeperatorView;
    private View secondLineSeperatorView;

    /**
     * Root view from onCreateView; setHeaderText and showAppsForSharing look up their children in
     * it, so it must be inflated before onActivityCreated runs.
     */
    private View shareView;

    /**
     * Called from onDismiss, but only when the attached activity implements it.
     */
    public interface OnShareOverlayDismissListener {
        void onShareOverlayDismiss();
    }

    /**
     * Receives the position from the arguments (-1 when the factory stored none) and the process
     * name of the chosen app, or "com.tumblr" for the Tumblr store placeholder.
     */
    public interface OnShareOverlayListener {
        void onShareDataWith(int position, String processName);
    }

    /*
     * The Activity to attach the share overlay fragment may implement this
     * listener to be notified when the overlay is dismissed.
     */
    private OnShareOverlayDismissListener listener;

    /*
     * This listener is an optional binding between the share fragment and the
     * class which is embedding this fragment.
     */
    private OnShareOverlayListener shareListener;

    /**
     * Copied from the arguments in onCreate; the title, summary and URL are what a click passes to
     * ShareAppUtils.launchShareApp.
     */
    private String contentTitle;
    private String contentSummary;
    private String contentId;
    private String articleURL;
    private String contentType;
    private String category;
    private String shareStyle;
    private long parentSpaceId;
    private int position;

    /**
     * Filled by getAppsForSharing: by the time it returns, allApps holds the preferred apps first
     * and then the rest, and it is the only list that gets laid out.
     */
    private List<View> preferredApps;
    private List<View> allApps;
    private List<ResolveInfo> appList;

    // create a new instance of ShareOverlayFragment with title, summary and
    // url
    public static ShareOverlayFragment newInstanceFromArticle(String title,
                                                              String summary, String id, String url, int position,String contentType, String category) {
        // The article factory stores a position and a category, so both reach onCreate without
        // their defaults.
        Bundle args = new Bundle();
        args.putString(KEY_SHARE_STYLE, SHARE_STYLE_ARTICLE);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_SUMMARY, summary);
        args.putString(KEY_ID, id);
        args.putString(KEY_URL, url);
        args.putInt(KEY_INDEX, position);
        args.putString(KEY_TYPE, contentType);
        args.putString(KEY_CATEGORY, category);

        ShareOverlayFragment fragment = new ShareOverlayFragment();
        fragment.setArguments(args);

        return fragment;
    }

    // create a new instance of ShareOverlayFragment with title, summary and
    // url
    public static ShareOverlayFragment newInstanceFromStream(String title,
                                                             String summary, String id, String url, int position,String contentType, String category) {
        // Identical to the article factory apart from the share style it stores.
        Bundle args = new Bundle();
        args.putString(KEY_SHARE_STYLE, SHARE_STYLE_STREAM);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_SUMMARY, summary);
        args.putString(KEY_ID, id);
        args.putString(KEY_URL, url);
        args.putInt(KEY_INDEX, position);
        args.putString(KEY_TYPE, contentType);
        args.putString(KEY_CATEGORY, category);

        ShareOverlayFragment fragment = new ShareOverlayFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public static ShareOverlayFragment newInstanceFromLiveChat(
            String title, String summary, String id, String articleURL, long parentSpaceId,String contentType) {
        // No position or category is stored, so onCreate reads position -1 and category "unknown".
        Bundle args = new Bundle();
        ShareOverlayFragment fragment = new ShareOverlayFragment();
        args.putString(KEY_SHARE_STYLE, SHARE_STYLE_LIVECHAT);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_SUMMARY, summary);
        args.putString(KEY_ID, id);
        args.putString(KEY_URL, articleURL);
        args.putLong(KEY_PARENT_SPACE_ID, parentSpaceId);
        args.putString(KEY_TYPE, contentType);
        fragment.setArguments(args);
        return fragment;
    }

    public static ShareOverlayFragment newInstanceFromBot(
            String title, String summary, String id, String contentType, String url) {
        // Stores no position or category, so the defaults from onCreate apply here too.
        Bundle args = new Bundle();
        args.putString(KEY_SHARE_STYLE, SHARE_STYLE_BOT);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_SUMMARY, summary);
        args.putString(KEY_ID, id);
        args.putString(KEY_URL, url);
        args.putString(KEY_TYPE, contentType);

        ShareOverlayFragment fragment = new ShareOverlayFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public static ShareOverlayFragment newInstanceFromWeatherDetail(String title,
                                                                    String summary, String url) {
        // The content type is always "outlink" and no id is stored, so contentId stays null.
        Bundle args = new Bundle();
        args.putString(KEY_SHARE_STYLE, SHARE_STYLE_WEATHER_DETAIL);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_SUMMARY, summary);
        args.putString(KEY_URL, url);
        args.putString(KEY_TYPE, "outlink");

        ShareOverlayFragment fragment = new ShareOverlayFragment();
        fragment.setArguments(args);

        return fragment;
    }

    // Same as above, but also stores the item position passed to OnShareOverlayListener.
    public static ShareOverlayFragment newInstanceFromWeatherDetail(int position, String title,
                                                                    String summary, String url) {
        Bundle args = new Bundle();
        args.putString(KEY_SHARE_STYLE, SHARE_STYLE_WEATHER_DETAIL);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_SUMMARY, summary);
        args.putString(KEY_URL, url);
        args.putString(KEY_TYPE, "outlink");
        args.putInt(KEY_INDEX, position);

        ShareOverlayFragment fragment = new ShareOverlayFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: getAppsForSharing builds allApps, which showAppsForSharing lays out,
        // and both need shareView from onCreateView.
        super.onActivityCreated(savedInstanceState);
        setHeaderText();
        getAppsForSharing();
        showAppsForSharing();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The dismiss listener is only kept when the activity implements it; otherwise onDismiss
        // notifies no one.
        if (activity instanceof OnShareOverlayDismissListener) {
            this.listener = (OnShareOverlayDismissListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must be non-null; every factory sets them.
        contentTitle = getArguments().getString(KEY_TITLE);
        contentSummary = getArguments().getString(KEY_SUMMARY);
        contentId = getArguments().getString(KEY_ID);
        articleURL = getArguments().getString(KEY_URL);
        contentType = getArguments().getString(KEY_TYPE);
        // Bundle.getString with a default returns "unknown" when the key is missing or holds null,
        // for example when the article factory gets a null category.
        category = getArguments().getString(KEY_CATEGORY,"unknown");
        shareStyle = getArguments().getString(KEY_SHARE_STYLE);
        position = getArguments().getInt(KEY_INDEX, -1);
        parentSpaceId = getArguments().getLong(KEY_PARENT_SPACE_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the dialog attaches the returned view itself.
        shareView = inflater
                .inflate(R.layout.fragment_share_overlay, container, false);
        firstLineSeperatorView = inflater.inflate(R.layout.line_seperator,
                null);
        tvMoreAppsTitle = (TextView) inflater.inflate(
                R.layout.share_overlay_more_apps, null);
        getDialog().getWindow().requestFeature(1);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        // A BitmapDrawable with no bitmap draws nothing, so it replaces the dialog's default
        // window background.
        getDialog().getWindow().setBackgroundDrawable(
                new BitmapDrawable(getResources()));
        return shareView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer holds the detached activity.
        this.listener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onShareOverlayDismiss();
        }
        if(shareListener != null){
            listener = null;
        }
    }

    /**
     * A plain field and not part of the arguments, so a fragment recreated by the system has no
     * share listener until this is called again.
     */
    public void setShareListener(OnShareOverlayListener listener) {
        this.shareListener = listener;
    }

    private void setHeaderText() {
        TextView textView = (TextView) shareView
                .findViewById(R.id.share_overlay_header);
        textView.setText(contentTitle);
        textView.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Each activity is matched by its label, ignoring case. Tumblr, Yahoo Mail (stored in the mail
     * slot with its own display label), Line and Facebook go into the layouts map, a default mail
     * app is held aside, and every other app is appended to allApps. Example: with Gmail, Facebook
     * and an app X installed, the map ends up with mail=Gmail, Facebook and a Tumblr placeholder,
     * and allApps becomes [mail, Facebook, Tumblr, X].
     */
    private void getAppsForSharing() {
        /**
         * The preferred apps are listed first, in this order:
         * mail, line, facebook, tumblr. All other apps follow them.
         */
        PackageManager packageManager = getActivity().getPackageManager();

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        appList = packageManager.queryIntentActivities(sendIntent, 0);

        preferredApps = new ArrayList<View>();
        allApps = new ArrayList<View>();
        final String YAHOO_MAIL_KEYWORD = getResources().getString(
                R.string.yahoo_mail);
        final String LINE_KEYWORD = getResources().getString(R.string.line);
        final String FACEBOOK_KEYWORD = getResources().getString(
                R.string.facebook);
        final String TUMBLR_KEYWORD = getResources()
                .getString(R.string.tumblr);
        final String GMAIL_KEYWORD = getResources().getString(
                R.string.default_mail);
        final String DEFAULT_MAIL_KEYWORD = getResources().getString(R.string.default_email);

        final List<String> PREFERRED_APPS_KEYWORDS = Arrays.asList(
                DEFAULT_MAIL_KEYWORD, LINE_KEYWORD,
                FACEBOOK_KEYWORD, TUMBLR_KEYWORD);

        String yahooMail = getResources().getString(R.string.yahoo_mail_display);

        Map<String, RelativeLayout> layouts = new HashMap<String, RelativeLayout>();
        RelativeLayout gmailLayout = null;
        // If two activities share a matching label, the later put replaces the earlier in the map,
        // and the same holds for gmailLayout, so only the last one is shown.
        for (ResolveInfo app : appList) {
            String appName = app.loadLabel(packageManager).toString();
            Drawable appIcon = app.loadIcon(packageManager);



            if (appName.equalsIgnoreCase(TUMBLR_KEYWORD)) {
                layouts.put(
                        TUMBLR_KEYWORD,
                        (RelativeLayout) createShareAppView(app,
                                R.drawable.icn_tumblr, appName));
            } else if (appName.equalsIgnoreCase(YAHOO_MAIL_KEYWORD)) {
                layouts.put(
                        DEFAULT_MAIL_KEYWORD,
                        (RelativeLayout) createShareAppView(app,
                                R.drawable.icn_email, yahooMail));
            } else if (appName.equalsIgnoreCase(LINE_KEYWORD))

            {
                layouts.put(LINE_KEYWORD,
                        (RelativeLayout) createShareAppView(app, appIcon,
                                appName));
            } else if (appName.equalsIgnoreCase(FACEBOOK_KEYWORD)) {
                layouts.put(
                        FACEBOOK_KEYWORD,
                        (RelativeLayout) createShareAppView(app,
                                R.drawable.icn_facebook, appName));
            } else if (appName.equalsIgnoreCase(GMAIL_KEYWORD) || appName.equalsIgnoreCase(DEFAULT_MAIL_KEYWORD)) {
                // Labelled with the generic mail text instead of the app's own label.
                gmailLayout = (RelativeLayout) createShareAppView(app,
                        R.drawable.icn_email, DEFAULT_MAIL_KEYWORD);
            } else {
                allApps.add(createShareAppView(app, appIcon, appName));
            }
        }
        int PREFERRED_APPS_COUNT = PREFERRED_APPS_KEYWORDS.size();
        // With Tumblr not found, a placeholder that opens the app store takes its preferred slot.
        if (layouts.get(TUMBLR_KEYWORD) == null) {
            layouts.put(
                    TUMBLR_KEYWORD,
                    (RelativeLayout) createShareAppViewForTumblr(
                            R.drawable.icn_tumblr, TUMBLR_KEYWORD));
        }

        // A default mail app fills the mail slot of the preferred apps if
        // it is still empty, otherwise it goes to the list of all apps.
        if (gmailLayout != null) {
            if (layouts.get(DEFAULT_MAIL_KEYWORD) == null) {
                layouts.put(DEFAULT_MAIL_KEYWORD, gmailLayout);
            } else {
                allApps.add(gmailLayout);
            }
        }

        // Walks the keywords in their fixed order, skipping any slot with no view, so a missing
        // Line app simply leaves a gap-free shorter list.
        for (int i = 0; i < PREFERRED_APPS_COUNT; i++) {
            RelativeLayout rl = layouts.get(PREFERRED_APPS_KEYWORDS.get(i));
            if (rl != null) {
                preferredApps.add(rl);
            }
        }

        // Inserting at index 0 puts the preferred apps, in their order, ahead of the apps appended
        // during the loop.
        allApps.addAll(0, preferredApps);
    }

    /**
     * Uses a bundled icon resource in place of the app's own icon.
     */
    private View createShareAppView(ResolveInfo app, int imageId,
                                    String appName) {
        RelativeLayout layout = (RelativeLayout) createViewForShareRow(imageId,
                appName);
        layout.setOnClickListener(createLayoutOnClickListener(app, appName));
        return layout;
    }

    /**
     * Uses the icon loaded from the package manager.
     */
    private View createShareAppView(ResolveInfo app, Drawable image,
                                    String appName) {
        RelativeLayout layout = (RelativeLayout) createViewForShareRow(image, appName);
        layout.setOnClickListener(createLayoutOnClickListener(app, appName));
        return layout;
    }

    /**
     * setText with an int looks the title up as a string resource.
     */
    private View createViewForShareRow(int imageId, int titleId) {
        RelativeLayout layout = (RelativeLayout) View.inflate(getActivity(),
                R.layout.share_overlay_item, null);
        ((ImageView) layout.findViewById(R.id.appImageView))
                .setImageResource(imageId);
        ((TextView) layout.findViewById(R.id.appTitleView)).setText(titleId);
        return layout;
    }

    /**
     * Each call inflates a new item with no parent, so it can be added to a row later.
     */
    private View createViewForShareRow(int imageId, String appName) {
        RelativeLayout layout = (RelativeLayout) View.inflate(getActivity(),
                R.layout.share_overlay_item, null);
        ((ImageView) layout.findViewById(R.id.appImageView))
                .setImageResource(imageId);
        ((TextView) layout.findViewById(R.id.appTitleView)).setText(appName);
        return layout;
    }

    private View createViewForShareRow(Drawable drawable, String appName) {
        RelativeLayout layout = (RelativeLayout) View.inflate(getActivity(),
                R.layout.share_overlay_item, null);
        ((ImageView) layout.findViewById(R.id.appImageView))
                .setImageDrawable(drawable);
        ((TextView) layout.findViewById(R.id.appTitleView)).setText(appName);
        return layout;
    }

    /*
     * Used when Tumblr is not among the installed share apps: instead of
     * sharing, a click opens the app store page of Tumblr.
     */
    private View createShareAppViewForTumblr(int imageId, String appName) {
        // Reports "com.tumblr" as the process name because no resolved activity exists for the
        // placeholder.
        RelativeLayout layout = (RelativeLayout) createViewForShareRow(imageId,
                appName);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shareListener != null) {
                    shareListener.onShareDataWith(position, "com.tumblr");
                }

                // The store is only opened while the fragment is still attached to an activity.
                if (getActivity() != null) {
                    ShareAppUtils.launchAppStore("com.tumblr", getActivity());
                }

                // Here the dialog closes after launching, while the click listener for installed
                // apps dismisses first.
                getDialog().dismiss();

            }
        });
        return layout;
    }

    private View.OnClickListener createLayoutOnClickListener(
            final ResolveInfo app, final String appName) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying and launching, so the dialog is closed even if the
                // launch throws.
                getDialog().dismiss();
                try {
                    /*
                     * Tell the optional listener which app the content is
                     * shared with.
                     */
                    if (shareListener != null) {
                        // An activity's process name defaults to its package name.
                        shareListener.onShareDataWith(position,
                                app.activityInfo.processName);
                    }
                    ShareAppUtils.launchShareApp(app, contentTitle, contentSummary, articleURL, getActivity());
                } catch (SecurityException sex) {
                    Log.e(TAG, "SecurityException: " + sex.getMessage());
                }
            }
        };

        return listener;
    }

    /**
     * Fills rows of four, attaching a row to the destination once it is full. Example: 14 views
     * exceed 12, so the scroll view's height becomes three item heights, and the rows hold 4, 4, 4
     * and 2 apps. The last row is always added, even when views is empty.
     */
    private void addAppViews(List<View> views, LinearLayout destinationLayout) {

        // If more than 12(3 rows), limit to 3 rows and allow user to scroll.
        if(views.size() > APP_COUNTS_PER_ROW * APP_COUNTS_MAX_ROW){
            // The height is only overridden when the list overflows; otherwise the layout's own
            // height applies.
            svshareViews.getLayoutParams().height = APP_COUNTS_MAX_ROW
                    * getResources().getDimensionPixelSize(R.dimen.share_app_item_height);
        }

        int indexAccumulator = 0;
        ShareAppRowView rowView = new ShareAppRowView(getActivity(),
                APP_COUNTS_PER_ROW);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rowView.setLayoutParams(layoutParams);


        final int length = views.size();
        for (indexAccumulator = 0; indexAccumulator < length; indexAccumulator++) {
            // The limit of four is enforced here; ShareAppRowView itself accepts any number of
            // children.
            if (rowView.getChildCount() >= APP_COUNTS_PER_ROW) {

                destinationLayout.addView(rowView);
                rowView = new ShareAppRowView(getActivity(), APP_COUNTS_PER_ROW);
                rowView.setLayoutParams(layoutParams);
            }
            rowView.addView(views.get(indexAccumulator));
        }
        destinationLayout.addView(rowView);
    }

    // lays out the share apps in rows inside the scroll view
    private void showAppsForSharing() {
        svshareViews = (ScrollView) shareView.findViewById(R.id.svshareViews);
        llShareViews = (LinearLayout) shareView.findViewById(R.id.llshareViews);
        // Clears earlier rows so that building the list again does not duplicate them.
        llShareViews.removeAllViews();
        addAppViews(allApps, llShareViews);
    }

    private void addLineSeperator(LinearLayout destinationLayout, View view) {
        destinationLayout.addView(view);
    }

    /**
     * The weight sum equals the row capacity, and each child gets weight 1 with zero width, so
     * each item takes a quarter of the width. A short last row of 2 apps fills half the row
     * instead of stretching.
     */
    public static class ShareAppRowView extends LinearLayout {
        private int maxChildCount = 0;

        public ShareAppRowView(Context context, int maxChildCount) {
            super(context);
            this.maxChildCount = maxChildCount;
            setWeightSum(maxChildCount);
        }

        /**
         * Only this single-argument overload replaces the child's layout params; other addView
         * overloads keep the params the caller gives.
         */
        @Override
        public void addView(View child) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, 1.0f);
            super.addView(child, params);
        }
    }
}
