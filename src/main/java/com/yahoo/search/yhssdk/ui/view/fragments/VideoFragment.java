/*
 * Shows video search results in a RecyclerView and pages in more results as the user scrolls.
 * onResume starts a request at offset 0 when the "search_query" argument holds a new non-empty
 * query. ScrollLoadListener requests the next page once the last visible item nears the end of the
 * list. onResponseReady creates the adapter on the first page and appends later pages, and both
 * callbacks clear isLoading so only one request runs at a time. The adapter reports clicks to this
 * fragment, which passes them to the external itemClickListener.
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
import com.yahoo.search.yhssdk.command.NetworkExecutor;
import com.yahoo.search.yhssdk.command.VideoCommand;
import com.yahoo.search.yhssdk.data.SearchQuery;
import com.yahoo.search.yhssdk.data.SearchResponseData;
import com.yahoo.search.yhssdk.data.VideoData;
import com.yahoo.search.yhssdk.data.share.VideoSearchResult;
import com.yahoo.search.yhssdk.interfaces.IVideoItemClickListener;
import com.yahoo.search.yhssdk.interfaces.IYSearchItemClickListener;
import com.yahoo.search.yhssdk.interfaces.NetworkResponseCallback;
import com.yahoo.search.yhssdk.ui.view.adapter.VideoAdapter;
import com.yahoo.search.yhssdk.utils.Util;

import java.util.ArrayList;

public class VideoFragment extends YSFragment implements NetworkResponseCallback, IVideoItemClickListener {
    public VideoAdapter adapter;
    public View rootView;
    public IYSearchItemClickListener itemClickListener = null;
    /**
     * This flag belongs to each VideoFragment instance. A load in flight blocks further paging
     * in this instance until its response or error clears it.
     */
    public boolean isLoading = false;
    public LinearLayoutManager layoutManager;
    /**
     * The adapter item count at the last scroll. It is the base for the next page offset and the
     * position passed to appendVideos when that page arrives.
     */
    public int itemCount;
    /**
     * How many items before the end of the list the next page is requested.
     */
    public final int loadAheadCount = 2;
    public SearchQuery query = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.yssdk_fragment_video, container, false);
        this.rootView = inflate;
        this.mViewContainer = (ViewGroup) inflate;
        // The spinner is inflated with no parent, so its layout params are set explicitly; -1 is
        // MATCH_PARENT for both width and height.
        View inflaterSpinner = inflater.inflate(R.layout.yssdk_spinner_view, null);
        this.mSpinnerView = inflaterSpinner;
        inflaterSpinner.setLayoutParams(new CoordinatorLayout.LayoutParams(-1, -1));
        this.mErrorView = (TextView) this.rootView.findViewById(R.id.content_error);
        this.mRecyclerView = (RecyclerView) this.rootView.findViewById(R.id.video_list);
        this.mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        this.layoutManager = linearLayoutManager;
        this.mRecyclerView.setLayoutManager(linearLayoutManager);
        this.mRecyclerView.addOnScrollListener(new ScrollLoadListener());
        return this.rootView;
    }

    @Override
    public void onResponseError(int statusCode, String message) {
        super.onFragmentResponseError(message);
        isLoading = false;
    }

    @Override
    public void onResponseReady(SearchResponseData data) {
        super.onFragmentResponseReady();
        ArrayList<VideoData> responseList = (ArrayList<VideoData>) data.getResponseList();
        // A null or empty list is the no-results case here; the flag is still cleared below so
        // paging can resume.
        if (responseList == null || responseList.size() <= 0) {
            // An empty first page shows the no-results state. An empty later page keeps the
            // items already shown.
            if (this.adapter == null || this.adapter.getItemCount() == 0) {
                super.onNoResultsAvailableError(this.query.getQueryString());
            }
        } else if (this.adapter == null) {
            VideoAdapter videoAdapter = new VideoAdapter(responseList);
            this.adapter = videoAdapter;
            // Without an external listener the adapter gets no click listener at this point.
            if (this.itemClickListener != null) {
                // The fragment registers itself as the adapter's listener and forwards clicks.
                // A listener set after the first page arrived is registered in setItemClickListener.
                videoAdapter.setItemClickListener(this);
            }
            this.mRecyclerView.setAdapter(this.adapter);
        } else {
            // Later pages are appended at the item count recorded by the scroll that triggered the
            // request.
            this.adapter.appendVideos(responseList, this.itemCount);
        }
        isLoading = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a network, the no-internet error is shown and no request is sent; the stored
        // query stays unchanged, so the next resume tries again.
        if (!Util.isNetworkAvailable(getContext())) {
            onFragmentResponseError(Util.getNoInternetError(getContext()));
            return;
        }
        Bundle arguments = getArguments();
        if (getArguments() != null) {
            SearchQuery newQuery = (SearchQuery) arguments.getParcelable("search_query");
            // Resuming with the same query keeps the current list and sends no request.
            if (!TextUtils.isEmpty(newQuery.getQueryString()) && (this.query == null || !newQuery.equals(this.query))) {
                this.query = newQuery;
                VideoAdapter videoAdapter = this.adapter;
                if (videoAdapter != null) {
                    // The old results are cleared before the new query so its first page is not
                    // appended to the previous list.
                    videoAdapter.clear();
                }
                super.onSubmitQuery();
                VideoCommand command = new VideoCommand(getContext(), this, this.query.getQueryString());
                command.setOffset(0);
                NetworkExecutor.getInstance().execute(command);
                isLoading = true;
            }
        }
    }

    @Override
    public void onVideoResultClicked(VideoSearchResult videoItem) {
        // This method is reached only through the adapter, which gets this fragment as its
        // listener only when a non-null external listener was set.
        this.itemClickListener.onVideoResultClicked(videoItem);
    }

    public void setItemClickListener(IYSearchItemClickListener clickListener) {
        this.itemClickListener = clickListener;
        // This covers a listener set after the adapter was created; a null listener leaves the
        // adapter unchanged.
        if (this.adapter != null && clickListener != null) {
            this.adapter.setItemClickListener(this);
        }
    }

    public final class ScrollLoadListener extends RecyclerView.OnScrollListener {
        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            Log.v("VideoFragment", newState + " ");
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            Log.v("VideoFragment", dx + " " + dy);
            VideoFragment.this.itemCount = VideoFragment.this.layoutManager.getItemCount();
            int lastVisibleItem = VideoFragment.this.layoutManager.findLastVisibleItemPosition();
            // Load the next page when nearing the end of the list, up to 250 items
            if (!VideoFragment.this.isLoading && VideoFragment.this.itemCount <= 250 && VideoFragment.this.itemCount <= VideoFragment.this.loadAheadCount + lastVisibleItem) {
                VideoCommand command = new VideoCommand(VideoFragment.this.getContext(), VideoFragment.this, VideoFragment.this.query.getQueryString());
                // The offset is the current count plus one; for example, 20 loaded items give
                // offset 21.
                command.setOffset(VideoFragment.this.itemCount + 1);
                NetworkExecutor.getInstance().execute(command);
                VideoFragment.this.isLoading = true;
            }
        }
    }
}
