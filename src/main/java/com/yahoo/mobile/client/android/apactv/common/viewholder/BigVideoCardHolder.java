/*
 * Binds a Video, or a Model wrapping one, into a card with a thumbnail, title, live or duration
 * badge, viewer count, rank tag and watched-progress bar, and can hand its video frame to an
 * autoplay manager. onCreate looks up the views, bind or bindVideo fills them through resetTitle
 * and resetThumbNail, and bindAutoPlayManager later starts a video presentation in the frame using
 * the thumbnail URL picked during binding. The video, model and thumbnailUrl fields carry state
 * from binding to click handling and autoplay, so binding must come before bindAutoPlayManager for
 * a presentation to start. Clicks on the card and on the play button go to the Callbacks set
 * through setCallbacks.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.abu.core.utils.StringFormatUtils;
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.abu.video.presentation.AbuStreamVideoPresentation;
import com.yahoo.mobile.client.android.apactv.ImageSelectorKt;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.VodData;
import com.yahoo.mobile.client.android.apactv.common.favor.LiveFavorView;
import com.yahoo.mobile.client.android.apactv.common.presenter.VideoPresenter;
import com.yahoo.mobile.client.android.apactv.common.video.videosdk.manager.TvStreamAutoPlayManager;
import com.yahoo.mobile.client.android.apactv.common.video.videosdk.presentation.TvStreamVideoPresentation;
import com.yahoo.mobile.client.android.apactv.common.view.AspectRatioRelativeLayout;
import com.yahoo.mobile.client.android.apactv.common.view.ConcurrentViewersView;
import com.yahoo.mobile.client.android.apactv.common.view.RankTagView;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.client.share.logging.Log;

/**
 * Displays a larger video thumbnail with a watched progress bar.
 */
public class BigVideoCardHolder extends ViewHolder<Object, BigVideoCardHolder.Callbacks> implements VideoPresenter<TvStreamAutoPlayManager>, AspectRatioRelativeLayout.AspectRatioRelativeLayoutHolder {
    /**
     * Width over height, about 1.78; used as the default wrapper ratio and for landscape
     * thumbnails.
     */
    public static final float ASPECT_16_9 = 16f / 9f;
    private static final String TAG = "BigVideoCardHolder";

    /**
     * Views marked NonNull are assumed present in every layout; the Nullable ones are null-checked
     * on every use, so a layout may leave them out.
     */
    @NonNull
    protected AspectRatioRelativeLayout aspectRatioVideoWrapper;
    @NonNull
    protected ImageView ivThumbnail;
    @Nullable
    protected TextView tvVideoStatus;
    @NonNull
    protected FrameLayout flVideoFrame;
    @Nullable
    protected TextView tvVideoTitle;
    @Nullable
    protected TextView tvProvider;
    @Nullable
    protected ProgressBar pbWatchedProgress;
    @Nullable
    protected ConcurrentViewersView tvViewerNum;
    @Nullable
    protected LiveFavorView liveFavorView;
    @Nullable
    protected RankTagView vRank;
    private Video video;
    /**
     * Saved during binding so bindAutoPlayManager can pass the same image as the player poster.
     */
    private String thumbnailUrl;
    /**
     * Null when the holder was bound with a bare Video, in which case click callbacks receive
     * null.
     */
    private Model model;
    /**
     * Reads the callbacks at click time, so a later setCallbacks takes effect without re-attaching
     * the listener.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Callbacks callbacks = getCallbacks();
            if (callbacks != null) {
                callbacks.onItemViewClick(model);
            }
        }
    };

    /**
     * Returns false when a callback or the model took the click, and true only when neither is
     * available.
     */
    private AbuStreamVideoPresentation.PlayButtonClickListener playButtonClickListener = new AbuStreamVideoPresentation.PlayButtonClickListener() {
        @Override
        public boolean onClick() {
            Callbacks callbacks = getCallbacks();
            Log.e(TAG, "playButtonClickListener onClick callbacks = " + callbacks);
            if (callbacks != null) {
                callbacks.onPlayVideo(model);
                return false;
            } else {
                if (model != null) {
                    model.onClicked();
                    return false;
                } else {
                    return true;
                }
            }
        }
    };

    public BigVideoCardHolder(@NonNull View itemView) {
        super(itemView);
    }

    public BigVideoCardHolder(@NonNull Context context, @LayoutRes int layoutResId) {
        super(context, layoutResId);
    }

    private void resetThumbNail() {
        // A missing image leaves thumbnailUrl null; otherwise the URL is picked to fit the
        // ImageView.
        thumbnailUrl = video.getImage() == null ? null : ImageSelectorKt.findBestMatchUrl(ivThumbnail, video.getImage());
        YCrashManager.leaveBreadcrumb("BigVideoCardHolder thumbnail[" + thumbnailUrl + "] for video[" + video.getUuid() + "]");
        ImageLoader.load(thumbnailUrl).centerCrop().placeholder(new ColorDrawable(ContextCompat.getColor(context, R.color.gray_dark))).into(ivThumbnail);
        // Height over width of at least 1 means portrait: 1080 wide by 1920 tall gives a square
        // wrapper, 1920 by 1080 keeps 16:9, and a width of 0 or less also keeps 16:9.
        boolean isPortraitImage = video.getWidth() > 0 ? (video.getHeight() / video.getWidth() >= 1) : false;
        setAspectRatio(isPortraitImage ? 1.0F : ASPECT_16_9);
        ivThumbnail.setVisibility(View.VISIBLE);
        // The video frame is hidden on each rebind and shown again only by bindAutoPlayManager.
        flVideoFrame.setVisibility(View.INVISIBLE);
    }

    private void resetTitle() {
        if (tvVideoTitle != null) {
            // Model2 supplies its own title and subtitle; any other model or a bare Video falls
            // back to the video's fields.
            tvVideoTitle.setText(model instanceof Model2 ? ((Model2) model).getTitle() : video.getTitle());
        }

        // Video Status
        if (video.isLive()) {
            if (tvVideoStatus != null) {
                tvVideoStatus.setVisibility(View.VISIBLE);
                tvVideoStatus.setTextAppearance(R.style.VideoStatusLive);
                tvVideoStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_live_icon_rounded_bg));
                tvVideoStatus.setText(context.getString(R.string.live));
            }
            if (tvProvider != null) {
                tvProvider.setVisibility(View.GONE);
            }

            if (tvViewerNum != null) {
                tvViewerNum.setVisibility(View.VISIBLE);
                tvViewerNum.setText(StringFormatUtils.formatViewersDate(context, video.getViewCount(), video.getPublishedAt(), video.isLive(), true));
            }
        } else {
            if (tvVideoStatus != null) {
                // Duration is formatted as elapsed seconds, so 125 shows as 02:05; a duration of 0
                // or less hides the badge.
                if (video.getDuration() > 0) {
                    tvVideoStatus.setVisibility(View.VISIBLE);
                    tvVideoStatus.setTextAppearance(R.style.VideoStatusVideoLength);
                    tvVideoStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_duration));
                    tvVideoStatus.setText(DateUtils.formatElapsedTime(video.getDuration()));
                } else {
                    tvVideoStatus.setVisibility(View.GONE);
                }
            }
            if (tvViewerNum != null) {
                tvViewerNum.setVisibility(View.GONE);
            }
            if (tvProvider != null) {
                tvProvider.setVisibility(View.VISIBLE);
                tvProvider.setText(model instanceof Model2 ? ((Model2) model).getSubTitle() : StringFormatUtils.formatViewersDate(context, video.getViewCount(), video.getPublishedAt(), video.isLive(), true));
            }
        }
    }

    /**
     * A bare Video clears the model so clicks report null, and hides the rank. A Model shows or
     * hides its rank through bind(Model).
     */
    @Override
    public void bind(Object item) {
        // Items that are neither a Video nor a Model are ignored and leave the previous binding in
        // place.
        if (item instanceof Video) {
            model = null;
            bindVideo((Video) item);
            setRankVisibility(View.GONE);
        } else if (item instanceof Model) {
            bind((Model) item);
        }
    }

    public void bind(final Model item) {
        model = item;
        final Video video = item.getVideo();

        bindVideo(video);

        if (item.isRank()) {
            setRankVisibility(View.VISIBLE);
            setRank(item.getRank());
        } else {
            setRankVisibility(View.GONE);
        }
        // Watch progress
        if (item instanceof NonPlayVideoModel) {
            setProgressVisibility(View.GONE);
        } else if (hasVideo() && video.getDuration() > 0 && item.getVideoViewTime() > -1) {
            final long duration = video.getDuration();
            final long progress = item.getVideoViewTime();
            setProgressVisibility(View.VISIBLE);
            setProgress((int) (progress * 100L / duration));
        } else {
            setProgressVisibility(View.GONE);
        }
    }

    @Override
    public void bindVideo(@NonNull Video video) {
        this.video = video;
        // With a null video only the field is cleared; the views keep whatever the previous
        // binding put there.
        if (!hasVideo()) {
            return;
        }

        resetTitle();
        resetThumbNail();

        if (liveFavorView != null) {
            if (video.isLive()) {
                liveFavorView.bind(video.getUuid());
                liveFavorView.setVisibility(View.VISIBLE);
            } else {
                liveFavorView.setVisibility(View.GONE);
            }
        }
    }

    public Video getVideo() {
        return video;
    }

    @NonNull
    public View getVideoWrapper() {
        return aspectRatioVideoWrapper;
    }

    @Override
    public boolean hasVideo() {
        return video != null;
    }

    @Override
    protected void onCreate(View view) {
        aspectRatioVideoWrapper = view.findViewById(R.id.view_video_wrapper);
        ivThumbnail = view.findViewById(R.id.video_image);
        tvVideoStatus = view.findViewById(R.id.video_status);
        flVideoFrame = view.findViewById(R.id.video_frame);
        tvVideoTitle = view.findViewById(R.id.video_title);
        tvProvider = view.findViewById(R.id.provider);
        tvViewerNum = view.findViewById(R.id.viewer_number);
        liveFavorView = view.findViewById(R.id.favor_view);
        // Must follow the wrapper lookup above, since setAspectRatio writes to that view; this
        // default ratio holds until a video is bound.
        setAspectRatio(ASPECT_16_9);
        vRank = view.findViewById(R.id.vRank);
        pbWatchedProgress = view.findViewById(R.id.watched_progress);
    }

    @Override
    public void setAspectRatio(float aspectRatio) {
        aspectRatioVideoWrapper.setAspectRatio(aspectRatio);
    }

    public void setProgress(int progress) {
        if (pbWatchedProgress != null) {
            pbWatchedProgress.setProgress(progress);
        }
    }

    public void setProgressVisibility(int visibility) {
        if (pbWatchedProgress != null) {
            pbWatchedProgress.setVisibility(visibility);
        }
    }

    public void setRank(int rank) {
        if (vRank != null) {
            vRank.setRank(rank);
        }
    }

    public void setRankVisibility(int visibility) {
        if (vRank != null) {
            vRank.setVisibility(visibility);
        }
    }

    public void setTitleLines(int lines) {
        if (tvVideoTitle != null) {
            tvVideoTitle.setLines(lines);
        }
    }

    public void setVideoTitleSize(float size) {
        if (tvVideoTitle != null) {
            tvVideoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @Override
    public VideoPresentation bindAutoPlayManager(TvStreamAutoPlayManager autoPlayManager) {
        // The frame is made visible even when no video is bound and null is returned.
        flVideoFrame.setVisibility(View.VISIBLE);

        if (!hasVideo()) {
            return null;
        }
        // The manager stops managing this frame before a new presentation is started for the
        // current video's uuid and the poster chosen in resetThumbNail.
        autoPlayManager.stopManagingPresentation(flVideoFrame);
        InputOptions inputOptions = InputOptions.builder()
                .videoUUid(video.getUuid())
                .posterUrl(thumbnailUrl)
                .experienceName("feed-content")
                .rawVideoScaleType(6)
                .rawImageScaleType(6)
                .build();
        TvStreamVideoPresentation p = autoPlayManager.startManagingPresentation(flVideoFrame, inputOptions);
        p.setVideoFrame(flVideoFrame);
        p.setPlayButtonClickListener(playButtonClickListener);

        return p;
    }

    @Override
    public void setCallbacks(Callbacks callbacks) {
        super.setCallbacks(callbacks);
        Log.e(TAG, "setCallbacks callbacks = " + callbacks);
        // The card's click listener is attached only here, so taps reach onItemViewClick only
        // after callbacks have been set.
        itemView.setOnClickListener(onClickListener);
    }

    public interface Callbacks extends ViewHolder.Callbacks {
        void onPlayVideo(Model model);

        void onItemViewClick(Model model);
    }


    /**
     * Card data: the video, the rank flag and value, and the viewed time used for the progress
     * bar, where a value below 0 hides the bar.
     */
    public interface Model extends VHModel {
        Video getVideo();

        boolean isRank();

        int getRank();

        VodData getVodData();

        long getVideoViewTime();

        long getLastViewMili();
    }

    /**
     * Models that carry their own title and subtitle, shown instead of the video's.
     */
    public interface Model2 extends Model {
        String getTitle();

        String getSubTitle();
    }

    /**
     * Binding always hides the watched-progress bar for these models.
     */
    public interface NonPlayVideoModel extends Model2 {
        boolean shouldPlay();
    }
}
