/*
 * Binds one list row with an avatar, title, follower count, follow button and an optional rank
 * number. The data comes either from a `Channel` or from the `Model` interface below. `onCreate`
 * looks up the views, hides the options icon, shows the follow button and, inside a
 * RelativeLayout, keeps the title to the left of that button. `showFollowButton` and
 * `showFollowCount` store flags that `bind(Model)` reads, so they should be called before that
 * bind. `bind(Channel)` ignores both flags and always sets up the two follow widgets. A tap on the
 * row either reports the model to the entity-page listener or is passed on to the follow button.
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
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacks;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

public class EntityListViewHolder extends ViewHolder<Channel, WidgetStreamCallbacks> {

    public static final String TAG = EntityListViewHolder.class.getSimpleName();

    /**
     * Row data for `bind(Model)`. What `getData` returns decides how the follow widgets are set up
     * and which avatar style is used.
     */
    public interface Model extends VHModel {

        void setRank(int rank);

        int getRank();

        String getId();

        boolean clickToEntityPage();

        String getName();

        Object getData();

        /**
         * `bind(Model)` passes the avatar's layout-param width and height here, so the values can
         * be Android's negative constants, such as WRAP_CONTENT (-2), rather than pixels.
         */
        String getAvatarUrl(float expectWidth, float expectHeight);

        String getTitle();

        /**
         * When true, `bind(Model)` colours ranks 1 to 3 purple and higher ranks light gray; when
         * false, the rank's text colour is left untouched.
         */
        boolean showRankColor();
    }

    public interface FollowClickCallback extends ClickCallBack {

        void onItemClicked(FollowItem item);
    }

    protected ImageView ivOptions;
    protected AvatarImageView ovChannelAvatar;
    protected TextView tvChannelTitle;
    protected FollowCountView fcFollowCountView;
    protected FollowButton vFollowButton;
    protected TextView tvRank;
    /**
     * Both flags default to true and are read only by `bind(Model)`, where they decide whether the
     * count view and the button get set up.
     */
    private Boolean showFollowCount = true;
    private Boolean showFollowButton = true;
    /**
     * May stay null; a row tap that should open the entity page then does nothing.
     */
    private OnEntityPageLaunchedListener onEntityPageLaunchedListener;

    public EntityListViewHolder(View itemView) {
        super(itemView);
    }

    public void clearAvatarView() {
        ovChannelAvatar.clear();
    }

    public FollowButton getFollowButton() {
        return vFollowButton;
    }

    @Override
    protected void onCreate(View itemView) {
        tvRank = itemView.findViewById(R.id.rank);
        ovChannelAvatar = itemView.findViewById(R.id.channel_avatar);
        ivOptions = itemView.findViewById(R.id.options);
        tvChannelTitle = itemView.findViewById(R.id.channel_title);
        fcFollowCountView = itemView.findViewById(R.id.channel_follow_count);
        // The count text wraps its content and takes one or two lines instead of the helper's
        // default sizing.
        fcFollowCountView.setUiHelper(new FollowCountView.SimpleUiHelper(itemView.getContext()) {
            @Override
            public void initCountStyle(TextView countTextView) {
                super.initCountStyle(countTextView);
                ViewGroup.LayoutParams lp = countTextView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                countTextView.setMaxLines(2);
                countTextView.setMinLines(1);
            }
        });
        ivOptions.setVisibility(View.GONE);
        vFollowButton = itemView.findViewById(R.id.channel_follow_btn);
        vFollowButton.setVisibility(View.VISIBLE);
        // The left-of rule can only be added to RelativeLayout params; titles in other parent
        // layouts keep their own placement.
        if (tvChannelTitle.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) tvChannelTitle.getLayoutParams())
                    .addRule(RelativeLayout.LEFT_OF, vFollowButton.getId());
        }
    }

    public void setOnEntityLaunchedListener(OnEntityPageLaunchedListener entityPageLaunchedListener) {
        this.onEntityPageLaunchedListener = entityPageLaunchedListener;
    }

    /**
     * The flag is stored even when the button has not been looked up yet, and `bind(Model)` still
     * honours it later.
     */
    public void showFollowButton(boolean visibility) {
        showFollowButton = visibility;
        if (vFollowButton != null) {
            vFollowButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public void showFollowCount(boolean visibility) {
        showFollowCount = visibility;
        if (fcFollowCountView != null) {
            fcFollowCountView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void bind(Channel model) {
        // With an avatar, the URL best matching the view is loaded over a generic entity fallback.
        // Without one, no URL is loaded and the fallback is generated from the title in hashtag
        // style.
        if (model.getAvatar() != null) {
            ovChannelAvatar.setImageURL(
                    ImageSelector.findBestMatchUrl(ovChannelAvatar, model.getAvatar()),
                    AvatarFallbackGeneratorKt.genOrbFallbackDrawable(context, ovChannelAvatar, null, "entity")
            );
        } else {
            ovChannelAvatar.setImageURL(
                    null,
                    AvatarFallbackGeneratorKt.genOrbFallbackDrawable(context, ovChannelAvatar, model.getTitle(), "hashtag")
            );
        }

        tvChannelTitle.setText(model.getTitle());
        // Both follow widgets are keyed by the channel UUID with type "tv-channel", whatever the
        // show flags say.
        fcFollowCountView.setup(model.getUuid(), "tv-channel", null);
        vFollowButton.setup(model.getUuid(), "tv-channel", null);
    }

    public void bind(final Model model) {
        // The avatar's current layout size is used as the expected image size for `getAvatarUrl`.
        ViewGroup.LayoutParams layoutParams = ovChannelAvatar.getLayoutParams();
        if (model.getData() instanceof FollowItem) {
            // Follow items of type "cap-term" never load an image; they show only a hashtag-style
            // fallback built from the model's name.
            if ("cap-term".equals(((FollowItem) model.getData()).getType())) {
                ovChannelAvatar.setImageURL(
                        null,
                        AvatarFallbackGeneratorKt.genOrbFallbackDrawable(context, ovChannelAvatar, model.getName(), "hashtag")
                );
            } else {
                ovChannelAvatar.setImageURL(
                        model.getAvatarUrl(layoutParams.width, layoutParams.height),
                        AvatarFallbackGeneratorKt.genOrbFallbackDrawable(context, ovChannelAvatar, null, "entity")
                );
            }
        } else {
            ovChannelAvatar.setImageURL(
                    model.getAvatarUrl(layoutParams.width, layoutParams.height),
                    AvatarFallbackGeneratorKt.genOrbFallbackDrawable(context, ovChannelAvatar, null, "entity")
            );
        }

        tvChannelTitle.setText(model.getTitle());

        // A `FollowItem` is handed to the widgets as is. Any other data falls back to the model id
        // with type "content-provider", and that case logs an error on every bind.
        if (model.getData() instanceof FollowItem) {
            if (showFollowCount) {
                fcFollowCountView.setup((FollowItem)model.getData());
            }

            if (showFollowButton) {
                vFollowButton.setup((FollowItem)model.getData());
            }
        } else {
            if (showFollowCount) {
                fcFollowCountView.setup(model.getId(),
                        "content-provider",
                        null);
            }

            if (showFollowButton) {
                vFollowButton.setup(model.getId(),
                        "content-provider",
                        null);
            }
            Log.e(TAG, "model data is not a FollowItem, fallback type to content-provider");
        }

        // A rank of zero or less hides the rank view. For example, rank 3 shows at 20dp and is
        // purple when colouring is on, while rank 150 shows at 18dp in light gray so that three
        // digits fit.
        int rankNet = model.getRank();
        if (tvRank != null) {
            if (rankNet > 0) {
                tvRank.setText(Integer.toString(rankNet));
                tvRank.setVisibility(View.VISIBLE);
                if (model.showRankColor()) {
                    Resources res = context.getResources();
                    tvRank.setTextColor(
                            rankNet < 4 ?
                                    res.getColor(R.color.core_yahoo_purple) :
                                    res.getColor(R.color.core_gray_light));
                }
                if (rankNet >= 100) {
                    tvRank.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                } else {
                    tvRank.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                }
            } else {
                tvRank.setVisibility(View.GONE);
            }
        }

        // The listener is replaced on every bind, so it always acts on the model from the latest
        // bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
                if (model.clickToEntityPage()) {
                    if (onEntityPageLaunchedListener != null) {
                        onEntityPageLaunchedListener.onEntityPageLaunched(model);
                    }
                } else {
                    // Rows that don't open an entity page treat a tap anywhere on the row as a tap
                    // on the follow button.
                    vFollowButton.performClick();
                }
            }
        });
    }

    public interface OnEntityPageLaunchedListener {

        void onEntityPageLaunched(EntityListViewHolder.Model model);
    }
}
