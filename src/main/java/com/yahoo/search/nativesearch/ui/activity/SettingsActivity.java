/*
 * Shows a list of settings in a container built in code, and lays the preference or history
 * fragments over it on the back stack, so Back returns to the list. The container id is kept in
 * the saved state across recreation. Fragments are added only on first creation, and the fragment
 * manager restores them otherwise. A query picked in the history ends the screen with an OK
 * result.
 */
package com.yahoo.search.nativesearch.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.yahoo.search.nativesearch.data.SearchQuery;
import com.yahoo.search.nativesearch.ui.fragment.SettingsFragment;
import com.yahoo.search.yhssdk.YHSSearchSdk;
import com.yahoo.search.yhssdk.interfaces.ISearchPreferenceFragmentProvider;
import com.yahoo.search.yhssdk.ui.view.fragments.SearchHistoryFragment;
import com.yahoo.search.yhssdk.ui.view.fragments.SearchPreferenceYahooFragment;

/**
 * The search settings screen (action://app/searchSettings, or action://app/preferences straight to the
 * preferences): the settings list, the search preferences, and the search history, whose picked query goes
 * back to SearchActivity as a "requery" result.
 */
public class SettingsActivity extends BaseActivity implements SettingsFragment.OnSettingItemClickListener,
        SearchHistoryFragment.OnSearchHistoryClickListener {

    private static final String EXTRA_OPEN_PREFERENCES = "open_preferences";
    private static final String STATE_CONTAINER_ID = "container_id";

    private int containerId;

    public static Intent openSettingsIntent(Context context, boolean openPreferences) {
        return new Intent(context, SettingsActivity.class).putExtra(EXTRA_OPEN_PREFERENCES, openPreferences);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // Restoring the saved id keeps the container matching the one the restored fragments were
        // placed in; a fresh generateViewId would not.
        containerId = savedInstanceState != null
                ? savedInstanceState.getInt(STATE_CONTAINER_ID, View.generateViewId())
                : View.generateViewId();
        container.setId(containerId);
        setContentView(container);
        // After recreation the fragment manager brings back the fragments, so adding here would
        // add them twice.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(containerId, SettingsFragment.newInstance()).commit();
            // The preferences open over the settings list, which stays beneath it for Back.
            if (getIntent().getBooleanExtra(EXTRA_OPEN_PREFERENCES, false)) {
                handlePreferenceFragment();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER_ID, containerId);
    }

    @Override
    public void handlePreferenceFragment() {
        ISearchPreferenceFragmentProvider provider = YHSSearchSdk.getSearchPreferenceFragmentProvider();
        // A provider's fragment takes precedence; with no provider, or a null fragment from it,
        // the SDK's own preference fragment is shown.
        Fragment fragment = provider != null ? provider.getPreferenceFragment() : null;
        show(fragment != null ? fragment : SearchPreferenceYahooFragment.newInstance());
    }

    @Override
    public void handleSearchHistoryFragment() {
        show(SearchHistoryFragment.newInstance());
    }

    @Override
    public void onHistoryClick(String query) {
        // The requery intent carries the picked history text back to the caller as a new query.
        setResult(Activity.RESULT_OK, SearchActivity.getRequeryIntent(new SearchQuery(query)));
        finish();
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(null)
                .commit();
    }
}
