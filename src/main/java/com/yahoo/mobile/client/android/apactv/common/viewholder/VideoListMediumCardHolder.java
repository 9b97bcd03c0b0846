/*
 * Renders one card made of a video-list header and a single large video card, fed either by a
 * VideoList or by a Model. Each bind path stores one source and sets the other to null. The click
 * listeners read whichever source is non-null: a header tap reports the list or model as a
 * program, and a video tap reports VOD data with log fields. onCreate runs from the base
 * constructor, so both child holders exist before any bind or setter call.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.channel.ChannelInfo;
import com.yahoo.mobile.client.android.apactv.common.EntityVodData;
import com.yahoo.mobile.client.android.apactv.common.VideoVodData;
import com.yahoo.mobile.client.android.apactv.common.VodData;
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacks;
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacksKt;
import com.yahoo.mobile.client.android.apactv.model.VideoList;
import com.yahoo.mobile.client.android.apactv.model.content.Video;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class VideoListMediumCardHolder extends ViewHolder<VideoList, WidgetStreamCallbacks> {

    private final String TAG = VideoListMediumCardHolder.class.getSimpleName();
    private static final int DEFAULT_TITLE_LINES = 2;

    public interface Model extends BigVideoCardHolder.Model, VideoListHeaderHolder.Model {
        boolean hasHeader();
        Object getData();
        VodData getVodData();
    }

    /**
     * These two fields must stay without initializers: field initializers run after super()
     * returns, so an "= null" here would wipe what onCreate assigned.
     */
    private VideoListHeaderHolder videoListHeaderHolder;
    private BigVideoCardHolder bigVideoCardHolder;

    private VideoList videoList;
    private Model model;

    /**
     * Uses the medium-card layout, then hides the channel header and the header's menu button.
     * That is possible here because itemView already exists once this(...) returns.
     */
    public VideoListMediumCardHolder(@NonNull Context context) {
        this(context, R.layout.view_video_list_medium_card);
        itemView.findViewById(R.id.view_channel_header).setVisibility(View.GONE);
        itemView.findViewById(R.id.view_video_list_header).findViewById(R.id.video_menu).setVisibility(View.GONE);
    }

    public VideoListMediumCardHolder(@NonNull Context context, int layout) {
        super(context, layout);
    }

    @Override
    protected void onCreate(View view) {
        // The medium avatar dimension is read in pixels and handed to the header holder, which
        // sizes its avatar with it.
        int avatarSize = context.getResources().getDimensionPixelSize(R.dimen.channel_avatar_size_m);
        videoListHeaderHolder = new VideoListHeaderHolder(view.findViewById(R.id.view_video_list_header), avatarSize);
        bigVideoCardHolder = new BigVideoCardHolder(view.findViewById(R.id.view_video_card));
    }

    public void enableMenu(boolean enable){
        videoListHeaderHolder.enableMenu(enable);
    }

    public void setOrbImageSize(int imageSize){
        if(videoListHeaderHolder!=null) videoListHeaderHolder.setOrbImageSize(imageSize);
    }

    public void setVideoTitleSize (float textSize){
        if(bigVideoCardHolder!=null) bigVideoCardHolder.setVideoTitleSize(textSize);
    }

    @Override
    public void bind(VideoList videoList) {
        this.videoList = videoList;
        this.model = null;

        // The header is hidden only when there is no avatar and the title is null or empty. For
        // example, a null avatar with title "" gives GONE, while a null avatar with title "News"
        // stays VISIBLE.
        videoListHeaderHolder.getItemView()
                .setVisibility(videoList.getAvatar() == null && StringUtils.isEmpty(videoList.getTitle()) ? View.GONE : View.VISIBLE);
        videoListHeaderHolder.bind(videoList);


        // Only the first video is shown, and an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        bigVideoCardHolder.bind(videoList.getVideos().get(0));
        // 16:9
        bigVideoCardHolder.setAspectRatio(1.7777778F);
        bigVideoCardHolder.setTitleLines(DEFAULT_TITLE_LINES);

        setClickListeners();
    }

    public void bind(Model model) {
        this.model = model;
        this.videoList = null;

        videoListHeaderHolder.getItemView()
                .setVisibility(model.hasHeader() ? View.VISIBLE : View.GONE);
        // The Model path takes header visibility from hasHeader() rather than from avatar and
        // title.
        videoListHeaderHolder.bind(model);

        bigVideoCardHolder.bind(model);
        // 16:9
        bigVideoCardHolder.setAspectRatio(1.7777778F);
        bigVideoCardHolder.setTitleLines(DEFAULT_TITLE_LINES);

        setClickListeners();
    }

    /**
     * This ranked variant shows a 1-based rank, so rank 0 is displayed as 1. It does not set the
     * aspect ratio or title lines, so the card keeps whatever values an earlier bind left.
     */
    public void bind(VideoList videoList, int rank) {
        this.videoList = videoList;
        this.model = null;
        videoListHeaderHolder.getItemView()
                .setVisibility(videoList.getAvatar() == null && StringUtils.isEmpty(videoList.getTitle()) ? View.GONE : View.VISIBLE);
        videoListHeaderHolder.bind(videoList);

        bigVideoCardHolder.bind(videoList.getVideos().get(0));

        bigVideoCardHolder.setRank(rank + 1);
        bigVideoCardHolder.setRankVisibility(View.VISIBLE);

        setClickListeners();
    }


    /**
     * Listeners are reattached on every bind. They read the fields at click time, so they always
     * act on the latest bound source.
     */
    private void setClickListeners() {
        videoListHeaderHolder.getItemView().setOnClickListener(videoListHeaderClickListener);
        bigVideoCardHolder.getItemView().setOnClickListener(videoClickListener);
    }

    private View.OnClickListener videoListHeaderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WidgetStreamCallbacks callbacks = getCallbacks();
            if (callbacks != null) {
                // After any bind exactly one of videoList and model is non-null, so this picks the
                // current source.
                callbacks.onProgramClick(videoList != null ? videoList : model);
            }
        }
    };

    private View.OnClickListener videoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a bound model, the vod data is built from the video and the video list's channel info
            WidgetStreamCallbacks callbacks = getCallbacks();
            if (callbacks != null) {
               Video video = bigVideoCardHolder.getVideo();
                HashMap<String, String> logData = getLogData(video);
                if(model == null) {
                    // With no channel info the click sends plain VideoVodData; otherwise it sends
                    // EntityVodData that carries the channel.
                    ChannelInfo channelInfo = WidgetStreamCallbacksKt.getChannelInfo(videoList);
                    callbacks.onVodClick(channelInfo == null ? new VideoVodData(video) : new EntityVodData(video, channelInfo), logData);
                } else {
                    callbacks.onVodClick(model.getVodData(), logData);
                }
            }
        }
    };

    /**
     * Returns an empty map when the video is null. module_id is copied only when logger info was
     * set, and the video uuid fills both P_SUBSEC and PSTAID.
     */
    private HashMap<String, String> getLogData(Video video) {
        HashMap<String, String> logData = new HashMap<>();
        if (video != null) {
            if (getLoggerInfo() != null) {
                logData.put("module_id", getLoggerInfo().get("module_id"));
            }

            logData.put(Yi13nParam.P_SUBSEC, video.getUuid());
            logData.put(Yi13nParam.TITLE, video.getTitle());
            logData.put(Yi13nParam.PSTAID, video.getUuid());
        }
        return logData;
    }
}
