package com.yahoo.search.yhssdk.ui.view.fragments;

import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.yahoo.search.yhssdk.network.NetworkManager;
import com.yahoo.search.yhssdk.network.model.PreferenceResponse;
import com.yahoo.search.yhssdk.preference.SearchPreferences;
import com.yahoo.search.yhssdk.utils.PrivacyInitializationManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class providing the common preference handling for the search preference fragments.
 */
public abstract class SearchPreferenceFragment extends Fragment {
  /**
   * Private result status for private browsing type.
   */
  public enum PrivateResult {
    /**
     * Declaration order matters: the Yahoo fragment maps spinner positions straight to values(),
     * so position 0 is ON and 1 is OFF.
     */
    ON(1), OFF(0);
    public final int status;

    PrivateResult(int status) {
      this.status = status;
    }

    /**
     * Maps a stored status back to its constant; any value other than 1 or 0 gives null, which the
     * builder then treats as OFF.
     */
    public static PrivateResult getPrivateResult(int status) {
      if (status == OFF.status) {
        return OFF;
      }
      if (status == ON.status) {
        return ON;
      }
      return null;
    }
  }

  /**
   * Safe search levels.
   */
  public enum SafeSearch {
    /**
     * Declaration order matters: spinner positions index values() directly, so 0 is STRICT, 1
     * MODERATE and 2 OFF.
     */
    STRICT("r"), MODERATE("i"), OFF("p");
    public final String level;

    SafeSearch(String level) {
      this.level = level;
    }

    /**
     * Returns null for an unknown or null level; equals is called on the constant, so a null
     * argument does not throw.
     */
    public static SafeSearch getSafeSearch(String status) {
      if (STRICT.level.equals(status)) {
        return STRICT;
      }
      if (MODERATE.level.equals(status)) {
        return MODERATE;
      }
      if (OFF.level.equals(status)) {
        return OFF;
      }
      return null;
    }

    /**
     * Gives the spinner position for a level, or -1 when no constant matches, including for null.
     */
    public static int indexOf(String level) {
      SafeSearch[] values = SafeSearch.values();
      for (int i = 0; i < values.length; i++) {
        if (values[i].level.equals(level)) {
          return i;
        }
      }
      return -1;
    }
  }

  /**
   * Container class for the search user preferences.
   */
  public static class Preference {
    final String safeSearchLevel;
    final int privateResultStatus;

    Preference(String safeSearchLevel, int privateResultStatus) {
      this.safeSearchLevel = safeSearchLevel;
      this.privateResultStatus = privateResultStatus;
    }
  }

  /**
   * Constructs an instance of Preference using the builder pattern.
   */
  public static class PreferenceBuilder {
    private SafeSearch safeSearchSetting;
    private PrivateResult privateResultSetting;

    public PreferenceBuilder() {
    }

    public PreferenceBuilder safeSearchLevel(SafeSearch safeSearch) {
      this.safeSearchSetting = safeSearch;
      return this;
    }

    public PreferenceBuilder privateResult(PrivateResult privateResult) {
      this.privateResultSetting = privateResult;
      return this;
    }

    /**
     * Unset or null settings fall back to MODERATE and OFF, so a built Preference never holds a
     * null level, e.g. an empty builder yields ("i", 0).
     */
    public Preference build() {
      if (safeSearchSetting == null) {
        this.safeSearchSetting = SafeSearch.MODERATE;
      }

      if (privateResultSetting == null) {
        this.privateResultSetting = PrivateResult.OFF;
      }
      return new Preference(this.safeSearchSetting.level, this.privateResultSetting.status);
    }
  }

  public static final int DEFAULT_STATUS = 0;
  private final String TAG = "SearchPreferenceFragment";
  /**
   * Holds the last preference query from the server plus local edits; savePreference writes vm and
   * pr here and buildQuery sends every key back, so keys the server sent earlier are kept.
   */
  private HashMap queryParams = new HashMap();

  public static void applyUpdateResponse(SearchPreferenceFragment instance, PreferenceResponse response) {
    // A response with no data or preference leaves the stored parameters unchanged.
    if (response != null && response.data != null && response.data.preference != null) {
      instance.parseQuery(response.data.preference.query);
    }
  }

  public static void applyFetchResponse(SearchPreferenceFragment instance, PreferenceResponse response) {
    if (response != null && response.data != null && response.data.preference != null) {
      instance.parseQuery(response.data.preference.query);
    }
  }

  public static void logUpdateError(SearchPreferenceFragment instance, Throwable throwable) {
    Log.e(instance.TAG, "Update search preference error", throwable);
  }

  /**
   * Joins the stored query parameters into a query string.
   */
  private String buildQuery() {
    StringBuilder toString = new StringBuilder();
    Iterator iterator = queryParams.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry) iterator.next();
      if (toString.length() > 0) {
        toString.append("&");
      }
      toString.append((String) entry.getKey());
      toString.append('=');
      toString.append((String) entry.getValue());
    }
    return toString.toString();
  }

  /**
   * Saves the different search settings to the Shared Preference, and sends the preference request.
   *
   * @param preference the updated Preference to set
   */
  protected final void savePreference(Preference preference) {
    // The choice is stored locally first, so it is kept even when there is no account and nothing
    // is sent.
    storePreference(preference);

    PrivacyInitializationManager privacyInitializationManager = PrivacyInitializationManager.getInstance();
    // Without an account the preference stays local only.
    if (privacyInitializationManager.getAccount() == null) {
      return;
    }

    JSONObject json = new JSONObject();
    try {
      String vm = preference.safeSearchLevel;
      int pr = preference.privateResultStatus;
      json.put("vm", vm);
      json.put("pr", pr);

      // vm and pr are written into queryParams before buildQuery so the srch string carries the
      // new values, e.g. "vm=r&pr=1" beside any other saved keys.
      queryParams.put("vm", preference.safeSearchLevel);
      queryParams.put("pr", String.valueOf(pr));
      json.put("srch", buildQuery());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    HashMap<String, Object> body = new HashMap<>();
    body.put("post_body", json);

    // The subscription is not tracked, so the request and its response handling run even after the
    // fragment is gone.
    sendPreference(body)
        .doOnNext(response -> applyUpdateResponse(SearchPreferenceFragment.this, response))
        .subscribe(data -> {
        }, error -> logUpdateError(SearchPreferenceFragment.this, error));
  }

  /**
   * Try to pop stacks to the previous fragment.
   */
  protected void exitPreferences() {
    FragmentManager fragmentManager = getFragmentManager();
    // popBackStack is asynchronous; the extra empty commit only schedules another transaction.
    fragmentManager.popBackStack();
    fragmentManager.beginTransaction()
        .commit();
  }

  /**
   * Builds a Preference object using the search settings.
   *
   * @return the Preference
   */
  protected Preference buildPreference() {
    SearchPreferenceFragment.PreferenceBuilder builder = new SearchPreferenceFragment.PreferenceBuilder();
    String safeSearch = (String) queryParams.get("vm");
    String privateResult = (String) queryParams.get("pr");
    // An empty or missing level keeps the locally stored one; an empty or missing pr leaves the
    // builder default in place.
    if (!TextUtils.isEmpty(safeSearch)) {
      builder.safeSearchLevel(SafeSearch.getSafeSearch(safeSearch));
    } else {
      builder.safeSearchLevel(SafeSearch.getSafeSearch(SearchPreferences.getSafeSearch(getContext())));
    }

    if (!TextUtils.isEmpty(privateResult)) {
      // Throws NumberFormatException if the server sent a pr that is not an integer.
      builder.privateResult(PrivateResult.getPrivateResult(Integer.parseInt(privateResult)));
    }
    return builder.build();
  }

  /**
   * Parses a query string of key=value pairs into the stored query parameters.
   */
  private void parseQuery(String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }

    String[] split = url.split("&");
    for (String s : split) {
      // Only pairs with exactly one '=' are kept, so "a=b=c" and "flag" are dropped, while "=x" is
      // kept under an empty key; later duplicates overwrite earlier ones.
      String[] split2 = s.split("=");
      if (split2.length == 2) {
        queryParams.put(split2[0], split2[1]);
      }
    }
  }

  /**
   * Updates the preference using the API.
   *
   * @param preferenceInSearchQuery The request body
   * @return the preference response, or an error
   */
  protected Observable<PreferenceResponse> sendPreference(Map<String, Object> preferenceInSearchQuery) {
    // The request runs on the io scheduler and results come back on the main thread, so callers
    // may touch views.
    return NetworkManager.getInstance(getContext())
        .updatePreference(preferenceInSearchQuery)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Fetches the preference using the API.
   *
   * @return the preference response, or an error
   */
  protected Observable<PreferenceResponse> fetchPreference() {
    NetworkManager networkManager = NetworkManager.getInstance(getContext());
    return networkManager
        .getPreference()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(response -> applyFetchResponse(SearchPreferenceFragment.this, response));
  }

  /**
   * Store the Preference in the Shared Preferences.
   *
   * @param preference The Preference to store
   */
  protected final void storePreference(Preference preference) {
    SearchPreferences.setSafeSearch(getContext(), preference.safeSearchLevel);
    SearchPreferences.setPrivateResult(getContext(), preference.privateResultStatus);
  }
}
