/*
 * Provides the News search vertical: each query is tagged with vertical=news, and the results
 * render as cards in a recycler view whose scrolling is logged. The view fields set here are the
 * shared ones of BaseFragment.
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
 * Fragment class for News vertical.
 */
public final class NewsFragment extends BaseFragment {

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    public void addQueryParams(SearchQuery query) {
        super.addQueryParams(query);
        // The parent's parameters are added first, then the vertical is pinned to news.
        query.addQueryParameter("vertical", "news");
    }

    @Override
    public boolean requiredLoadingView() {
        return true;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        mViewContainer = (ViewGroup) view;
        mCardsRecyclerView = (CardsRecyclerView) view.findViewById(R.id.fragment_news_news);
        mCardsRecyclerView.addOnScrollListener(new CardsOnScrollListener("news_srp_scroll"));
        // The stream manager drives card rendering in the recycler view; the scroll listener logs
        // scrolls as "news_srp_scroll".
        mCardsStreamManager = new CardsStreamManager(mCardsRecyclerView, "saCard");
        return view;
    }
}
