/*
 * Image-results tab of the search screen. It narrows the inherited query to the images vertical,
 * and when its view is created it wires a cards RecyclerView to a stream manager and a scroll
 * logger.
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

/**
 * This class represents the Image Search results tab.
 *
 * On onCreateView it renders the cards associated with this particular fragment.
 */
public final class ImageFragment extends BaseFragment {

    public static ImageFragment newInstance() {
        return new ImageFragment();
    }

    @Override public void addQueryParams(SearchQuery searchQuery) {
        // Base parameters go in first, then vertical=images is appended to the same query.
        super.addQueryParams(searchQuery);
        // search for only images
        searchQuery.addQueryParameter("vertical", "images");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The base view is discarded; this fragment returns its own inflated layout instead.
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.fragment_image, container, false);

        // mViewContainer, mCardsRecyclerView and mCardsStreamManager are inherited fields, so they
        // are filled here rather than kept in locals.
        mViewContainer = (ViewGroup) view;

        mCardsRecyclerView = view.findViewById(R.id.fragment_image_images);

        mCardsRecyclerView.addOnScrollListener(
                new CardsOnScrollListener("image_srp_scroll"));

        mCardsStreamManager = new CardsStreamManager(mCardsRecyclerView, "saCard");
        return view;
    }

    @Override public boolean requiredLoadingView() {
        return true;
    }
}
