/*
 * Shows one TV channel as a header row (avatar, title, follow count and follow button) above a
 * horizontal strip of video cards. onCreate wires the views, makes the avatar square and builds a
 * nested adapter with a spacing decoration. Either bind overload stores the channel, fills the
 * header and pushes the channel to that adapter, which reads the channel's video list and binds
 * each entry as a medium video card. Header taps go to Callbacks with the stored channel, while
 * card taps are handled inside the adapter by opening the video page.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.abu.core.view.AvatarFallbackGeneratorKt;
import com.yahoo.mobile.client.android.abu.core.view.AvatarImageView;
import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.channel.ChannelInfo;
import com.yahoo.mobile.client.android.apactv.common.EntityVodData;
import com.yahoo.mobile.client.android.apactv.common.VideoVodData;
import com.yahoo.mobile.client.android.apactv.common.VodData;
import com.yahoo.mobile.client.android.apactv.common.VodDataKt;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowButton;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowCountView;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacks;
import com.yahoo.mobile.client.android.apactv.model.Image;
import com.yahoo.mobile.client.android.apactv.model.VideoList;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;

import java.util.HashMap;
import java.util.List;

public class SubChannelBrowseViewHolder extends ViewHolder<Channel, SubChannelBrowseViewHolder.Callbacks> {

    /**
     * bind(Model) takes both the click target and the card strip from getChannel(), so the strip
     * lists that channel's videos.
     */
    public interface Model extends VHModel {
        String getTitle();

        String getIconUrl(float width, float height);

        String getUuid();

        List<Video> getVideos();

        Channel getChannel();
    }

    public interface Callbacks extends ViewHolder.Callbacks {
        void onChannelViewClick(Channel channel);
    }

    /**
     * Last bound channel; null until a bind runs, which the header click listener checks for.
     */
    private Channel channel;
    private RecyclerView recyclerView;
    private ChannelVideoCardAdapter adapter;
    private View channelTitleView;
    private AvatarImageView channelIcon;
    private TextView channelTitle;
    private FollowCountView followCount;
    private FollowButton fbFollowButton;

    public SubChannelBrowseViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onCreate(View itemView) {
        channelTitleView = itemView.findViewById(R.id.view_channel_title);
        recyclerView = itemView.findViewById(R.id.recyclerView);
        channelIcon = channelTitleView.findViewById(R.id.channel_icon);
        channelTitle = channelTitleView.findViewById(R.id.channel_title);
        followCount = channelTitleView.findViewById(R.id.follow_num);
        fbFollowButton = channelTitleView.findViewById(R.id.btn_follow);
        // The channel field is read at click time, so a tap reports the most recently bound
        // channel and does nothing before the first bind or when no callbacks are set.
        channelTitleView.setOnClickListener((v) -> {
            if (getCallbacks() != null && channel != null) {
                getCallbacks().onChannelViewClick(channel);
            }
        });

        channelTitle.setTextAppearance(context, R.style.TopChannelTitleStyle);
        // The avatar is made square at the medium channel size; bind(Model) later reads this width
        // and height to ask the model for an icon URL of matching size, so it depends on these
        // values being set first.
        ViewGroup.LayoutParams params = channelIcon.getLayoutParams();
        params.width = context.getResources().getDimensionPixelSize(
            R.dimen.channel_avatar_size_m);
        params.height = params.width;
        // The helper is only extended to give the count text the same style as the bottom channel
        // title.
        followCount.setUiHelper(new FollowCountView.SimpleUiHelper(context) {
            @Override
            public void initCountStyle(TextView countView) {
                countView.setTextAppearance(SubChannelBrowseViewHolder.this.context,
                    R.style.BottomChannelTitleStyle);
            }
        });
        // Horizontal and not reversed, so the cards scroll sideways in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(
            context, RecyclerView.HORIZONTAL, false));
        // One adapter per holder, kept across binds; each bind only swaps the channel it shows.
        adapter = new ChannelVideoCardAdapter(context);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new ChannelVideoCardAdapter.VideoCardDecoration(context));
    }

    public void bind(SubChannelBrowseViewHolder.Model data) {
        channel = data.getChannel();
        channelTitle.setText(data.getTitle());
        ViewGroup.LayoutParams params = channelIcon.getLayoutParams();
        channelIcon.setImageURL(data.getIconUrl(params.width, params.height),
            AvatarFallbackGeneratorKt.genOrbFallbackDrawable(context, channelIcon, null,
                "entity"));
        // Both follow views get the same uuid and the tv-channel type, so they stay about the same
        // item.
        followCount.setup(data.getUuid(), "tv-channel", null);
        fbFollowButton.setup(data.getUuid(), "tv-channel", null);
        // The adapter is assigned in onCreate; the check skips the strip refresh if it is not
        // there.
        if (adapter != null) {
            adapter.updateData(channel);
        }
    }

    @Override
    public void bind(Channel data) {
        channel = data;
        channelTitle.setText(data.getTitle());
        // Unlike bind(Model), the avatar URL here is picked by ImageSelector from the channel's
        // avatar image and the icon view.
        resetAvatar(data.getAvatar());
        followCount.setup(data.getUuid(), "tv-channel", null);
        fbFollowButton.setup(data.getUuid(), "tv-channel", null);
        if (adapter != null) {
            adapter.updateData(channel);
        }
    }

    private void resetAvatar(Image image) {
        channelIcon.setImageURL(ImageSelector.findBestMatchUrl(channelIcon, image),
            AvatarFallbackGeneratorKt.genOrbFallbackDrawable(context, channelIcon, null,
                "entity"));
    }

    public FollowButton getFbFollowButton() {
        return fbFollowButton;
    }

    /**
     * Adapter for the card strip: it holds the channel given to updateData plus that channel's
     * video list and shows one card per video.
     */
    public static class ChannelVideoCardAdapter
        extends RecyclerView.Adapter<ChannelVideoCardAdapter.ItemViewHolder> {

        private Channel channel;
        private Context context;
        private List<Video> videos;
        /**
         * One listener shared by every card this adapter creates; only onVodClick acts, opening
         * the video page with the adapter's context when VodData is present, and every other event
         * is ignored.
         */
        private WidgetStreamCallbacks callbacks = new WidgetStreamCallbacks() {

            @Override
            public void onVodClick(VodData vodData, HashMap<String, String> callbackData) {
                if (vodData != null) {
                    VodDataKt.openVodPage(vodData, context);
                }
            }

            @Override
            public void onDeepLinkClick(String deepLink,
                                        HashMap<String, String> callbackData) {
            }

            @Override
            public void onReminderChecked() {
            }

            @Override
            public void onReminderUnChecked() {
            }

            @Override
            public void onProgramClick(Object data) {
            }

            @Override
            public void onChannelClick(Channel data) {
            }
        };

        public ChannelVideoCardAdapter(Context context) {
            this.context = context;
        }

        /**
         * Private, yet the enclosing holder can call it as a nested class; it replaces the channel
         * and its videos and redraws the whole strip, since no per-item change is reported.
         */
        private void updateData(Channel data) {
            channel = data;
            videos = channel.getVideos();
            notifyDataSetChanged();
        }

        @Override
        public ChannelVideoCardAdapter.ItemViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
            // viewType is ignored, so every position gets a VideoListMediumCardHolder, wrapped in
            // an ItemViewHolder so RecyclerView can recycle it.
            ViewHolder<VideoList, WidgetStreamCallbacks> item =
                new VideoListMediumCardHolder(context);
            item.setCallbacks(callbacks);
            return new ItemViewHolder(item);
        }

        /**
         * A new ChannelViewModel is built on each bind, pairing the stored channel with the video
         * at this position; the cast holds because onCreateViewHolder creates only
         * VideoListMediumCardHolder.
         */
        @Override
        public void onBindViewHolder(ChannelVideoCardAdapter.ItemViewHolder holder,
                                     int position) {
            ((VideoListMediumCardHolder) holder.itemViewHolder).bind(
                new ChannelViewModel(channel, videos.get(position)));
        }

        @Override
        public int getItemCount() {
            // Zero until updateData has run, so an unbound strip shows no cards.
            return videos == null ? 0 : videos.size();
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            /**
             * Keeps the project's holder so onBindViewHolder can call its bind; the RecyclerView
             * holder itself only wraps that holder's item view.
             */
            ViewHolder itemViewHolder;

            public ItemViewHolder(ViewHolder itemViewHolder) {
                super(itemViewHolder.getItemView());
                this.itemViewHolder = itemViewHolder;
            }
        }

        /**
         * Adapts a channel and one video to the medium card model, carrying only the video, its
         * VodData and the channel as data and answering every other query with neutral values:
         * blank title and avatar, no header, no rank, -1 for viewing times, and no-op click
         * handling.
         */
        private static class ChannelViewModel implements VideoListMediumCardHolder.Model {

            private Channel channel;
            private Video video;
            private VodData vodData;

            public ChannelViewModel(Channel channel, Video video) {
                this.channel = channel;
                this.video = video;
                // The VodData kind is fixed once here: with a channel the video is wrapped
                // together with channel info, and with a null channel it is wrapped alone.
                this.vodData = channel == null ? new VideoVodData(video)
                    : new EntityVodData(video, new ChannelInfo(channel));
            }

            @Override
            public Object getData() {
                return channel;
            }

            @Override
            public String getTitle() {
                return "";
            }

            @Override
            public boolean hasHeader() {
                return false;
            }

            @Override
            public boolean isRank() {
                return false;
            }

            @Override
            public String getAvatarUrl(float width, float height) {
                return "";
            }

            @Override
            public int getRank() {
                return 0;
            }

            @Override
            public void setCallBack(ClickCallBack clickCallBack) {
            }

            @Override
            public void onClicked() {
            }

            @Override
            public Video getVideo() {
                return video;
            }

            @Override
            public VodData getVodData() {
                return vodData;
            }

            @Override
            public long getLastViewMili() {
                return -1;
            }

            @Override
            public long getVideoViewTime() {
                return -1;
            }
        }

        public static class VideoCardDecoration extends RecyclerView.ItemDecoration {

            private Context context;

            public VideoCardDecoration(Context context) {
                this.context = context;
            }

            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent,
                                       RecyclerView.State state) {
                int spacing = context.getResources().getDimensionPixelSize(R.dimen.stream_spacing);
                int position = parent.getChildAdapterPosition(view);
                // A view that has no adapter position, such as one being removed, gets no offsets
                // from here.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                int bottomSpacing = spacing / 4;
                int rightSpacing = spacing;
                final int itemCount = state.getItemCount();
                // Every card gets spacing on its left and a quarter of it below, and only the last
                // card also gets spacing on its right so the strip ends with a margin; with
                // spacing 16, a middle card gets (16, 4, 0, 0) and the last of five gets (16, 4,
                // 16, 0).
                if (itemCount > 0 && position == itemCount - 1) {
                    rightSpacing = spacing;
                } else {
                    rightSpacing = 0;
                }

                outRect.set(spacing, bottomSpacing, rightSpacing, 0);
            }
        }
    }
}
