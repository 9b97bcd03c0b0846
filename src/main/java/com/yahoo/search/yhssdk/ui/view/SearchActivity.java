package com.yahoo.search.yhssdk.ui.view;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.yahoo.search.yhssdk.R;
import com.yahoo.search.yhssdk.SearchAssistType;
import com.yahoo.search.yhssdk.VerticalType;
import com.yahoo.search.yhssdk.data.SearchAssistData;
import com.yahoo.search.yhssdk.data.SearchBoxController;
import com.yahoo.search.yhssdk.data.SearchQuery;
import com.yahoo.search.yhssdk.data.SuggestionsAdapter;
import com.yahoo.search.yhssdk.data.share.ImageSearchResult;
import com.yahoo.search.yhssdk.data.share.VideoSearchResult;
import com.yahoo.search.yhssdk.data.share.WebSearchResult;
import com.yahoo.search.yhssdk.instrumentation.SearchInstrumentationManager;
import com.yahoo.search.yhssdk.interfaces.IPrivacyTrapListener;
import com.yahoo.search.yhssdk.interfaces.ISearchBarListener;
import com.yahoo.search.yhssdk.interfaces.ISearchResultClickListener;
import com.yahoo.search.yhssdk.interfaces.ISearchViewHolder;
import com.yahoo.search.yhssdk.interfaces.ISuggestionActionListener;
import com.yahoo.search.yhssdk.interfaces.ITelemetryEventListener;
import com.yahoo.search.yhssdk.interfaces.ITrackingEventListener;
import com.yahoo.search.yhssdk.interfaces.IYSearchItemClickListener;
import com.yahoo.search.yhssdk.interfaces.SuggestionsVisibilityListener;
import com.yahoo.search.yhssdk.preference.SearchPreferences;
import com.yahoo.search.yhssdk.ranking.RankingManager;
import com.yahoo.search.yhssdk.ranking.SaveToDatabase;
import com.yahoo.search.yhssdk.settings.SearchSDKSettings;
import com.yahoo.search.yhssdk.settings.SearchSettings;
import com.yahoo.search.yhssdk.ui.view.fragments.ImageFragment;
import com.yahoo.search.yhssdk.ui.view.fragments.LocalFragment;
import com.yahoo.search.yhssdk.ui.view.fragments.UsLocaleHelper;
import com.yahoo.search.yhssdk.ui.view.fragments.VideoFragment;
import com.yahoo.search.yhssdk.ui.view.fragments.WebFragment;
import com.yahoo.search.yhssdk.utils.LocationHelper;
import com.yahoo.search.yhssdk.utils.PermissionUtils;
import com.yahoo.search.yhssdk.utils.PrivacyInitializationManager;
import com.yahoo.search.yhssdk.utils.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates the search UI. Note that all intents, parameters, and configurations to the search activities must be set using the {@link IntentBuilder}
 */
public class SearchActivity extends BaseActivity implements ISuggestionActionListener, ISearchBarListener, SuggestionsVisibilityListener, SuggestionsAdapter.ISuggestionHandler, IYSearchItemClickListener {
    private boolean backToSuggestions;
    private boolean openKeyboardOnBack = true;

    private View suggestionsContainer;
    private FrameLayout contentContainer;
    private Toolbar toolbar;

    /**
     * With backToSuggestions set, Back first goes back to the suggestions whenever they are not
     * attached to the screen. Only a Back press while suggestions are already showing leaves the
     * activity.
     */
    final void handleBackPress() {
        // return to the suggestions instead of leaving when they are not shown
        if (backToSuggestions && suggestionsContainer != null && suggestionsContainer.getParent() == null) {
            shouldShowSuggestions();
            searchController.onFocusChange(searchBarHolder.getSearchEditText(), true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Maps suggestion type codes to history and tracking tags. Any code not listed, including
     * trending under show by category, falls back to web.
     */
    private static String verticalTypeToTag(int type) {
        switch (type) {
            case 0: // app
                return SearchAssistConstant.APPS_TYPE;
            case 200: // contact
                return SearchAssistConstant.CONTACTS_TYPE;
            case 500: // trending
                return SearchAssistConstant.TRENDING_TYPE;
            case 370: // website
                return SearchAssistConstant.WEBSITE_TYPE;
            default:
                return SearchAssistConstant.WEB_TYPE;
        }
    }

    /**
     * Uses the search controller's window token, so searchController must already exist; onPause
     * and finish both depend on this.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchController.getSearchBoxWindowToken(), 0);
    }

    /**
     * Builder for creating intents to launch the search activity.
     */
    @SuppressWarnings({"unused"})
    public static class IntentBuilder {
        private String queryString = null;
        private boolean showAppSuggestions = false;
        private boolean showContactSuggestions = false;
        private boolean showAppsHorizontally = false;
        private int numLocalHistory = 5;
        private boolean enableWebPreview = true;
        private int customSearchBar;
        private int customSearchAssist;
        private ArrayList<VerticalType> verticals = new ArrayList<>();
        private boolean launchWithSuggestions = true;
        private String typeTag;
        private boolean useFujiNavigation = false;
        private boolean showByCategoryFlag = false;
        private int categoryResultLimit = -1;
        private int allHistoryResultLimit = -1;
        private boolean disallowRequestPermissions = false;
        private boolean backToSuggestionsFlag = false;
        private boolean openKeyboardOnBackFlag = true;
        private String safeSearch = null;
        private int themeId = -1;
        private ComponentName[] recentApps;
        private ArrayList<SearchAssistType> searchAssistCategories;

        // Web, image and video are on by default, in that order, which is also the tab order.
        public IntentBuilder() {
            verticals.add(VerticalType.WEB);
            verticals.add(VerticalType.IMAGE);
            verticals.add(VerticalType.VIDEO);
        }

        /**
         * Sets number of results to show for every category of suggestions
         *
         * @param categoryResultLimit results to show
         * @return the {@link IntentBuilder} that is building the intent
         */
        public IntentBuilder categoryResultLimit(int categoryResultLimit) {
            this.categoryResultLimit = categoryResultLimit;
            return this;
        }

        /**
         * Sets number of results to show when view all in clicked
         *
         * @param allHistoryResultLimit results to show
         * @return the {@link IntentBuilder} that is building the intent
         */
        public IntentBuilder allHistoryResultLimit(int allHistoryResultLimit) {
            this.allHistoryResultLimit = allHistoryResultLimit;
            return this;
        }

        /**
         * Disallows the {@link SearchActivity} to ask for permissions, This might reduce the functionality of SearchSDK
         *
         * @param disallow true if permissions should not be asked, false otherwise
         * @return the {@link IntentBuilder} that is building the intent
         */
        public IntentBuilder disallowRequestPermissions(boolean disallow) {
            this.disallowRequestPermissions = disallow;
            return this;
        }

        /**
         * Sets the activity to return to suggestions back to Web results with back pressed
         *
         * @param backToSuggestions value
         * @return the {@link IntentBuilder} that is building the intent
         */
        public IntentBuilder backToSuggestions(boolean backToSuggestions) {
            this.backToSuggestionsFlag = backToSuggestions;
            return this;
        }

        /**
         * Sets whether onBackPress should open keyboard
         *
         * @param openKeyboardOnBack value
         * @return the {@link IntentBuilder} that is building the intent
         */
        public IntentBuilder openKeyboardOnBack(boolean openKeyboardOnBack) {
            this.openKeyboardOnBackFlag = openKeyboardOnBack;
            return this;
        }

        /**
         * Builds an intent to launch the SearchActivity. Intent will contain utils and wrapper
         * classes used to pass arguments to the SearchActivity
         *
         * @param context Calling activity
         * @return Intent to launch the SearchActivity
         */
        @NonNull
        protected Intent createIntent(Context context) {
            Intent intent = new Intent(context, SearchActivity.class);
            intent.putExtra("query_string", queryString);
            intent.putExtra("apps", showAppSuggestions);
            intent.putExtra("contacts", showContactSuggestions);
            intent.putExtra("show_apps_horizontally", showAppsHorizontally);
            intent.putExtra("show_recent_apps", recentApps);

            // This writes to preferences during building, not only into the intent. Share mode is
            // read at build time, so the click listener must be set before buildIntent.
            Util.setShareModePreference(context, SearchSettings.isShareModeActive());
            Util.setWebPreviewPreference(context, enableWebPreview);
            intent.putExtra("num_local_history", numLocalHistory);
            intent.putExtra("custom_search_bar", customSearchBar);
            intent.putExtra("custom_search_assist", customSearchAssist);
            intent.putExtra("verticals", verticals);
            intent.putExtra("launch_with_suggestions", launchWithSuggestions);
            intent.putExtra("type_tag", typeTag);
            intent.putExtra("use_fuji_navigation", useFujiNavigation);
            intent.putExtra("show_by_category", showByCategoryFlag);
            // The limits are only written when positive. Otherwise onCreate reads its default of
            // -1 and the limit is left unset.
            if (categoryResultLimit > 0) {
                intent.putExtra("category_result_limit", categoryResultLimit);
            }
            if (allHistoryResultLimit > 0) {
                intent.putExtra("all_history_result_limit", allHistoryResultLimit);
            }
            intent.putExtra("disallow_request_permissions", disallowRequestPermissions);
            intent.putExtra("back_to_suggestions", backToSuggestionsFlag);
            intent.putExtra("open_keyboard_on_back", openKeyboardOnBackFlag);

            ArrayList<Integer> searchAssistTypes = null;
            if (searchAssistCategories != null) {
                searchAssistTypes = new ArrayList<>();
                for (SearchAssistType sat : searchAssistCategories){
                    searchAssistTypes.add(sat.getSearchAssistType());
                }
            }
            // Null when no categories were set; the adapter then receives null.
            intent.putIntegerArrayListExtra("search_assist_categories", searchAssistTypes);

            intent.putExtra("theme_id", themeId);
            return intent;
        }

        /**
         * Build intent and set safe search. Does not do anything if safe search is never set.
         *
         * @param context the calling context
         * @return the intent
         */
        public Intent buildIntent(Context context) {
            Intent intent = createIntent(context);
            // Safe search is a global setting changed when the intent is built, not passed in the
            // intent.
            if (safeSearch != null) {
                SearchSDKSettings.setSafeSearch(context, safeSearch);
            }
            return intent;
        }

        /**
         * Sets the search query to be used
         *
         * @param query the search query
         * @return the {@link IntentBuilder} that is building the intent
         */
        public IntentBuilder setQueryString(String query) {
            queryString = query;
            return this;
        }

        /**
         * Sets a custom search bar layout to be used in SearchActivity.
         * The view must implement ISearchViewHolder interface.
         *
         * @param viewId layout resource
         * @return the {@link IntentBuilder} that is building the intent
         */
        public IntentBuilder setCustomSearchBar(int viewId) {
            // 0 is accepted and means the default layout, because onCreate only uses values above
            // 0.
            if (viewId < 0) {
                throw new IllegalArgumentException("Not a valid resource");
            }
            customSearchBar = viewId;
            return this;
        }

        /**
         * Enables suggestions of local apps on the device.
         *
         * @param display whether to show app suggestions
         * @return the {@link IntentBuilder} that is building the intent
         */
        public IntentBuilder showAppSuggestions(boolean display) {
            showAppSuggestions = display;
            return this;
        }
        /**
         * Sets the layout for the suggestions.
         *
         * @param layout the layout for the suggestions
         * @return the {@link IntentBuilder} that is building the intent
         */
        public IntentBuilder setCustomSearchAssist(int layout) {
            if (layout < 0) {
                throw new IllegalArgumentException("Not a valid resource");
            }
            customSearchAssist = layout;
            return this;
        }

        /**
         * Sets the safe search setting, applied when the intent is built.
         *
         * @param safeSearch the value of the safe search setting
         * @return the {@link IntentBuilder} that is building the intent
         */
        public IntentBuilder setSafeSearch(String safeSearch) {
            this.safeSearch = safeSearch;
            return this;
        }

        /**
         * Specifies the recent apps to be shown in the suggestions
         *
         * @param recentApps recently used applications to be included in quick access bar
         * @return the {@link IntentBuilder} that is building the intent
         */
        public IntentBuilder showRecentApps(ComponentName... recentApps) {
            this.recentApps = recentApps;
            return this;
        }

        /**
         * Enables suggestions on local contacts.
         *
         * @param display whether to show contacts suggestions
         * @return the {@link IntentBuilder} that is building the intent
         */
        public IntentBuilder showContactSuggestions(boolean display) {
            showContactSuggestions = display;
            return this;
        }

        /**
         * Sets the number of previous search to be shown
         *
         * @param numItems number of history items
         * @return the {@link IntentBuilder} that is building the intent
         */
        public IntentBuilder setNumberOfHistoryItems(int numItems) {
            if (numItems < 0)
                throw new IllegalArgumentException("Number of history items should be nonnegative");
            numLocalHistory = numItems;
            return this;
        }

        /**
         * Sets the {@link ISearchResultClickListener} to be used when a search result is clicked.
         * Registering a listener will turn on share mode.
         *
         * @param listener the {@link ISearchResultClickListener}
         * @return the {@link IntentBuilder} that is building the intent
         */
        public IntentBuilder setSearchResultClickListener(ISearchResultClickListener listener) {
            // Static, so the listener outlives this builder and applies to every activity instance
            // until it is replaced. Setting it also turns share mode on for good.
            SearchActivity.searchResultClickListener = listener;
            SearchSettings.setShareMode(true);
            return this;
        }

        /**
         * Sets a {@link ITrackingEventListener} to be used for tracking events
         *
         * @param listener the {@link ITrackingEventListener}
         * @return the {@link IntentBuilder} that is building the intent
         */
        public IntentBuilder setTrackingEventListener(ITrackingEventListener listener) {
            SearchActivity.trackingEventListener = listener;
            return this;
        }

        /**
         * Sets a {@link ITelemetryEventListener} to be used for telemetry events
         *
         * @param listener the {@link ITelemetryEventListener}
         * @return the {@link IntentBuilder} that is building the intent
         */
        public IntentBuilder setTelemetryEventListener(ITelemetryEventListener listener) {
            SearchActivity.telemetryEventListener = listener;
            return this;
        }

        /**
         * Enables previews of clicked search results. Only takes effect when share mode is active.
         *
         * @param preview Defaults to true
         * @return the {@link IntentBuilder} that is building the intent
         */
        public IntentBuilder enableWebPreview(boolean preview) {
            // Ignored unless share mode is already on, so call setSearchResultClickListener first.
            if (SearchSettings.isShareModeActive()) {
                enableWebPreview = preview;
            }
            return this;
        }

        // Accepted for compatibility; it has no effect.
        public IntentBuilder enableUrlMatch(boolean enable) {
            return this;
        }

        /**
         * Sets the horizontal scrolling of applications for suggestions. Defaults to false.
         *
         * @param horizontalApps true if applications are shown horizontally
         * @return the {@link IntentBuilder} that is building the intent
         */
        public IntentBuilder showAppsHorizontally(boolean horizontalApps) {
            showAppsHorizontally = horizontalApps;
            return this;
        }

        /**
         * Configure and enable the image search vertical for the {@link IntentBuilder}.
         * Image search is enabled by default if this method is not called.
         *
         * @param enable false if image search should be disabled for the generated intent
         * @return the {@link IntentBuilder} that is building the intent
         */
        public IntentBuilder enableImageSearch(boolean enable) {
            // Removal is by value; disabling an absent vertical does nothing.
            if (!enable) verticals.remove(VerticalType.IMAGE);
            return this;
        }


        /**
         * Configure and enable the video search vertical for the {@link IntentBuilder}.
         * Video search is enabled by default if this method is not called.
         *
         * @param enable false if video search should be disabled for the generated intent
         * @return the {@link IntentBuilder} that is building the intent
         */
        public IntentBuilder enableVideoSearch(boolean enable) {
            if (!enable) verticals.remove(VerticalType.VIDEO);
            return this;
        }

        /**
         * Configure and enable the local search vertical for the {@link IntentBuilder}.
         * Local search is disabled by default if this method is not called.
         *
         * @param enable true if local search should be enabled for the generated intent
         * @return the {@link IntentBuilder} that is building the intent
         */
        public IntentBuilder enableLocalSearch(boolean enable) {
            // Adding first keeps at most one LOCAL entry, and appends it after the verticals
            // already present.
            if (!verticals.contains(VerticalType.LOCAL)) verticals.add(VerticalType.LOCAL);
            if (!enable) verticals.remove(VerticalType.LOCAL);
            return this;
        }

        /**
         * Sets whether the search bar is focused on launch when no query string is set.
         */
        public IntentBuilder launchWithSuggestions(boolean launchWithSuggestions) {
            this.launchWithSuggestions = launchWithSuggestions;
            return this;
        }

        /**
         * Sets a tag that identifies the calling activity. It can be read back with {@link SearchActivity#getTypeTag()}.
         * @param typeTag Tag about the calling activities.
         * @return the current instance of IntentBuilder
         */
        public IntentBuilder setTypeTag(String typeTag) {
            this.typeTag = typeTag;
            return this;
        }

        /**
         * Uses the fuji icons for back navigation
         *
         * @param useFujiNavigation if true fuji back navigation will be used
         * @return the {@link IntentBuilder} that is building the intent
         */
        public IntentBuilder useFujiNavigation(boolean useFujiNavigation) {
            this.useFujiNavigation = useFujiNavigation;
            return this;
        }

        /**
         * Sets the themeId for SearchActivity so that it can be customised by host app.
         *
         * @param themeId The resource ID is to be set from host app.
         * @return the {@link IntentBuilder} that is building the intent
         */
        public IntentBuilder setThemeId(int themeId) {
            this.themeId = themeId;
            return this;
        }

        /**
         * Sets whether show by category is true or not.
         *
         * @param showByCategoryFlag Flag to be set from host app.
         * @return the {@link IntentBuilder} that is building the intent
         */
        public IntentBuilder showByCategory(boolean showByCategoryFlag) {
            this.showByCategoryFlag = showByCategoryFlag;
            // Also written to global settings right away, not only to the intent.
            SearchSDKSettings.setShowByCategory(showByCategoryFlag);
            return this;
        }

        /**
         * Sets a list of categories to show search assist for.
         *
         * @param searchAssistCategories The categories
         * @return the {@link IntentBuilder} that is building the intent
         */
        public IntentBuilder setSearchAssistCategories(ArrayList<SearchAssistType> searchAssistCategories) {
            this.searchAssistCategories = searchAssistCategories;
            return this;
        }
    }

    @Override
    public void onAppendSuggestionItem(SpannableString text) {
        searchController.setSearchBoxText(text.toString());
    }

    @Override
    public void onClickAssistItem(@NonNull SearchAssistData data) {
        // Codes 600 and 700 are the view-all and clear-history rows. Other items are handled only
        // when they have a label.
        int type = data.getType();
        data.getAdapterPosition();
        switch (type) {
            case 600: // view all history
                SearchInstrumentationManager.getInstance().logSearchAssistClick(data, Util.getShowHistoryString(SearchActivity.this), SearchAssistConstant.HISTORY_TYPE, showByCategory);
                onShowAllHistory();
                break;
            case 700: // clear history
                AlertDialog alertDialog = new AlertDialog.Builder(SearchActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar)
                        .setTitle(Util.getClearHistoryDialogTitle(SearchActivity.this))
                        .setPositiveButton(Util.getClearHistoryDialogClearString(SearchActivity.this), (dialog, which) -> onClearAllHistory())
                        .setNegativeButton(Util.getClearHistoryDialogCancelString(SearchActivity.this), (dialog, which) -> dialog.dismiss())
                        .show();
                // The buttons exist only after show(), so they are coloured after the dialog
                // appears.
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.yssdk_dialog_button_color));
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.yssdk_dialog_button_color));
                break;
            default:
                if (data.label != null) {
                    SearchInstrumentationManager.getInstance().logSearchAssistClick(data, data.getText(), Util.getSuggestionType(type), showByCategory);
                    onSuggestionItemClicked(new SearchQuery(data.getText()), data);
                }
                break;
        }

    }

    @Override
    public void onSuggestionItemClicked(SearchQuery query, SearchAssistData item) {
        int type = item.getType();
        String typeTag = verticalTypeToTag(type);

        String queryString = query.getQueryString();

        if (trackingEventListener != null) {
            HashMap<String, String> trackingData = new HashMap<>(1);
            trackingData.put("item", typeTag);
            // Parent type 100 marks items from the recent section.
            if (item.parentType == 100) { // recent
                trackingData.put("is_recent", String.valueOf(true));
            }
            trackingEventListener.onTrackingEvent("search_suggest_select", trackingData);
        }

        // 0: app, 200: contact
        if (type == 0 || type == 200) {
            if (SearchSDKSettings.getSearchHistoryEnabled(getApplicationContext())) {
                SaveToDatabase task = new SaveToDatabase(contextRef.get());
                task.setData(item);
                task.execute(queryString, verticalTypeToTag(type));
            }

            // Re-read from the item, so the branch below goes by the item's own type.
            type = item.getType();

            if (trackingEventListener != null) {
                HashMap<String, String> trackingData = new HashMap<>(1);
                if (item.query == null) {
                    trackingData.put("is_recent", String.valueOf(true));
                }
                if (type == 0) {
                    trackingEventListener.onTrackingEvent("search_app_select", trackingData);
                } else {
                    trackingEventListener.onTrackingEvent("search_contact_select", trackingData);
                }
            }

            if (type == 0) {
                ComponentName componentName = ComponentName.unflattenFromString(item.getInfo());
                // recentApps is only non-null when the intent carried show_recent_apps. Without
                // it, launched apps are never added to the recent list.
                if (type == 0 && recentApps != null) {
                    int i = 0;
                    for (; i < recentApps.length; i++) {
                        // compareTo orders by package and then class, so 0 means the same
                        // component.
                        if (recentApps[i].compareTo(componentName) == 0) {
                            break;
                        }
                    }
                    // The loop ran to the end, so the app was not already in the list. It is put
                    // first and the rest shift right; for example [B, C] becomes [A, B, C]. The
                    // list only ever grows.
                    if (i == recentApps.length) {
                        ComponentName[] newRecentApps = new ComponentName[recentApps.length + 1];
                        newRecentApps[0] = componentName;
                        System.arraycopy(recentApps, 0, newRecentApps, 1, recentApps.length);
                        recentApps = newRecentApps;
                        searchController.setRecentAppPackages(recentApps);
                    }
                }

                // A listener that returns true takes over the launch; otherwise the app is started
                // directly. Start failures are logged and not rethrown.
                if (searchResultClickListener == null || !searchResultClickListener.onAppResultClicked(componentName)) {
                    Intent appIntent = new Intent(Intent.ACTION_MAIN);
                    appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appIntent.setComponent(componentName);
                    try {
                        startActivity(appIntent);
                    } catch (Exception e) {
                        String message = "Failed to start component: " + componentName.flattenToShortString();
                        Log.w(logTag, message);
                    }
                }

                // With an empty query, suggestions are shown again after 500 ms, once the launched
                // app has had time to take over the screen.
                if (TextUtils.isEmpty(searchBarHolder.getSearchEditText().getText())) {
                    searchBarHolder.getSearchEditText().postDelayed(() -> shouldShowSuggestions(), 500);
                }
            } else if (type == 200) {
                Intent contactIntent = new Intent(Intent.ACTION_VIEW);
                contactIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contactIntent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, item.getInfo()));
                startActivity(contactIntent);
            }
        } else {
            // The order matters: focus is cleared and suggestions hidden before the text is set
            // and submitted, so setting the text does not reopen suggestions.
            searchController.clearSearchBoxFocus();
            onHideSuggestions();

            searchController.setSearchBoxText(queryString);
            // Entity suggestions carry ykid, dn and subdn as JSON query parameters. On a JSON
            // failure the query is submitted without them.
            if (item.getYkId() != null) {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("ykid", item.getYkId());
                    jsonObj.put("dn", item.getEntity());
                    jsonObj.put("subdn", item.getSubEntity());
                    query.setQueryParameters(jsonObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Trending suggestions are passed with the trending tag here and stored as web
            // searches in onSubmitQuery.
            onSubmitQuery(query, verticalTypeToTag(type), item.getTypeString());
        }
    }

    @Override
    public void onShowAllHistory() {
        ArrayList<String> tags = new ArrayList<>();
        tags.add(SearchAssistConstant.HISTORY_TYPE);
        searchController.fetchSuggestions(tags, SearchAssistConstant.HISTORY_TYPE);
    }

    /**
     * After a clear, only trending suggestions are requested.
     */
    @Override
    public void onClearAllHistory() {
        ArrayList<String> tags = new ArrayList<>();
        tags.add(SearchAssistConstant.TRENDING_TYPE);
        RankingManager.getInstance(contextRef.get()).clear();
        searchController.fetchSuggestions(tags, null);
    }

    // Listeners set through IntentBuilder, kept as static members.

    private static ISearchResultClickListener searchResultClickListener;
    private static ITrackingEventListener trackingEventListener;
    private static ITelemetryEventListener telemetryEventListener;
    private static LocationHelper locationHelper;

    private ISearchViewHolder searchBarHolder;
    private View searchBarView;
    private String typeTag;
    private ComponentName[] recentApps;
    IPrivacyTrapListener privacyTrapListener;
    String accountIntentAction;

    /**
     * Extension of {@link FragmentPagerAdapter}
     */
    public class SearchPagerAdapter extends FragmentPagerAdapter {

        /**
         * Creates adapter using supplied {@link FragmentManager}
         *
         * @param fm {@link FragmentManager}
         */
        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Shows the query in the search bar and submits it as a web search
         *
         * @param searchQuery - {@link SearchQuery}, the query to submit
         */
        void submitWebQuery(SearchQuery searchQuery) {
            searchController.setSearchBoxText(searchQuery.getQueryString());
            onSubmitQuery(searchQuery, VerticalType.WEB.getName(), null);
        }

        @Override
        public int getCount() {
            return verticals.size();
        }


        @Override
        public Fragment getItem(int position) {
            // The query is read when the fragment is created. Later queries reach existing
            // fragments only through getItemPosition.
            Bundle args = new Bundle();
            args.putParcelable("search_query", searchQuery);
            switch (verticals.get(position)) {
                case IMAGE: {
                    ImageFragment fragment = new ImageFragment();
                    fragment.setArguments(args);
                    if (searchResultClickListener != null) {
                        fragment.setItemClickListener(SearchActivity.this);
                    }
                    return fragment;
                }
                case VIDEO: {
                    VideoFragment fragment = new VideoFragment();
                    fragment.setArguments(args);
                    if (searchResultClickListener != null) {
                        fragment.setItemClickListener(SearchActivity.this);
                    }
                    return fragment;
                }
                case WEB: {
                    WebFragment fragment = new WebFragment();
                    fragment.setArguments(args);
                    // Queries coming from the web fragment are shown in the search bar and
                    // submitted as web searches, which refreshes every vertical.
                    fragment.getRequeryObservable().subscribe(this::submitWebQuery);
                    return fragment;
                }
                case LOCAL: {
                    LocalFragment fragment = new LocalFragment();
                    fragment.setArguments(args);
                    return fragment;
                }
                default:
                    // Only reached for a VerticalType outside the four handled cases.
                    return null;
            }
        }

        /**
         * Called for each live fragment after notifyDataSetChanged. It copies the current
         * searchQuery into the fragment's existing arguments and re-runs onResume so the fragment
         * picks up the new query. The position is left to the superclass, so fragments are kept
         * rather than re-created.
         */
        @Override
        public int getItemPosition(Object object) {
            Bundle args = new Bundle();
            args.putParcelable("search_query", searchQuery);
            if (object instanceof WebFragment) {
                WebFragment webSearchFragment = (WebFragment) object;
                if (webSearchFragment != null) {
                    webSearchFragment.getArguments().putAll(args);
                    webSearchFragment.onResume();
                }
            } else if (object instanceof ImageFragment) {
                ImageFragment imageSearchFragment = (ImageFragment) object;
                if (imageSearchFragment != null) {
                    imageSearchFragment.getArguments().putAll(args);
                    imageSearchFragment.onResume();
                }
            } else if (object instanceof VideoFragment) {
                VideoFragment videoSearchFragment = (VideoFragment) object;
                if (videoSearchFragment != null) {
                    videoSearchFragment.getArguments().putAll(args);
                    videoSearchFragment.onResume();
                }
            } else if (object instanceof LocalFragment) {
                LocalFragment localSearchFragment = (LocalFragment) object;
                if (localSearchFragment != null) {
                    localSearchFragment.getArguments().putAll(args);
                    localSearchFragment.onResume();
                }
            }
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (verticals.get(position)) {
                case WEB:
                    return Util.readLocaleString(SearchActivity.this, VerticalType.WEB.getResourceId());
                case IMAGE:
                    return Util.readLocaleString(SearchActivity.this, VerticalType.IMAGE.getResourceId());
                case VIDEO:
                    return Util.readLocaleString(SearchActivity.this, VerticalType.VIDEO.getResourceId());
                case LOCAL:
                    return Util.readLocaleString(SearchActivity.this, VerticalType.LOCAL.getResourceId());
                default:
                    return super.getPageTitle(position);
            }
        }
    }

    /**
     * Returns tag of the calling activity. Null if no tag is set.
     * This method allows library consumers to identify where they are in their search flow and change behaviors accordingly.
     *
     * @return caller tag
     */
    public String getTypeTag() {
        return typeTag;
    }

    private String logTag = "SearchActivity";
    private SearchQuery searchQuery = new SearchQuery("");
    private SearchPagerAdapter pagerAdapter;
    private ArrayList<VerticalType> verticals = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    SearchBoxController searchController;
    private WeakReference<Context> contextRef;
    private SuggestionsAdapter suggestionsAdapter;
    boolean showByCategory;

    /**
     * The receiver is unregistered here and again in onDestroy. Emptying verticals first means the tabs
     * and pager show no pages while the activity closes.
     */
    @Override
    public void finish() {
        super.finish();
        hideKeyboard();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(webShareReceiver);
        verticals.removeAll(verticals);
        tabLayout.removeAllTabs();
        viewPager.setAdapter(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10: returned from the mini browser
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (openKeyboardOnBack) {
                searchController.requestSearchBoxFoxus();
            }
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            SearchQuery query = data.getParcelableExtra("search_query");
            onSubmitQuery(query, VerticalType.WEB.getName(), null);
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On re-creation the query is restored. If the process was killed and the SDK is no longer
        // initialized, its settings and locale are rebuilt from the bundle saved in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getParcelable("saved_search_query");
            if (!SearchSDKSettings.isInitialized()) {
                SearchSettings.setSettingsMap((HashMap<String, String>) savedInstanceState.get("search_sdk_settings"));
                Locale savedLocale = ((Locale) savedInstanceState.getSerializable("locale_settings"));
                if (savedLocale != null) {
                    SearchSettings.setLocale(savedLocale);
                }
            }
        } else {
            SearchSDKSettings.isValidInitialization();
        }

        contextRef = new WeakReference<>(this);

        setContentView(R.layout.yssdk_activity_search);

        toolbar = (Toolbar) findViewById(R.id.yssdk_toolbar);
        // The action bar is installed only when not themed. getSupportActionBar() below is used
        // only in that case.
        if (!themed) {
            setSupportActionBar(toolbar);
        }

        int customSearchBar = getIntent().getIntExtra("custom_search_bar", 0);
        int layoutId = customSearchBar;
        // Values of 0 or less select the built-in bar: the themed layout has its own back view,
        // and the unthemed one uses the action bar's up button.
        if (layoutId <= 0) {
            if (themed) {
                layoutId = R.layout.yssdk_search_bar_themed;
            } else {
                layoutId = R.layout.yssdk_search_bar_unthemed;
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                boolean useFujiIcon = getIntent().getBooleanExtra("use_fuji_navigation", false);
                if (useFujiIcon) {
                    getSupportActionBar().setHomeAsUpIndicator(R.drawable.yssdk_navigate_left);
                }
            }
        }
        searchBarView = getLayoutInflater().inflate(layoutId, null);
        toolbar.addView(searchBarView, new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT));

        if (customSearchBar <= 0 && themed) {
            findViewById(R.id.yssdk_search_back).setOnClickListener(v -> onBackPressed());
        } else {
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }


        // Custom layouts must implement ISearchViewHolder; anything else ends creation with an
        // exception.
        if (!(searchBarView instanceof ISearchViewHolder)) {
            throw new IllegalArgumentException(searchBarView + "does not implement ISearchViewHolder");
        }

        searchBarHolder = (ISearchViewHolder) searchBarView;

        // The location helper is static and shared, and is replaced by each new activity.
        locationHelper = LocationHelper.getInstance(this);

        Util.setApplicationContext(getApplication());
        String queryString = null;
        Boolean launchWithSuggestions = false;
        int numLocalHistory = 5;
        int customSearchAssist = 0;

        if (getIntent() != null) {
            typeTag = getIntent().getStringExtra("type_tag");

            ArrayList<VerticalType> predefinedVerticals = (ArrayList<VerticalType>) getIntent().getSerializableExtra("verticals");
            if (predefinedVerticals != null) {
                verticals = predefinedVerticals;
            }
            customSearchAssist = getIntent().getIntExtra("custom_search_assist", 0);
            numLocalHistory = getIntent().getIntExtra("num_local_history", 5);
            queryString = getIntent().getStringExtra("query_string");
            launchWithSuggestions = getIntent().getBooleanExtra("launch_with_suggestions", false);
        }
        // Values of 0 or less fall back to the default assist item layout.
        if (customSearchAssist <= 0) {
            customSearchAssist = R.layout.yssdk_assist_item_2;
        }
        boolean showAppsHorizontally = getIntent().getBooleanExtra("show_apps_horizontally", false);
        showByCategory = getIntent().getBooleanExtra("show_by_category", false);
        int categoryResultLimit = getIntent().getIntExtra("category_result_limit", -1);
        ArrayList<Integer> searchAssistCategories = getIntent().getIntegerArrayListExtra("search_assist_categories");

        Parcelable[] parcels = getIntent().getParcelableArrayExtra("show_recent_apps");
        if(parcels != null) {
            recentApps = new ComponentName[parcels.length];
            // The parcelables are copied into a ComponentName array, because the extra comes back
            // typed as Parcelable[].
            System.arraycopy(parcels, 0, recentApps, 0, parcels.length);
        }

        backToSuggestions = getIntent().getBooleanExtra("back_to_suggestions", false);
        openKeyboardOnBack = getIntent().getBooleanExtra("open_keyboard_on_back", true);

        suggestionsAdapter = new SuggestionsAdapter(contextRef.get(), customSearchAssist, showAppsHorizontally, showByCategory, categoryResultLimit, searchAssistCategories, this);

        searchController = new SearchBoxController(contextRef.get(), searchBarHolder, suggestionsAdapter, trackingEventListener, telemetryEventListener);
        searchController.setNumLocalHistory(numLocalHistory);
        searchController.setRecentAppPackages(recentApps);
        searchController.setShowAppsHorizontally(showAppsHorizontally);
        int allHistoryResultLimit = getIntent().getIntExtra("all_history_result_limit", -1);
        if (allHistoryResultLimit > 0) {
            searchController.setMaxLocalHistory(allHistoryResultLimit);
        }

        contentContainer = (FrameLayout) findViewById(R.id.yssdk_content_container);

        viewPager = (ViewPager) findViewById(R.id.vertical_pager);
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        // Keeps every vertical's fragment alive off screen; with the default of three verticals
        // this keeps two extra pages. A single vertical gives a limit of 0, which ViewPager raises
        // to its own minimum.
        viewPager.setOffscreenPageLimit(verticals.size() - 1);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.yssdk_tab_layout);
        tabLayout.setupWithViewPager(viewPager);

        // A single vertical hides the tab bar. onHideSuggestions shows it again only when there is
        // more than one.
        if (verticals.size() == 1) tabLayout.setVisibility(View.GONE);


        searchController.setSuggestionsListener(this);
        searchController.isAppsSuggestionEnabled(getIntent().getBooleanExtra("apps", false));
        searchController.isContactSuggestionEnabled(getIntent().getBooleanExtra("contacts", false));

        if (PermissionUtils.isPermissionGranted(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            locationHelper.startLocationUpdates();
        }


        // A preset query is searched at once as a web query. Otherwise the bar is focused only on
        // a fresh launch, not after re-creation.
        if (!TextUtils.isEmpty(queryString)) {
            searchController.setSearchBoxText(queryString);
            onSubmitQuery(new SearchQuery(queryString), VerticalType.WEB.getName(), null);
        } else if (launchWithSuggestions && savedInstanceState == null) {
            searchController.requestSearchBoxFoxus();
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(webShareReceiver,
                new IntentFilter("yssdk_web_share_url"));

        privacyTrapListener = PrivacyInitializationManager.getInstance().getPrivacyTrapListener();
        accountIntentAction = PrivacyInitializationManager.getInstance().getAccountIntent();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onHideSuggestions() {
        contentContainer.removeView(suggestionsContainer);
        searchController.clearSearchBoxFocus();
        ((AppBarLayout.LayoutParams)toolbar.getLayoutParams()).setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        if (verticals.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onImageResultClicked(ImageSearchResult result){
        // Only reached when a click listener exists, because result click listeners are attached
        // to fragments only in that case.
        searchResultClickListener.onImageResultClicked(result);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
        locationHelper.stopLocationUpdates();
        locationHelper.disconnect();
    }

    /**
     * Remove permission request item from suggestions
     *
     * @param type suggestion type of the permission request to remove
     */
    @Override
    public void onRemovePermissionRequestClicked(int type) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // Dismissing stops the prompt from showing again. Contacts use a default preference and
        // location uses SearchPreferences.
        if (type == 200) { // contacts permission request
            editor.putBoolean("yssdk_should_display_contacts", false);
        } else if (type == 210) { // location permission request
            SearchPreferences.setShowInlineLocationPermission(this, false);
        }
        editor.apply();
        searchController.removeInlinePermission(type);
    }


    @Override
    public void onRequestPermission(int type) {
        if (type == 200) {
            PermissionUtils.checkContactsPermission(this);
        } else if (type == 210) {
            PermissionUtils.checkLocationPermission(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 103: location permission request, 102: contacts permission request
        if (requestCode == 103) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationHelper.startLocationUpdates();
                searchController.removeInlinePermission(210);
            }
        } else if (requestCode == 102) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                searchController.refreshSearchSuggestions();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PermissionUtils.isPermissionGranted(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            locationHelper.startLocationUpdates();
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(webShareReceiver);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedBundle) {
        super.onSaveInstanceState(savedBundle);
        savedBundle.putParcelable("saved_search_query", searchQuery);
        savedBundle.putSerializable("search_sdk_settings", SearchSettings.getSettingsMap());
        if(SearchSettings.getLocale()!=null) {
            savedBundle.putSerializable("locale_settings", SearchSettings.getLocale());
        }
    }

    private final BroadcastReceiver webShareReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String webUrl = intent.getStringExtra("com.yahoo.search.yhssdk.weburl");
            String webTitle = intent.getStringExtra("com.yahoo.search.yhssdk.webtitle");
            WebSearchResult searchResult = new WebSearchResult(webUrl);
            searchResult.setTitle(webTitle);
            notifyWebResultClicked(searchResult);
        }
    };

    private BroadcastReceiver accountReceiver;
    @Override
    protected void onStart() {
        // The account receiver exists only between onStart and onStop, and only when both the
        // privacy listener and the action are set.
        if(privacyTrapListener!=null && accountIntentAction!=null) {
            // The host's account broadcast shows the privacy trap page.
            accountReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    privacyTrapListener.showTrap();
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(accountReceiver,
                    new IntentFilter(accountIntentAction));
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if(accountReceiver!=null && privacyTrapListener!=null && accountIntentAction!=null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(accountReceiver);
            accountReceiver = null;
        }
        super.onStop();
    }

    /**
     * Submits a {@link SearchQuery} to the currently active fragment
     *
     * @param query - {@link SearchQuery}, the query to submit
     */
    @Override
    public void onSubmitQuery(SearchQuery query, String typeTag, String typeString) {
        searchController.clearSearchBoxFocus();
        hideKeyboard();
        // A non-null search URL means the query names a site. It opens in WebPreviewActivity with
        // request code 10, and onActivityResult handles the return. Suggestions are put back
        // underneath the preview.
        String url = query.getSearchUrl();
        if (url != null) {
            Intent intent = new Intent(this, WebPreviewActivity.class);
            intent.putExtra("com.yahoo.search.yhssdk.weburl", url);
            intent.putExtra("request_mini_browser_key", 10);
            startActivityForResult(intent, 10);
            shouldShowSuggestions();
        }

        if (SearchSDKSettings.getSearchHistoryEnabled(getApplicationContext())) {
            SaveToDatabase task = new SaveToDatabase(contextRef.get());
            if (url != null) {
                // Site queries go to history under the site tag with the URL as the third
                // argument.
                task.execute(query.getQueryString(), "site", url);
            } else {
                // trending items are stored as web searches
                if (SearchAssistConstant.TRENDING_TYPE.equals(typeTag)) {
                    typeTag = SearchAssistConstant.WEB_TYPE;
                }
                task.execute(query.getQueryString(), typeTag, null, typeString);
            }
        }

        // Pages are reloaded only when the query changes. Submitting the same query again still
        // opens a URL preview and saves history, but does not refresh the fragments.
        if (!searchQuery.equals(query)) {
            searchQuery = query;
            Locale localeSetting = Locale.getDefault();
            // The US locale helper is created for each changed query only when the default
            // locale's country is US, compared without regard to case.
            if (localeSetting.getCountry().equalsIgnoreCase("us")) {
                new UsLocaleHelper(contextRef.get());
            }
            // Every page is re-created or refreshed here. getItemPosition pushes the new
            // searchQuery into each live fragment's arguments and calls onResume on it.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onVideoResultClicked(VideoSearchResult result) {
        searchResultClickListener.onVideoResultClicked(result);
    }

    @Override
    public void onWebResultClicked(WebSearchResult result) {
        notifyWebResultClicked(result);
    }

    @Override
    public void shouldShowSuggestions() {
        // Tabs are hidden while suggestions show. The container is inflated once and reused, and
        // added only when it is detached, so it is never added twice.
        tabLayout.setVisibility(View.GONE);
        ((AppBarLayout.LayoutParams)toolbar.getLayoutParams()).setScrollFlags(0);
        if (suggestionsContainer == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            suggestionsContainer = inflater.inflate(R.layout.yssdk_suggestions_container, null);

            final RecyclerView listView = (RecyclerView) suggestionsContainer.findViewById(R.id.yssdk_suggest_container);
            listView.setAdapter(suggestionsAdapter);
            listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Dragging the suggestion list puts the keyboard away.
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        hideKeyboard();
                    }
                }
            });
            // Suggestions use a five-column grid; the adapter decides how many columns each row
            // spans.
            GridLayoutManager manager = new GridLayoutManager(this, 5);
            manager.setSpanSizeLookup(suggestionsAdapter.getSpanSizeLookup());
            listView.setLayoutManager(manager);
        }
        if (suggestionsContainer.getParent() == null) {
            contentContainer.addView(suggestionsContainer);
        }
    }

    /**
     * Type tags used for suggestions and search history
     */
    private static class SearchAssistConstant {
        private static final String APPS_TYPE = "apps";
        private static final String CONTACTS_TYPE = "contacts";
        private static final String WEBSITE_TYPE = "site";
        static final String HISTORY_TYPE = "history";
        static final String TRENDING_TYPE = "trending";
        private static final String WEB_TYPE = "web";
    }

    /**
     * Forwards a clicked web result to the {@link ISearchResultClickListener}.
     *
     * @param searchResult WebSearchResult
     */
    public void notifyWebResultClicked(WebSearchResult searchResult) {
        // The static listener must have been set, because this is called without a null check.
        SearchActivity.searchResultClickListener.onWebResultClicked(searchResult);
    }
}
