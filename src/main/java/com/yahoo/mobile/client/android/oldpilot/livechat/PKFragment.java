/*
 * Shows a two-sided cheer contest: a split background bar, two avatar circles, two count labels
 * and a marker icon, all sized and placed by the left side's share of the cheers. The first state
 * comes from the fragment arguments; after that a PkCheersController built from the chat id hands
 * snapshots to applyPkCheers, which passes them to updateAnimation. updateAnimation clamps the
 * share to 0.27–0.73 and runs one 500 ms animator whose frames call updateBackground,
 * updateFontSize, updateCircleView (which calls updateMargin) and updatePkIcon. Taps on either
 * side send a cheer and log an event, but only when the user is logged in and no transition is
 * running. The controller is started in onResume, stopped in onPause and aborted in onDestroyView.
 */
package com.yahoo.mobile.client.android.oldpilot.livechat;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.yahoo.mobile.client.android.abu.common.account.AccountHelper;
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils;
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil;
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.ResourceResolverKt;
import com.yahoo.mobile.client.android.abu.common.utils.ContextUtils;
import com.yahoo.mobile.client.android.livechat.core.PkCheersController;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.PkCheers;
import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.livechat.view.PKCircleView;

import java.util.HashMap;
import java.util.Map;

/**
 * PK participate view which shows PK message between two groups. It will respond to message received and
 * send PK message on user's click
 *
 */

public class PKFragment extends Fragment {

    public static final String TITLE = "pk_title";
    public static String KEY_CHAT_ID = "key chat_id";
    private PkCheersController pkCheersController;
    private PkCheers pkCheers;

    private TextView tvTotalCount;
    private TextView tvLTitle;
    private TextView tvRTitle;
    private PKCircleView lCircle;
    private PKCircleView rCircle;
    private ImageView ivLBackground;
    private ImageView ivRBackground;
    private TextView tvRCount;
    private TextView tvLCount;
    private ImageView ivPK;
    private RelativeLayout lContainer;
    private RelativeLayout rContainer;
    /**
     * Target left share of the last transition that was started, written after each start; the
     * next transition begins here unless one is still running.
     */
    float oldLRatio = 0.5f;

    /**
     * The left share currently shown while a transition is running.
     */
    private float shownLRatio = 0.5f;

    /**
     * Counts from the previous update; a side's count label pulses only when its new count differs
     * from these. They are seeded by initUIInfo from the arguments.
     */
    long lastRCount;
    long lastLCount;
    /**
     * Target counts of the latest update, read by the count listeners when their pulse ends to set
     * the final label text.
     */
    long rCount;
    long lCount;

    private String chatId;
    private TextView tvTitle;
    private String title;

    /**
     * The share transition; its running state also blocks clicks, so a side cannot be cheered
     * again until the bar has settled.
     */
    AnimatorSet animatorSet = new AnimatorSet();

    /**
     * Pulse animators for the labels and circles, inflated once in updateAnimation; onDestroyView
     * clears leftSet and rightSet so the next update inflates them again with the current views as
     * targets.
     */
    private AnimatorSet rightSet;
    private AnimatorSet leftSet;
    private AnimatorSet leftCircleSet;
    private AnimatorSet rightCircleSet;

    private AccountHelper accountHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountHelper = AccountHelper.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments use "key_data" for the PkCheers snapshot, KEY_CHAT_ID for the chat id and
        // TITLE for the heading; any of them may be absent, leaving the field null.
        View root = inflater.inflate(R.layout.entity_fragment_pk, container, false);

        Bundle arguments = getArguments();
        if (arguments != null) {
            pkCheers = arguments.getParcelable("key_data");
            chatId = arguments.getString(KEY_CHAT_ID);

            title = arguments.getString(TITLE);
        }

        tvTotalCount = root.findViewById(R.id.pk_total_count);
        tvTotalCount.setText(getString(R.string.entity_participant_amount, 10000));

        int bgColor = ContextCompat.getColor(getContext(), R.color.entity_bg_white);
        // The starting diameter is the midpoint of the range: (104 + 46) / 2 = 75 dp, which is the
        // size updateCircleView gives both circles at a share of 0.5.
        int circleDiameter = ResourceResolverKt.getDpInt((MAX_CIRCLE_SIZE + MIN_CIRCLE_SIZE) / 2);
        int rimWidth = ResourceResolverKt.getDpInt(4);
        lCircle = root.findViewById(R.id.left_circle);
        lCircle.setDefaultBackgroundColor(R.color.entity_pk_left_bg);
        lCircle.setRim(rimWidth, bgColor);
        lCircle.setDiameter(circleDiameter);

        rCircle = root.findViewById(R.id.right_circle);
        rCircle.setDefaultBackgroundColor(R.color.entity_pk_right_bg);
        rCircle.setRim(rimWidth, bgColor);
        rCircle.setDiameter(circleDiameter);

        // Binds both circles with no icon so they show their default color until a snapshot
        // supplies icon URLs.
        lCircle.bind(null, null, null, false);
        rCircle.bind(null, null, null, false);

        ivLBackground = root.findViewById(R.id.bg_left);
        ivRBackground = root.findViewById(R.id.bg_right);

        ivLBackground.setOnClickListener(leftOnClickListener);
        ivRBackground.setOnClickListener(rightOnClickListener);

        tvLCount = root.findViewById(R.id.pk_left_count);
        tvRCount = root.findViewById(R.id.pk_right_count);
        ivPK = root.findViewById(R.id.ic_pk);

        lContainer = root.findViewById(R.id.left_container);
        rContainer = root.findViewById(R.id.right_container);

        lContainer.setOnClickListener(leftOnClickListener);
        rContainer.setOnClickListener(rightOnClickListener);

        tvTitle = root.findViewById(R.id.pk_title);
        // With no TITLE argument, the heading falls back to the two side names, such as "A vs. B",
        // when the snapshot has both sides.
        if (TextUtils.isEmpty(title) && pkCheers != null && pkCheers.getLeft() != null && pkCheers.getRight() != null) {
            title = pkCheers.getLeft().getName() + " vs. " + pkCheers.getRight().getName();
        }
        tvTitle.setText(title);

        tvLTitle = root.findViewById(R.id.pk_left_title);
        tvRTitle = root.findViewById(R.id.pk_right_title);

        // initUIInfo must run after every view lookup above because it writes into those views.
        // initPkController runs last, so onPause, onResume and onDestroyView can always use
        // pkCheersController.
        initUIInfo();
        initPkController();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the controller, which was created in onCreateView. Clearing the two pulse sets
        // makes updateAnimation inflate new ones after the view is recreated, so they don't keep
        // targeting the old labels.
        pkCheersController.abort();
        leftSet = null;
        rightSet = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        pkCheersController.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates start again each time the fragment resumes and are stopped in onPause, so the
        // views only receive data while visible.
        pkCheersController.start();
        Yi13nUtil.logScreenView(Yi13nParam.SCREEN_NAME_LIVE_CHAT, true,
                SpaceIdUtils.getSpaceIdGroup().getSpaceIdVideoChat(), getScreenViewParam());
    }

    private Map<String, String> getScreenViewParam() {
        HashMap<String, String> param = new HashMap<>();
        param.put(Yi13nParam.KEY_PROD_SEC, Yi13nParam.SEC_LIVE_CHAT);
        // The subsection value is the cheers subsection with the chat id appended, so each chat is
        // logged separately.
        param.put(Yi13nParam.KEY_PROD_SUBSEC, Yi13nParam.SUBSEC_LIVE_CHEERS + chatId);
        return param;
    }

    /**
     * Set by a click and cleared by the next updateAnimation in which that side's count changed;
     * that update also pulses the side's circle, marking the user's own cheer.
     */
    private boolean isLeftClicked = false;
    private boolean isRightClicked = false;

    private View.OnClickListener leftOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Logged-out users are sent to log in and no cheer is sent.
            if (!accountHelper.isUserLoggedIn()) {
                accountHelper.requestLogIn(getActivity());
                return;
            }

            // Clicks during a running transition are dropped rather than queued.
            if (animatorSet.isRunning()) return;
            pkCheersController.sendCheer(true);


            isLeftClicked = true;

            logEvent(true);

        }
    };

    private View.OnClickListener rightOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!accountHelper.isUserLoggedIn()) {
                accountHelper.requestLogIn(getActivity());
                return;
            }

            if (animatorSet.isRunning()) return;

            pkCheersController.sendCheer(false);

            isRightClicked = true;

            logEvent(false);

        }
    };

    private void initPkController() {
        pkCheersController = new PkCheersController(chatId);
        // Every snapshot the controller reports goes to applyPkCheers.
        pkCheersController.setDataUpdateListener(this::applyPkCheers);
    }

    private void initUIInfo() {
        // Needs a snapshot with both sides; otherwise the views keep the defaults set in
        // onCreateView.
        if (pkCheers != null && pkCheers.getLeft() != null && pkCheers.getRight() != null) {
            long left = pkCheers.getLeft().getCheers();
            long right = pkCheers.getRight().getCheers();

            // Seeding the last counts from the arguments means the first live update pulses a
            // label only if that side's count actually moved.
            lastLCount = left;
            lastRCount = right;

            tvTotalCount.setText(getString(R.string.entity_participant_amount, 0));
            tvRCount.setText(String.valueOf(right));
            tvLCount.setText(String.valueOf(left));

            lCircle.bind(pkCheers.getLeft().getIconUrl(), null, null, false);
            rCircle.bind(pkCheers.getRight().getIconUrl(), null, null, false);

            tvLTitle.setText(pkCheers.getLeft().getName());
            tvRTitle.setText(pkCheers.getRight().getName());
        }

    }

    private void applyPkCheers(PkCheers pkCheers) {
        // A null snapshot is ignored and the views keep their current state.
        if (pkCheers == null) {
            return;
        }
        long left = pkCheers.getLeft().getCheers();
        long right = pkCheers.getRight().getCheers();

        // The heading is built from the names only while no title is set, so a title from the
        // arguments or an earlier snapshot is kept.
        if (TextUtils.isEmpty(title)) {
            title = pkCheers.getLeft().getName() + " vs. " + pkCheers.getRight().getName();
        }
        tvTitle.setText(title);

        lCircle.bind(pkCheers.getLeft().getIconUrl(), null, null, false);
        rCircle.bind(pkCheers.getRight().getIconUrl(), null, null, false);

        tvLTitle.setText(pkCheers.getLeft().getName());
        tvRTitle.setText(pkCheers.getRight().getName());

        // Passes the total and the left count; updateAnimation derives the right count as total
        // minus left.
        updateAnimation(left + right, left);
    }

    private void logEvent(boolean isLeft) {
        HashMap<String, String> map = new HashMap<>();
        map.put(Yi13nParam.TYPE, isLeft ? "left" : "right");
        map.put(Yi13nParam.PSTAID, chatId);
        Yi13nUtil.logEvent("Livechatsdk_Cheers_Click", SpaceIdUtils.getSpaceIdGroup().getSpaceIdVideoChat(),
                map);
    }


    private Animator.AnimatorListener leftCountAnimListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        // Restores the label after its pulse and only then shows the new count, so the number
        // changes at the end of the pulse.
        @Override
        public void onAnimationEnd(Animator animation) {
            tvLCount.setAlpha(1.0f);
            tvLCount.setScaleX(1.0f);
            tvLCount.setScaleY(1.0f);
            tvLCount.setText(String.valueOf(lCount));
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private Animator.AnimatorListener leftCircleAnimListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        // Resets the circle to full opacity and normal scale once its pulse has ended.
        @Override
        public void onAnimationEnd(Animator animation) {
            lCircle.setAlpha(1.0f);
            lCircle.setScaleX(1.0f);
            lCircle.setScaleY(1.0f);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private Animator.AnimatorListener rightCountAnimListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            tvRCount.setAlpha(1.0f);
            tvRCount.setScaleX(1.0f);
            tvRCount.setScaleY(1.0f);
            tvRCount.setText(String.valueOf(rCount));
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private Animator.AnimatorListener rightCircleAnimListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            rCircle.setAlpha(1.0f);
            rCircle.setScaleX(1.0f);
            rCircle.setScaleY(1.0f);

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Circle diameters and font sizes are dp values; the ratio bounds limit how far the display
     * may tilt to either side, whatever the real split.
     */
    private static int MAX_CIRCLE_SIZE = 104;
    private static int MIN_CIRCLE_SIZE = 46;
    private static float MAX_RATIO = 0.73f;
    private static float MIN_RATIO = 0.27f;
    private static int MAX_FONT_SIZE = 56;
    private static int MIN_FONT_SIZE = 40;
    private static int MAX_LEFT_MARGIN = 34;
    private static int MIN_MARGIN = 16;
    private static int MAX_RIGHT_MARGIN = 35;

    /**
     * Example: total 100, left 80 gives rCount 20 and a raw share of 0.8, clamped to 0.73. With
     * total 0 the share is 0.5, which avoids dividing by zero.
     */
    private void updateAnimation(long total, long left) {
        rCount = total - left;
        lCount = left;

        float ratio;
        if (total == 0) {
            ratio = 0.5f;
        } else {
            ratio = (float) left / total;
            if (ratio > MAX_RATIO) {
                ratio = MAX_RATIO;
            } else if (ratio < MIN_RATIO) {
                ratio = MIN_RATIO;
            }
        }

        float startRatio = oldLRatio;
        // A transition still running is cancelled, and the new one starts from the share on
        // screen, not from the old target.
        if (animatorSet.isRunning()) {
            startRatio = shownLRatio;
            animatorSet.cancel();
        }
        // A new set is built for every update because the previous one may have been cancelled and
        // now holds the old animator.
        animatorSet = new AnimatorSet();

        // The animation starts from the ratio currently shown, and oldLRatio is
        // stored after start(). This way consecutive updates continue from where the bar last
        // stood instead of jumping.
        ValueAnimator va = ValueAnimator.ofFloat(startRatio, ratio);
        int mDuration = 500;
        va.setDuration(mDuration);
        va.setInterpolator(new AccelerateInterpolator());
        // Each frame hands the same share to all four layout helpers, so bar, labels, circles,
        // margins and icon stay in step.
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                shownLRatio = value;
                updateBackground(value);
                updateFontSize(value);
                updateCircleView(value);
                updatePkIcon(value);
                // Changing layout weights and margins does not lay the views out again by itself;
                // this request makes each frame's values appear.
                ivLBackground.requestLayout();
            }
        });

        // The pulse sets are reused across updates; only the share animator is made new each time.
        if (leftSet == null) {
            leftSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.entity_pk_count_anim);
            leftSet.addListener(leftCountAnimListener);
            leftSet.setTarget(tvLCount);

            leftCircleSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.entity_pk_circle_anim);
            leftCircleSet.addListener(leftCircleAnimListener);
            leftCircleSet.setTarget(lCircle);


        }

        if (rightSet == null) {
            rightSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.entity_pk_count_anim);
            rightSet.addListener(rightCountAnimListener);
            rightSet.setTarget(tvRCount);

            rightCircleSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.entity_pk_circle_anim);
            rightCircleSet.addListener(rightCircleAnimListener);
            rightCircleSet.setTarget(rCircle);

        }
        // The pulses are added with the share animator, so all of them start together.
        AnimatorSet.Builder builder = animatorSet.play(va);

        // Only a side whose count changed pulses its label; its circle also pulses if the user
        // tapped that side since the last such change.
        if (lCount != lastLCount) {
            builder.with(leftSet);
            if (isLeftClicked) {
                builder.with(leftCircleSet);
                isLeftClicked = false;
            }
        }

        if (rCount != lastRCount) {
            builder.with(rightSet);
            if (isRightClicked) {
                builder.with(rightCircleSet);
                isRightClicked = false;
            }
        }


        animatorSet.start();
        // Saved after start() so the next update, if this one is not cancelled, begins from this
        // target.
        oldLRatio = ratio;
        lastRCount = rCount;
        lastLCount = lCount;
    }


    private void updateBackground(float ratio) {
        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) ivLBackground.getLayoutParams();
        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) ivRBackground.getLayoutParams();

        // The weights always add up to 1. At a share of 0.6 the left background takes 60% of the
        // shared space and the right 40%.
        leftParams.weight = ratio;
        rightParams.weight = 1 - ratio;
    }


    private void updateCircleView(float ratio) {
        int leftSize, rightSize;
        // Outside the ratio bounds the sizes stick to the limits. Inside, each side maps its share
        // linearly over 0.27–0.73 onto 46–104 dp.
        if (ratio >= MAX_RATIO) {
            leftSize = MAX_CIRCLE_SIZE;
            rightSize = MIN_CIRCLE_SIZE;
        } else if (ratio <= MIN_RATIO) {
            leftSize = MIN_CIRCLE_SIZE;
            rightSize = MAX_CIRCLE_SIZE;
        } else {
            // Example at share 0.6: the left is 46 + 58 × 0.33 / 0.46 ≈ 87 dp and the right is 46
            // + 58 × 0.13 / 0.46 ≈ 62 dp. Both values are truncated to whole dp.
            rightSize = (int) (MIN_CIRCLE_SIZE + (MAX_CIRCLE_SIZE - MIN_CIRCLE_SIZE) * (1 - ratio - MIN_RATIO) / (MAX_RATIO - MIN_RATIO));
            leftSize = (int) (MIN_CIRCLE_SIZE + (MAX_CIRCLE_SIZE - MIN_CIRCLE_SIZE) * (ratio - MIN_RATIO) / (MAX_RATIO - MIN_RATIO));
        }
        // The dp conversion needs a context; a frame that arrives after the fragment is detached
        // leaves the diameters unchanged.
        if (getContext() != null) {
            lCircle.setDiameter(ResourceResolverKt.getDpInt(leftSize));
            rCircle.setDiameter(ResourceResolverKt.getDpInt(rightSize));
        }

        updateMargin(ratio);

    }

    private void updateFontSize(float ratio) {
        int leftFontSize, rightFontSize;
        if (ratio >= MAX_RATIO) {
            leftFontSize = MAX_FONT_SIZE;
            rightFontSize = MIN_FONT_SIZE;
        } else if (ratio <= MIN_RATIO) {
            leftFontSize = MIN_FONT_SIZE;
            rightFontSize = MAX_FONT_SIZE;
        } else {
            // Font size follows the raw share across the whole 40–56 range. At a share of 0.6 the
            // left is 40 + 16 × 0.6 = 49.6, cut to 49, and the right is 46.4, cut to 46.
            rightFontSize = (int) (MIN_FONT_SIZE + (MAX_FONT_SIZE - MIN_FONT_SIZE) * (1 - ratio));
            leftFontSize = (int) (MIN_FONT_SIZE + (MAX_FONT_SIZE - MIN_FONT_SIZE) * ratio);
        }

        tvLCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, leftFontSize);
        tvRCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, rightFontSize);

    }

    private void updateMargin(float ratio) {
        RelativeLayout.LayoutParams containerLeftParams = (RelativeLayout.LayoutParams) lContainer.getLayoutParams();
        RelativeLayout.LayoutParams containerRightParams = (RelativeLayout.LayoutParams) rContainer.getLayoutParams();

        int leftMargin, rightMargin;
        if (ratio >= MAX_RATIO) {
            leftMargin = MAX_LEFT_MARGIN;
            rightMargin = MIN_MARGIN;
        } else if (ratio <= MIN_RATIO) {
            leftMargin = MIN_MARGIN;
            rightMargin = MAX_RIGHT_MARGIN;
        } else {
            // Same mapping as the circles over 0.27–0.73. At a share of 0.5 the right margin is 16
            // + 19 × 0.5 = 25 and the left is 16 + 18 × 0.5 = 25.
            rightMargin = (int) (MIN_MARGIN + (MAX_RIGHT_MARGIN - MIN_MARGIN) * (1 - ratio - MIN_RATIO) / (MAX_RATIO - MIN_RATIO));
            leftMargin = (int) (MIN_MARGIN + (MAX_LEFT_MARGIN - MIN_MARGIN) * (ratio - MIN_RATIO) / (MAX_RATIO - MIN_RATIO));
        }

        // Only the outer margin of each container changes; the other three are copied from the
        // current params.
        containerLeftParams.setMargins(leftMargin, containerLeftParams.topMargin, containerLeftParams.rightMargin, containerLeftParams.bottomMargin);
        containerRightParams.setMargins(containerRightParams.leftMargin, containerRightParams.topMargin, rightMargin, containerRightParams.bottomMargin);
    }


    private void updatePkIcon(float ratio) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivPK.getLayoutParams();
        // Removes centering so the left margin set below decides the horizontal position.
        params.removeRule(RelativeLayout.CENTER_HORIZONTAL);

        if (ratio > MAX_RATIO) {
            ratio = MAX_RATIO;
        } else if (ratio < MIN_RATIO) {
            ratio = MIN_RATIO;
        }
        if (getContext() != null) {
            // Centers the icon on the split point. On a 1080 px wide display at a share of 0.5 the
            // center is at 540 px; half the icon width is then subtracted. Before the icon is laid
            // out its width is 0, so it is not offset yet.
            int leftMargin = (int) (ratio * ContextUtils.getDisplayWidthPixels(getContext()));
            leftMargin -= ivPK.getWidth() / 2;
            params.setMargins(leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
        }
    }

    /**
     * Sets no arguments; without any, the snapshot, chat id and title stay null, and the
     * controller is created with a null chat id.
     */
    public static PKFragment newInstance() {
        return new PKFragment();
    }
}
