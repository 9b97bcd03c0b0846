/*
 * Turns a click on a section header's sort control into an onSortClick call carrying that header's
 * podcast id.
 */
package com.valsatec.android.podcast.ui.podcast.viewholder;

import android.view.View;

import com.valsatec.android.podcast.ui.podcast.uimodel.PodcastSectionHeaderUIModel;

public final class SortClickListener implements View.OnClickListener {

    public final SortViewHolder viewHolder;
    public final PodcastSectionHeaderUIModel headerModel;

    public SortClickListener(SortViewHolder viewHolder, PodcastSectionHeaderUIModel headerModel) {
        this.viewHolder = viewHolder;
        this.headerModel = headerModel;
    }

    @Override
    public void onClick(View view) {
        // clickListener is read from the holder on each click rather than captured at
        // construction.
        viewHolder.clickListener.onSortClick(headerModel.getPodcastId());
    }
}
