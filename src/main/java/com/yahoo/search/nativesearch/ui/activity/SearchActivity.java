/*
 * Runs the search screen: a toolbar search bar driven by SearchBarPresenter sits over one
 * container that holds two fragments, the land fragment (history and search assist) and the search
 * container fragment (results per pivot), and switchFragment keeps one of them shown at a time.
 * Focus changes on the bar, back presses, local broadcasts and results from the voice, local and
 * settings screens all end in a fragment switch, a change to edit mode, and showing the tab bar
 * only when it has more than one tab. onCreate must run first, because it builds the fragments,
 * presenter, footer, receivers and debug subscription that every other method uses. onStart and
 * onStop set the shared static started flag and register or drop the account receiver, while
 * onResume and onPause do the same for the action receiver. Static factories build the requery and
 * pivot intents callers send to this screen.
 */
package com.yahoo.search.nativesearch.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.android.broadway.render.NodeProducer;
import com.yahoo.search.nativesearch.NativeSearchSdk;
import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.data.SearchHistoryInfo;
import com.yahoo.search.nativesearch.data.SearchQuery;
import com.yahoo.search.nativesearch.injection.SearchModuleComponent;
import com.yahoo.search.nativesearch.instrumentation.NSInstrumentationManager;
import com.yahoo.search.nativesearch.interfaces.ISearchBarListener;
import com.yahoo.search.nativesearch.interfaces.ISearchFooter;
import com.yahoo.search.nativesearch.interfaces.ISearchViewHolder;
import com.yahoo.search.nativesearch.preference.NSPreferences;
import com.yahoo.search.nativesearch.ui.fragment.BaseFragment;
import com.yahoo.search.nativesearch.ui.fragment.SearchContainerFragment;
import com.yahoo.search.nativesearch.ui.fragment.WebFragment;
import com.yahoo.search.nativesearch.ui.fragment.OnEmptyResponseListener;
import com.yahoo.search.nativesearch.interfaces.ISearchHistoryListener;
import com.yahoo.search.nativesearch.ui.fragment.SearchLandFragment;
import com.yahoo.search.nativesearch.util.AlertBuilderUtils;
import com.yahoo.search.nativesearch.util.PermissionUtils;
import com.yahoo.search.nativesearch.util.SearchGlobalCache;
import com.yahoo.search.nativesearch.util.Util;
import com.yahoo.search.nativesearch.util.location.LocationManager;
import com.yahoo.search.yhssdk.interfaces.IPrivacyTrapListener;
import com.yahoo.search.yhssdk.ui.view.fragments.SearchDialogFragment;
import com.yahoo.search.yhssdk.utils.PrivacyInitializationManager;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

import com.yahoo.search.nativesearch.presenter.SearchBarPresenter;
import com.yahoo.search.nativesearch.presenter.SearchFooterPresenter;
import com.yahoo.search.nativesearch.debug.DebugSettings;
import finance.FinanceNodeFactory;
import com.yahoo.search.nativesearch.footer.FooterTab;
import com.yahoo.search.nativesearch.util.StringUtils;

/**
 * Activity that handles user interaction with the Search Box, requires {@link NativeSearchSdk}
 *  to be initialized.
 *
 * <br>
 *     This activity shows one fragment for user input at a time:
 *     <ul>
 *         <li>The default {@link SearchLandFragment}, containing the search history</li>
 *         <li>The {@link SearchContainerFragment}, containing the search results of a user query</li>
 *     </ul>
 * </br>
 */
public class SearchActivity extends BaseActivity
        implements SearchContainerFragment.SearchContainerListener,
        View.OnFocusChangeListener, ISearchBarListener, BaseFragment.ReadyListener, SearchDialogFragment.SearchDialogListener,
        ISearchFooter.ISearchFooterViewClickListener, WebFragment.WebFragmentListener, BaseFragment.RetryListener,
        SearchContainerFragment.PivotChangeListener, WebFragment.OnPageChangeListener, OnEmptyResponseListener {

    /**
     * Cleared in onBackPressed just before finish, so focus changes that arrive while the screen
     * is closing return early from onFocusChange and no longer switch fragments.
     */
    private boolean active = true;
    /**
     * Set when a voice query is submitted in onActivityResult. The onStart that follows the voice
     * screen's return reads it and clears it, so results are shown instead of voice search being
     * launched again.
     */
    private boolean voiceResultPending = false;
    /**
     * Recomputed on every onStart, and only while the voice-search preference is on. It gates the
     * automatic launch of the voice screen in that same onStart.
     */
    private boolean voiceSearchAllowed = false;
    /**
     * Read once in onCreate. onStart skips all voice permission checks when the system is dark but
     * Util.isDarkModeEnabled() is false, which leaves voiceSearchAllowed false.
     */
    private boolean darkMode = false;
    /**
     * Root container that receives the optional footer view, placed at bottom gravity.
     */
    private ViewGroup searchContainer;

    /**
     * Either landFragment or searchContainerFragment, compared by identity in onBackPressed,
     * onActivityResult and onStart. switchFragment changes it only when it actually commits a
     * transaction.
     */
    private Fragment currentFragment;
    /**
     * Both fragments are created anew in onCreate and then replaced by the instances the
     * FragmentManager restored under their tags, so after recreation these fields point at the
     * attached fragments.
     */
    private SearchLandFragment landFragment;
    private SearchContainerFragment searchContainerFragment;

    /**
     * The land fragment's search assist fragment. The deletion confirmation dialog reports to it,
     * and it is also handed to the presenter.
     */
    private ISearchHistoryListener historyListener;
    /**
     * Query read from preferences at creation. When it is non-empty, onReady submits it once and
     * then sets it to null, so later onReady calls do nothing. It also suppresses the voice
     * feature cue and hides the land fragment in onCreate.
     */
    private String initialQuery;

    /**
     * Single no-argument completion hook that callers can implement.
     */
    public interface ResultCallback2 {
        void onComplete();
    }

    /**
     * Inflated from nssdk_search_bar. It must implement ISearchViewHolder, or onCreate throws.
     */
    private View searchBarView;
    /**
     * Its long-click listener is set or removed by setCancelLongClick each time the debug-enabled
     * observable emits.
     */
    private View cancelView;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private SearchBarPresenter presenter;
    private NSInstrumentationManager instrumentation;
    /**
     * Non-null only between an onStart and the next onStop, and only when both privacyTrapListener
     * and accountAction exist.
     */
    private BroadcastReceiver accountReceiver;

    private LocationManager locationManager;
    /**
     * Registered in onResume and unregistered in onPause, so search broadcasts are handled only
     * while this screen is in the foreground.
     */
    private BroadcastReceiver actionReceiver;
    private IntentFilter actionFilter;
    private IPrivacyTrapListener privacyTrapListener;
    /**
     * Action of the local account broadcast, taken from PrivacyInitializationManager. It may be
     * null, in which case no account receiver is registered.
     */
    private String accountAction;

    /**
     * Extra key in the result intent. Its value is one of the four constants below and tells the
     * caller which destination the user chose: home, search, setting or history.
     */
    public static final String RESULT = "Result";
    public static final String RESULT_HOME = "Home";
    public static final String RESULT_SEARCH = "Search";
    public static final String RESULT_SETTING = "Setting";
    public static final String RESULT_HISTORY = "SearchHistory";

    /**
     * Subscription to the debug-enabled observable. It is released in onDestroy.
     */
    private Subscription subscription;

    /**
     * Being static, it is shared by every SearchActivity instance, and whichever instance last ran
     * onStart or onStop decides its value. onFocusChange ignores focus while it is false.
     */
    private static boolean started = false;

    /**
     * Request code whose result onActivityResult reads as a "requery" intent. The other codes in
     * use are 1 for local and launchForResult, 2 for launchForSecondaryResult and 4 for voice;
     * permission requests use 102, 104 and 105.
     */
    public static final int REQUEST_SETTINGS_ACTIVITY = 3;

    /**
     * Create an intent that clients can use with {@link android.app.Activity#startActivityForResult(Intent, int)} for
     * processing. The activity is started without a transition animation.
     *
     * @param context The context to launch the intent
     * @return The intent
     */
    public static Intent createSearchIntent(Context context) {
        // Explicit intent naming this class, so the system starts this activity directly.
        Intent intent = new Intent(context, SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    /**
     * Create an intent that clients can use with {@link android.app.Activity#startActivityForResult(Intent, int)} for
     * processing.
     *
     * @param query The query to search
     * @return The intent
     */
    public static Intent createRequeryIntent(SearchQuery query) {
        // The cast selects the Parcelable overload of putExtra. onActivityResult reads exactly
        // this shape, an action of "requery" and a query under "search_query", for
        // REQUEST_SETTINGS_ACTIVITY.
        return new Intent().setAction("requery").putExtra("search_query", (Parcelable) query);
    }

    /**
     * Create an intent that clients can use with {@link android.app.Activity#startActivityForResult(Intent, int)} for
     * processing.
     *
     * This intent is used to query executed from a user tap from a suggestion
     *
     * @param query The query to search
     * @param suggestionType The type of suggestion that originated this query (recent search, search assist)
     * @return The intent
     */
    public static Intent createSuggestionRequeryIntent(SearchQuery query, String suggestionType) {
        // Same shape as the requery intent, plus the suggestion type. The action receiver in
        // onCreate reacts to "requery_from_suggestion" by bringing the results fragment forward.
        return new Intent()
                .setAction("requery_from_suggestion")
                .putExtra("search_query", (Parcelable) query)
                .putExtra("suggestion_type", suggestionType);
    }

    /**
     * Create an intent that clients can use with {@link Context#startActivity(Intent)}. When this intent is launched,
     * the search box in the {@link SearchActivity} will show pivoted to images.
     *
     * @return The intent
     */
    public static Intent imagePivotIntent() {
        // The pivot intents carry only an action string, with no component and no extras.
        Intent intent = new Intent();
        intent.setAction("action_image_pivot");
        return intent;
    }

    /**
     * Create an intent that clients can use with {@link Context#startActivity(Intent)}. When this intent is launched,
     * the search box in the {@link SearchActivity} will show pivoted to videos.
     *
     * @return The intent
     */
    public static Intent videoPivotIntent() {
        Intent intent = new Intent();
        intent.setAction("action_video_pivot");
        return intent;
    }

    /**
     * Create an intent that clients can use with {@link Context#startActivity(Intent)}. When this intent is launched,
     * the search box in the {@link SearchActivity} will show pivoted to news.
     *
     * @return The intent
     */
    public static Intent newsPivotIntent() {
        return new Intent().setAction("action_news_pivot");
    }

    /**
     * Create an intent that clients can use with {@link Context#startActivity(Intent)}. When this intent is launched,
     * the search box in the {@link SearchActivity} will show pivoted to shopping.
     *
     * @return The intent
     */
    public static Intent shoppingPivotIntent() {
        return new Intent().setAction("action_shopping_pivot");
    }

    @Override
    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**********************************  Fragment Listeners ***********************************/

    @Override
    public void onSubmitQuery(SearchQuery query, String source) {
    }

    @Override
    public void onEmptySearchBox() {
    }

    /**
     * Also called by onBackPressed to restore a query popped from the pivot history. The
     * presenter's focus is cleared before its text is replaced.
     */
    @Override
    public void onQueryChanged(String query) {
        presenter.clearFocus();
        presenter.setQuery(query);
    }

    @Override
    public void onTextChanged(String text) {
    }

    @Override
    public void onRetry() {

    }

    /**************************** Search Bar OnClick ****************************/

    public static void setCancelLongClick(final SearchActivity searchActivity, Boolean showLongClick) {
        // Passing null removes the listener, so the debug shortcut exists only while the debug
        // observable last reported true. A null Boolean here would fail on unboxing.
        searchActivity.cancelView.setOnLongClickListener(!showLongClick ? null : v -> {
            // A long press on cancel opens the debug settings while debug mode is on.
            searchActivity.startActivity(new Intent(searchActivity, com.yahoo.search.nativesearch.debug.DebugModeActivity.class));
            return true;
        });
    }

    /**
     * Installed in onCreate as the presenter's search box click listener. Every tap reopens the
     * land fragment, and the tap is logged only when a pivot is selected; getPivotTapEvent returns
     * null otherwise.
     */
    public static void handleSearchBoxTap(final SearchActivity searchActivity) {
        searchActivity.showLandFragment();
        String pivotTapEvent = searchActivity.getPivotTapEvent();
        if (pivotTapEvent != null) {
            NSInstrumentationManager.getInstance().instrumentSearchBoxTap(pivotTapEvent);
        }
    }

    /**
     * These static accessors expose private state to other code in this package without adding
     * instance getters.
     */
    static SearchBarPresenter getPresenter(SearchActivity searchActivity) {
        return searchActivity.presenter;
    }

    static NSInstrumentationManager getInstrumentationManager(SearchActivity searchActivity) {
        return searchActivity.instrumentation;
    }

    static IPrivacyTrapListener getPrivacyTrapListener(SearchActivity searchActivity) {
        return searchActivity.privacyTrapListener;
    }

    static String getAccountAction(SearchActivity searchActivity) {
        return searchActivity.accountAction;
    }

    /**
     * Both accessors return the same static started flag.
     */
    public static boolean isStarted() {
        return started;
    }

    public static boolean isAnySearchActivityStarted() {
        return started;
    }

    /** Runs the query in the open search screen (SearchContainerFragment's "requery" broadcast). */
    public static Intent getRequeryIntent(SearchQuery query) {
        // Uses the Intent(String) constructor and gives the same action and extra as
        // createRequeryIntent.
        return new Intent("requery").putExtra("search_query", (Parcelable) query);
    }

    /** Runs a query picked from a suggestion of the given type ("requery_from_suggestion"). */
    public static Intent getRequeryFromSuggestionIntent(SearchQuery query, String suggestionType) {
        return new Intent("requery_from_suggestion")
                .putExtra("search_query", (Parcelable) query)
                .putExtra("suggestion_type", suggestionType);
    }

    /**
     * Action-only intents that use the same action strings as the imagePivotIntent-style factories
     * above.
     */
    public static Intent openImagePivotIntent() {
        return new Intent("action_image_pivot");
    }

    public static Intent openVideoPivotIntent() {
        return new Intent("action_video_pivot");
    }

    public static Intent openNewsPivotIntent() {
        return new Intent("action_news_pivot");
    }

    public static Intent openShoppingPivotIntent() {
        return new Intent("action_shopping_pivot");
    }

    /** The local results screen; a place picked there comes back as "show_single_local" (request 1). */
    public void startLocalActivity(Intent localIntent) {
        // Its result comes back in onActivityResult under request code 1, where only a
        // "show_single_local" action is acted on.
        startActivityForResult(localIntent, 1);
    }

    public void startRecipeActivity(Intent recipeIntent) {
        startActivity(recipeIntent);
    }

    /**************************** Search Bar Listener ****************************/

    /**
     * {@link ISearchBarListener#onBackClicked()}
     */
    @Override
    public void onBackClicked() {
        // Goes through this class's onBackPressed, so a bar back tap follows the same search-stack
        // rules as the system back key.
        onBackPressed();
    }

    /**
     * {@link ISearchBarListener#onVoiceClicked()}
     */
    @Override
    public void onVoiceClicked() {
        // Request code 4 routes the recognised text to the voice branch of onActivityResult.
        VoiceSearchActivity.launchVoiceSearchActivity(this, 4);
    }

    /**
     * Called when a fragment reports it is ready. With a pending initial query it fills the bar,
     * builds a SearchQuery, adds every entry of the optional "queryParams" extra as a query
     * parameter, submits it with source "search_web" and shows the results. For example,
     * initialQuery "weather" with queryParams {"fr": "x"} submits one query carrying one
     * parameter.
     */
    @Override
    public void onReady() {
        if (!StringUtils.isEmpty(initialQuery)) {
            presenter.setQuery(initialQuery);
            // The cast is unchecked. The value is null when the extra is absent, and the check
            // below handles that.
            HashMap<String, String> queryParams = (HashMap<String, String>) getIntent().getSerializableExtra("queryParams");
            // Execute search
            SearchQuery searchQuery = new SearchQuery(initialQuery);
            if (queryParams != null && queryParams.size() > 0) {
                for(Map.Entry<String, String> entry: queryParams.entrySet()) {
                    searchQuery.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            searchContainerFragment.onSubmitQuery(searchQuery, "search_web");
            switchFragment(searchContainerFragment, "search_container_fragment");

            presenter.clearEditMode(); // clear Edit mode state

            // A single tab offers no choice, so the tab bar is shown only when there are two or
            // more.
            if (tabLayout.getTabCount() > 1) {
                tabLayout.setVisibility(View.VISIBLE);
            }

            // Clearing the query makes this a one-time action even though onReady may be called
            // again.
            initialQuery = null;
        }
    }

    /**
     * {@link SearchDialogFragment.SearchDialogListener#onDialogNegativeClick(Dialog, Map)}
     */
    @Override
    public void onDialogNegativeClick(Dialog dialog, Map<String, Object> searchHistory) {
        // Confirms a deletion. The map is read by the keys "title", "timestamp", "deleteAll" and
        // "pos". When deleteAll is true all history is deleted; otherwise one entry is deleted,
        // which is null when the title is null. In both cases the confirmation is logged with its
        // position and title.
        if (historyListener != null) {
            if (searchHistory != null) {
                String title = (String) searchHistory.get("title");
                String timeInMillis = (String) searchHistory.get("timestamp");
                boolean deleteAll = (boolean) searchHistory.get("deleteAll");

                SearchHistoryInfo searchHistoryInfo = null;
                if (title != null) {
                    searchHistoryInfo = new SearchHistoryInfo(title, null, timeInMillis);
                }
                if (deleteAll) {
                    historyListener.onDeleteAllSearchHistory();
                } else {
                    historyListener.onDeleteSearchHistory(searchHistoryInfo);
                }
                instrumentation.logDeleteSearchHistoryConfirm((Integer) searchHistory.get("pos"), title);
            }

            // The action receiver hides the keyboard before the dialog opens. After the dialog
            // closes, toggleSoftInput brings the keyboard back.
            dialog.cancel();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * {@link SearchDialogFragment.SearchDialogListener#onDialogPositiveClick(Dialog, Map)}
     */
    @Override
    public void onDialogPositiveClick(Dialog dialog, Map<String, Object> searchHistory) {
        // The positive button is the keep path. It closes the dialog, restores the keyboard and
        // logs a cancelled deletion at the "pos" position, with nothing deleted.
        dialog.cancel();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, InputMethodManager.SHOW_IMPLICIT);
        instrumentation.logDeleteSearchHistoryCancel((Integer) searchHistory.get("pos"));
    }


    /**************************** Fragment Switching ****************************/

    /**
     * {@link View.OnFocusChangeListener#onFocusChange(View, boolean)}
     */
    @Override
    public void onFocusChange(View view, boolean isFocus) {
        // Focus events are ignored while no instance is started, or after onBackPressed has begun
        // finishing this one.
        if (!started || !active) {
            return;
        }

        // Gaining focus shows the land fragment, with search assist set to the current results
        // pivot, and hides the tabs. Losing focus goes back to the results, leaves edit mode and
        // shows the tabs when there are more than one.
        if (isFocus) {
            if (historyListener != null && searchContainerFragment != null) {
                landFragment.getSearchAssistFragment().setSearchAssistVertical(searchContainerFragment.getCurrentPivot());
            }
            switchFragment(landFragment, "search_land_fragment");
            tabLayout.setVisibility(View.GONE);
        } else {
            switchFragment(searchContainerFragment, "search_container_fragment");
            // clear Edit mode state
            if (presenter != null) {
                presenter.clearEditMode();
            }
            if (tabLayout.getTabCount() > 1) {
                tabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * {@link ISearchFooter.ISearchFooterViewClickListener#onFooterTabClick(FooterTab)}
     */
    @Override
    public void onFooterTabClick(FooterTab footerTab) {
        // HOME and SETTING set RESULT to their constant, leave edit mode, finish, and then run the
        // default back handling so that this class's search-stack logic is skipped. SEARCH only
        // sets the result and keeps the screen open. Any other tab does nothing.
        if (FooterTab.HOME.equals(footerTab)) {
            instrumentation.logPivotBackAndFooterEvent("footer", "home");
            Intent result = new Intent();
            result.putExtra(RESULT, RESULT_HOME);
            setResult(RESULT_OK, result);
            presenter.clearEditMode();
            finish();
            superOnBackPressed();
        } else if (FooterTab.SETTING.equals(footerTab)) {
            Intent intent = new Intent();
            intent.putExtra(RESULT, RESULT_SETTING);
            setResult(RESULT_OK, intent);
            instrumentation.logPivotBackAndFooterEvent("footer", "setting");
            presenter.clearEditMode();
            finish();
            superOnBackPressed();
        } else if (FooterTab.SEARCH.equals(footerTab)) {
            Intent intent = new Intent();
            intent.putExtra(RESULT, RESULT_SEARCH);
            setResult(RESULT_OK, intent);
        }
    }

    public WebFragment getWebFragment() {
        // Returns null when the web pivot is missing or is not a WebFragment.
        if (searchContainerFragment.getFragment(SearchContainerFragment.Pivot.WEB) instanceof WebFragment) {
            return (WebFragment) searchContainerFragment.getFragment(SearchContainerFragment.Pivot.WEB);
        }
        return null;
    }

    /**
     * Shares request code 1 with startLocalActivity, so its result goes through the same
     * "show_single_local" branch of onActivityResult.
     */
    public void launchForResult(Intent intent) {
        startActivityForResult(intent, 1);
    }

    /**
     * Request code 2 has no branch in onActivityResult, so this class takes no action on that
     * result.
     */
    public void launchForSecondaryResult(Intent intent) {
        startActivityForResult(intent, 2);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * switchFragment does nothing when the land fragment is already current, but edit mode and the
     * history reload still run. That way each call shows fresh history, including recent
     * deletions.
     */
    private void showLandFragment() {
        switchFragment(landFragment, "search_land_fragment");
        presenter.setEditMode(true);
        tabLayout.setVisibility(View.GONE);
        if (landFragment != null && landFragment.getSearchAssistFragment() != null) {
            landFragment.getSearchAssistFragment().loadSearchHistory();
        }
    }

    /**
     * After a denial, a false rationale answer leads to a dialog that opens this app's system
     * settings page. A true answer leads to a dialog that asks again with request code 104, and
     * onRequestPermissionsResult handles that request.
     */
    private void showVoicePermissionDialog() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
            // User declined to enable permission. Show dialog to go to Application settings.
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.nssdk_voice_search_dialog2_title))
                    .setMessage(getString(R.string.nssdk_voice_search_dialog2_desc))
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.nssdk_voice_search_dialog_cancel),
                            (dialog, which) -> dialog.dismiss())
                    .setPositiveButton(getString(R.string.nssdk_voice_search_dialog_settings),
                            (dialog, which) -> startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    android.net.Uri.fromParts("package", getPackageName(), null))))
                    .show();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.nssdk_voice_search_dialog1_title))
                    .setMessage(getString(R.string.nssdk_voice_search_dialog1_desc))
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.nssdk_voice_search_dialog_cancel),
                            (dialog, which) -> dialog.dismiss())
                    .setPositiveButton(getString(R.string.nssdk_voice_search_dialog_confirm),
                            (dialog, which) -> ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.RECORD_AUDIO}, 104))
                    .show();
        }
    }

    /**
     * Switches only when both the current and the target fragment are at least STARTED. Otherwise
     * nothing changes, including currentFragment. The target is added under its tag only when it
     * is neither added nor found by that tag, which avoids a second copy after recreation;
     * otherwise it is simply shown.
     */
    private void switchFragment(Fragment fragment, String tag) {
        if (fragment == currentFragment) {
            return;
        }
        if (currentFragment != null && fragment != null
                && currentFragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)
                && fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(currentFragment);
            if (!fragment.isAdded() && getSupportFragmentManager().findFragmentByTag(tag) == null) {
                transaction.add(R.id.nssdk_search_container, fragment, tag).commit();
            } else {
                transaction.show(fragment).commit();
            }
            currentFragment = fragment;
        }
    }

    /**
     * Same closing sequence as the footer's HOME and SETTING tabs, used by the view-history
     * broadcast after it has set RESULT_HISTORY.
     */
    static void finishWithBack(SearchActivity searchActivity) {
        searchActivity.presenter.clearEditMode();
        searchActivity.finish();
        searchActivity.superOnBackPressed();
    }

    /**********************************  Activity Life Cycle ***********************************/

    /**
     * {@link android.app.Activity#onBackPressed()}
     */
    @Override
    public void onBackPressed() {
        // With the search-stack preference on, a back press on the land fragment first logs the
        // cancel, and it only leaves edit mode when results with visible cards exist behind it. On
        // the results fragment it pops the pivot history and restores a non-empty query instead of
        // closing. With the preference off, every back press falls through and finishes, and no
        // result is set here.
        if (NSPreferences.getSearchStack(this)) {
            if (currentFragment == landFragment) {
                instrumentation.logSearchCancelClickedEvent();

                if (searchContainerFragment.hasVisibleCards()) {
                    presenter.clearEditMode();
                    return;
                }
                setResult(RESULT_CANCELED, new Intent());
            } else if (currentFragment == searchContainerFragment) {
                if (getPivotTapEvent() != null) {
                    NSInstrumentationManager.getInstance().instrumentSearchBarBackArrowTap(getPivotTapEvent());
                }
                String query = searchContainerFragment.popPivotHistory();
                if (!StringUtils.isEmpty(query)) {
                    onQueryChanged(query);
                    return;
                } else {
                    setResult(RESULT_OK, new Intent());
                }
            }
        }

        // Teardown order: block focus handling, clear the shared search cache, leave edit mode,
        // then finish.
        active = false;
        SearchGlobalCache.getInstance().clearCache();
        presenter.clearEditMode();

        finish();
    }

    // Runs the default back handling, bypassing this class's override
    private void superOnBackPressed() {
        // Used by the footer tabs and finishWithBack to reach the platform back behaviour
        // directly.
        super.onBackPressed();
    }

    /**
     * {@link android.app.Activity#onCreate(Bundle)}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // darkMode is read before the SDK check. Without a component the SDK is not initialised,
        // so super.onCreate still runs, as Android requires, but with null so that saved state is
        // dropped, and the activity finishes at once.
        darkMode = Util.isSystemInDarkMode(this);
        SearchModuleComponent component = NativeSearchSdk.getComponent();
        if (component == null) {
            super.onCreate(null);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ns_activity_search);

        instrumentation = NSInstrumentationManager.getInstance();

        initialQuery = NSPreferences.getQueryString(this);

        searchContainer = findViewById(R.id.ns_activity_search_container);

        AppBarLayout appBarLayout = findViewById(R.id.nssdk_app_bar_layout);

        //Custom Tab bar
        tabLayout = findViewById(R.id.nssdk_tabs);
        // The custom tab colours map is keyed "LIGHT" and "DARK". DARK is used only when SDK dark
        // mode is enabled and the system is dark. Each key is optional, and the text colours apply
        // only when both are present. Color.parseColor takes strings such as "#FF0000" and throws
        // on malformed ones.
        if (!NativeSearchSdk.getCustomTabBar().isEmpty()) {
            HashMap<String, Map<String, String>> themeColorsMap = NativeSearchSdk.getCustomTabBar();
            Map<String, String> colorsMap = themeColorsMap.get("LIGHT");
            if (Util.isDarkModeEnabled() && Util.isSystemInDarkMode(this)) {
                colorsMap = themeColorsMap.get("DARK");
            }
            if (colorsMap.containsKey("indicator_color")) {
                tabLayout.setSelectedTabIndicatorColor(Color.parseColor(colorsMap.get("indicator_color")));
            }
            if (colorsMap.containsKey("text_color") && colorsMap.containsKey("selected_text_color")) {
                tabLayout.setTabTextColors(Color.parseColor(colorsMap.get("text_color")),
                        Color.parseColor(colorsMap.get("selected_text_color")));
            }
            if (colorsMap.containsKey("background_color")) {
                tabLayout.setBackgroundColor(Color.parseColor(colorsMap.get("background_color")));
            }
        }
        // Disable scrolling for AppBarLayout
        CoordinatorLayout.LayoutParams barParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        // getBehavior can be null when the layout sets no behaviour. In that case the bar keeps
        // its default drag handling; otherwise NonDraggableBarCallback makes canDrag return false.
        AppBarLayout.Behavior barBehaviour = (AppBarLayout.Behavior) barParams.getBehavior();
        if (barBehaviour != null) {
            barBehaviour.setDragCallback(new NonDraggableBarCallback());
        }

        toolbar = findViewById(R.id.nssdk_toolbar);
        // Set support action for FORM_FACTOR_SMALL
        // Large screens (600dp and wider) keep their own action bar.
        if (getResources().getConfiguration().smallestScreenWidthDp < 600)
        setSupportActionBar(toolbar);

        /* ******************** */
        /*    Fragments setup   */
        /* ******************** */

        // Search History fragment
        landFragment = new SearchLandFragment();
        // Search result fragment
        searchContainerFragment = SearchContainerFragment.newInstance(NSPreferences.getWebSearch(this),
                NSPreferences.getImageSearch(this), NSPreferences.getVideoSearch(this)
                , NSPreferences.getNewsSearch(this), NSPreferences.getNearbySearch(this),
                NSPreferences.getShoppingSearch(this), NSPreferences.getFirstPivot(this));
        // Attach fragments to the activity
        FragmentManager fragmentManager = getSupportFragmentManager();
        // On a fresh start, both fragments are added in one transaction under their tags. After
        // recreation, the FragmentManager already holds them, so the newly built instances are
        // replaced by the restored ones found by tag.
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        if (!searchContainerFragment.isAdded() && fragmentManager.findFragmentByTag("search_container_fragment") == null) {
            fragmentTransaction.add(R.id.nssdk_search_container, searchContainerFragment, "search_container_fragment");
        } else if (fragmentManager.findFragmentByTag("search_container_fragment") instanceof SearchContainerFragment) {
            searchContainerFragment = (SearchContainerFragment) fragmentManager.findFragmentByTag("search_container_fragment");
        }
        if (!landFragment.isAdded() && fragmentManager.findFragmentByTag("search_land_fragment") == null) {
            fragmentTransaction.add(R.id.nssdk_search_container, landFragment, "search_land_fragment");
            // A newly added land fragment becomes current; a restored one is reused and the
            // fragment that is not hidden becomes current.
            currentFragment = landFragment;
        } else if (fragmentManager.findFragmentByTag("search_land_fragment") instanceof SearchLandFragment) {
            landFragment = (SearchLandFragment) fragmentManager.findFragmentByTag("search_land_fragment");
            // A restored land fragment counts as current unless it was hidden, in which case the
            // results fragment does.
            currentFragment = landFragment.isHidden() ? searchContainerFragment : landFragment;
        }
        // commit() is asynchronous, so the isVisible checks below act only on fragments that are
        // already attached, as after recreation.
        fragmentTransaction.commit();

        // Taken after the restored land fragment is resolved, so the presenter and the dialog
        // callbacks use the attached instance.
        historyListener = landFragment != null ? landFragment.getSearchAssistFragment() : null;

        // A pending initial query will be shown as results by onReady, so a visible land fragment
        // is hidden.
        if (!StringUtils.isEmpty(initialQuery) && landFragment != null && landFragment.isVisible()) {
            fragmentManager.beginTransaction().hide(landFragment).commit();
        }

        // A visible results fragment is hidden here. After that, fragments are shown only through
        // switchFragment.
        if (searchContainerFragment.isVisible()) {
            fragmentManager.beginTransaction().hide(searchContainerFragment).commit();
        }

        /* ***************************** */
        /*         SearchBar setup       */
        /* ***************************** */
        //Add default SearchBar to the appBar
        searchBarView = getLayoutInflater().inflate(R.layout.nssdk_search_bar, null);

        // The voice button appears only when the SDK reports voice search as available. The
        // feature cue appears only when its preference is on and no initial query is pending. A
        // configured non-empty text replaces the default cue text, and a Handler on the main
        // thread hides the cue after the configured display time.
        if (NativeSearchSdk.isVoiceSearchAvailable()) {
            if (NSPreferences.getShowVoiceSearchFeatureCue(this) && StringUtils.isEmpty(initialQuery)) {
                ViewGroup featureCueContainer = searchBarView.findViewById(R.id.nssdk_voice_search_feature_cue);
                featureCueContainer.setVisibility(View.VISIBLE);
                String cueText = NSPreferences.getVoiceSearchFeatureCueText(this);
                AppCompatTextView cueTextView = featureCueContainer.findViewById(R.id.nssdk_voice_search_feature_cue_box);
                if (!StringUtils.isEmpty(cueText)) {
                    cueTextView.setText(cueText);
                }

                new Handler().postDelayed(() -> featureCueContainer.setVisibility(View.GONE),
                        NSPreferences.getVoiceSearchFeatureCueDisplayTime(this));
            }
            searchBarView.findViewById(R.id.nssdk_voice).setVisibility(View.VISIBLE);
        }


        // The search bar fills the whole toolbar.
        toolbar.addView(searchBarView, new Toolbar.LayoutParams(
                Toolbar.LayoutParams.MATCH_PARENT,
                Toolbar.LayoutParams.MATCH_PARENT));

        // Create a search bar view holder
        if (!(searchBarView instanceof ISearchViewHolder)) {
            throw new IllegalArgumentException(searchBarView + "does not implement ISearchViewHolder");
        }
        // Built after the fragments are resolved, so the presenter receives the attached results
        // fragment. This activity is passed in as a listener, and the search box tap is routed to
        // handleSearchBoxTap.
        presenter = new SearchBarPresenter(this, (ISearchViewHolder) searchBarView, this);
        presenter.setHistoryListener(historyListener);
        presenter.setSearchContainerFragment(searchContainerFragment);
        presenter.setSearchBarListener(this);
        presenter.setOnSearchBoxClickListener(v -> handleSearchBoxTap(this));

        ISearchFooter searchFooterView = null;
        // The footer layout comes from preferences and is added at the bottom of the container. It
        // must implement ISearchFooter, or onCreate throws. Its presenter is created with this
        // activity as the click listener, so tab taps reach onFooterTabClick; no reference to the
        // presenter is kept.
        if (NSPreferences.getShowFooter(this)) {
            // Add default search footer view to the content container
            int footerResource = NSPreferences.getFooterResource(this);
            View footerView = getLayoutInflater().inflate(footerResource, null);
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            searchContainer.addView(footerView, params);
            // Create a footer view holder
            if (!(footerView instanceof ISearchFooter)) {
                throw new IllegalArgumentException(footerView + "does not implement ISearchFooter");
            }
            searchFooterView = (ISearchFooter) footerView;
        }

        if (searchFooterView != null) {
            Util.setOnScrollBehaviourForFooter((View) searchFooterView);
            new SearchFooterPresenter(this, searchFooterView, searchContainerFragment, this);
        }

        // set up Location manager
        locationManager = LocationManager.getInstance();
        locationManager.initialize(this);
        locationManager.refreshLocation();

        /* ************************ */
        /*   Finance Node Setup     */
        /* ************************ */
        NodeProducer.registerNode("finance", new FinanceNodeFactory());

        /* ************************ */
        /*   Receiver for Search    */
        /* ************************ */
        actionReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // search_assist prefills the bar from the "search_ass" extra and logs its "pos".
                // action_delete_search_history logs the tap, hides the keyboard and opens a
                // confirmation dialog; this class implements
                // SearchDialogFragment.SearchDialogListener, whose two callbacks handle the
                // answer.
                String action = intent.getAction();
                if ("search_assist".equals(action)) {
                    // Pre-fill search text in search bar
                    // Search assist suggestion selected from search box.
                    String searchAssist = intent.getStringExtra("search_ass");
                    presenter.prefillQuery(searchAssist);
                    int pos = intent.getIntExtra("pos", -1);
                    int gPos = intent.getIntExtra("gpos", -1);
                    int t3Pos = intent.getIntExtra("t3pos", -1);

                    instrumentation.logUpArrowClickedEvent(pos);
                } else if ("action_delete_search_history".equals(action)) {
                    // To clear search history
                    int pos = intent.getIntExtra("pos", -1);
                    String title = intent.getStringExtra("name");
                    instrumentation.logDeleteSearchHistoryClickedEvent(pos, title);
                    presenter.hideSoftKeyboard();

                    // Show alert for user to confirm on deleting the searched key.
                    SearchHistoryInfo searchHistoryInfo = new SearchHistoryInfo(title, null);
                    searchHistoryInfo.setPos(pos);
                    AlertBuilderUtils.showSearchHistoryAlertDialog(getSupportFragmentManager(), context, searchHistoryInfo, false);
                } else if ("action_view_search_history".equals(action)) {
                    // The view-history action returns RESULT_HISTORY to the caller and closes the
                    // screen through finishWithBack.
                    instrumentation.logViewSearchHistoryClickedEvent();
                    Intent result = new Intent();
                    result.putExtra(RESULT, RESULT_HISTORY);
                    SearchActivity.this.setResult(RESULT_OK, result);
                    finishWithBack(SearchActivity.this);
                } else if ("requery_from_suggestion".equals(action)) {
                    // This branch reads no extras. It only brings the results fragment forward and
                    // leaves edit mode.
                    showSearchContainer(SearchActivity.this);
                }
            }
        };

        // The actions this receiver is registered for. Registration happens in onResume.
        actionFilter = new IntentFilter();
        actionFilter.addAction("search_assist");
        actionFilter.addAction("action_delete_search_history");
        actionFilter.addAction("action_view_search_history");
        actionFilter.addAction("action_requery_from_app");
        actionFilter.addAction("requery_from_suggestion");

        // Both values may be null. onStart registers the account receiver only when both are
        // present.
        privacyTrapListener = PrivacyInitializationManager.getInstance().getPrivacyTrapListener();
        accountAction = PrivacyInitializationManager.getInstance().getAccountIntent();

        // Looked up before the subscription is made, because setCancelLongClick needs cancelView
        // if the observable emits as soon as it is subscribed to.
        cancelView = searchBarView.findViewById(R.id.nssdk_search_cancel);

        subscription = DebugSettings.getInstance().getEnabledObservable().subscribe(enabled -> setCancelLongClick(this, enabled));

        PermissionUtils.buildPermissionParams(this);
    }

    /**
     * {@link android.app.Activity#onDestroy()}
     */
    @Override
    protected void onDestroy() {
        // Unsubscribing stops later debug toggles from calling setCancelLongClick on a destroyed
        // activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * {@link android.app.Activity#onActivityResult(int, int, Intent)}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 and 3 resubmit a parcelled query with source "search_web_from_requery".
        // Code 4 takes the voice text, and the LocationManager settings code is forwarded to its
        // listener. Only RESULT_OK results enter this block.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                String action = data.getAction();
                if ("show_single_local".equals(action)) {
                    SearchQuery query = data.getParcelableExtra("search_query");
                    searchContainerFragment.onSubmitQuery(query, "search_web_from_requery");
                }
            } else if (requestCode == REQUEST_SETTINGS_ACTIVITY) {
                String action = data.getAction();
                if ("requery".equals(action)) {
                    SearchQuery query = data.getParcelableExtra("search_query");
                    searchContainerFragment.onSubmitQuery(query, "search_web_from_requery");
                }
            } else if (requestCode == 4) {
                String query = VoiceSearchActivity.getVoiceResult(data);
                // The fr2 tag records where voice was used: "dl-voice" on the land fragment in
                // voice mode, "sa-gp-voice" on the land fragment otherwise, and "sb-top-voice"
                // from the results. For example, a voice query spoken while results are shown is
                // submitted with fr2=sb-top-voice and source "pivot".
                if (query != null && query.length() > 0) {
                    presenter.setQuery(query);
                    voiceResultPending = true;
                    SearchQuery searchQuery = new SearchQuery(query);
                    if (currentFragment == landFragment) {
                        if (NSPreferences.getShowVoiceSearch(this))
                            searchQuery.addQueryParameter("fr2", "dl-voice");
                        else
                            searchQuery.addQueryParameter("fr2", "sa-gp-voice");
                    } else {
                        searchQuery.addQueryParameter("fr2", "sb-top-voice");
                    }
                    // Turning voice mode off means the next onStart does not launch voice search
                    // again. voiceResultPending makes that onStart show the results.
                    NSPreferences.setShowVoiceSearch(this, false);
                    searchContainerFragment.onSubmitQuery(searchQuery, "pivot");
                } else if (NSPreferences.getShowVoiceSearch(this)) {
                    // In voice mode, an empty recognition leaves nothing to show, so the screen
                    // closes.
                    finish();
                }
            } else if (requestCode == LocationManager.REQUEST_CHECK_LOCATION_SETTINGS) {
                if (locationManager.getLocationListener() != null) {
                    locationManager.getLocationListener().onLocationSettingsResult();
                }
            }
        }

        // A cancelled voice screen closes this screen too, but only in voice mode.
        if (resultCode == RESULT_CANCELED && requestCode == 4) {
            if (NSPreferences.getShowVoiceSearch(this)) {
                finish();
            }
        }

    }

    /**
     * {@link android.app.Activity#onStart()}
     */
    @Override
    protected void onStart() {
        // Sets the shared flag and, when privacy data exists, listens for the host's account
        // broadcast. In voice mode it checks permissions again; with location asked, the array
        // must be exactly two granted values, so {true, false} leaves voice blocked. It then
        // either shows a pending voice result, launches voice when allowed, or refreshes the land
        // fragment if that fragment is current.
        super.onStart();
        started = true;
        if (privacyTrapListener != null && accountAction != null) {
            // The host's account broadcast shows the privacy trap page.
            accountReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    privacyTrapListener.showTrap();
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(accountReceiver,
                    new IntentFilter(accountAction));
        }

        if (NSPreferences.getShowVoiceSearch(this)) {
            voiceSearchAllowed = false;
            if (!darkMode || Util.isDarkModeEnabled()) {
                if (NativeSearchSdk.askLocationPermission) {
                    boolean permissionsGranted[] = PermissionUtils.checkLocationAndRecordAudioPermission(this);
                    if (permissionsGranted.length == 2 && permissionsGranted[0] && permissionsGranted[1]) {
                        voiceSearchAllowed = true;
                    }
                } else {
                    voiceSearchAllowed = PermissionUtils.checkAudioRecordPermission(this);
                }
            }
        } else {
            if (NativeSearchSdk.askLocationPermission) {
                PermissionUtils.checkLocationPermission(this);
            }
        }

        if (voiceResultPending) {
            voiceResultPending = false;
            switchFragment(searchContainerFragment, "search_container_fragment");

            // clear Edit mode state
            presenter.clearEditMode();
            if (tabLayout.getTabCount() > 1) {
                tabLayout.setVisibility(View.VISIBLE);
            }
        } else if (NSPreferences.getShowVoiceSearch(this)) {
            // Voice mode keeps the bar out of edit mode while the voice screen is opening.
            presenter.setEditMode(false);
            if (voiceSearchAllowed) {
                VoiceSearchActivity.launchVoiceSearchActivity(this, 4);
            }
        } else if (presenter != null && currentFragment == landFragment) {
            showLandFragment();
        }
    }

    /**
     * {@link android.app.Activity#onResume()}
     */
    @Override
    protected void onResume() {
        // Paired with the unregister call in onPause, so the receiver is registered exactly once
        // per foreground period.
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, actionFilter);
    }

    /**
     * {@link android.app.Activity#onPause()}
     */
    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
    }

    /**
     * {@link android.app.Activity#onStop()}
     */
    @Override
    protected void onStop() {
        // Clears the shared flag before anything else. The account receiver is dropped and set to
        // null so the next onStart registers a new one.
        started = false;
        if (accountReceiver != null && privacyTrapListener != null && accountAction != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(accountReceiver);
            accountReceiver = null;
        }
        presenter.clearEditMode();
        super.onStop();
    }

    /**
     * {@link android.app.Activity#onLowMemory()}
     */
    @Override
    public void onLowMemory() {
        // Frees Glide's in-memory image cache before the platform handles low memory.
        Glide.get(this).clearMemory();
        super.onLowMemory();
    }

    /**
     * {@link android.app.Activity#onTrimMemory(int)}
     */
    @Override
    public void onTrimMemory(int level) {
        // When the UI becomes hidden, the whole Glide memory cache is cleared. Every level is also
        // passed to Glide's trimMemory.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
        super.onTrimMemory(level);
    }

    /**
     * {@link android.app.Activity#onRequestPermissionsResult(int, String[], int[])}
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 104 is the audio-only request. An empty result array means the request was
        // cancelled; in voice mode that closes the screen. A grant launches voice, and a denial
        // opens the explanation dialog. Each outcome is logged.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 104) {
            if (grantResults.length == 0) {
                //If permission request is cancelled
                instrumentation.logVoiceSearchPermission(false);
                if (NSPreferences.getShowVoiceSearch(this)) {
                    finish();
                }
            } else {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    VoiceSearchActivity.launchVoiceSearchActivity(this, 4);
                    instrumentation.logVoiceSearchPermission(true);
                    NSPreferences.getInlinePermissionRequest(this);
                } else {
                    showVoicePermissionDialog();
                    instrumentation.logVoiceSearchPermission(false);
                }
            }
        }
        // Code 105 expects exactly two results, and only the second one decides whether voice is
        // launched. Any other length is treated as a cancelled request.
        if (requestCode == 105) {
            if (grantResults.length == 2) {
                if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    VoiceSearchActivity.launchVoiceSearchActivity(this, 4);
                    instrumentation.logVoiceSearchPermission(true);
                    NSPreferences.getInlinePermissionRequest(this);
                } else {
                    showVoicePermissionDialog();
                    instrumentation.logVoiceSearchPermission(false);
                }
            } else {
                //If permission request is cancelled
                instrumentation.logVoiceSearchPermission(false);
                if (NSPreferences.getShowVoiceSearch(this)) {
                    finish();
                }
            }
        }
        // Code 102 launches voice only when voice mode is on and the audio permission is now held.
        if (requestCode == 102 && grantResults.length != 0) {
            if (NSPreferences.getShowVoiceSearch(this) && PermissionUtils.checkAudioRecordPermission(this)) {
                VoiceSearchActivity.launchVoiceSearchActivity(this, 4);
            }
        }
    }

    /**
     * Same steps as onFocusChange losing focus, callable from the broadcast receiver without a
     * focus event.
     */
    static void showSearchContainer(SearchActivity searchActivity) {
        searchActivity.switchFragment(searchActivity.searchContainerFragment, "search_container_fragment");
        searchActivity.presenter.clearEditMode();
        if (searchActivity.tabLayout.getTabCount() > 1) {
            searchActivity.tabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The multi-movie pager of the web results shows the title of the card on screen in the search box.
     */
    @Override
    public void onPageSelected(String title) {
        // Goes through setQueryText so a null presenter is tolerated.
        setQueryText(title);
    }

    /**
     * An assist answer without suggestions leaves the land as it is (history title hidden by the
     * assist list, Trending Now below).
     */
    @Override
    public void onEmptyResponse() {
    }

    @Override
    public void setQueryText(String query) {
        // presenter is null until onCreate builds it, so early calls are dropped.
        if (presenter != null) {
            presenter.setQuery(query);
        }
    }

    /**
     * Prefixes "srp_tap" with the pivot name: IMAGES gives "imagesrp_tap", VIDEOS gives
     * "videosrp_tap" and NEWS gives "newssrp_tap". Any other pivot gives "srp_tap" alone. The
     * result is null when no pivot is selected, and callers skip logging in that case.
     */
    public String getPivotTapEvent() {
        SearchContainerFragment.Pivot currentPivot = searchContainerFragment.getCurrentPivot();
        if (currentPivot == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        switch (currentPivot) {
            case IMAGES: {
                builder.append("image");
                break;
            }
            case VIDEOS: {
                builder.append("video");
                break;
            }
            case NEWS: {
                builder.append("news");
                break;
            }
        }
        builder.append("srp_tap");
        return builder.toString();
    }

}
