/*
 * Builds the filter page in code as a scrolling column with one horizontal radio group for each
 * entry of the group-index-to-labels map passed in the arguments. Each group starts on the option
 * passed in for it, or on its first button. While the page is shown, each change of a group's
 * choice goes straight to the host's FilterSelectionListener. getSelectedFilters reads the current
 * choices back from the groups map, and reset puts every group back on its first button. The
 * groups map is filled only in onCreateView, so until the view exists getSelectedFilters returns
 * an empty list and reset changes no group.
 */
package com.yahoo.search.nativesearch.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.yahoo.search.nativesearch.data.LocalFilterOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import listener.FilterSelectionListener;

/**
 * The filter page of the local screen: one choice group per filter group (rating, hours, distance,
 * price), position 0 of each being "any". The host reads the choice with getSelectedFilters().
 */
public class FilterFragment extends Fragment {

    /**
     * Bundle key for the preselected options; when it is absent, every group starts on its first
     * button.
     */
    private static final String ARG_SELECTED = "selected_filters";
    /**
     * Bundle key for the group-index-to-labels map, stored as a Serializable.
     */
    private static final String ARG_VALUES = "filter_values";

    /**
     * Told when the page clears every filter.
     */
    public interface FilterFragmentListener {
        void onFilterCleared();
    }

    /**
     * Keyed by group index, with each list holding that group's labels in button order; it is
     * replaced only when the arguments carry a map.
     */
    private HashMap<Integer, ArrayList<String>> filterValues = new HashMap<>();
    /**
     * Group index to the radio group built for it, rebuilt on every onCreateView so it only holds
     * the views of the current page.
     */
    private final HashMap<Integer, RadioGroup> groups = new HashMap<>();
    /**
     * Both listeners stay null unless the host context implements the interface, and each call
     * site skips a null listener.
     */
    private FilterFragmentListener filterListener;
    private FilterSelectionListener selectionListener;

    public static FilterFragment newInstance() {
        return new FilterFragment();
    }

    /**
     * Only builds the bundle; newInstance sets no arguments, so the caller has to attach this
     * bundle itself.
     */
    public static Bundle createArguments(List<LocalFilterOption> selectedOptions,
                                         HashMap<Integer, ArrayList<String>> filterValues) {
        Bundle args = new Bundle();
        if (selectedOptions != null) {
            args.putParcelableArrayList(ARG_SELECTED, new ArrayList<>(selectedOptions));
        }
        args.putSerializable(ARG_VALUES, filterValues);
        return args;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FilterFragmentListener) {
            filterListener = (FilterFragmentListener) context;
        }
        if (context instanceof FilterSelectionListener) {
            selectionListener = (FilterSelectionListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        ArrayList<LocalFilterOption> selected = null;
        Bundle args = getArguments();
        if (args != null) {
            selected = args.getParcelableArrayList(ARG_SELECTED);
            HashMap<Integer, ArrayList<String>> values =
                    (HashMap<Integer, ArrayList<String>>) args.getSerializable(ARG_VALUES);
            if (values != null) {
                filterValues = values;
            }
        }
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels, for example 32 px at density 2.0; the cast truncates any
        // fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        page.setPadding(padding, padding, padding, padding);
        groups.clear();
        // Groups are looked up by the indexes 0 to size-1, so only keys in that range get a group;
        // an index with a null list is skipped.
        for (int group = 0; group < filterValues.size(); group++) {
            ArrayList<String> labels = filterValues.get(group);
            if (labels == null) {
                continue;
            }
            RadioGroup radioGroup = new RadioGroup(context);
            radioGroup.setOrientation(RadioGroup.HORIZONTAL);
            // Defaults to the first button. If several passed options match this group, the last
            // match wins.
            int checked = 0;
            for (int i = 0; i < labels.size(); i++) {
                RadioButton button = new RadioButton(context);
                // check() and the change listener work by view id, so each button needs its own
                // id.
                button.setId(View.generateViewId());
                button.setText(labels.get(i));
                radioGroup.addView(button);
                if (selected != null) {
                    for (LocalFilterOption option : selected) {
                        // An option belongs to a group when its weight equals the group index and
                        // its name equals the button's label.
                        if (option.getWeight() == group && labels.get(i).equals(option.getName())) {
                            checked = i;
                        }
                    }
                }
            }
            // The initial check is done before the listener is set, so building the page reports
            // no selection change.
            radioGroup.check(radioGroup.getChildAt(checked).getId());
            final int groupIndex = group;
            radioGroup.setOnCheckedChangeListener((rg, checkedId) -> {
                // The index is the button's position in the group; 0 means the first button, so
                // index > 0 is passed as the on/off flag.
                int index = rg.indexOfChild(rg.findViewById(checkedId));
                if (selectionListener != null && index >= 0) {
                    selectionListener.onFilterSelectionChanged(
                            new LocalFilterOption(labels.get(index), index > 0, groupIndex, index), index > 0);
                }
            });
            groups.put(group, radioGroup);
            page.addView(radioGroup);
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(page);
        return scrollView;
    }

    /**
     * The chosen option of every group that is not on "any".
     */
    public List<LocalFilterOption> getSelectedFilters() {
        List<LocalFilterOption> selected = new ArrayList<>();
        for (HashMap.Entry<Integer, RadioGroup> entry : groups.entrySet()) {
            RadioGroup radioGroup = entry.getValue();
            // With nothing checked the id is -1, findViewById gives null and indexOfChild gives
            // -1, so the group is skipped like one on its first button.
            int index = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()));
            if (index > 0) {
                // The order of the returned list follows the HashMap's iteration order, not the
                // page order.
                selected.add(new LocalFilterOption(filterValues.get(entry.getKey()).get(index), true,
                        entry.getKey(), index));
            }
        }
        return selected;
    }

    /**
     * Puts every group back on "any" and tells the host that the filters are cleared.
     */
    public void reset() {
        for (RadioGroup radioGroup : groups.values()) {
            if (radioGroup.getChildCount() > 0) {
                // RadioGroup.check on the button that is already checked does nothing, so only
                // groups that actually change report a selection change, with index 0, before
                // onFilterCleared is called.
                radioGroup.check(radioGroup.getChildAt(0).getId());
            }
        }
        if (filterListener != null) {
            filterListener.onFilterCleared();
        }
    }
}
