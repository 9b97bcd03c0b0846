/*
 * Deprecated preferences screen with a single safe-search spinner. onViewCreated fills the spinner
 * from a string array and selects the stored level, falling back to index 1. When an account
 * exists, it also fetches the server preference asynchronously and selects that level once it
 * arrives. Restore sets index 1, done calls exitPreferences, and every onStop saves
 * buildPreference. buildPreference maps the spinner position to a SafeSearch constant by its index
 * in SafeSearch.values().
 */
package com.yahoo.search.yhssdk.ui.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.search.yhssdk.Constants;
import com.yahoo.search.yhssdk.R;
import com.yahoo.search.yhssdk.utils.Util;
import com.yahoo.search.yhssdk.preference.SearchPreferences;
import com.yahoo.search.yhssdk.utils.PrivacyInitializationManager;

@Deprecated
public class SearchPreferenceAolFragment extends SearchPreferenceFragment {
    public static final int DEFAULT_POSITION = 0;
    public Spinner safeSearchSpinner;

    public static SearchPreferenceAolFragment newInstance() {
        return new SearchPreferenceAolFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yssdk_fragment_preference_aol, container, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saving on every stop persists the current spinner choice whenever the screen leaves the
        // foreground, including after the done button.
        savePreference(buildPreference());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.safeSearchSpinner = (Spinner) view.findViewById(R.id.safe_search_spinner);
        ((TextView) view.findViewById(R.id.restore_setting)).setOnClickListener(v -> this.safeSearchSpinner.setSelection(1));
        ((TextView) view.findViewById(R.id.safe_search_report_aol)).setOnClickListener(v -> Util.openBrowserIntent(getContext(),
                Constants.Settings.PREFERENCES_SETTINGS_REPORT_SAFE_SEARCH_AOL_URL));
        ((TextView) view.findViewById(R.id.done)).setOnClickListener(v -> exitPreferences());
        String[] preferencesSafeSearch = getResources().getStringArray(R.array.yssdk_preferences_safe_search);
        ArrayAdapter<String> safeSearchAdapter = new ArrayAdapter<>(getContext(), R.layout.yssdk_spinner_dropdown_item, preferencesSafeSearch);
        safeSearchAdapter.setDropDownViewResource(R.layout.yssdk_spinner_dropdown_item);
        // The remote fetch runs only when PrivacyInitializationManager has an account; otherwise
        // only the locally stored level is shown.
        if (PrivacyInitializationManager.getInstance().getAccount() != null) {
            fetchPreference().subscribe(response -> {
                // The fetched level (merged into the stored parameters) is shown in the spinner.
                int fetched = SafeSearch.indexOf(SearchPreferenceAolFragment.super.buildPreference().safeSearchLevel);
                // Out-of-range indexes from the fetch are ignored, so the spinner keeps its
                // current selection.
                if (fetched >= 0 && fetched < SafeSearch.values().length) {
                    this.safeSearchSpinner.setSelection(fetched);
                }
            }, error -> android.util.Log.e("SearchPreferenceAolFragment", "fetch search preference", error));
        }
        String safeSearchLevel = SearchPreferences.getSafeSearch(getContext());
        this.safeSearchSpinner.setAdapter(safeSearchAdapter);
        Spinner spinner = this.safeSearchSpinner;
        int indexOf = SafeSearch.indexOf(safeSearchLevel);
        // An unknown stored value makes indexOf return a negative number, for example -1, so index
        // 1 is selected instead.
        if (indexOf < 0 || indexOf >= SafeSearch.values().length) {
            indexOf = 1;
        }
        spinner.setSelection(indexOf);
    }

    public final Preference buildPreference() {
        // The spinner entries must be in the same order as SafeSearch.values(); for example,
        // position 2 maps to values()[2].
        SafeSearch safeSearchLevel = SafeSearch.values()[this.safeSearchSpinner.getSelectedItemPosition()];
        // This screen does not show private results, so the stored status is kept.
        return new PreferenceBuilder().safeSearchLevel(safeSearchLevel)
                .privateResult(PrivateResult.getPrivateResult(SearchPreferences.getPrivateResult(getContext()))).build();
    }
}
