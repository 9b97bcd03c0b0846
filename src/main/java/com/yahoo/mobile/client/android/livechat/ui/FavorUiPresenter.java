/*
 * Shows a like button with a live like count, and when a logged-in user clicks it, plays a burst
 * animation of six tinted thumb images and sends a like through a FavorController. The constructor
 * seeds the count from the given Favor and registers this object as the controller's listener, so
 * later counts arrive in onDataUpdate. inflateView must run before anything is visible or
 * clickable, because it creates root, tvCount, ivLikeButton and the six ivLikes images. While the
 * animation runs, setEnabled(false) stops the controller and darkens the button, and the end of
 * the animation turns both back on.
 */
package com.yahoo.mobile.client.android.livechat.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.livechat.R;
import com.yahoo.mobile.client.android.livechat.core.DataObserver;
import com.yahoo.mobile.client.android.livechat.core.FavorController;
import com.yahoo.mobile.client.android.livechat.core.LiveChat;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.Favor;
import com.yahoo.mobile.client.android.livechat.core.tracking.TrackingManager;
import com.yahoo.mobile.client.android.livechat.core.user.UserInfo;

import io.embrace.android.embracesdk.internal.instrumentation.bytecode.OnClickBytecodeEntrypoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

class FavorUiPresenter implements IUiPresenter, View.OnClickListener, DataObserver.DataUpdateListener<Favor> {
    private static final String TAG = "FavorUiPresenter";
    private Activity activity;
    private RelativeLayout root;
    private ImageView ivLikeButton;
    private TextView tvCount;
    private List<ImageView> ivLikes;
    private Random random;
    private String parentUuid;
    private long spaceId;
    private IPresenterController presenterController;
    private FavorController favorController;
    /**
     * Last known like count; it is drawn into tvCount on inflation and on each data update.
     */
    private long countLike;
    private boolean enabled = true;

    public FavorUiPresenter(@NonNull Activity activity, @NonNull Favor likes, String uuid, long spaceId) {
        this.activity = activity;
        this.parentUuid = uuid;
        this.spaceId = spaceId;
        this.countLike = likes.getFavorCount();
        random = new Random();
        // The controller is keyed by the same uuid that tracking reports as pstaid.
        favorController = new FavorController(uuid);
        favorController.setDataUpdateListener(this);
    }

    private boolean isLogIn() {
        return LiveChat.getInstance().isLogin();
    }

    //region tracking
    private void logClick() {
        // The click event carries the parent uuid under the "pstaid" key and is logged against
        // spaceId.
        HashMap highlightsParams = new HashMap<>();
        highlightsParams.put("pstaid", parentUuid);
        TrackingManager.logEvent("Livechatsdk_Favor_Click", spaceId, true, highlightsParams);
    }
    //endregion

    private void requestLogin() {
        // If no controller has been set, a click by a logged-out user has no effect at all.
        if (presenterController != null) {
            presenterController.requestUserLogin();
        }
    }

    @Override
    public void onUserLogin(UserInfo userInfo) {
    }

    @Override
    public void onClick(View v) {
        OnClickBytecodeEntrypoint.onClick(v);
        // A logged-out click only asks for login: no tracking, no animation and no like is sent.
        if (!isLogIn()) {
            requestLogin();
            return;
        }

        logClick();

        startAnimation();

        favorController.sendLike();
    }

    private void startAnimation() {
        // This is the fixed thumb inside the inflated layout, not the clickable button; the
        // overlay images are aligned to its top-left corner.
        final ImageView ivLikeThumb = (ImageView) root.findViewById(R.id.ivLike);
        int likeColor = activity.getResources().getColor(R.color.favor_like);
        final float[] thumbHsv = new float[3];
        Color.colorToHSV(likeColor, thumbHsv);
        // The value goes 0 to 1 and back to 0 over 1.5 s; it scales the saturation below, so the
        // thumb fades from uncoloured to the full like colour and back, with hue and brightness
        // kept.
        ValueAnimator likeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f, 0.0f);
        likeAnimator.setDuration(1500);
        likeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float[] hsv = new float[3];
                hsv[0] = thumbHsv[0];
                hsv[1] = (float)animation.getAnimatedValue() * thumbHsv[1];
                hsv[2] = thumbHsv[2];
                ivLikeThumb.setColorFilter(Color.HSVToColor(hsv), PorterDuff.Mode.SRC_IN);
            }
        });

        float thumbLeft = ivLikeThumb.getLeft();
        List<Animator> animators = new ArrayList<>();
        int colorLimitRight = 0;
        int colorLimitLeft = 0;

        for (int i = 0; i < ivLikes.size(); i ++) {
            ImageView view = ivLikes.get(i);

            boolean positiveX = random.nextBoolean();
            // The overlay starts at thumbLeft, so it ends with its left edge at 2*i*width: with
            // thumbLeft 100 and width 20, image 0 moves by -100 and image 3 by +20, which spaces
            // the images two widths apart.
            float x = -1 * (thumbLeft - view.getWidth() * i * 2);

            // Each image gets an offset that would bring its top to root's top (negative) or its
            // bottom to root's bottom; yA goes a random fraction toward that edge and yB a random
            // fraction toward the other one, so the path stays inside root.
            float y = positiveX ? -1 * view.getTop() : root.getHeight() - view.getBottom();
            float yA = y * random.nextFloat();
            float yB = positiveX ? (root.getHeight() - view.getBottom()) * random.nextFloat() : (-1 * view.getTop()) * random.nextFloat();

            // nextInt(90) returns 0 to 89, so the final tilt is between -45 and 44 degrees.
            float rotate = -45f + random.nextInt(90);

            ObjectAnimator moveX = ObjectAnimator.ofFloat(view, "translationX", 0, x);
            ObjectAnimator moveY = ObjectAnimator.ofFloat(view, "translationY", 0, yA, yB);
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 0, rotate);

            animators.add(moveX);
            animators.add(moveY);
            animators.add(rotateAnimator);

            int color = ContextCompat.getColor(activity, R.color.favor_like);

            // The coin flip picks pale or full colour, but each side is capped at size/2; once a
            // side is full the other one is forced, so six images always end up three pale and
            // three full.
            boolean result = random.nextBoolean();
            boolean colorLeft = true;
            if (result) {
                if (colorLimitRight < ivLikes.size() / 2) {
                    colorLimitRight++;
                    colorLeft = false;
                } else {
                    colorLimitLeft++;
                    colorLeft = true;
                }
            } else {
                if (colorLimitLeft < ivLikes.size() / 2) {
                    colorLimitLeft++;
                    colorLeft = true;
                } else {
                    colorLimitRight++;
                    colorLeft = false;
                }

            }

            // Pale images keep the like hue at 10% of its saturation; the others use the full like
            // colour.
            if (colorLeft) {
                float[] hsv = new float[3];
                Color.colorToHSV(color, hsv);
                hsv[1] = 0.1f * hsv[1];
                color = Color.HSVToColor(hsv);
            }

            view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        AnimatorSet moveAnimator = new AnimatorSet().setDuration(1500);
        moveAnimator.playTogether(animators);

        List<Animator> scaleList = new ArrayList<>();
        List<Float> scaleFactor = new ArrayList<>();

        // With six images the step is 1.5/5 = 0.3, giving scales 0.5, 0.8, 1.1, 1.4, 1.7 and 2.0.
        float incremental = 1.5f / (ivLikes.size() - 1);
        for (int i = 0; i < ivLikes.size(); i ++) {
            scaleFactor.add(0.5f + incremental * i);
        }

        for (int i = 0; i < ivLikes.size(); i ++) {
            ImageView view = ivLikes.get(i);
            // nextInt(size - 1) never selects the last index while more than one factor remains,
            // and the list stays sorted, so 2.0 always goes to the last image and the others get
            // the rest in random order.
            float scale = scaleFactor.size() > 1 ? scaleFactor.remove(random.nextInt(scaleFactor.size() - 1)) : scaleFactor.remove(0);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0, scale);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0, scale);
            scaleList.add(scaleX);
            scaleList.add(scaleY);
        }

        // Images grow from scale 0 during the first 400 ms.
        AnimatorSet scaleAnimator = new AnimatorSet().setDuration(400);
        scaleAnimator.playTogether(scaleList);

        List<Animator> alphaList = new ArrayList<>();
        for (ImageView view : ivLikes) {
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0);
            alphaList.add(alphaAnimator);
        }
        AnimatorSet alphaAnimator = new AnimatorSet().setDuration(300);
        alphaAnimator.playTogether(alphaList);
        // The fade runs 300 ms after a 1200 ms delay, so it finishes at 1500 ms together with the
        // movement and the thumb tint.
        alphaAnimator.setStartDelay(1200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(moveAnimator, scaleAnimator, alphaAnimator, likeAnimator);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Disabling stops the controller and darkens the button for the whole run;
                // visibility and alpha are reset because the last run left the images GONE and
                // faded out.
                setEnabled(false);
                for (ImageView view : ivLikes) {
                    view.setVisibility(View.VISIBLE);
                    view.setAlpha(1.0f);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Re-enabling restarts the controller and restores the button.
                setEnabled(true);
                for (ImageView view : ivLikes) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    @Override
    public void abort() {
        favorController.abort();
    }

    @Override
    public View inflateView(@NonNull ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // The view is not attached to the container; the caller adds the returned root.
        root = (RelativeLayout)inflater.inflate(R.layout.view_favor, container, false);
        tvCount = (TextView) root.findViewById(R.id.tvCount);
        tvCount.setText(Long.toString(countLike));

        ivLikeButton = (ImageView) root.findViewById(R.id.ivLikeButton);
        ivLikeButton.setOnClickListener(this);

        ivLikes = new ArrayList<>();
        // The six overlay images are stacked on the thumb by the ALIGN_LEFT and ALIGN_TOP rules,
        // start INVISIBLE and are added after the layout's own children, so they draw above them.
        for (int i = 0; i < 6; i ++) {
            ImageView view = new ImageView(activity);
            int size = activity.getResources().getDimensionPixelSize(R.dimen.favor_like_size);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.ivLike);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.ivLike);
            view.setLayoutParams(layoutParams);
            view.setVisibility(View.INVISIBLE);
            view.setImageResource(R.drawable.ic_favor_like_l);
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            ivLikes.add(view);
            root.addView(view, layoutParams);
        }

        return root;
    }

    @Override
    public void setPresenterController(IPresenterController presenterController) {
        this.presenterController = presenterController;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Before inflateView only the flag changes; the controller is neither started nor stopped.
        if (ivLikeButton != null) {
            if (enabled) {
                favorController.start();
                ivLikeButton.setEnabled(true);
                // Multiplying by white leaves the icon colours unchanged.
                ivLikeButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            } else {
                favorController.stop();
                ivLikeButton.setEnabled(false);
                // Each channel is multiplied by 0x22/0xFF, about 13%, which darkens the disabled
                // button.
                ivLikeButton.setColorFilter(new LightingColorFilter(0x222222, 0x000000));
            }
        }
    }

    /**
     * Update Count View
     */
    @Override
    public void onDataUpdate(Favor newVal) {
        // Before inflateView the update is dropped, so countLike keeps the constructor's value
        // until a later update.
        if (tvCount != null) {
            countLike = newVal.getFavorCount();
            tvCount.setText(Long.toString(countLike));
            if (tvCount != null) {
                tvCount.setText(Long.toString(countLike));
            }
        }
    }
}
