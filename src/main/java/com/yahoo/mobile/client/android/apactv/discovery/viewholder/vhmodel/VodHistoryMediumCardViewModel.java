/*
 * Presents one watch-history entry as a medium video card. The channel title, avatar, alias and
 * header id come from the entry, and its video and watch times are passed through. The playback
 * data is a history-based wrapper built at construction. The three-argument constructor turns
 * ranking on with the given rank; the two-argument one leaves rank at 0 and ranking off.
 */
package com.yahoo.mobile.client.android.apactv.discovery.viewholder.vhmodel;

import com.yahoo.mobile.client.android.apactv.common.VodData;
import com.yahoo.mobile.client.android.apactv.common.VodHistoryData;
import com.yahoo.mobile.client.android.apactv.common.viewholder.VideoListMediumCardHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack;
import com.yahoo.mobile.client.android.apactv.model.VodHistory;
import com.yahoo.mobile.client.android.apactv.model.content.Video;

public class VodHistoryMediumCardViewModel implements VideoListMediumCardHolder.Model {
    private static final String TAG = "VodHistoryMediumCardViewModel";

    private VodHistory vodHistory;
    /**
     * Tells the holder whether this card shows a channel header; it is fixed at construction.
     */
    private boolean hasHeader;
    private VodHistoryData vodHistoryData;
    private int rank = 0;
    private boolean isRank = false;

    public VodHistoryMediumCardViewModel(VodHistory vodHistory, boolean hasHeader) {
        this.vodHistory = vodHistory;
        this.hasHeader = hasHeader;
        // Built once from the entry, so getVodData returns this same instance on every call.
        this.vodHistoryData = new VodHistoryData(vodHistory);
    }

    public VodHistoryMediumCardViewModel(VodHistory vodHistory, boolean hasHeader, int rank) {
        this.vodHistory = vodHistory;
        this.hasHeader = hasHeader;
        this.vodHistoryData = new VodHistoryData(vodHistory);
        this.rank = rank;
        // Supplying a rank is the only way ranking gets turned on. With no setter, neither value
        // can change afterwards.
        this.isRank = true;
    }

    public String getAlias() {
        return vodHistory.getChannelAlias();
    }

    @Override
    public String getAvatarUrl(float width, float height) {
        // The width and height are ignored; the stored channel avatar is returned as is.
        return vodHistory.getChannelAvatar();
    }

    @Override
    public Object getData() {
        return vodHistory;
    }

    /**
     * The header is keyed by the entry's channel id, so entries from the same channel share a
     * header id.
     */
    public String getHeaderId() {
        return vodHistory.getChannelId();
    }

    @Override
    public long getLastViewMili() { return vodHistory.getLastViewMili(); }

    @Override
    public int getRank() {
        return rank;
    }

    @Override
    public String getTitle() {
        return vodHistory.getChannelTitle();
    }

    @Override
    public Video getVideo() {
        return vodHistory.getVideo();
    }

    @Override
    public long getVideoViewTime() { return vodHistory.getVideoViewTime(); }

    @Override
    public VodData getVodData() {
        return vodHistoryData;
    }

    @Override
    public boolean hasHeader() {
        return hasHeader;
    }

    @Override
    public boolean isRank() {
        return isRank;
    }

    /**
     * Clicks are ignored, and setCallBack keeps no callback.
     */
    @Override
    public void onClicked() {

    }

    @Override
    public void setCallBack(ClickCallBack cb) {

    }

}
