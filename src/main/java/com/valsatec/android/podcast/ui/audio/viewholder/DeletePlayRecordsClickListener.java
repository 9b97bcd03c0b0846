/*
 * Forwards a dialog button click to the onDeletePlayRecordsClicked callback of a
 * PlayerViewHolder's action listener.
 */
package com.valsatec.android.podcast.ui.audio.viewholder;

import android.content.DialogInterface;

public final class DeletePlayRecordsClickListener implements DialogInterface.OnClickListener {

    public final PlayerViewHolder viewHolder;

    public DeletePlayRecordsClickListener(PlayerViewHolder playerViewHolder) {
        viewHolder = playerViewHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The listener is read at click time, so one set after construction is used; with none set
        // the click does nothing.
        PlayerViewHolder.OnActionListener actionListener = viewHolder.actionListener;

        if (actionListener != null) {
            actionListener.onDeletePlayRecordsClicked();
        }
    }
}
