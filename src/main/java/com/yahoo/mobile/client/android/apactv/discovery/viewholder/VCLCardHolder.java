/*
 * Builds a composite card from a VideoList: an inner VideoListCardHolder for the main list view,
 * followed by up to two medium rows showing the videos at positions 1 and 2. bind fills the inner
 * holder and the rows, then forwards the current callbacks and logger info to the inner holder, so
 * setCallbacks must happen before bind for the inner holder to see them. Every VideoPresenter
 * playback call is delegated to the inner holder. Tapping a medium row reports a VOD click with
 * that row's video and log data.
 */
package com.yahoo.mobile.client.android.apactv.discovery.viewholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.channel.ChannelInfo;
import com.yahoo.mobile.client.android.apactv.common.EntityVodData;
import com.yahoo.mobile.client.android.apactv.common.VideoVodData;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowButton;
import com.yahoo.mobile.client.android.apactv.common.presenter.VideoPresenter;
import com.yahoo.mobile.client.android.apactv.common.video.videosdk.manager.TvStreamAutoPlayManager;
import com.yahoo.mobile.client.android.apactv.common.viewholder.MediumVideoRowHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacks;
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacksKt;
import com.yahoo.mobile.client.android.apactv.model.VideoList;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

import java.util.HashMap;
import java.util.List;

public class VCLCardHolder extends ViewHolder<VideoList, WidgetStreamCallbacks> implements VideoPresenter<TvStreamAutoPlayManager> {
    private static final String TAG = "VCLCardHolder";
    private View divider;
    private VideoListCardHolder videoListCardHolder;

    private VideoList model;

    /**
     * Rows for the videos at positions 1 and 2; each row keeps its bound video in its item view
     * tag under R.id.content.
     */
    private MediumVideoRowHolder mediumVideoRowHolder1, mediumVideoRowHolder2;

    /**
     * Both rows share this listener. It reads the video from the tapped row's tag and fetches the
     * callbacks at click time. It picks EntityVodData when channel info can be obtained from the
     * model, and VideoVodData otherwise.
     */
    private View.OnClickListener mediumVideoRowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WidgetStreamCallbacks callbacks = getCallbacks();
            if(callbacks != null) {
                ChannelInfo channelInfo = WidgetStreamCallbacksKt.getChannelInfo(model);
                Video video = (Video)v.getTag(R.id.content);

                callbacks.onVodClick(channelInfo == null ?
                                    new VideoVodData(video) : new EntityVodData(video, channelInfo), getLogData(video));
            }
        }
    };

    public VCLCardHolder(@NonNull Context context, @LayoutRes int resId) {
        super(context, resId);
    }

    @Override
    protected void onCreate(@NonNull final View itemView) {
        View videoListCardView = itemView.findViewById(R.id.view_channel_video_card_inner);
        videoListCardHolder = new VideoListCardHolder(videoListCardView);

        View childView1 = itemView.findViewById(R.id.view_video_row_medium_1);
        // Both rows hide their icons and disable their menu, so only the plain row click remains.
        mediumVideoRowHolder1 = new MediumVideoRowHolder(childView1);
        mediumVideoRowHolder1.setIconsVisibility(View.GONE, View.GONE);
        mediumVideoRowHolder1.enableMenu(false);
        View childView2 = itemView.findViewById(R.id.view_video_row_medium_2);
        mediumVideoRowHolder2 = new MediumVideoRowHolder(childView2);
        mediumVideoRowHolder2.setIconsVisibility(View.GONE, View.GONE);
        mediumVideoRowHolder2.enableMenu(false);

        divider = itemView.findViewById(R.id.divider);
    }

    @Override
    public void bind(VideoList model) {
        this.model = model;
        videoListCardHolder.bind(model);
        // With 1 video the divider and both rows are hidden; with 2 videos row 1 shows the video
        // at position 1 and row 2 is hidden; with 3 or more both rows are filled. Row 2 is only
        // considered when row 1 has a video.
        Video video = getVideo(model, 1);
        if(video == null) {
            divider.setVisibility(View.GONE);
            mediumVideoRowHolder1.getItemView().setVisibility(View.GONE);
            mediumVideoRowHolder2.getItemView().setVisibility(View.GONE);
        }else{
            divider.setVisibility(View.VISIBLE);
            mediumVideoRowHolder1.getItemView().setVisibility(View.VISIBLE);
            mediumVideoRowHolder1.bind(video);
            // The click listener reads this tag, so it must be set on each bind to match the video
            // shown.
            mediumVideoRowHolder1.getItemView().setTag(R.id.content, video);

            Video video2 = getVideo(model, 2);
            if (video2 == null) {
                mediumVideoRowHolder2.getItemView().setVisibility(View.GONE);
            } else {
                mediumVideoRowHolder2.getItemView().setVisibility(View.VISIBLE);
                mediumVideoRowHolder2.bind(video2);
                mediumVideoRowHolder2.getItemView().setTag(R.id.content, video2);
            }
        }

        // These are forwarded on each bind, so the inner holder receives whatever callbacks and
        // logger info this holder has at that moment.
        videoListCardHolder.setCallbacks(getCallbacks());
        videoListCardHolder.setLoggerInfo(getLoggerInfo());

        mediumVideoRowHolder1.getItemView().setOnClickListener(mediumVideoRowClickListener);
        mediumVideoRowHolder2.getItemView().setOnClickListener(mediumVideoRowClickListener);
    }

    @Override
    public void bindVideo(@NonNull Video model) {
        videoListCardHolder.bindVideo(model);
    }

    @Override
    public VideoPresentation bindAutoPlayManager(TvStreamAutoPlayManager tvStreamAutoPlayManager) {
        return videoListCardHolder.bindAutoPlayManager(tvStreamAutoPlayManager);
    }

    @Override
    public boolean hasVideo() {
        return videoListCardHolder.hasVideo();
    }

    /**
     * Returns the video at a zero-based position, or null when the list is too short; the list
     * itself must not be null.
     */
    private Video getVideo(VideoList videoList, int position) {
        List<Video> videos = videoList.getVideos();
        return !videos.isEmpty() && position < videos.size() ? videos.get(position) : null;
    }

    public FollowButton getFollowButton(){
        return videoListCardHolder.getFollowButton();
    }

    /**
     * Builds the click's tracking map. It copies module_id from this holder's logger info when
     * that exists, adds the title, and puts the video's uuid under both the subsection and the
     * PSTAID keys. A null video gives an empty map.
     */
    private HashMap<String, String> getLogData(Video video) {
        HashMap<String, String> logMap = new HashMap<>();
        if(video != null) {

            if(getLoggerInfo() != null) {
                logMap.put("module_id", getLoggerInfo().get("module_id"));
            }

            logMap.put(Yi13nParam.P_SUBSEC, video.getUuid());
            logMap.put(Yi13nParam.TITLE, video.getTitle());
            logMap.put(Yi13nParam.PSTAID, video.getUuid());
        }
        return logMap;
    }
}
