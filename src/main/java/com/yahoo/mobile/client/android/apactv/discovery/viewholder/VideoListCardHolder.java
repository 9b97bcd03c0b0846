/*
 * Renders a discovery card for a VideoList: a header above one big video card, with taps on it
 * turned into WidgetStreamCallbacks events. onCreate builds the three sub-holders from the card
 * layout. Either bind overload then records the list and shows the channel header for followable
 * lists or the list header otherwise. It also wires the click listeners and hands one video to the
 * big card. The listeners read the stored videoList and model only when tapped, so each reports on
 * the most recently bound item. bindAutoPlayManager attaches playback to the big card and sends
 * its play button through the same VOD click path as a tap on the card.
 */
package com.yahoo.mobile.client.android.apactv.discovery.viewholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.video.presentation.AbuStreamVideoPresentation;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.channel.ChannelInfo;
import com.yahoo.mobile.client.android.apactv.common.EntityVodData;
import com.yahoo.mobile.client.android.apactv.common.VideoVodData;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowButton;
import com.yahoo.mobile.client.android.apactv.common.presenter.VideoPresenter;
import com.yahoo.mobile.client.android.apactv.common.video.videosdk.manager.TvStreamAutoPlayManager;
import com.yahoo.mobile.client.android.apactv.common.video.videosdk.presentation.TvStreamVideoPresentation;
import com.yahoo.mobile.client.android.apactv.common.viewholder.BigVideoCardHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ChannelHeaderHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.VideoListHeaderHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacks;
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacksKt;
import com.yahoo.mobile.client.android.apactv.model.VideoList;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;
import com.yahoo.mobile.client.android.apactv.model.tv.Program;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoListCardHolder extends ViewHolder<VideoList, WidgetStreamCallbacks> implements VideoPresenter<TvStreamAutoPlayManager> {
    private static final String TAG = "VideoListCardHolder";
    /**
     * Last bound list; every click listener reads it at tap time rather than capturing it at bind.
     */
    private VideoList videoList;
    /**
     * Set only by bind(Model) and cleared by bind(VideoList); notifyVodClick uses null here to
     * tell which overload bound the holder.
     */
    private Model model;

    /**
     * Adds the list and its followability to the big card's model; bind(Model) reads the video
     * through the accessor inherited from BigVideoCardHolder.Model.
     */
    public interface Model extends BigVideoCardHolder.Model {
        VideoList getVideoList();
        boolean isFollowable();
    }

    /**
     * Shown only for followable lists; its follow button is exposed through getFollowButton.
     */
    private ChannelHeaderHolder channelHeaderHolder;
    /**
     * Shown only for lists that are not followable, so after either bind exactly one of the two
     * headers is visible and the other is GONE.
     */
    private VideoListHeaderHolder videoListHeaderHolder;
    private BigVideoCardHolder bigVideoCardHolder;

    public VideoListCardHolder(@NonNull Context context) {
        this(context, R.layout.view_channel_video_card);
    }

    public VideoListCardHolder(@NonNull Context context, @LayoutRes int layout) {
        super(context, layout);
    }

    @Override
    public void bindVideo(@NonNull Video video) {
        bigVideoCardHolder.bind(video);
    }

    public FollowButton getFollowButton() {
        return channelHeaderHolder.getFollowButton();
    }

    @Override
    public boolean hasVideo() {
        return bigVideoCardHolder.hasVideo();
    }

    /**
     * Builds the tracking map for a VOD click. A null video yields an empty map; otherwise the
     * video's uuid fills both the subsection and PSTAID keys, and module_id is copied when logger
     * info is set.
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

    /**
     * Reports the big card's current video, wrapping it in EntityVodData when the bound list
     * yields channel info and in VideoVodData otherwise; nothing is sent while no callbacks are
     * set.
     */
    private void notifyVodClick() {
        WidgetStreamCallbacks callbacks = getCallbacks();
        if (callbacks != null) {
            Video video = bigVideoCardHolder.getVideo();
            HashMap<String, String> logData = getLogData(video);
            // Model path: channel info comes from the model's list, which bind(Model) also copied
            // into videoList.
            if (model != null && model.getVideoList() != null) {
                ChannelInfo channelInfo = WidgetStreamCallbacksKt.getChannelInfo(model.getVideoList());
                if (channelInfo != null) {
                    callbacks.onVodClick(new EntityVodData(video, channelInfo), logData);
                } else {
                    callbacks.onVodClick(new VideoVodData(video), logData);
                }
            } else {
                // Reached when bound through bind(VideoList), where model is null. A videoList
                // with no channel info falls back to a plain VideoVodData, as in the model branch
                // above.
                ChannelInfo channelInfo = videoList == null ? null : WidgetStreamCallbacksKt.getChannelInfo(videoList);
                callbacks.onVodClick(channelInfo == null ? new VideoVodData(video) : new EntityVodData(video, channelInfo), logData);
            }
        }
    }

    @Override
    protected void onCreate(View itemView) {
        // Both headers share the medium channel avatar size read from resources.
        int avatarSize = context.getResources().getDimensionPixelSize(R.dimen.channel_avatar_size_m);
        channelHeaderHolder = new ChannelHeaderHolder(itemView.findViewById(R.id.view_channel_header), avatarSize);
        // The header menus are switched off once here; neither bind overload touches them again.
        channelHeaderHolder.enableMenu(false);

        videoListHeaderHolder = new VideoListHeaderHolder(itemView.findViewById(R.id.view_video_list_header), avatarSize);

        bigVideoCardHolder = new BigVideoCardHolder(itemView.findViewById(R.id.view_video_card));
        videoListHeaderHolder.enableMenu(false);
    }

    /**
     * Keeps the model so notifyVodClick takes channel info from model.getVideoList(), and shows
     * model.getVideo() instead of the list's first entry.
     */
    public void bind(Model model) {
        this.model = model;
        this.videoList = model.getVideoList();

        // Listeners are reattached on each bind; since setOnClickListener replaces any earlier
        // listener, this also undoes the deep link listener that bind(VideoList) may have put on
        // the list header.
        channelHeaderHolder.getItemView().setOnClickListener(channelHeaderClickListener);
        videoListHeaderHolder.getItemView().setOnClickListener(videoListHeaderClickListener);
        bigVideoCardHolder.getItemView().setOnClickListener(videoClickListener);

        // Followable lists get the channel header with its follow button; others get the list
        // header with its arrow shown.
        if (model.isFollowable()) {
            channelHeaderHolder.getItemView().setVisibility(View.VISIBLE);
            videoListHeaderHolder.getItemView().setVisibility(View.GONE);
            channelHeaderHolder.bind(videoList);
        } else {
            videoListHeaderHolder.getItemView().setVisibility(View.VISIBLE);
            channelHeaderHolder.getItemView().setVisibility(View.GONE);
            videoListHeaderHolder.bind(videoList);
            videoListHeaderHolder.showArrow(true);
        }

        bindVideo(model.getVideo());
    }

    /**
     * Lets a tap on the player's play button report the same VOD click as a tap on the card.
     */
    private AbuStreamVideoPresentation.PlayButtonClickListener playButtonClickListener = () -> {
        notifyVodClick();
        return false;
    };

    @Override
    public VideoPresentation bindAutoPlayManager(TvStreamAutoPlayManager autoPlayManager) {
        // The cast requires the big card to return a TvStreamVideoPresentation or null; any other
        // presentation type throws ClassCastException.
        TvStreamVideoPresentation videoPresentation = (TvStreamVideoPresentation)bigVideoCardHolder.bindAutoPlayManager(autoPlayManager);
        // A null presentation is passed back as is, with no video or play listener set.
        if (videoPresentation != null) {
            videoPresentation.setVideo(bigVideoCardHolder.getVideo());
            videoPresentation.setPlayButtonClickListener(playButtonClickListener);
        }
        return videoPresentation;
    }

    public VideoListCardHolder(View itemView) {
        super(itemView);
    }

    /**
     * Binds straight from a list: model is cleared so notifyVodClick falls back to videoList, and
     * the list's first video is shown.
     */
    @Override
    public void bind(VideoList item) {
        videoList = item;
        model = null;
        channelHeaderHolder.getItemView().setOnClickListener(channelHeaderClickListener);
        videoListHeaderHolder.getItemView().setOnClickListener(videoListHeaderClickListener);
        bigVideoCardHolder.getItemView().setOnClickListener(videoClickListener);

        if (item.isFollowable()) {
            channelHeaderHolder.getItemView().setVisibility(View.VISIBLE);
            videoListHeaderHolder.getItemView().setVisibility(View.GONE);
            channelHeaderHolder.bind(item);
        } else {
            videoListHeaderHolder.getItemView().setVisibility(View.VISIBLE);
            channelHeaderHolder.getItemView().setVisibility(View.GONE);
            videoListHeaderHolder.showArrow(true);
            videoListHeaderHolder.bind(item);
            // Replaces the listener set above, so in this path a tap on the list header opens the
            // playlist deep link instead of reporting a program click.
            videoListHeaderHolder.getItemView().setOnClickListener(deepLinkClickListener);
        }
        List<Video> videos = item.getVideos();
        // An empty list binds a null video.
        Video video = videos.size() > 0 ? videos.get(0) : null;
        videoList = item;
        bindVideo(video);
    }

    /**
     * Dispatches on the bound list's runtime type: a Channel goes to onChannelClick, a Program to
     * onProgramClick, and any other VideoList subtype sends nothing. With no list bound it reports
     * the channel held by the channel header.
     */
    private View.OnClickListener channelHeaderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
            WidgetStreamCallbacks callbacks = getCallbacks();
            if (callbacks != null) {
                if (videoList != null) {
                    setChannelLogger(videoList, getLoggerInfo());
                    if (videoList instanceof Channel) {
                        callbacks.onChannelClick((Channel)videoList);
                    } else if (videoList instanceof Program) {
                        callbacks.onProgramClick(videoList);
                    }
                } else {
                    setChannelLogger(channelHeaderHolder.getChannel(), getLoggerInfo());
                    callbacks.onChannelClick(channelHeaderHolder.getChannel());
                }
            }
        }
    };

    /**
     * Reads the list back from the header holder rather than from videoList.
     */
    private View.OnClickListener videoListHeaderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
            WidgetStreamCallbacks callbacks = getCallbacks();
            if (callbacks != null) {
                callbacks.onProgramClick(videoListHeaderHolder.getVideoList());
            }
        }
    };

    private View.OnClickListener videoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
            notifyVodClick();
        }
    };

    /**
     * Replaces the item's data map with the logger info so the callback sees the module's tracking
     * data; a null logger info leaves the item's existing map untouched.
     */
    private void setChannelLogger(VideoList item, Map loggerInfo) {
        if (loggerInfo != null) {
            item.setDataMap(loggerInfo);
        }
    }

    /**
     * Opens the playlist page for the bound list. The deep link is the fixed playlist prefix, then
     * the list's uuid, a '#' and its title, sent with the playlist click event name and module_id.
     * Nothing happens while no list is bound or no callbacks are set.
     */
    private View.OnClickListener deepLinkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
            if (videoList != null) {
                String playlistDeepLink = "apactv://listing/cardlist/channelplaylist/" + videoList.getUuid() + "#" + videoList.getTitle();
                WidgetStreamCallbacks callbacks = getCallbacks();
                if (callbacks != null) {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("event_name", Yi13nParam.EVENT_TV_PLAYLIST_CLICK);
                    if (getLoggerInfo() != null) {
                        data.put("module_id", getLoggerInfo().get("module_id"));
                    }
                    callbacks.onDeepLinkClick(playlistDeepLink, data);
                }
            }
        }
    };
}
