/*
 * Shows a video row with a thumbnail, a duration or live label, title, publisher, a
 * viewers-and-date line, an optional rank tag and a save/share menu. It can be filled two ways:
 * bind(Model), which also stores the model as the item view's R.id.content tag so the click
 * listener can forward it to Callbacks.onItemClick, and bind(Video), which delegates to
 * bind(Video, int) with a default placeholder and sets no tag. onCreate must run before either
 * bind because it finds the views and records the thumbnail size that both binds use for image
 * requests. The enableMenu flag is state shared by both binds.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.abu.core.utils.StringFormatUtils;
import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuButton;
import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuData;
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.VodData;
import com.yahoo.mobile.client.android.apactv.common.view.RankTagView;
import com.yahoo.mobile.client.android.apactv.common.view.ViewHeightSetter;
import com.yahoo.mobile.client.android.apactv.common.view.menubutton.SaveMenuData;
import com.yahoo.mobile.client.android.apactv.common.view.menubutton.ShareMenuData;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.model.Image;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.share.logging.Log;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.util.ArrayList;

public class MediumVideoRowHolder extends ViewHolder<Video, MediumVideoRowHolder.Callbacks> {

    private static final String TAG = "MediumVideoRowHolder";

    protected View vItemView;
    protected TextView tvSectionTitle;

    protected ImageView ivThumbnail;
    protected TextView tvDuration;

    protected View vTitleContainer;
    protected TextView tvMainTitle;
    protected TextView tvProvider;
    protected TextView tvMisc;

    protected ImageView ivPlay;
    protected RankTagView vRank;
    protected MenuButton menuButton;
    /**
     * Captured once in onCreate from the thumbnail's layout params and reused for each image
     * request by both binds.
     */
    private int[] thumbnailSize;

    /**
     * True by default, so both binds build the save/share menu unless enableMenu(false) was called
     * first.
     */
    private boolean enableMenu = true;

    public MediumVideoRowHolder(@NonNull Context context) {
        super(context, R.layout.item_video_search_result_wraper);
    }

    public MediumVideoRowHolder(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, layoutId);
    }

    public MediumVideoRowHolder(View layoutView) {
        super(layoutView);
    }

    /**
     * Builds a two-entry menu, save first and then share, from the video's uuid, link, type,
     * duration and title, and binds it to the button together with the item view.
     */
    private void bindMenuButton(MenuButton menuButton, Video data) {
        ArrayList<MenuData> menuData = new ArrayList<>();
        SaveMenuData saveMenu = new SaveMenuData(
                context.getString(R.string.video_menu_save),
                R.id.core_menu_save,
                data.getUuid(),
                data.getLink(),
                data.getType(),
                data.getDuration()
        );
        ShareMenuData shareMenu = new ShareMenuData(
                context.getString(R.string.video_menu_share),
                R.id.core_menu_share,
                data.getTitle(),
                data.getLink(),
                0, null
        );
        menuData.add(saveMenu);
        menuData.add(shareMenu);
        menuButton.bind(menuData, itemView);
    }

    public void enableMenu(boolean enable) {
        this.enableMenu = enable;
        // Visibility is set right away as well, because a later bind changes the button's
        // visibility only when the menu is disabled.
        menuButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(View view) {
        vItemView = view;
        tvSectionTitle = vItemView.findViewById(R.id.section_title);
        ivThumbnail = vItemView.findViewById(R.id.iv_thumbnail);
        tvDuration = vItemView.findViewById(R.id.tv_duration);
        vTitleContainer = vItemView.findViewById(R.id.container_title);
        tvMainTitle = vItemView.findViewById(R.id.tv_main_title);
        tvProvider = vItemView.findViewById(R.id.tv_provider);
        tvMisc = vItemView.findViewById(R.id.tv_misc);
        ivPlay = vItemView.findViewById(R.id.iv_play);
        vRank = vItemView.findViewById(R.id.vRank);
        menuButton = vItemView.findViewById(R.id.video_menu);

        vItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
                Callbacks callbacks = getCallbacks();
                // Reads the Model stored by bind(Model); rows filled through bind(Video) carry no
                // such tag, so their clicks are only logged.
                Model model = (Model) v.getTag(R.id.content);
                if (callbacks != null && model != null) {
                    callbacks.onItemClick(model);
                } else {
                    Log.e(TAG, "no click callback, or have not set a model as tag");
                }
            }
        });

        ViewGroup.LayoutParams layoutParams = ivThumbnail.getLayoutParams();
        if (layoutParams == null) {
            // Without layout params both dimensions fall back to -1, which the image URL lookups
            // receive unchanged.
            thumbnailSize = new int[]{-1, -1};
        } else {
            // Values are read before layout, so a MATCH_PARENT or WRAP_CONTENT size is stored as
            // its negative constant, not as a measured pixel size.
            thumbnailSize = new int[]{layoutParams.width, layoutParams.height};
        }
    }

    public void setAutoSizeByVideoRatio() {
        // The listener comes from ViewHeightSetter and runs on each layout change of the
        // thumbnail; nothing here removes it, so calling this twice adds it twice.
        ivThumbnail.addOnLayoutChangeListener(
                ViewHeightSetter.getDefaultForVideo());
    }

    public void setIconsVisibility(int durationVisibility, int playVisibility) {
        // Null checks let layouts without a duration or play view use this holder.
        if (tvDuration != null) {
            tvDuration.setVisibility(durationVisibility);
        }
        if (ivPlay != null) {
            ivPlay.setVisibility(playVisibility);
        }
    }

    public void setRank(int rank) {
        // vRank may be absent from the layout in use, in which case rank calls do nothing.
        if (vRank != null) {
            vRank.setRank(rank);
        }
    }

    public void setRankVisibility(int visibility) {
        if (vRank != null) {
            vRank.setVisibility(visibility);
        }
    }

    /**
     * Unlike bind(Video), this path hides the duration label for a zero duration, handles the rank
     * tag and stores the model for clicks.
     */
    public void bind(Model model) {
        // bind image
        ImageLoader.load(model.getImageUrl(thumbnailSize[0], thumbnailSize[1]))
                .into(ivThumbnail);
        // bind title
        tvMainTitle.setText(model.getTitle());
        // A null or empty publisher hides the provider view; the else branch shows it again on a
        // recycled row.
        if (model.getPublisher() == null || model.getPublisher().isEmpty()) {
            tvProvider.setVisibility(View.GONE);
        } else {
            tvProvider.setText(model.getPublisher());
            tvProvider.setVisibility(View.VISIBLE);
        }

        tvMisc.setText(StringFormatUtils.formatViewersDate(context, model.getViewCount(),
                model.getPublishedAt(), model.isLive()));

        // The live branch also sets visibility, so a label hidden by an earlier bind is shown
        // again on a recycled view.
        if (model.isLive()) {
            tvDuration.setBackgroundResource(R.drawable.bg_live_icon_rounded_bg);
            tvDuration.setText(context.getString(R.string.live));
            tvDuration.setVisibility(View.VISIBLE);
        } else if (model.getDuration() > 0) {
            tvDuration.setBackgroundResource(R.drawable.bg_duration);
            tvDuration.setText(DateUtils.formatElapsedTime(model.getDuration()));
            tvDuration.setVisibility(View.VISIBLE);
        } else {
            tvDuration.setVisibility(View.GONE);
        }

        if (model.isRank()) {
            setRankVisibility(View.VISIBLE);
            setRank(model.getRank());
        } else {
            setRankVisibility(View.GONE);
        }

        // When the menu is disabled the button is hidden and no menu items are bound.
        if (enableMenu) {
            bindMenuButton(menuButton, model.getVideo());
        } else {
            menuButton.setVisibility(View.GONE);
        }

        // save proper info to the view for click processing
        vItemView.setTag(R.id.content, model);
    }

    @Override
    public void bind(Video data) {
        bind(data, R.drawable.ic_yahoo_banner_default);
    }

    public void bind(Video data, @DrawableRes int placeHolderId) {
        Image image = data.getImage();
        int[] size = thumbnailSize;
        // ImageSelector picks a URL from the Video's Image for the thumbnail size recorded in
        // onCreate.
        String url = ImageSelector.findBestMatchUrl(image, size[0], size[1]);
        ImageLoader.load(url)
                .placeholder(placeHolderId)
                .into(ivThumbnail);
        tvMainTitle.setText(data.getTitle());
        if (data.getPublisher() == null || data.getPublisher().isEmpty()) {
            tvProvider.setVisibility(View.GONE);
        } else {
            tvProvider.setText(data.getPublisher());
            tvProvider.setVisibility(View.VISIBLE);
        }
        tvMisc.setText(StringFormatUtils.formatViewersDate(context, data.getViewCount(),
                data.getPublishedAt(), data.isLive()));
        // Non-live videos always get a formatted duration, with 0 shown as 00:00, and the label's
        // visibility is left as the layout or a previous bind set it.
        if (data.isLive()) {
            tvDuration.setBackgroundResource(R.drawable.bg_live_icon_rounded_bg);
            tvDuration.setText(context.getString(R.string.live));
        } else {
            tvDuration.setBackgroundResource(R.drawable.bg_duration);
            tvDuration.setText(DateUtils.formatElapsedTime(data.getDuration()));
        }

        if (enableMenu) {
            bindMenuButton(menuButton, data);
        } else {
            menuButton.setVisibility(View.GONE);
        }
    }

    /**
     * Model that is bind to MediumVideoRowHolder
     */
    public interface Model extends VHModel {
        String getTitle();

        String getPublisher();

        boolean isLive();

        boolean isRank();

        int getRank();

        int getViewCount();

        long getDuration();

        long getPublishedAt();

        String getImageUrl(float width, float height);

        Video getVideo();

        VodData getVodData();
    }

    public interface Callbacks extends ViewHolder.Callbacks {
        void onItemClick(Model model);
    }

}
