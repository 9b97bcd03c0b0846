/*
 * Runs a local-search filter panel with four groups, each coded by type: rating 0, hours 1, price
 * 2 and distance 3. buildFilterArguments packs the saved filter list and the per-type option
 * names. onAttach unpacks them and takes the host as the click listener, and onCreateView binds
 * the option views, names them from filtersMap and indexes them in optionsByType by type and name.
 * On the first onStart after a view is built, the selections are reset and the saved filters are
 * replayed through the same select methods that clicks use. Each select method updates its group
 * and reports the option, plus whether every group is at its default.
 */
package com.yahoo.search.nativesearch.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.yahoo.search.loggingInterface.NSEventTrigger;
import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.data.LocalFilterOption;
import com.yahoo.search.nativesearch.instrumentation.NSInstrumentationData;
import com.yahoo.search.nativesearch.instrumentation.NSInstrumentationManager;
import com.yahoo.search.nativesearch.ui.view.FilterOptionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class LocalFilterFragment extends Fragment implements View.OnClickListener {
    public static final String SCREEN_NAM = "multilocalfilter";
    /**
     * Stays null when the host does not implement OnFilterClickedListener; selections still change
     * then, but nothing is reported.
     */
    public OnFilterClickedListener listener;

    public ArrayList<LocalFilterOption> filters;
    /**
     * Per type, the ordered option names, where entry i names the i-th view of that type. Types 0
     * and 1 need at least two names and type 3 needs five; a type 2 list shorter than five hides
     * the price group.
     */
    public HashMap<Integer, ArrayList<String>> filtersMap;

    public FilterOptionView ratingAny;
    public FilterOptionView ratingTop;
    public FilterOptionView hoursAny;
    public FilterOptionView hoursNow;
    /**
     * Prices are multi-select. Once the view is set up, the set holds either just priceOptions[0]
     * (any) or one or more specific prices, never both.
     */
    public final HashSet<FilterOptionView> selectedPrices = new HashSet<>();
    /**
     * Index 0 of each array is the default choice that isDefaultFilter and resetIndicators compare
     * against.
     */
    public FilterOptionView[] distanceOptions;
    public FilterOptionView[] priceOptions;
    public FilterOptionView selectedDistance;
    public FilterOptionView selectedHours;
    public FilterOptionView selectedRating;

    /**
     * Raw map from type to a map of option name to view; onStart uses it to find the view for each
     * saved LocalFilterOption.
     */
    public final HashMap optionsByType = new HashMap<Integer, HashMap<String, FilterOptionView>>();

    /**
     * Cleared in onCreateView and set by the first onStart, so saved filters are replayed once per
     * view and later restarts keep the user's current choices.
     */
    private boolean filtersRestored;

    /**
     * An ArrayList is stored as-is, any other list is copied, and null stays null; the name map is
     * stored as a Serializable.
     */
    public static Bundle buildFilterArguments(List<LocalFilterOption> filters,
            HashMap<Integer, ArrayList<String>> filtersMap) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("filters",
                filters == null ? null : (filters instanceof ArrayList ? (ArrayList<LocalFilterOption>) filters : new ArrayList<>(filters)));
        args.putSerializable("filtersList", filtersMap);
        return args;
    }

    /**
     * Type and text are set before getOptionName is read, so the key is the name the view reports
     * at that point; a repeated name replaces the earlier entry.
     */
    public static void initOption(FilterOptionView view, int type, String text,
            HashMap<String, FilterOptionView> map) {
        view.setType(type);
        view.setOptionText(text);
        map.put(view.getOptionName(), view);
    }

    /**
     * Arguments start empty, so filters and filtersMap stay null. onCreateView reads filtersMap,
     * so buildFilterArguments' keys must be in place before the view is created.
     */
    public static LocalFilterFragment newInstance() {
        LocalFilterFragment fragment = new LocalFilterFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public final void selectDistance(FilterOptionView view) {
        // Re-tapping the current choice changes nothing, but the listener below is still notified;
        // selectHours and selectRating follow the same pattern.
        if (selectedDistance != view) {
            selectedDistance.deselect();
            view.select();
            selectedDistance = view;
        }

        if (listener != null) {
            listener.onFilterClicked(view.buildLocalFilterOption(), isDefaultFilter());
        }
    }

    public final void selectHours(FilterOptionView view) {
        if (selectedHours != view) {
            selectedHours.deselect();
            view.select();
            selectedHours = view;
        }

        if (listener != null) {
            listener.onFilterClicked(view.buildLocalFilterOption(), isDefaultFilter());
        }
    }

    public final void selectPrice(FilterOptionView view) {
        // Example starting from {any}: tapping price 1 gives {1}, price 2 gives {1,2}, price 1
        // again gives {2}, and price 2 again empties the set, so any comes back. Tapping any at
        // any point clears the rest.
        if (view == priceOptions[0]) {
            for (FilterOptionView option : selectedPrices) {
                option.deselect();
            }
            selectedPrices.clear();
            view.select();
            selectedPrices.add(view);
        } else {
            if (view.isSelected()) {
                view.deselect();
                selectedPrices.remove(view);
                if (selectedPrices.isEmpty()) {
                    priceOptions[0].select();
                    selectedPrices.add(priceOptions[0]);
                }
            } else {
                view.select();
                selectedPrices.add(view);
                priceOptions[0].deselect();
                selectedPrices.remove(priceOptions[0]);
            }
        }

        if (listener != null) {
            // The tapped option is reported even when the tap has just deselected it.
            listener.onFilterClicked(view.buildLocalFilterOption(), isDefaultFilter());
        }
    }

    public final void selectRating(FilterOptionView view) {
        if (selectedRating != view) {
            selectedRating.deselect();
            view.select();
            selectedRating = view;
        }

        if (listener != null) {
            listener.onFilterClicked(view.buildLocalFilterOption(), isDefaultFilter());
        }
    }

    /**
     * Views are compared by reference, not by name. For price, containing any is enough, because
     * any never shares the set with specific prices.
     */
    public final boolean isDefaultFilter() {
        return selectedRating == ratingAny && selectedHours == hoursAny
                && selectedPrices.contains(priceOptions[0]) && selectedDistance == distanceOptions[0];
    }

    /**
     * Rating, hours and distance are always listed, defaults included, followed by one entry per
     * selected price in HashSet iteration order, which is unspecified.
     */
    public List<LocalFilterOption> getAppliedFilters() {
        List<LocalFilterOption> appliedFilters = new ArrayList<>();
        appliedFilters.add(selectedRating.buildLocalFilterOption());
        appliedFilters.add(selectedHours.buildLocalFilterOption());
        appliedFilters.add(selectedDistance.buildLocalFilterOption());

        for (FilterOptionView priceOption : selectedPrices) {
            appliedFilters.add(priceOption.buildLocalFilterOption());
        }

        return appliedFilters;
    }

    @Override public void onAttach(Context context) {
        Log.d("LocalFilterFragment", "onAttach: ");
        super.onAttach(context);
        if (getArguments() != null) {
            // onAttach runs before onCreateView, so the names are in place when the views are
            // built.
            filters = getArguments().getParcelableArrayList("filters");
            filtersMap = (HashMap<Integer, ArrayList<String>>) getArguments().getSerializable("filtersList");
        }

        // A host that does not implement the interface only produces a logged error, and listener
        // keeps its previous value.
        try {
            listener = (OnFilterClickedListener) context;
        } catch (ClassCastException e) {
            Log.e("LocalFilterFragment", "onAttach: ", e);
        }
    }

    @Override public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        Log.d("LocalFilterFragment", "onCreateView: ");

        View rootView = inflater.inflate(R.layout.fragment_local_filter, container, false);
        filtersRestored = false;

        ratingAny = rootView.findViewById(R.id.filter_rating_any);
        ratingTop = rootView.findViewById(R.id.filter_rating_top);
        HashMap<String, FilterOptionView> map = new HashMap<>();
        // Rating views take names 0 and 1 of the type-0 list, so type 0 must map to at least two
        // names.
        initOption(ratingAny,0,filtersMap.get(0).get(0),map);
        initOption(ratingTop,0, filtersMap.get(0).get(1),map);
        optionsByType.put(0, map);
        selectedRating = ratingAny;
        ratingAny.setOnClickListener(this);
        ratingTop.setOnClickListener(this);

        hoursAny = rootView.findViewById(R.id.filter_hours_any);
        hoursNow = rootView.findViewById(R.id.filter_hours_now);
        map = new HashMap<>();
        initOption(hoursAny, 1, filtersMap.get(1).get(0), map);
        initOption(hoursNow,1,filtersMap.get(1).get(1), map);
        optionsByType.put(1, map);

        selectedHours = hoursAny;

        hoursAny.setOnClickListener(this);
        hoursNow.setOnClickListener(this);

        priceOptions = new FilterOptionView[5];
        priceOptions[0] = rootView.findViewById(R.id.filter_price_any);
        priceOptions[1] = rootView.findViewById(R.id.filter_price_1);
        priceOptions[2] = rootView.findViewById(R.id.filter_price_2);
        priceOptions[3] = rootView.findViewById(R.id.filter_price_3);
        priceOptions[4] = rootView.findViewById(R.id.filter_price_4);

        // hide the price filter when not every price option has a name
        if (filtersMap.get(2) == null || filtersMap.get(2).size() < priceOptions.length) {
            // Hidden price views get no click listener and no optionsByType entry, so onStart
            // skips any saved price filters.
            rootView.findViewById(R.id.filter_price_text).setVisibility(View.GONE);
            for (int i = 0; i < priceOptions.length; i++) {
                priceOptions[i].setVisibility(View.GONE);
            }
        } else {
            map = new HashMap<>();
            for (int i = 0; i < priceOptions.length; i++) {
                initOption(priceOptions[i], 2, filtersMap.get(2).get(i), map);
                priceOptions[i].setOnClickListener(this);
            }
            optionsByType.put(2, map);
            // Starts the price group at any, matching the index-0 defaults chosen for rating,
            // hours and distance.
            selectedPrices.add(priceOptions[0]);
        }

        distanceOptions = new FilterOptionView[5];
        distanceOptions[0] = rootView.findViewById(R.id.filter_distance_auto);
        distanceOptions[1] = rootView.findViewById(R.id.filter_distance_1);
        distanceOptions[2] = rootView.findViewById(R.id.filter_distance_2);
        distanceOptions[3] = rootView.findViewById(R.id.filter_distance_3);
        distanceOptions[4] = rootView.findViewById(R.id.filter_distance_4);
        map = new HashMap<>();
        for (int i = 0; i < distanceOptions.length; i++) {
            initOption(distanceOptions[i], 3, filtersMap.get(3).get(i), map);
            distanceOptions[i].setOnClickListener(this);
        }
        optionsByType.put(3, map);
        selectedDistance = distanceOptions[0];

        // A screen_view event is logged each time the view is created, not once per fragment.
        NSInstrumentationData.Builder builder = new NSInstrumentationData.Builder();
        builder.setScreen("multiLocalFilter");
        NSInstrumentationManager.getInstance().logMultiLocalFilter("screen_view",
                NSEventTrigger.SCREEN_VIEW, builder.build());
        return rootView;
    }

    @Override public void onClick(View v) {
        if (v instanceof FilterOptionView) {
            FilterOptionView view = (FilterOptionView) v;
            // The type that initOption gave the view picks the handler; views of any other type
            // are ignored.
            switch (view.getType()) {
                case 0:
                    selectRating(view);
                    break;
                case 1:
                    selectHours(view);
                    break;
                case 2:
                    selectPrice(view);
                    break;
                case 3:
                    selectDistance(view);
                    break;
                default:
                    break;
            }
        }
    }

    @Override public void onStart() {
        Log.d("LocalFilterFragment", "onStart: ");
        super.onStart();
        if (filtersRestored) {
            return;
        }
        filtersRestored = true;
        // Resetting first gives the saved filters a known default state to land on. The rating,
        // hours and distance resets and each restored option all go through the select methods, so
        // the listener hears each of those steps.
        resetIndicators();
        if (filters != null && filters.size() > 0) {
            for (LocalFilterOption option : filters) {
                // Types with no map, such as price when its group is hidden, are skipped.
                HashMap<String, FilterOptionView> map = (HashMap<String, FilterOptionView>) optionsByType.get(option.getType());
                if (map != null) {
                    FilterOptionView view = map.get(option.getName());
                    if (option.getType() == 0) {
                        selectRating(view);
                    } else if (option.getType() == 1) {
                        selectHours(view);
                    } else if (option.getType() == 2) {
                        selectPrice(view);
                    } else if (option.getType() == 3) {
                        selectDistance(view);
                    }
                }
            }
        }
    }

    /**
     * Rating, hours and distance are reset through their select methods and so notify the
     * listener. Prices are reset directly with no callback: any is selected, and options 1 to 4
     * are deselected and removed from the set.
     */
    public void resetIndicators() {
        selectRating(ratingAny);
        selectHours(hoursAny);

        selectedPrices.clear();
        priceOptions[0].select();
        selectedPrices.add(priceOptions[0]);
        for (int i = 1; i < priceOptions.length; i++) {
            priceOptions[i].deselect();
            selectedPrices.remove(priceOptions[i]);
        }

        selectDistance(distanceOptions[0]);
    }

    public interface OnFilterClickedListener {
        void onFilterClicked(LocalFilterOption option, boolean defaultOptions);
    }
}
