/*
 * Shows local search results for the query in the fragment arguments, loading more as the list
 * nears its end. onResume starts a LocalSearchCommand when the query is new, and the scroll
 * listener starts another when the last visible item is close to the end; both pass this fragment
 * as the callback, so results come back through onResponseReady or onResponseError. The first
 * non-empty response creates the adapter and later ones are appended. The static isLoading flag,
 * shared by all instances, stops a second command while one is pending.
 */
package com.yahoo.search.yhssdk.ui.view.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.search.yhssdk.R;
import com.yahoo.search.yhssdk.command.LocalData;
import com.yahoo.search.yhssdk.command.LocalSearchCommand;
import com.yahoo.search.yhssdk.command.NetworkExecutor;
import com.yahoo.search.yhssdk.data.SearchQuery;
import com.yahoo.search.yhssdk.data.SearchResponseData;
import com.yahoo.search.yhssdk.interfaces.NetworkResponseCallback;
import com.yahoo.search.yhssdk.ui.view.adapter.LocalDataAdapter;
import com.yahoo.search.yhssdk.utils.Util;

import java.util.ArrayList;

public class LocalFragment extends YSFragment implements  NetworkResponseCallback {

    public LocalDataAdapter adapter;
    public SearchQuery searchQuery = null;
    public LinearLayoutManager layoutManager;
    /**
     * Set after each command is executed and cleared by both callbacks.
     */
    public static boolean isLoading = false;
    /**
     * Written by the scroll listener and passed to appendLocalItems as the position to append
     * after.
     */
    public int itemCount;
    public final int preloadThreshold = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.yssdk_fragment_local, container, false);
        mViewContainer = (ViewGroup) rootView;

        mSpinnerView = inflater.inflate(R.layout.yssdk_spinner_view, null);
        mSpinnerView.setLayoutParams(new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT));

        mErrorView = (TextView) rootView.findViewById(R.id.content_error);
        mRecyclerView = ((RecyclerView) rootView.findViewById(R.id.local_list));
        mRecyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addOnScrollListener(new LocalScrollListener());

        return rootView;
    }

    @Override
    public void onResponseError(int errorCode, String error) {
        // Clearing the flag after showing the error lets a later scroll retry.
        super.onFragmentResponseError(error);
        isLoading = false;
    }

    @Override
    public void onResponseReady(SearchResponseData response) {
        super.onFragmentResponseReady();
        ArrayList<LocalData> objectsList = (ArrayList<LocalData>) response.getResponseList();

        // A null or empty list shows the no-results error only when no results are displayed yet.
        if(objectsList != null && objectsList.size() > 0) {

            if (adapter == null) {
                adapter = new LocalDataAdapter(objectsList);
                mRecyclerView.setAdapter(adapter);
            } else {
                // itemCount is the count captured by the scroll that requested this page.
                adapter.appendLocalItems(objectsList, itemCount);
            }
        } else if (adapter == null || adapter.getItemCount() == 0) {
            // Uses the query stored by onResume for the message.
            super.onNoResultsAvailableError(searchQuery.getQueryString());
        }
        isLoading = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning here leaves searchQuery unchanged, so a later resume with a network starts the
        // search.
        if (!Util.isNetworkAvailable(getContext())) {
            onFragmentResponseError(Util.getNoInternetError(getContext()));
            return;
        }
        // Check if there is a new search query
        if (getArguments() != null) {

            SearchQuery newSearchQuery = getArguments().getParcelable("search_query");

            // A search starts only for a non-empty query that differs from the current one, so
            // resuming with the same query keeps the displayed results.
            if (!TextUtils.isEmpty(newSearchQuery.getQueryString()) &&
                    (searchQuery == null || !newSearchQuery.equals(this.searchQuery))) {
                searchQuery = newSearchQuery;

                // Reset the adapter since there is new query
                if(adapter != null) {
                    adapter.clear();
                }

                onSubmitQuery();
                // Only the context, this fragment as callback and the query are passed; the same
                // command type is used for later scroll loads.
                LocalSearchCommand localSearchCommand = new LocalSearchCommand(getContext(), this, searchQuery);
                NetworkExecutor.getInstance().execute(localSearchCommand);
                isLoading = true;
            }
        }
    }

    public final class LocalScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Logs the scroll deltas at verbose level.
            Log.v("VideoFragment", dx + " " + dy);

            itemCount = layoutManager.getItemCount();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

            // Loads only when nothing is pending, at most 50 items are shown and the end is near;
            // e.g. 20 items with position 18 visible gives 20 <= 20 and starts a command.
            if (!isLoading && itemCount <= 50 && (itemCount <= (lastVisiblePosition + preloadThreshold))) {

                LocalSearchCommand localSearchCommand = new LocalSearchCommand(getContext(), LocalFragment.this, searchQuery);
                NetworkExecutor.getInstance().execute(localSearchCommand);
                isLoading = true;
            }
        }
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) { }
    }
}
