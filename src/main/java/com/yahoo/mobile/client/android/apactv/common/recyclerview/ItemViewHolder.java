package com.yahoo.mobile.client.android.apactv.common.recyclerview;

import android.view.View;

import com.yahoo.mobile.client.android.apactv.common.presenter.VideoPresenter;
import com.yahoo.mobile.client.android.apactv.common.video.videosdk.manager.TvStreamAutoPlayManager;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;

/**
 * Concrete view holder that can wrap around different abstraction types
 */

public class ItemViewHolder extends RecycleViewHolder {

    private ViewHolder viewHolder;

    /**
     * sub class for wrap around general android ViewHolder type
     * @param itemView - general android ViewHolder
     */
    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * wraps an app-specific ViewHolder
     * @param viewHolder - apacTv style ViewHolder
     */
    public ItemViewHolder(ViewHolder viewHolder) {
        super(viewHolder.getItemView());
        this.viewHolder = viewHolder;
    }

    @Override
    public VideoPresenter<TvStreamAutoPlayManager> getVideoPresenter() {
        // Returns a presenter only when the wrapped holder implements VideoPresenter; holders
        // built from a bare View always return null.
        if(viewHolder instanceof VideoPresenter) {
            return (VideoPresenter<TvStreamAutoPlayManager>) viewHolder;
        }
        return null;
    }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }
}
