/*
 * Builds the settings screen in code: a FrameLayout container holding a two-row RecyclerView whose
 * SettingAdapter calls back onPreferenceClick or onHistoryClick. Each click places a fragment in
 * the container through show, on the back stack, so Back returns to the list. The preferences
 * fragment comes from the host's provider when one is set and returns a fragment, else the
 * built-in one. Picking a history query ends the activity with that query as its result.
 */
package com.yahoo.search.yhssdk.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.search.yhssdk.YHSSearchSdk;
import com.yahoo.search.yhssdk.data.SearchQuery;
import com.yahoo.search.yhssdk.interfaces.ISearchPreferenceFragmentProvider;
import com.yahoo.search.yhssdk.ui.view.adapter.SettingAdapter;
import com.yahoo.search.yhssdk.ui.view.fragments.SearchHistoryFragment;
import com.yahoo.search.yhssdk.ui.view.fragments.SearchPreferenceYahooFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The search settings that a result page's preferences link opens (request 11 of SearchActivity): a list of
 * the preferences and the search history. A query picked in the history goes back as the "search_query"
 * result, which SearchActivity searches.
 */
public class SearchSettingActivity extends BaseActivity implements SettingAdapter.OnItemClickListener,
        SearchHistoryFragment.OnSearchHistoryClickListener {

    /** One row of the settings list. */
    public static class SettingInfo {
        public final String settingTitle;
        public final int settingIconId;

        public SettingInfo(String settingTitle, int settingIconId) {
            this.settingTitle = settingTitle;
            this.settingIconId = settingIconId;
        }
    }

    /**
     * The container's id must match across recreation, because restored fragments are reattached
     * to the id they were added under.
     */
    private int containerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // A fresh id on first creation; the saved one after recreation, as written by
        // onSaveInstanceState.
        containerId = savedInstanceState != null && savedInstanceState.containsKey("containerId")
                ? savedInstanceState.getInt("containerId") : View.generateViewId();
        container.setId(containerId);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        List<SettingInfo> settings = new ArrayList<>();
        // The row order is the one SettingAdapter's clicks follow: preferences, then history.
        settings.add(new SettingInfo(getString(com.yahoo.search.nativesearch.R.string.nssdk_settings_preferences),
                com.yahoo.search.nativesearch.R.drawable.ic_prefs_black));
        settings.add(new SettingInfo(getString(com.yahoo.search.nativesearch.R.string.nssdk_settings_search_history),
                com.yahoo.search.nativesearch.R.drawable.ic_history));
        // This activity is the adapter's click listener.
        list.setAdapter(new SettingAdapter(settings, this));
        container.addView(list, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(container);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("containerId", containerId);
    }

    @Override
    public void onPreferenceClick() {
        ISearchPreferenceFragmentProvider provider = YHSSearchSdk.getSearchPreferenceFragmentProvider();
        // A missing provider and a provider returning null both fall back to
        // SearchPreferenceYahooFragment.
        Fragment fragment = provider != null ? provider.getPreferenceFragment() : null;
        show(fragment != null ? fragment : SearchPreferenceYahooFragment.newInstance());
    }

    @Override
    public void onHistoryClick() {
        show(SearchHistoryFragment.newInstance());
    }

    @Override
    public void onHistoryClick(String query) {
        // The picked text is wrapped in a SearchQuery under "search_query"; finish then returns it
        // to the activity that started this one.
        setResult(RESULT_OK, new Intent().putExtra("search_query", new SearchQuery(query)));
        finish();
    }

    private void show(Fragment fragment) {
        // replace swaps out the fragment in the container, and addToBackStack lets Back undo it;
        // commit only schedules the change and throws if called after the state is saved.
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(null)
                .commit();
    }
}
