/*
 * A follow toggle that keeps two stacked labels, "follow" and "following", and switches between
 * them when the base class reports a follow state change. inflateView reads the darkMode attribute
 * first, then inflates and styles the labels, and builds two reusable alpha animators whose target
 * is chosen on each run. updateButtonViewByState either cross-fades the labels or swaps them at
 * once, and each time it shows the unfollowed state it may request a membership feature cue. That
 * cue is kept in place by a scroll listener until its binding is no longer alive. The base class
 * reports clicks to this object, which forwards them to the callback the client set.
 */
package com.yahoo.mobile.client.android.apactv.common.follow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.abu.core.featurecue.FeatureCueBinding;
import com.yahoo.mobile.client.android.abu.core.featurecue.FeatureCueManager;
import com.yahoo.mobile.client.android.abu.core.featurecue.FeatureCueMessage;
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;
import com.yahoo.mobile.client.android.abu.membership.ActionType;
import com.yahoo.mobile.client.android.abu.membership.MemberShip;
import com.yahoo.mobile.client.android.apactv.R;

/**
 * Follow button implementation.
 */
public class FollowButtonImpl extends FollowButton implements FollowButton.ClickCallback {

    private static final String TAG = FollowButtonImpl.class.getSimpleName();


    private TextView tvFollow;
    private TextView tvFollowing;

    /**
     * Filled in by initFromAttr and read by setViewByLightModeOrDarkMode, so it must be set before
     * the labels are styled.
     */
    protected boolean isDarkMode = false;

    /**
     * Each animator is built once with a null target and is retargeted before every start; its
     * listeners read the view from the animation, so one animator can serve either label.
     */
    private ObjectAnimator fadeInAnimator;
    private ObjectAnimator fadeOutAnimator;

    /**
     * Kept apart from the base class's callback slot, because inflateView puts this object in that
     * slot.
     */
    private ClickCallback clientClickCallback;


    public FollowButtonImpl(Context context) {
        super(context);
    }

    public FollowButtonImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowButtonImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getImplType() {
        return 1;
    }

    /**
     * SRC_ATOP paints the given color over the checkmark's opaque pixels only, so the icon keeps
     * its shape but takes the label's text color.
     */
    private Drawable getCheckmarkDrawable(Context context, @ColorRes int colorId) {
        Drawable checkMarkDrawable = context.getResources().getDrawable(R.drawable.ic_followed);
        checkMarkDrawable.setColorFilter(ContextCompat.getColor(context, colorId), PorterDuff.Mode.SRC_ATOP);
        return checkMarkDrawable;
    }

    /**
     * When attrs is null, as when the view is created in code, no TypedArray is obtained and
     * isDarkMode stays false; the finally block recycles the array even if reading it throws.
     */
    private void initFromAttr(Context context, AttributeSet attrs) {
        TypedArray atr = null;
        if (attrs != null) {
            atr = context.obtainStyledAttributes(attrs, R.styleable.FollowButton, 0, 0);
        }

        if (atr != null) {
            try {
                isDarkMode = atr.getBoolean(R.styleable.FollowButton_darkMode, false);
            } finally {
                atr.recycle();
            }
        }
    }

    /**
     * Returns without effect when membership says the follow hint should not be shown, or when
     * FeatureCueManager gives no binding; the hint is marked as shown only once a binding exists.
     * Each scroll then moves the cue with the button, and once the binding is gone or dead the
     * listener removes itself and clears featureCueBinding.
     */
    private void requestFeatureCue() {
        if (!MemberShip.INSTANCE.shouldShowHintForAction(ActionType.FOLLOW.getValue())) {
            return;
        }

        final FeatureCueMessage message = new FeatureCueMessage(
                getContext().getString(R.string.apactv_membership_follow_feature_cue), R.drawable.ic_kimochi_normal);
        featureCueBinding = FeatureCueManager.request(this, message);
        if (featureCueBinding == null) {
            return;
        }

        MemberShip.INSTANCE.hintShown(ActionType.FOLLOW.getValue());
        final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null) {
            final ViewTreeObserver.OnScrollChangedListener onScrollChangedListener =
                    new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            FeatureCueBinding binding = featureCueBinding;
                            if (binding != null && binding.isAlive()) {
                                binding.updatePosition();
                            } else {
                                viewTreeObserver.removeOnScrollChangedListener(this);
                                featureCueBinding = null;
                            }
                        }
                    };

            viewTreeObserver.addOnScrollChangedListener(onScrollChangedListener);
        }
    }

    /**
     * Order matters: attributes are read before inflating so that setViewByLightModeOrDarkMode
     * sees the right mode, and the labels must be found before they are styled.
     */
    @Override
    protected void inflateView(Context context, AttributeSet attrs) {
        initFromAttr(context, attrs);

        inflate(context, R.layout.view_button_follow, this);
        tvFollow = (TextView) findViewById(R.id.tv_follow);
        tvFollowing = (TextView) findViewById(R.id.tv_following);
        // The button starts in the unfollowed look; INVISIBLE keeps the hidden label's space, so
        // both labels share one slot.
        tvFollow.setVisibility(View.VISIBLE);
        tvFollowing.setVisibility(View.INVISIBLE);

        // set different style of ui.
        setViewByLightModeOrDarkMode(context);

        fadeInAnimator = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f);
        // The label is made visible when the fade starts, so it is drawn while its alpha rises
        // from 0.
        fadeInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ((View) ((ObjectAnimator) animation).getTarget()).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                ((View) ((ObjectAnimator) animation).getTarget()).setVisibility(View.VISIBLE);
            }
        });

        fadeOutAnimator = ObjectAnimator.ofFloat(null, "alpha", 1f, 0f);
        // The label is hidden only when the fade ends, so it stays drawn while its alpha drops to
        // 0.
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ((View) ((ObjectAnimator) animation).getTarget()).setVisibility(View.INVISIBLE);
            }
        });

        // Calls the base method directly because this class overrides setClickCallback to store
        // the client's callback; calling it unqualified would store this object there, and
        // onFollowButtonClicked would then call itself.
        super.setClickCallback(this);
    }

    /**
     * Picks the text color and the two backgrounds by mode; the "following" label and its
     * checkmark use the same color.
     */
    private void setViewByLightModeOrDarkMode(Context context) {
        int textColor;
        int bgNormalModeTvFollow;
        int bgNormalModeTvFollowChecked;

        if (!isDarkMode) {
            textColor = R.color.secondary_button_text_active_color;
            bgNormalModeTvFollow = R.drawable.bg_tv_follow_ellipse;
            bgNormalModeTvFollowChecked = R.drawable.bg_tv_follow_ellipse_check;
        } else {
            textColor = R.color.core_base_sky;
            bgNormalModeTvFollow = R.drawable.bg_tv_follow_ellipse_darkmode;
            bgNormalModeTvFollowChecked = R.drawable.bg_tv_follow_ellipse_check_darkmode;
        }

        tvFollow.setBackgroundResource(bgNormalModeTvFollow);

        tvFollowing.setTextColor(ContextCompat.getColor(context, textColor));
        tvFollowing.setBackgroundResource(bgNormalModeTvFollowChecked);
        tvFollowing.setCompoundDrawablesWithIntrinsicBounds(getCheckmarkDrawable(context, textColor), null, null, null);
        tvFollowing.setCompoundDrawablePadding(DisplayUtils.toPixels(context, .5f + .5f));
    }

    /**
     * Set by requestFeatureCue and cleared by its scroll listener once the cue is dead.
     */
    private FeatureCueBinding featureCueBinding;

    /**
     * The count is not shown by this variant.
     */
    @Override
    protected void updateButtonViewByCount(int followCount) {
        // update followed count for follow button impl. Do nothing.
    }

    @Override
    protected void updateButtonViewByState(boolean selected, boolean showAnimation) {
        if (showAnimation) {
            setSelected(selected); // setSelected true for 'Following' background, vice versa.

            // Android's cancel also calls onAnimationEnd, so cancelling a running fade-out hides
            // its old target before either animator is retargeted.
            if (fadeInAnimator.isRunning()) {
                fadeInAnimator.cancel();
            }
            if (fadeOutAnimator.isRunning()) {
                fadeOutAnimator.cancel();
            }
            View showButton = selected ? tvFollowing : tvFollow;
            View hideButton = selected ? tvFollow : tvFollowing;

            // A fade-in runs if the label is hidden or only partly opaque, and always starts again
            // from alpha 0. For example, a second tap in the middle of a fade: the label at alpha
            // 0.4 restarts at 0, and the other label fades out only if it is still visible.
            boolean needFadeIn = showButton.getVisibility() != View.VISIBLE
                    || showButton.getAlpha() < 1.0f;
            boolean needFadeOut = hideButton.getVisibility() == View.VISIBLE;
            if (needFadeIn) {
                fadeInAnimator.setTarget(showButton);
                fadeInAnimator.start();
            }
            if (needFadeOut) {
                fadeOutAnimator.setTarget(hideButton);
                fadeOutAnimator.start();
            }
        } else {
            // Without animation the labels are swapped at once; running fades are cancelled and
            // alpha is reset, so a label left mid-fade is shown fully.
            if (fadeInAnimator.isRunning()) {
                fadeInAnimator.cancel();
            }
            if (fadeOutAnimator.isRunning()) {
                fadeOutAnimator.cancel();
            }
            tvFollowing.setAlpha(1f);
            tvFollow.setAlpha(1f);
            tvFollowing.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            tvFollow.setVisibility(selected ? View.INVISIBLE : View.VISIBLE);
        }

        // display membership feature hint card when the button shows the unfollowed state
        if (!selected) {
            // Runs on both the animated and the instant path whenever the unfollowed state is
            // shown; whether a cue appears is left to the membership check.
            requestFeatureCue();
        }
    }

    @Override
    public void onFollowButtonClicked(FollowItem followItem) {
        // With no client callback set, the click is dropped.
        if (clientClickCallback != null) {
            clientClickCallback.onFollowButtonClicked(followItem);
        }
    }

    @Override
    public void setClickCallback(ClickCallback clickCallback) {
        clientClickCallback = clickCallback;
    }
}
