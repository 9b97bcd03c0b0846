/*
 * Lays out one row of a followable entity list: rank, avatar, title, follow count and a bell for
 * notification frequency. bind(Channel) fills the avatar, title and follow count from a Channel
 * and hides the bell. bind(Model) drives the full row from the nested Model interface, including
 * rank styling, follow updates and bell events. User actions are forwarded to
 * OnBellClickedListener and OnEntityPageLaunchedListener, which are read when each event fires, so
 * they can be set before or after binding.
 */
package com.yahoo.mobile.client.android.apactv.discovery.viewholder;

import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.abu.core.view.AvatarFallbackGeneratorKt;
import com.yahoo.mobile.client.android.abu.core.view.AvatarImageView;
import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowButton;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowCountView;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowItem;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacks;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;
import com.yahoo.mobile.client.android.apactv.subscription.NotiFrequency;
import com.yahoo.mobile.client.android.apactv.subscription.view.BellView;

import org.jetbrains.annotations.NotNull;

public class EntityBellListViewHolder extends ViewHolder<Channel, WidgetStreamCallbacks> {
    /**
     * View being displayed
     */
    protected TextView tvRank;
    protected TextView tvChannelTitle;
    protected ImageView ivOptions;
    protected BellView vBell;
    protected FollowCountView fcFollowCountView;
    protected AvatarImageView ovChannelAvatar;
    private OnBellClickedListener onBellClickedListener;
    private OnEntityPageLaunchedListener onEntityPageLaunchedListener;

    public static final String TAG = "EntityBellListViewHolder";

    /**
     * EntityBellListViewHolder constructor.
     *
     * @param itemView reference to itemView
     */
    public EntityBellListViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onCreate(View itemView) {
        // The layout may lack a rank view; bind(Model) checks tvRank for null before using it.
        tvRank = (TextView) itemView.findViewById(R.id.rank);
        ovChannelAvatar = (AvatarImageView) itemView.findViewById(R.id.channel_avatar);
        ivOptions = (ImageView) itemView.findViewById(R.id.options);
        tvChannelTitle = (TextView) itemView.findViewById(R.id.channel_title);
        fcFollowCountView = (FollowCountView) itemView.findViewById(R.id.channel_follow_count);
        // Keeps the default SimpleUiHelper styling, then lets the count text wrap its content over
        // one or two lines.
        fcFollowCountView.setUiHelper(new FollowCountView.SimpleUiHelper(itemView.getContext()) {
            @Override
            public void initCountStyle(TextView textView) {
                super.initCountStyle(textView);
                ViewGroup.LayoutParams params = textView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.setMaxLines(2);
                textView.setMinLines(1);
            }
        });
        // The options icon is always hidden and the bell starts visible; each bind then sets the
        // bell's visibility again.
        ivOptions.setVisibility(View.GONE);
        vBell = itemView.findViewById(R.id.bell);
        vBell.setVisibility(View.VISIBLE);

        // In a RelativeLayout the title is placed left of the bell so long titles end before it;
        // other parent layouts keep their own params.
        if (tvChannelTitle.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) tvChannelTitle.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, vBell.getId());
        }
    }

    public void setOnBellClickedListener(OnBellClickedListener listener) {
        onBellClickedListener = listener;
    }

    public void setOnEntityLaunchedListener(OnEntityPageLaunchedListener listener) {
        onEntityPageLaunchedListener = listener;
    }

    @Override
    public void bind(Channel channel) {
        // With an avatar, the best-sized URL is loaded with an entity-style fallback. Without one,
        // no URL is given and a hashtag-style orb is generated from the channel title.
        if (null != channel.getAvatar()) {
            ovChannelAvatar.setImageURL(ImageSelector.findBestMatchUrl(ovChannelAvatar, channel.getAvatar()),
                    AvatarFallbackGeneratorKt.genOrbFallbackDrawable(context, ovChannelAvatar, null, "entity"));
        } else {
            ovChannelAvatar.setImageURL(null,
                    AvatarFallbackGeneratorKt.genOrbFallbackDrawable(context, ovChannelAvatar, channel.getTitle(), "hashtag"));
        }
        tvChannelTitle.setText(channel.getTitle());
        // The channel is followed as type "tv-channel", and the bell is hidden because this path
        // has no notification frequency to show.
        fcFollowCountView.setup(channel.getUuid(), "tv-channel", null);
        vBell.setVisibility(View.GONE);
    }

    /**
     * model.getId() must not be null, since the follow callback compares it with equals.
     */
    public void bind(final Model model) {
        // The avatar view's current layout width and height are passed as the requested image
        // size.
        ViewGroup.LayoutParams layoutParams = ovChannelAvatar.getLayoutParams();
        String followType = null ;

        if (model.getData() instanceof FollowItem) {
            // A "cap-term" follow item gets no image URL, only an orb generated from the model's
            // name.
            if ("cap-term".equals(((FollowItem) model.getData()).getType())) {
                ovChannelAvatar.setImageURL(null,
                        AvatarFallbackGeneratorKt.genOrbFallbackDrawable(context, ovChannelAvatar, model.getName(), "hashtag"));
            } else {
                ovChannelAvatar.setImageURL(model.getAvatarUrl(layoutParams.width, layoutParams.height),
                        AvatarFallbackGeneratorKt.genOrbFallbackDrawable(context, ovChannelAvatar, null, "entity"));
            }
        } else {
            ovChannelAvatar.setImageURL(model.getAvatarUrl(layoutParams.width, layoutParams.height),
                    AvatarFallbackGeneratorKt.genOrbFallbackDrawable(context, ovChannelAvatar, null, "entity"));
        }

        tvChannelTitle.setText(model.getTitle());

        // FollowItem data sets up the follow count from the item and keeps its type. Any other
        // data falls back to following by model id as "content-provider", and that fallback is
        // logged as an error.
        if (model.getData() instanceof FollowItem) {
            FollowItem item = ((FollowItem) model.getData());
            followType = item.getType();
            fcFollowCountView.setup(item);
        } else {
            fcFollowCountView.setup(model.getId(), "content-provider", null);
            Log.e(TAG, "model data is not a FollowItem, fallback type to content-provider");
            followType = "content-provider";
        }

        fcFollowCountView.setFollowCallback(new FollowButton.FollowCallback() {
            @Override
            public void onFollowed(FollowItem item) {
                // check is current model data updated
                if (model.getId().equals(item.getId())) {
                    String notiFrequency = item.getNotiFrequency();
                    // An UNKNOW frequency is ignored, and the model is written only when the new
                    // value differs from the one it holds.
                    if (!notiFrequency.equals(NotiFrequency.UNKNOW.name())) {
                        if (!notiFrequency.equals(model.notiFrequency())) {
                            model.setNotiFrequency(notiFrequency);
                        }
                    }
                }
            }
        });

        // The bell starts from the model's stored frequency; clicks and chosen frequencies are
        // forwarded together with this bound model.
        vBell.setup(model.getId(), model.notiFrequency());
        vBell.setBellClickListener(new BellView.OnBellClickListener() {
            @Override
            public void onBellClicked() {
                if (getOnBellClickedListener() != null) {
                    getOnBellClickedListener().onBellClicked(model);
                }
            }

            @Override
            public void onFrequencySelected(@NotNull String frequency) {
                if (getOnBellClickedListener() != null) {
                    getOnBellClickedListener().onFrequencySelected(model, frequency);
                }
            }
        });

        // Cap terms get no bell. All other follow types show it, which undoes the GONE set by
        // bind(Channel) when a view is rebound.
        if ("cap-term".equals(followType)) {
            vBell.setVisibility(View.GONE);
        } else {
            vBell.setVisibility(View.VISIBLE);
        }

        int rank = model.getRank();
        if (tvRank != null) {
            // A rank of 0 or below hides the rank view.
            if (rank > 0) {
                tvRank.setText(Integer.toString(rank));
                tvRank.setVisibility(View.VISIBLE);
                if (model.showRankColor()) {
                    Resources res = context.getResources();
                    // With rank coloring on, ranks 1 to 3 are purple and higher ranks light gray;
                    // with it off, the text keeps its earlier color.
                    tvRank.setTextColor(res.getColor(rank < 4 ? R.color.core_yahoo_purple : R.color.core_gray_light));
                }
                // Three-digit ranks use a smaller size to fit: rank 100 gets 18dp, while rank 99
                // gets 20dp.
                if (rank >= 100) {
                    tvRank.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                } else {
                    tvRank.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                }
            } else {
                tvRank.setVisibility(View.GONE);
            }
        }

        // Each bind replaces the click listener, so it always refers to the latest model. A click
        // does nothing unless clickToEntityPage is true and a launch listener is set.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model.clickToEntityPage()) {
                    if (getOnEntityPageLaunchedListener() != null) {
                        getOnEntityPageLaunchedListener().onEntityPageLaunched(model);
                    }
                }
            }
        });
    }

    private OnBellClickedListener getOnBellClickedListener() {
        return onBellClickedListener;
    }

    private OnEntityPageLaunchedListener getOnEntityPageLaunchedListener() {
        return onEntityPageLaunchedListener;
    }

    public interface OnBellClickedListener {
        void onBellClicked(Model model);
        void onFrequencySelected(Model model, String type);
    }

    public interface OnEntityPageLaunchedListener {
        void onEntityPageLaunched(Model model);
    }

    /**
     * Supplies the data for bind(Model). getData decides between follow-item and content-provider
     * handling, and setNotiFrequency receives new frequencies from follow updates.
     */
    public interface Model extends VHModel {
        String getId();
        String getName();
        String getTitle();
        String getAvatarUrl(float width, float height);
        Object getData();
        boolean clickToEntityPage();
        boolean showRankColor();
        // rank: int
        int getRank();
        void setRank(int i);

        // notiFrequency: name of a NotiFrequency
        String notiFrequency();
        void setNotiFrequency(String s);
    }
}
