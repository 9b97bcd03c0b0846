/*
 * Shows the safe search and private results settings as two spinners and saves whatever the user
 * picks. When an account exists, onViewCreated fills the spinners from the server; the inherited
 * fetch first parses the returned query into the shared parameters that buildPreference reads.
 * Without an account, the spinners come from locally stored values. applySavedPreference sets the
 * selections and raises preferenceApplied, which onStop requires before saving, so a screen left
 * before any values are shown saves nothing. Restoring defaults and leaving the screen both read
 * the choice back through getSelectedPreference.
 */
package com.yahoo.search.yhssdk.ui.view.fragments;

import android.util.Log;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.search.yhssdk.R;
import com.yahoo.search.yhssdk.preference.SearchPreferences;
import com.yahoo.search.yhssdk.utils.PrivacyInitializationManager;

import io.reactivex.disposables.CompositeDisposable;

/**
 * UI Class to interact with search preferences.
 */
public class SearchPreferenceYahooFragment extends SearchPreferenceFragment {
  public static final String TAG = "SearchPreferenceYahooFragment";

  /**
   * Holds the fetch subscription so onDestroy can dispose of a request still in flight.
   */
  private CompositeDisposable disposables;
  private Spinner safeSearchSpinner;
  private Spinner privateResultsSpinner;
  /**
   * Guards saving in onStop: it is false until the spinners show stored or fetched values, and is
   * reset for each new view.
   */
  private boolean preferenceApplied;

  /**
   * Creates a new instance of this fragment.
   *
   * @return SearchPreferenceYahooFragment
   */
  public static SearchPreferenceYahooFragment newInstance() {
    return new SearchPreferenceYahooFragment();
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.yssdk_fragment_preference_yahoo, container, false);
  }

  /**
   * Position 1 is MODERATE in SafeSearch order and OFF in PrivateResult order, matching the
   * builder defaults. The choice is stored locally at once and sent to the server only when an
   * account exists.
   */
  public static void restoreDefaults(SearchPreferenceYahooFragment instance) {
    instance.safeSearchSpinner.setSelection(1);
    instance.privateResultsSpinner.setSelection(1);

    SearchPreferenceFragment.Preference preference = instance.getSelectedPreference();
    instance.savePreference(preference);
  }

  public static void onDoneClicked(SearchPreferenceYahooFragment instance) {
    instance.exitPreferences();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (disposables != null) {
      disposables.clear();
    }
  }

  @Override
  public void onStop() {
    // Leaving the screen saves the current spinner selection once stored values have been shown,
    // and sends it to the server when an account exists.
    if (preferenceApplied) {
      SearchPreferenceFragment.Preference preference = getSelectedPreference();
      savePreference(preference);
    }
    super.onStop();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    disposables = new CompositeDisposable();
    preferenceApplied = false;
    safeSearchSpinner = view.findViewById(R.id.safe_search_spinner);
    privateResultsSpinner = view.findViewById(R.id.private_results_spinner);
    TextView restorePreference = view.findViewById(R.id.restore_setting);
    restorePreference.setOnClickListener(v -> restoreDefaults(SearchPreferenceYahooFragment.this));
    TextView learnMore = view.findViewById(R.id.learn_more);
    learnMore.setOnClickListener(v -> {
    });
    TextView done = view.findViewById(R.id.done);
    done.setOnClickListener(v -> onDoneClicked(SearchPreferenceYahooFragment.this));

    Resources resources = getResources();
    String[] safeSearch = resources.getStringArray(R.array.yssdk_preferences_safe_search);
    String[] privateResults = resources.getStringArray(R.array.yssdk_preferences_private_results);

    ArrayAdapter<String> safeSearchSpinnerAdapter = new ArrayAdapter<>(getContext(),
        R.layout.yssdk_spinner_dropdown_item, safeSearch);
    ArrayAdapter<String> privateResultsSpinnerAdapter = new ArrayAdapter<>(getContext(),
        R.layout.yssdk_spinner_dropdown_item, privateResults);
    safeSearchSpinnerAdapter.setDropDownViewResource(R.layout.yssdk_spinner_dropdown_item);
    privateResultsSpinnerAdapter.setDropDownViewResource(R.layout.yssdk_spinner_dropdown_item);
    safeSearchSpinner.setAdapter(safeSearchSpinnerAdapter);
    privateResultsSpinner.setAdapter(privateResultsSpinnerAdapter);

    PrivacyInitializationManager privacyInitializationManager = PrivacyInitializationManager.getInstance();
    // The subscribe callback runs after the base class doOnNext has parsed the response query, so
    // buildPreference sees the fresh parameters.
    if (privacyInitializationManager.getAccount() != null) {
      disposables.add(
          fetchPreference()
              .subscribe(response -> {
                if (response != null && response.data != null && response.data.preference != null) {
                  // buildPreference reads vm and pr from the parsed query: an empty vm falls back
                  // to the stored level, an unrecognised vm to MODERATE, and an absent pr to OFF.
                  SearchPreferenceFragment.Preference preference = buildPreference();
                  String safeSearch1 = preference.safeSearchLevel;
                  int privateResults1 = preference.privateResultStatus;
                  applySavedPreference(privateResults1, safeSearch1);
                  // Stores what the spinners now show locally without sending a request, because
                  // these values just came from the server.
                  storePreference(getSelectedPreference());
                } else {
                  applySavedPreference(SearchPreferences.getPrivateResult(getContext()), SearchPreferences.getSafeSearch(getContext()));
                }
              }, error -> {
                Log.e(TAG, "Fetch search preference error", error);
                // Without fetched values the stored ones are shown, so changes made then are saved.
                applySavedPreference(SearchPreferences.getPrivateResult(getContext()), SearchPreferences.getSafeSearch(getContext()));
              })
      );
    } else {
      String safeSearch1 = SearchPreferences.getSafeSearch(getContext());
      int privateResults1 = SearchPreferences.getPrivateResult(getContext());
      applySavedPreference(privateResults1, safeSearch1);
    }
  }

  private void applySavedPreference(int privateResults, String safeSearch) {
    // indexOf returns -1 for an unknown level, which is shown as MODERATE; for example "r" selects
    // position 0 (STRICT), while "x" selects position 1.
    int safeSearchIndex = SearchPreferenceFragment.SafeSearch.indexOf(safeSearch);
    if (safeSearchIndex < 0 || safeSearchIndex >= SearchPreferenceFragment.SafeSearch.values().length) {
      safeSearchIndex = 1;
    }
    safeSearchSpinner.setSelection(safeSearchIndex);
    // Status 1 (ON) selects position 0; 0 or any other number selects position 1 (OFF).
    privateResultsSpinner.setSelection(
        privateResults == SearchPreferenceFragment.PrivateResult.ON.status ? 0 : 1);
    preferenceApplied = true;
  }

  private SearchPreferenceFragment.Preference getSelectedPreference() {
    // Spinner positions index the enum values directly, so the adapter arrays must list their
    // entries in declaration order: STRICT, MODERATE, OFF for safe search and ON, OFF for private
    // results.
    SearchPreferenceFragment.SafeSearch safeSearchSetting = SearchPreferenceFragment.SafeSearch.values()[safeSearchSpinner.getSelectedItemPosition()];
    SearchPreferenceFragment.PrivateResult privateResultStatus = SearchPreferenceFragment.PrivateResult.values()[privateResultsSpinner.getSelectedItemPosition()];
    return new SearchPreferenceFragment.PreferenceBuilder()
        .safeSearchLevel(safeSearchSetting)
        .privateResult(privateResultStatus)
        .build();
  }
}
