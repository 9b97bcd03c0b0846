/*
 * A list row that shows a progress spinner. The constructor overrides the spinner's height with a
 * dimension resource before the first layout. The row plays no video, so getVideoPresenter returns
 * null, and callers have to handle that.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;

import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.presenter.VideoPresenter;
import com.yahoo.mobile.client.android.apactv.common.recyclerview.RecycleViewHolder;
import com.yahoo.mobile.client.android.apactv.common.video.videosdk.manager.TvStreamAutoPlayManager;

/**
 * Show a loading progress spin.
 */
public class LoadingItemViewHolder extends RecycleViewHolder {
    public ProgressBar loadingBar;

    @Override
    public VideoPresenter<TvStreamAutoPlayManager> getVideoPresenter() {
        return null;
    }

    public LoadingItemViewHolder(View itemView) {
        super(itemView);
        loadingBar = itemView.findViewById(R.id.progress_loading_spin);
        // The layout params object is changed in place, and requestLayout is needed for the new
        // height to take effect.
        loadingBar.getLayoutParams().height = itemView.getResources().getDimensionPixelSize(R.dimen.item_loading_bar_size);
        loadingBar.requestLayout();
    }

    public static LoadingItemViewHolder newInstance(Context context, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_loading_bar, parent, false);
        return new LoadingItemViewHolder(v);
    }

    /**
     * Returns this so that it can be chained, as in newInstance(context,
     * parent).setBackgroundColor(color).
     */
    public LoadingItemViewHolder setBackgroundColor(@ColorInt int color) {
        loadingBar.setBackgroundColor(color);
        return this;
    }
}
