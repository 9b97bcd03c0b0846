/*
 * Search-results fragment for video results. addQueryParams adds the base parameters and then
 * fixes the "vertical" parameter to "videos". onCreateView binds a card recycler with a
 * "video_srp_scroll" scroll listener and a CardsStreamManager, and requiredLoadingView tells the
 * base class to use a loading view.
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

public final class VideoFragment extends BaseFragment {
    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    public void addQueryParams(SearchQuery searchQuery) {
        super.addQueryParams(searchQuery);
        // The vertical is fixed here, unlike VerticalFragment, which takes it from a pivot
        // argument.
        searchQuery.addQueryParameter("vertical", "videos");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_video, container, false);

        mViewContainer = (ViewGroup) view;
        mCardsRecyclerView = (CardsRecyclerView) view.findViewById(R.id.fragment_video_videos);
        mCardsRecyclerView.addOnScrollListener(new CardsOnScrollListener("video_srp_scroll"));
        mCardsStreamManager = new CardsStreamManager(mCardsRecyclerView, "saCard");

        return view;
    }

    @Override
    public boolean requiredLoadingView() {
        return true;
    }
}
