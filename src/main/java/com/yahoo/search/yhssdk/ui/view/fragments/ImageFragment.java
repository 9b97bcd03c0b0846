/*
 * Shows image search results for the query passed in the fragment arguments, loading more pages as
 * the list is scrolled. onResume reads the query and, when it is new, clears the adapter and calls
 * loadImages(0); the scroll listener calls loadImages with the real item count plus one when the
 * end is near. Each response goes through onResponseReady, which creates the adapter on the first
 * non-empty page and appends later ones. The static isLoading flag, shared by all instances,
 * blocks overlapping requests, and mImageDisposable lets onDestroyView cancel a request that is
 * still in flight.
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
import com.yahoo.search.yhssdk.data.MetaData;
import com.yahoo.search.yhssdk.data.PhotoData;
import com.yahoo.search.yhssdk.data.SearchQuery;
import com.yahoo.search.yhssdk.data.share.ImageSearchResult;
import com.yahoo.search.yhssdk.interfaces.IImageSearchItemClickListener;
import com.yahoo.search.yhssdk.interfaces.IYSearchItemClickListener;
import com.yahoo.search.yhssdk.network.NetworkManager;
import com.yahoo.search.yhssdk.network.data.ImageResponse;
import com.yahoo.search.yhssdk.ui.view.justifiedview.PhotoJustifiedAdapter;
import com.yahoo.search.yhssdk.utils.Util;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * ImageFragment Class implementation represents a Xml fragment with list to display ImageData response
 */
public class ImageFragment extends YSFragment implements IImageSearchItemClickListener {
	public static final String TAG = "ImageFragment";
	public SearchQuery searchQuery = null;
	protected PhotoJustifiedAdapter mJustifiedAdapter;
	protected MetaData mMetaData;
	public LinearLayoutManager layoutManager;
	public View rootView;
	public int realItemCount;
	public int lastVisiblePosition;
	/**
	 * A load starts when the last visible position is within this many items of the item count,
	 * e.g. 20 items with position 18 visible triggers one.
	 */
	public final int preloadThreshold = 2;
	/**
	 * Set before each request and cleared in onError and onResponseReady; being static, a load in
	 * one instance also blocks scroll loads in another.
	 */
	public static boolean isLoading = false;
	public IYSearchItemClickListener itemClickListener = null;
	/**
	 * Holds the subscription only while a request is in flight; reset to null on completion or
	 * error.
	 */
	private Disposable mImageDisposable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.yssdk_fragment_image, container, false);
		mViewContainer = (ViewGroup) rootView;
		mErrorView = (TextView) rootView.findViewById(R.id.content_error);
		// Inflated without a parent, so match-parent layout params are set explicitly.
		mSpinnerView = inflater.inflate(R.layout.yssdk_spinner_view, null);
		mSpinnerView.setLayoutParams(new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT));
		mRecyclerView = (RecyclerView) rootView.findViewById(R.id.image_list);
		mRecyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(getContext());
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.addOnScrollListener(new ImageScrollListener());

		return rootView;
	}

    @Override
    public void onImageResultClicked(ImageSearchResult imageResult) {
        itemClickListener.onImageResultClicked(imageResult);
    }


	public final class ImageScrollListener extends RecyclerView.OnScrollListener {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			// Not needed...
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			int totalItemCount = layoutManager.getItemCount();
			realItemCount = mJustifiedAdapter.getRealCount();

			lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

			// Loads only when no request is pending, at most 250 real items are loaded, and the
			// end is near; e.g. 40 real items, 40 total, last visible 38 gives 40 <= 40 and
			// requests page 41.
			if (!isLoading && realItemCount <= 250 &&
					(totalItemCount <= (lastVisiblePosition + preloadThreshold))) {

				int page = realItemCount + 1;
				loadImages(page);
				isLoading = true;
			}
		}
	}

	public final void loadImages(int page) {
		// Set before subscribing so scroll events during the request cannot start a second one.
		isLoading = true;
		// The request runs on the IO scheduler and is observed on the main thread, so
		// onResponseReady can touch views.
		NetworkManager.getInstance(getContext()).requestImages(searchQuery.getQueryString(), page)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<ImageResponse>() {
					@Override
					public void onSubscribe(Disposable d) {
						mImageDisposable = d;
					}
					@Override
					public void onError(Throwable e) {
						isLoading = false;
						mImageDisposable = null;
						// Only the first page, which onResume requests with 0, shows the
						// no-internet error; scroll loads always pass at least 1, so their
						// failures keep the current results.
						if (page == 0) {
							onFragmentResponseError(Util.getNoInternetError(getContext()));
						}
					}

					@Override
					public void onNext(ImageResponse imageResponse) {
						onResponseReady(imageResponse);
					}

					@Override
					public void onComplete() {
						// isLoading is not reset here because onResponseReady already cleared it
						// in onNext.
						mImageDisposable = null;
					}
				});
	}

	/**
	 * Callback for image responses from NetworkManager
	 * @param data
	 */
	public void onResponseReady(ImageResponse data) {
		onFragmentResponseReady();
		mRecyclerView.setVisibility(View.VISIBLE);

		// The list may be null; imageDataToPhotoData then returns an empty list, which counts as
		// an empty page.
		List<ImageResponse.ImageData> imageData = data.imageList;
		ArrayList<PhotoData> photos = imageDataToPhotoData(imageData);


		// An empty page, including a null image list, is reported as "no results" only when no
		// photos are loaded yet.
		if (photos.size() > 0) {
			// The first non-empty page creates the adapter, and the click listener is forwarded
			// only if itemClickListener was set by then, so setItemClickListener must be called
			// before the first results arrive.
			if(mJustifiedAdapter == null) {
				mJustifiedAdapter = new PhotoJustifiedAdapter(getContext(), searchQuery, photos);
				if (itemClickListener != null) {  // Forward the listener to adapter
					mJustifiedAdapter.setItemClickListener(this);
				}
				mRecyclerView.setAdapter(mJustifiedAdapter);
			} else {
				// realItemCount is the count the scroll listener last captured; a full
				// notifyDataSetChanged is issued only when it is 0.
				mJustifiedAdapter.addImages("", photos, realItemCount);
				if (realItemCount == 0) {
					mJustifiedAdapter.notifyDataSetChanged();
				}
			}
		} else if (mJustifiedAdapter == null || mJustifiedAdapter.getRealCount() == 0) {
			super.onNoResultsAvailableError(searchQuery.getQueryString());
		}
		// Cleared on every response, empty or not, so the next scroll near the end can load again.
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
			// resuming with the same query keeps the loaded results.
			if (!TextUtils.isEmpty(newSearchQuery.getQueryString()) &&
					(searchQuery == null || !newSearchQuery.equals(this.searchQuery))) {
				searchQuery = newSearchQuery;

				// Reset the adapter since there is new query
				if (mJustifiedAdapter != null) {
					mJustifiedAdapter.clear();
				}

				onSubmitQuery();

				// New image search
				loadImages(0);
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Only when a request was in flight is it cancelled, the flag reset and searchQuery
		// cleared so the next onResume runs the search again.
		if (mImageDisposable != null) {
			mImageDisposable.dispose();
			mImageDisposable = null;
			isLoading = false;
			// Let the next resume start the search again.
			searchQuery = null;
		}
		super.onDestroyView();
	}

	public void setItemClickListener(IYSearchItemClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * Converts ImageData list to PhotoData list
	 * @param imageList List of ImageData
	 * @return List of PhotoData
	 */
	private ArrayList<PhotoData> imageDataToPhotoData(List<ImageResponse.ImageData> imageList) {
		// Always returns a non-null list, empty when the input is null.
		ArrayList<PhotoData> photosList = new ArrayList<>();
		if (imageList == null) {
			Log.d(TAG, "imageDataToPhotoData: image response is empty");
		} else {
			Log.d(TAG, "imageDataToPhotoData: image response is not empty");
			for (int i = 0; i < imageList.size(); i++) {
				PhotoData photoData = new PhotoData(imageList.get(i));
				// Flags the last element, e.g. with 3 images the one at index 2.
				if (i == imageList.size()-1) {
					photoData.setLastImage(true);
				}
				photosList.add(photoData);
			}
		}
		return photosList;
	}
}
