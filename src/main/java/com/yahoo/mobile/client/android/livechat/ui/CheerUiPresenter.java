/*
 * Shows a two-sided cheer contest: a bar split between two colors in proportion to each side's
 * cheer count, plus a tappable logo per side that sends a cheer and plays a megaphone burst.
 * inflateView builds the views and registers a layout listener. onLayoutChange and onDataUpdate
 * both feed updateBar, which does nothing until a root exists. Counts arrive from a
 * PkCheersController created in the constructor; this presenter registers as its listener and
 * starts or stops it through setEnabled. A tap checks login, then plays startAnimation, sends the
 * cheer and logs a tracking event, in that order; abort stops the controller and removes the
 * layout listener.
 */
package com.yahoo.mobile.client.android.livechat.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.yahoo.mobile.client.android.livechat.R;
import com.yahoo.mobile.client.android.livechat.core.DataObserver;
import com.yahoo.mobile.client.android.livechat.core.LiveChat;
import com.yahoo.mobile.client.android.livechat.core.PkCheersController;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.PkCheers;
import com.yahoo.mobile.client.android.livechat.core.tracking.TrackingManager;
import com.yahoo.mobile.client.android.livechat.core.user.UserInfo;
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;

import io.embrace.android.embracesdk.internal.instrumentation.bytecode.OnClickBytecodeEntrypoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

class CheerUiPresenter implements View.OnLayoutChangeListener, IUiPresenter, View.OnClickListener, View.OnTouchListener, DataObserver.DataUpdateListener<PkCheers> {
    private static final String TAG = "CheerUiPresenter";
    /**
     * Smallest width, in dp, given to the smaller side's bar; it is converted to pixels once in
     * the constructor as minBarWidth.
     */
    private static final int MIN_BAR_WIDTH_DP = 85;
    private ViewGroup root;

    private PkCheers pkCheers;
    private Activity activity;

    private PkCheers.Item leftItem;
    private PkCheers.Item rightItem;

    /**
     * Cached copies of each side's cheer count, refreshed by onDataUpdate and read by updateBar
     * for both the bar widths and the labels.
     */
    private long leftCount;
    private long rightCount;


    private View barLeft;
    private View barRight;

    private TextView tvLeft;
    private TextView tvRight;

    /**
     * Root width in pixels; it stays 0 until onLayoutChange records the first measured width.
     */
    private int rootWidth = 0;
    private IPresenterController presenterController;
    /**
     * Last value passed to setEnabled, default true; it drives the logo state and is what a
     * finished cheer animation restores on its logo.
     */
    private boolean enabled = true;

    /**
     * Four megaphone views per side, created on the first inflateView and kept across later
     * inflations.
     */
    private List<ImageView> leftMegaphones;
    private List<ImageView> rightMegaphones;

    private ImageView ivLogoLeft;
    private ImageView ivLogoRight;

    private PkCheersController pkCheersController;
    private String parentUuid;
    private int minBarWidth;
    private long spaceId;

    @Override
    public void onDataUpdate(PkCheers pkCheers) {
        this.pkCheers = pkCheers;
        this.leftItem = pkCheers.getLeft();
        this.leftCount = leftItem.getCheers();
        this.rightItem = this.pkCheers.getRight();
        this.rightCount = rightItem.getCheers();
        updateBar();
    }

    public CheerUiPresenter(@NonNull Activity activity, @NonNull PkCheers pkCheers, String parentUuid, long spaceId) {
        this.activity = activity;
        this.pkCheers = pkCheers;
        this.parentUuid = parentUuid;
        this.spaceId = spaceId;

        this.leftItem = pkCheers.getLeft();
        this.leftCount = leftItem.getCheers();
        this.rightItem = pkCheers.getRight();
        this.rightCount = rightItem.getCheers();

        this.minBarWidth = DisplayUtils.toPixels(activity, MIN_BAR_WIDTH_DP);

        // The controller is created and wired here but not started; setEnabled(true) starts it and
        // setEnabled(false) stops it.
        this.pkCheersController = new PkCheersController(parentUuid);
        pkCheersController.setDataUpdateListener(this);
    }


    /**
     * Loads the icon URL into the given view with Glide; a null view is skipped.
     */
    private void displayLogo(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    private boolean isLogin() {
        return LiveChat.getInstance().isLogin();
    }

    /**
     * Logs a click event carrying the parent uuid and the tapped side as "left" or "right".
     */
    private void logClick(boolean isLeft) {
        HashMap params = new HashMap<>();
        params.put("pstaid", parentUuid);
        params.put("t_type", isLeft ? "left" : "right");
        TrackingManager.logEvent("Livechatsdk_Cheers_Click", spaceId, true, params);
    }

    @Override
    public void onUserLogin(UserInfo userInfo) {
    }
    /**
     * Login is handed to the controller set through setPresenterController; if none is set, the
     * tap does nothing.
     */
    private void requestLogin(){
        if (presenterController != null) {
            presenterController.requestUserLogin();
        }
    }

    /**
     * Plays four parallel groups on one side's megaphones and logo: fly-out, vertical quiver, fade
     * and a logo pulse. Positions are read from laid-out views, so this must run after layout.
     */
    private void startAnimation(boolean isLeft) {
        List<ImageView> megaphoneList;
        ImageView target;
        if (isLeft) {
            megaphoneList = leftMegaphones;
        } else {
            megaphoneList = rightMegaphones;
        }

        if (isLeft) {
            target = ivLogoLeft;
        } else {
            target = ivLogoRight;
        }

        FrameLayout container = (FrameLayout) root.findViewById(R.id.left_cheer_container);

        // The fly-out end is measured from the first megaphone's edge. The left side moves right
        // by the container width minus that megaphone's right edge; the right side moves left by
        // its left offset.
        int endPos;
        if (isLeft) {
            endPos = container.getWidth() - megaphoneList.get(0).getRight();
        } else {
            endPos = megaphoneList.get(0).getLeft() * -1;
        }

        // Vertical room on each side of a centered megaphone. Random.nextInt needs a positive
        // bound, so the container must be taller than a megaphone.
        int offsetY = (container.getHeight() - megaphoneList.get(0).getHeight()) / 2;

        AnimatorSet translationSet = new AnimatorSet().setDuration(1500);
        List<Animator> translationAnimators = new ArrayList<>();

        Random random = new Random();

        // All megaphones start half a logo width out, and megaphone i ends one logo width behind
        // the previous one. Example on the left: container 600, first megaphone right edge at 100
        // and logo width 80 give endPos 500, so they end at 500, 420, 340 and 260, each starting
        // from 40.
        for (int i = 0; i < megaphoneList.size(); i++) {
            int factor = isLeft ? 1 : -1;
            int end = endPos - target.getWidth() * i * factor;
            ObjectAnimator animator = ObjectAnimator.ofFloat(megaphoneList.get(i), View.TRANSLATION_X, factor * (target.getWidth() / 2), end);
            translationAnimators.add(animator);
        }
        translationSet.playTogether(translationAnimators);
        translationSet.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet quiverSet = new AnimatorSet();
        List<Animator> quiverSetList = new ArrayList<>();

        for (ImageView icon : megaphoneList) {
            AnimatorSet iconSet = new AnimatorSet();
            List<Animator> iconAnimList = new ArrayList<>();

            // Each megaphone makes three linear hops to random offsets within offsetY, alternating
            // in sign after the first, so it zigzags around its center line.
            int origin = 0;
            int symbol = random.nextBoolean() ? 1 : -1;
            int next = symbol * random.nextInt(offsetY);
            for (int i = 0; i < 3; i++) {
                ObjectAnimator ex = ObjectAnimator.ofFloat(icon, View.TRANSLATION_Y, origin, next);
                ex.setInterpolator(new LinearInterpolator());
                iconAnimList.add(ex);
                symbol *= -1;
                origin = next;
                next = symbol * random.nextInt(offsetY);
            }

            // The set's duration applies to each child, so the three hops take 500 ms each, 1500
            // ms in all, matching the fly-out and the fade.
            iconSet.setDuration(500);
            iconSet.playSequentially(iconAnimList);
            quiverSetList.add(iconSet);
        }
        quiverSet.playTogether(quiverSetList);

        AnimatorSet fadeoutSet = new AnimatorSet().setDuration(1500);
        fadeoutSet.setInterpolator(new AnticipateInterpolator());
        List<Animator> fadeoutAnimatorList = new ArrayList<>();

        for (ImageView megaphone : megaphoneList) {
            ObjectAnimator fadeout = ObjectAnimator.ofFloat(megaphone, View.ALPHA, 1.0f, 0).setDuration(1500);
            fadeoutAnimatorList.add(fadeout);
        }
        fadeoutSet.playTogether(fadeoutAnimatorList);

        // The logo swells to 1.25 and back while rotating up to 45 degrees in a random direction
        // and back, over 1000 ms.
        AnimatorSet enlargeSet = new AnimatorSet().setDuration(1000);

        ObjectAnimator enlargeX = ObjectAnimator.ofFloat(target, View.SCALE_X, 1, 1.25f, 1);
        ObjectAnimator enlargeY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1, 1.25f, 1);

        int dir = random.nextBoolean() ? 1 : -1;
        ObjectAnimator rotate = ObjectAnimator.ofFloat(target, View.ROTATION, 0, dir * 45, 0);
        enlargeSet.playTogether(enlargeX, enlargeY, rotate);

        AnimatorSet animatorSet = new AnimatorSet();

        // All four groups start together; the whole run lasts as long as the longest group, 1500
        // ms.
        animatorSet.playTogether(translationSet, quiverSet, fadeoutSet, enlargeSet);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                target.setEnabled(enabled);
                // Multiplying by white leaves the pixels unchanged, which replaces the dimming
                // filter set at start.
                target.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                for (ImageView megaphone : megaphoneList) {
                    // Megaphones become GONE after a run; inflateView leaves them INVISIBLE until
                    // the first run.
                    megaphone.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                target.setEnabled(false);
                // The logo is dimmed and disabled while the animation runs, so a tap cannot
                // restart it mid-run. onAnimationEnd restores the presenter's enabled state.
                int gray = 0x222222;
                target.setColorFilter(new LightingColorFilter(Color.WHITE, gray));
                for (ImageView megaphone : megaphoneList) {
                    megaphone.setVisibility(View.VISIBLE);
                }
            }
        });

        animatorSet.start();
    }

    /**
     * Splits rootWidth between the bars by share of total cheers. The smaller side is computed
     * first, raised to minBarWidth if needed, and the other side gets the remainder. Example:
     * width 1000, counts 10 and 90, minBarWidth 170: the left ratio 0.1 gives 100, raised to 170,
     * and the right gets 830. Equal non-zero counts take the else branch, and two zero counts
     * split the width in half.
     */
    private void updateBar() {
        if (root == null) {
            return;
        }

        int leftWidth;
        int rightWidth;
        if (leftCount == 0 && rightCount == 0) {
            leftWidth = rootWidth / 2;
            rightWidth = leftWidth;
        } else {
            long total = leftCount + rightCount;
            if (leftCount < rightCount) {
                float ratio = new Long(leftCount).floatValue() / new Long(total).floatValue();
                leftWidth = (int)(ratio * rootWidth);
                if (leftWidth < minBarWidth) {
                    leftWidth = minBarWidth;
                }
                rightWidth = rootWidth - leftWidth;
            } else {
                float ratio = new Long(rightCount).floatValue() / new Long(total).floatValue();
                rightWidth = (int)(ratio * rootWidth);
                if (rightWidth < minBarWidth) {
                    rightWidth = minBarWidth;
                }
                leftWidth = rootWidth - rightWidth;
            }
        }

        ViewGroup.LayoutParams barLP = barLeft.getLayoutParams();
        barLP.width = leftWidth;
        barLeft.setLayoutParams(barLP);

        barLP = barRight.getLayoutParams();
        barLP.width = rightWidth;
        barRight.setLayoutParams(barLP);

        String leftStr;
        String rightStr;
        // Counts of 10000 or more are shown in units of ten thousand through a resource format
        // string; 25000 is passed as 2.5.
        if (leftCount < 10000) {
            leftStr = Long.toString(leftCount);
        } else {
            leftStr = String.format(activity.getResources().getString(R.string.favor_count_ten_k), leftCount / 10000.0f);
        }
        if (rightCount < 10000) {
            rightStr = Long.toString(rightCount);
        } else {
            rightStr = String.format(activity.getResources().getString(R.string.favor_count_ten_k), rightCount / 10000.0f);
        }
        tvLeft.setText(leftStr);
        tvRight.setText(rightStr);
    }

    @Override
    public void abort() {
        // Stops the controller's updates and detaches the layout listener added in inflateView.
        pkCheersController.abort();
        root.removeOnLayoutChangeListener(this);
    }

    /**
     * When enabled, each logo is enabled at full opacity; when disabled, it is disabled at 0.75
     * alpha. Logos not yet inflated are skipped.
     */
    private void updateLogoState(){
        if(ivLogoLeft!=null){
            ivLogoLeft.setEnabled(enabled);
            ivLogoLeft.setAlpha(enabled?1.0f:.75f);
        }
        if(ivLogoRight!=null){
            ivLogoRight.setEnabled(enabled);
            ivLogoRight.setAlpha(enabled?1.0f:.75f);
        }
    }

    @Override
    public View inflateView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        root = (ViewGroup) inflater.inflate(R.layout.view_cheers, parent, false);
        barLeft = root.findViewById(R.id.bar_left);
        barLeft.setBackgroundColor(leftItem.getColor());
        barRight = root.findViewById(R.id.bar_right);
        barRight.setBackgroundColor(rightItem.getColor());

        tvLeft = barLeft.findViewById(R.id.tvNumber_left);
        // The first labels show raw counts; updateBar replaces them with the formatted form after
        // the first layout.
        tvLeft.setText(Long.toString(leftCount));
        tvRight = barRight.findViewById(R.id.tvNumber_rigght);
        tvRight.setText(Long.toString(rightCount));

        ivLogoLeft = (ImageView) root.findViewById(R.id.logoLeft);
        ivLogoRight = (ImageView) root.findViewById(R.id.logoRight);

        displayLogo(leftItem.getIconUrl(), ivLogoLeft);
        displayLogo(rightItem.getIconUrl(), ivLogoRight);

        ivLogoLeft.setOnClickListener(this);
        ivLogoLeft.setOnTouchListener(this);
        ivLogoRight.setOnClickListener(this);
        ivLogoRight.setOnTouchListener(this);

        updateLogoState();

        Context context = parent.getContext();

        if (leftMegaphones == null) {
            leftMegaphones = new ArrayList<>();
            for (int i = 0; i < 4; ++i) {
                ImageView megaphone = new ImageView(context);
                megaphone.setImageResource(R.drawable.ic_cheer_megaphone_l);
                megaphone.setColorFilter(leftItem.getMegaColor(), PorterDuff.Mode.SRC_IN);
                leftMegaphones.add(megaphone);
            }
        } else {
            // A view can have only one parent, so each reused megaphone is removed from its old
            // container before being added to the new one. Its tint is reapplied from the current
            // item's color.
            for (ImageView megaphone : leftMegaphones) {
                ViewParent parentView = megaphone.getParent();
                if (parentView != null) {
                    ((ViewGroup) parentView).removeView(megaphone);
                }
                megaphone.setColorFilter(leftItem.getMegaColor(), PorterDuff.Mode.SRC_IN);
            }
        }

        if (rightMegaphones == null) {
            rightMegaphones = new ArrayList<>();
            for (int i = 0; i < 4; ++i) {
                ImageView megaphone = new ImageView(context);
                megaphone.setImageResource(R.drawable.ic_cheer_megaphone_l);
                megaphone.setColorFilter(rightItem.getMegaColor(), PorterDuff.Mode.SRC_IN);
                rightMegaphones.add(megaphone);
            }
        } else {
            for (ImageView megaphone : rightMegaphones) {
                ViewParent parentView = megaphone.getParent();
                if (parentView != null) {
                    ((ViewGroup) parentView).removeView(megaphone);
                }
                megaphone.setColorFilter(rightItem.getMegaColor(), PorterDuff.Mode.SRC_IN);
            }
        }

        FrameLayout leftCheerContainer = (FrameLayout) root.findViewById(R.id.left_cheer_container);
        FrameLayout rightCheerContainer = (FrameLayout) root.findViewById(R.id.right_cheer_container);

        int size = context.getResources().getDimensionPixelSize(R.dimen.cheer_megaphone_large_size);

        // Indexes 0 to 3 rely on both lists holding exactly the four views created above. Each
        // view is pinned to its container's outer edge, vertically centered, at the large
        // megaphone size.
        for (int i = 0; i < 4; ++i) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            leftCheerContainer.addView(leftMegaphones.get(i), params);
            leftMegaphones.get(i).setVisibility(View.INVISIBLE);

            params = new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            rightCheerContainer.addView(rightMegaphones.get(i), params);
            rightMegaphones.get(i).setVisibility(View.INVISIBLE);
        }

        // The width is known only after layout; this listener passes it to updateBar.
        root.addOnLayoutChangeListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        OnClickBytecodeEntrypoint.onClick(v);

        // A user who is not logged in is asked to log in, and no animation or cheer is sent.
        if (!isLogin()) {
            requestLogin();
            return;
        }

        // Only the two logos are handled; any other view id is ignored.
        boolean isLeft = false;
        boolean isHandled = false;
        int id = v.getId();
        if (id == R.id.logoLeft) {
            isHandled = true;
            isLeft = true;
        } else if (id == R.id.logoRight) {
            isHandled = true;
        }
        if (!isHandled) {
            return;
        }
        // The animation starts before the cheer is sent and before the click is logged.
        startAnimation(isLeft);
        pkCheersController.sendCheer(isLeft);
        logClick(isLeft);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a width change triggers a redraw. Setting bar layout params in updateBar causes
        // another layout pass, and this check stops that pass from redrawing again.
        int newWidth = right - left;
        if (rootWidth != newWidth) {
            rootWidth = newWidth;
            updateBar();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling starts the controller's updates and disabling stops them; the logo state then
        // follows.
        this .enabled = enabled;
        if(enabled){
            pkCheersController.start();
        } else {
            pkCheersController.stop();
        }
        updateLogoState();
    }

    @Override
    public void setPresenterController(IPresenterController controller) {
        this.presenterController = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The pressed logo dims to half opacity until release or cancel.
                v.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1.0f);
                break;
        }
        // Returning false leaves the event unconsumed, so onClick still fires. ACTION_CANCEL
        // restores the alpha just as ACTION_UP does.
        return false;
    }
}
