/*
 * Shows one chat message row with the sender's name, a relative timestamp, the message text, an
 * avatar, an optional badge and an optional sticker image loaded through Glide. The row is reused
 * for different messages, so bind first undoes what an earlier bind may have left: sticker
 * visibility, container height, a running reveal animation, the loading spinner and the minimum
 * text width. Then it applies the new Message. A sticker load is kept when its URL matches the new
 * message; otherwise it is marked canceled and replaced. The target's callbacks feed back through
 * the static helpers to set the drawable and maybe animate the sticker open, and onMeasure then
 * fits non-user stickers to the free width and the height cap passed to bind. onFinishInflate must
 * run before bind, since bind relies on the child views it looks up.
 */
package com.yahoo.mobile.client.android.livechat.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.yahoo.mobile.client.android.livechat.R;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.Message;
import com.yahoo.mobile.client.android.livechat.ui.util.AbuDateUtils;
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;
import com.yahoo.mobile.client.android.livechat.ui.util.LinkifyUtils;
import com.yahoo.widget.FujiProgressDrawable;

public class ChatMessageRowView extends RelativeLayout {

    private static final String TAG = ChatMessageRowView.class.getSimpleName();

    private TextView tvName;
    private TextView tvTime;
    private TextView tvMessage;
    private AvatarView avatar;
    private View avatarContainer;
    private BadgeView badgeView;
    private ImageView ivSticker;
    private ImageView ivStickerLoading;
    private FujiProgressDrawable fujiProgressDrawable;
    private ValueAnimator stickerAnimator;
    /**
     * Height cap for non-user stickers, read by onMeasure; it stays 0 until bind sets it.
     */
    private int maxHeight = 0;
    private Message message;
    /**
     * Glide target for this row's current sticker. It is kept across binds so that rebinding to
     * the same sticker URL can reuse a load that is running or finished, rather than starting it
     * again.
     */
    private StickerViewTarget stickerViewTarget = null;

    /**
     * The static helpers below are what the StickerViewTarget callback in bind uses to reach the
     * row's sticker view and its private sticker methods.
     */
    static public ImageView getSticker(ChatMessageRowView chatMessageRowView) {
        return chatMessageRowView.ivSticker;
    }

    static public void applyStickerDrawable(
            ChatMessageRowView chatMessageRowView, Drawable drawable, boolean isUserSticker) {
        chatMessageRowView.setStickerDrawable(drawable, isUserSticker);
    }

    static public void revealSticker(ChatMessageRowView chatMessageRowView, boolean reveal) {
        chatMessageRowView.showSticker(reveal);
    }

    private int getMaxHeight() {
        return maxHeight;
    }

    /**
     * Width left for content after horizontal padding and the avatar's current width.
     */
    private int getMaxWidth() {
        return getWidth() - getPaddingRight() - getPaddingLeft() - avatar.getWidth();
    }

    /**
     * User stickers get the fixed large size and FIT_CENTER. Other stickers take the drawable's
     * intrinsic size with FIT_XY, and the message text gets at least that minimum width; onMeasure
     * later refits that size. A null drawable only clears the image and leaves the layout params
     * as they were.
     */
    private void setStickerDrawable(Drawable drawable, boolean isUserSticker) {
        ivSticker.setImageDrawable(drawable);
        if (drawable != null) { // reset width and height
            ViewGroup.LayoutParams params = ivSticker.getLayoutParams();
            if (isUserSticker) {
                ivSticker.setScaleType(ImageView.ScaleType.FIT_CENTER);
                params.width = getResources().getDimensionPixelSize(R.dimen.sticker_large_width);
                params.height = getResources().getDimensionPixelSize(R.dimen.sticker_large_height);
            } else {
                ivSticker.setScaleType(ImageView.ScaleType.FIT_XY);
                params.width = drawable.getIntrinsicWidth();
                params.height = drawable.getIntrinsicHeight();
                tvMessage.setMinWidth(params.width);
            }
            ivSticker.setLayoutParams(params);
        }
    }

    /**
     * The local maxHeight hides the field: the reveal animates the sticker container from 0 up to
     * the sticker's own layout height (for example 0 to 240 px), not up to the cap given to bind.
     * The animator is stored so that bind can cancel it.
     */
    private void showSticker(boolean reveal) {
        stopStickerLoading();
        ivSticker.setVisibility(View.VISIBLE);
        if (reveal) {
            int maxHeight = ivSticker.getLayoutParams().height;
            if (maxHeight > 0) {
                stickerAnimator = ValueAnimator.ofInt(0, maxHeight);
                stickerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        View container = findViewById(R.id.stickerContainer);
                        ViewGroup.LayoutParams params = container.getLayoutParams();
                        params.height = (int) valueAnimator.getAnimatedValue();
                        container.setLayoutParams(params);
                    }
                });
                stickerAnimator.start();
            }
        }
    }

    private void startStickerLoading() {
        ivStickerLoading.setImageDrawable(fujiProgressDrawable);
        fujiProgressDrawable.start();
        ivStickerLoading.setVisibility(View.VISIBLE);
    }

    /**
     * The drawable is stopped only while the spinner is visible, so repeated calls do nothing
     * extra.
     */
    private void stopStickerLoading() {
        if (ivStickerLoading.getVisibility() == View.VISIBLE) {
            ivStickerLoading.setVisibility(View.GONE);
            fujiProgressDrawable.stop();
        }
    }

    /**
     * Each step here first resets state that an earlier message may have left on this reused row,
     * and only then applies the new message.
     */
    public void bind(Message message, int maxHeight, BadgeView.BadgePresent badge) {

        this.message = message;
        this.maxHeight = maxHeight;

        tvName.setText(message.getName());

        ivSticker.setVisibility(View.GONE);
        ivSticker.setOnClickListener(null);

        FrameLayout stickerContainer = findViewById(R.id.stickerContainer);
        // Cancel before resetting the height, otherwise a frame still pending would overwrite
        // WRAP_CONTENT with a partial animated height.
        if (stickerAnimator != null && stickerAnimator.isRunning()) // always cancel when updating binding
            stickerAnimator.cancel();
        ViewGroup.LayoutParams params = stickerContainer.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        stickerContainer.setLayoutParams(params);
        // Clears the minimum width that setStickerDrawable may have set for an earlier non-user
        // sticker.
        tvMessage.setMinWidth(0);

        stopStickerLoading();

        // Only messages whose guid equals the editor guid resource get web URLs auto-linked. For
        // every other message auto-linking is off and any kept target is cleared from Glide and
        // dropped, so the sticker branch below always starts a fresh load for them.
        final String guid_editor = getResources().getString(R.string.livchat_guid_editor);
        if (guid_editor.equals(message.getGuid())) {
            tvMessage.setAutoLinkMask(Linkify.WEB_URLS);
            tvMessage.setText(message.getText());
        } else {
            tvMessage.setAutoLinkMask(0);
            tvMessage.setText(message.getText());
            ivSticker.setVisibility(View.GONE);
            if (stickerViewTarget != null) {
                Glide.with(ivSticker).clear(stickerViewTarget);
                stickerViewTarget = null;
            }
        }

        if (message.hasSticker()) {
            final boolean isUserSticker = message.isUserSticker();
            // A user sticker replaces the text, while a non-user sticker is shown together with
            // it.
            boolean showSticker = !isUserSticker;
            tvMessage.setVisibility(showSticker ? View.VISIBLE : View.GONE);
            // Same URL as the kept target: show the sticker at once if its load has finished, or
            // show the spinner again if it is still loading.
            if (stickerViewTarget != null && stickerViewTarget.getSourceUrl().equals(message.getStickerSrc())) {
                if (!stickerViewTarget.isLoading())
                    showSticker(false);
                else
                    startStickerLoading();
            } else {
                // The old target is detached from its request and marked canceled, so its late
                // onResourceReady returns early and its onLoadFailed leaves the new load's spinner
                // alone.
                if (stickerViewTarget != null) {
                    stickerViewTarget.setRequest(null);
                    stickerViewTarget.cancel();
                }
                // Clearing the drawable also makes onMeasure skip sticker sizing until the new
                // image arrives.
                setStickerDrawable(null, isUserSticker);
                startStickerLoading();
                // Start time is kept in milliseconds, derived from nanoTime.
                stickerViewTarget = new StickerViewTarget(
                        message.getStickerSrc(), System.nanoTime() / 1000000) {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(drawable, transition);
                        // A target replaced by a later bind must not touch the row.
                        if (isCanceled())
                            return;
                        getSticker(ChatMessageRowView.this).setVisibility(View.VISIBLE);
                        // Animatable drawables (such as GIFs) are started. User stickers that
                        // arrive as bitmaps get 4 dp rounded corners instead.
                        if (drawable instanceof Animatable) { // gif
                            ((Animatable) drawable).start();
                        } else if (isUserSticker && drawable instanceof BitmapDrawable) {
                            RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(
                                    getResources(),
                                    ((BitmapDrawable) drawable).getBitmap());
                            roundedDrawable.setCornerRadius(DisplayUtils.toPixels(getContext(), 4));
                            drawable = roundedDrawable;
                        }
                        applyStickerDrawable(ChatMessageRowView.this, drawable, isUserSticker);
                        long endTime = System.nanoTime() / 1000000;
                        // Only non-user stickers that took more than a second are animated open.
                        // For example, start 5000 ms and end 6200 ms gives 1200 > 1000, so they
                        // animate; fast or cached loads appear at once.
                        revealSticker(ChatMessageRowView.this,
                                !isUserSticker && endTime - this.startTime > 1000);
                    }
                };
                // RESOURCE caches the decoded resource on disk, not the original data.
                Glide.with(getContext())
                        .load(message.getStickerSrc())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(stickerViewTarget);
            }
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            // No sticker: cancel and drop any target so that its callbacks cannot affect this
            // message.
            if (stickerViewTarget != null) {
                stickerViewTarget.setRequest(null);
                stickerViewTarget.cancel();
                stickerViewTarget = null;
            }
        }

        LinkifyUtils.replaceSpan(tvMessage);
        // The time is shown relative to now, with second resolution, switching to a date format
        // once it is more than a day old.
        tvTime.setText(AbuDateUtils.getRelativeDateTimeString(getContext(),
                message.getTime(), // time in milliseconds,
                DateUtils.SECOND_IN_MILLIS,
                DateUtils.DAY_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE));

        avatar.bind(message.getImage(), message.getGuid(), message.getName());

        // INVISIBLE rather than GONE, so the badge keeps its space and the layout does not shift
        // between rows.
        if (badge == null) {
            badgeView.setVisibility(View.INVISIBLE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.bind(badge);
        }
    }

    public AvatarView getAvatar() {
        return avatar;
    }

    public View getAvatarContainer() {
        return avatarContainer;
    }

    public ImageView getIvSticker() {
        return ivSticker;
    }

    public TextView getTvMessage() {
        return tvMessage;
    }

    public ChatMessageRowView(Context context) {
        super(context);
    }

    public ChatMessageRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatMessageRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        tvName = findViewById(R.id.tvName);
        tvTime = findViewById(R.id.tvTime);
        tvMessage = findViewById(R.id.tvMessage);

        avatarContainer = findViewById(R.id.avatar_badge);
        avatar = (AvatarView) avatarContainer.findViewById(R.id.avatar);
        avatar.setDiameter(getResources().getDimensionPixelSize(R.dimen.chat_avatar_diam));
        avatar.setVisibility(View.VISIBLE);

        findViewById(R.id.avatarUnknown).setVisibility(View.GONE);

        badgeView = findViewById(R.id.fl_badge);

        ivSticker = findViewById(R.id.ivSticker);
        ivStickerLoading = findViewById(R.id.pbLoading);
        fujiProgressDrawable = new FujiProgressDrawable(getContext(), this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        Drawable drawable = ivSticker.getDrawable();
        if (drawable != null) {
            ViewGroup.LayoutParams avatarParams = avatarContainer.getLayoutParams();
            if (avatarParams.width > 0) {
                avatarContainer.measure(
                        MeasureSpec.makeMeasureSpec(avatarParams.width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(avatarParams.height, MeasureSpec.EXACTLY));
            } else {
                avatarContainer.measure(
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }

            // Relies on message having been set by bind, which is the path that gives ivSticker a
            // drawable.
            if (!message.isUserSticker()) {
                ViewGroup.LayoutParams stickerParams = ivSticker.getLayoutParams();
                int maxWidth = totalWidth - getPaddingRight() - getPaddingLeft() - avatarContainer.getMeasuredWidth();
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                float ratio = (float) intrinsicWidth / intrinsicHeight;

                if ((float) maxWidth / getMaxHeight() > ratio) {
                    stickerParams.width = (int) (getMaxHeight() * ratio);
                    stickerParams.height = getMaxHeight();
                } else {
                    stickerParams.height = (int) (maxWidth / ratio);
                    stickerParams.width = maxWidth;
                }
            }
        }

        // Runs after the sticker params are changed, so the RelativeLayout pass uses the fitted
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Keeps the source URL, the start time, a canceled flag and whether Glide reports the load as
     * in progress, so that bind can decide whether to reuse the target.
     */
    public class StickerViewTarget extends CustomTarget<Drawable> {

        private final String sourceUrl;
        protected final long startTime;
        private boolean canceled;
        private boolean isLoading;

        public StickerViewTarget(@NonNull String sourceUrl, long startTime) {
            super();
            this.sourceUrl = sourceUrl;
            this.startTime = startTime;
        }

        /**
         * This only sets the flag; the Glide request itself keeps running.
         */
        public void cancel() {
            canceled = true;
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            isLoading = false;
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            isLoading = false;
            // A canceled target skips this, because the visible spinner may belong to a newer
            // load.
            if (!canceled)
                stopStickerLoading();
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            isLoading = true;
        }

        /**
         * The anonymous subclass in bind calls this through super before it applies the drawable.
         */
        @Override
        public void onResourceReady(@NonNull Drawable drawable,
                                    @Nullable Transition<? super Drawable> transition) {
            isLoading = false;
        }

        public String getSourceUrl() {
            return sourceUrl;
        }

        public boolean isCanceled() {
            return canceled;
        }

        public boolean isLoading() {
            return isLoading;
        }
    }
}
