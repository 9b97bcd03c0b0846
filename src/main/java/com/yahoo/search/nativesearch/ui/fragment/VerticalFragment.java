/*
 * Search-results fragment for one vertical, selected by a SearchContainerFragment.Pivot.
 * newInstance stores the pivot in the arguments under "enum_pivot". addQueryParams and
 * onCreateView both read it back from there, so instances must come from newInstance. The pivot's
 * vertical becomes the "vertical" query parameter and also names the scroll event logged by the
 * card list.
 */
package com.yahoo.search.nativesearch.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.yahoo.mobile.android.broadway.render.CardsRecyclerView;
import com.yahoo.mobile.android.broadway.render.CardsStreamManager;
import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.data.SearchQuery;
import com.yahoo.search.nativesearch.listener.CardsOnScrollListener;

public class VerticalFragment extends BaseFragment {
    public static VerticalFragment newInstance(SearchContainerFragment.Pivot pivot) {
        VerticalFragment fragment = new VerticalFragment();
        Bundle args = new Bundle();
        args.putSerializable("enum_pivot", pivot);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void addQueryParams(SearchQuery searchQuery) {
        // Reads the pivot before calling super, so getArguments() must hold the pivot put there by
        // newInstance.
        SearchContainerFragment.Pivot pivot = (SearchContainerFragment.Pivot) getArguments().getSerializable("enum_pivot");
        super.addQueryParams(searchQuery);
        // Runs after the base parameters are added, so the vertical is appended to whatever the
        // base class set.
        searchQuery.addQueryParameter("vertical", pivot.getVertical());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_vertical, container, false);
        SearchContainerFragment.Pivot pivot = (SearchContainerFragment.Pivot) getArguments().getSerializable("enum_pivot");

        mViewContainer = (ViewGroup) view;
        mCardsRecyclerView = (CardsRecyclerView) view.findViewById(R.id.fragment_vertical_verticals);
        // The scroll listener's event name is the pivot's vertical followed by "_srp_scroll".
        mCardsRecyclerView.addOnScrollListener(new CardsOnScrollListener(pivot.getVertical() + "_srp_scroll"));
        // Cards render through the same "saCard" stream type used by the video fragment.
        mCardsStreamManager = new CardsStreamManager(mCardsRecyclerView, "saCard");

        return view;
    }
}
