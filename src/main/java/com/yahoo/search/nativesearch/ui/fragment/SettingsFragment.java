/*
 * Shows the settings menu as a list and forwards taps to the host activity. onAttach takes the
 * host as the click listener, and onViewCreated builds the list, adapter and touch handling.
 * onResume refills the items each time the screen returns, adding the search history entry only
 * when the SDK enables it. Positions 0 and 1 map to the preferences and search history handlers,
 * and each of those taps is logged as a setting event.
 */
package com.yahoo.search.nativesearch.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.android.broadway.instrumentation.PageParams;
import com.yahoo.search.nativesearch.NativeSearchSdk;
import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.SearchSdkManager;
import com.yahoo.search.nativesearch.instrumentation.NSInstrumentationManager;
import com.yahoo.search.nativesearch.settings.RecyclerTouchListener;
import com.yahoo.search.nativesearch.settings.SettingInfo;
import com.yahoo.search.nativesearch.settings.SettingsAdapter;
import com.yahoo.search.nativesearch.ui.view.LoadingView;

import java.util.ArrayList;

public class SettingsFragment extends Fragment {
    public interface OnSettingItemClickListener {
        void handlePreferenceFragment();
        void handleSearchHistoryFragment();
    }

    /**
     * Backs the adapter built in onViewCreated; onResume refills this same list in place and then
     * notifies the adapter.
     */
    public ArrayList settingItems;
    public SettingsAdapter adapter;
    public static final int DEFAULT_INDEX = 0;
    public RecyclerView recyclerView;
    /**
     * Stays null if the host does not implement the interface, because the cast failure is only
     * logged.
     */
    public OnSettingItemClickListener clickListener;
    public Context context;

    public SettingsFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;

        try {
            clickListener = (OnSettingItemClickListener) context;
        } catch (ClassCastException classCastException) {
            Log.e("SettingsFragment", "onAttach: ", classCastException);
        }
    }

    /**
     * Logs a setting_tap event with section footer and the given link text as slk.
     */
    public static void logSettingTap(String slk) {
        PageParams paramsMap = new PageParams();
        paramsMap.put("sec", "footer");
        paramsMap.put("slk", slk);
        NativeSearchSdk.getComponent().analytics()
                .logSettingEvent("setting_tap", paramsMap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.ns_fragment_settings, container, false);

        LoadingView loadingView = (LoadingView) inflater.inflate(R.layout.nssdk_loading_view,
                null, false );
        loadingView.resetLayout(R.drawable.trending_load);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing first keeps repeated resumes from duplicating entries.
        settingItems.clear();

        SettingInfo preferenceItem = new SettingInfo(ContextCompat.getDrawable(context,
                R.drawable.ic_prefs_black), getString(R.string.nssdk_settings_preferences));
        settingItems.add(preferenceItem);

        // The history entry is added only when enabled, so position 1 exists only in that case.
        if (SearchSdkManager.getInstance().getSettingsSearchHistoryEnabled()) {
            SettingInfo searchHistoryItem = new SettingInfo(ContextCompat.getDrawable(context,
                    R.drawable.ic_history), getString(R.string.nssdk_settings_search_history));
            settingItems.add(searchHistoryItem);
        }

        // Full refresh, since the list contents were rebuilt.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceStatevview) {
        super.onViewCreated(view, savedInstanceStatevview);

        // Created here, before onResume fills it.
        settingItems = new ArrayList();
        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new SettingsAdapter(settingItems);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(view.getContext(),
                recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Positions follow the order onResume adds items: 0 is preferences and 1 is search
                // history. Any other position does nothing.
                switch (position) {
                    case DEFAULT_INDEX:
                        clickListener.handlePreferenceFragment();
                        logSettingTap("perferences");
                        break;
                    case 1:
                        clickListener.handleSearchHistoryFragment();
                        logSettingTap("search history");
                        break;
                    default:
                        break;
                }
            }
        }));

        // Sets the screen name to setting before reporting the settings view to instrumentation.
        NSInstrumentationManager.getInstance().setScreenName("setting");
        NSInstrumentationManager.getInstance().instrumentSettingView();
    }
}
