/*
 * A fragment that shows a two-sided cheer contest as two tappable halves. The widths of the
 * halves, the font sizes of the counts, the circle diameters, the margins and the position of the
 * centre icon all follow the left side's share of the cheers. A PkCheersController is built from
 * the chat id in onCreateView, started in onResume, stopped in onPause and aborted in
 * onDestroyView. It delivers data through onPkCheersUpdated into updateAnimation, which runs a 500
 * ms animation of the split and adds pulse animations for the sides whose counts changed. A tap
 * needs a logged-in user; it sends a cheer and logs an event, and it is ignored while a split
 * animation is running.
 */
package com.yahoo.mobile.client.android.apactv.live;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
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

import com.yahoo.mobile.client.android.abu.core.account.AccountHelper;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil;
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.live.view.PKCircleView;
import com.yahoo.mobile.client.android.livechat.core.PkCheersController;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.PkCheers;

import java.util.HashMap;
import java.util.Map;

public class PKFragment extends Fragment {

    /**
     * Argument key for the title; when the title is absent or empty, it is built from the two side
     * names as "left vs. right".
     */
    public static final String TITLE = "pk_title";
    public static String KEY_CHAT_ID = "key chat_id";
    /**
     * Bounds on the left share used for layout, so neither half is drawn narrower than 27% of the
     * weight; the dp sizes below are interpolated between these two ends.
     */
    private static float MIN_RATIO = 0.27f;
    private static float MAX_RATIO = 0.73f;
    private static int MAX_LEFT_MARGIN = 34;
    private static int MIN_MARGIN = 16;
    private static int MAX_RIGHT_MARGIN = 35;
    private static int MAX_FONT_SIZE = 56;
    private static int MIN_FONT_SIZE = 40;
    private static int MAX_CIRCLE_SIZE = 104;
    private static int MIN_CIRCLE_SIZE = 46;

    /**
     * Clamped target ratio of the last update; it is the start point of the next animation unless
     * one is still running.
     */
    float oldLRatio = .5f;
    /**
     * Ratio drawn in the latest frame; a cancelled animation restarts from here so the split does
     * not jump back to the old target.
     */
    private float shownLRatio = .5f;
    /**
     * Replaced on every update; while it runs, taps on either side are ignored.
     */
    AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Latest counts; each count listener writes its value into the text only when its pulse ends.
     */
    long lCount;
    long rCount;
    /**
     * Counts from the previous update, compared with new counts to decide which side pulses.
     */
    long lastRCount;
    long lastLCount;
    private PkCheers pkCheers;
    private PkCheersController pkCheersController;
    private AccountHelper accountHelper;
    /**
     * Set by a tap and cleared by the first later update in which that side's count changed; until
     * then it stays set, and it adds the circle pulse.
     */
    private boolean isLeftClicked = false;
    private boolean isRightClicked = false;
    private String chatId;
    private String title;

    private RelativeLayout lContainer;

    private PKCircleView lCircle;

    private PKCircleView rCircle;

    private TextView tvLTitle;

    private TextView tvRTitle;

    private TextView tvLCount;

    private TextView tvRCount;

    private ImageView ivLBackground;

    private ImageView ivRBackground;

    private TextView tvTotalCount;

    private RelativeLayout rContainer;

    private TextView tvTitle;

    private ImageView ivPK;

    private AnimatorSet leftSet;
    private AnimatorSet leftCircleSet;
    private AnimatorSet rightSet;
    private AnimatorSet rightCircleSet;

    /**
     * If no user is logged in, asks for login and sends nothing; otherwise sends a left cheer,
     * flags the left circle pulse and logs the click, but only while no split animation runs.
     */
    private View.OnClickListener leftOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!accountHelper.isUserLoggedIn()) {
                accountHelper.requestLogIn(getActivity());
                return;
            }
            if (!animatorSet.isRunning()) {
                pkCheersController.sendCheer(true);
                isLeftClicked = true;
                logEvent(true);
            }
        }
    };

    /**
     * Mirror of the left listener for the right side.
     */
    private View.OnClickListener rightOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!accountHelper.isUserLoggedIn()) {
                accountHelper.requestLogIn(getActivity());
                return;
            }
            if (!animatorSet.isRunning()) {
                pkCheersController.sendCheer(false);
                isRightClicked = true;
                logEvent(false);
            }
        }
    };

    /**
     * Resets the count view to full alpha and scale and only then shows the new left count, so the
     * number changes when the pulse finishes; cancelling the set also reaches onAnimationEnd.
     */
    private Animator.AnimatorListener leftCountAnimListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            //restore its scale to 1.0f
            tvLCount.setAlpha(1f);
            tvLCount.setScaleX(1.0f);
            tvLCount.setScaleY(1.0f);
            tvLCount.setText(String.valueOf(lCount));
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * Restores the left circle after its pulse so the next pulse starts from full size.
     */
    private Animator.AnimatorListener leftCircleAnimListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            //restore its scale to 1.0f
            lCircle.setAlpha(1f);
            lCircle.setScaleX(1.0f);
            lCircle.setScaleY(1.0f);
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * Same reset for the right count, then shows rCount.
     */
    private Animator.AnimatorListener rightCountAnimListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            //restore its scale to 1.0f
            tvRCount.setAlpha(1f);
            tvRCount.setScaleX(1.0f);
            tvRCount.setScaleY(1.0f);
            tvRCount.setText(String.valueOf(rCount));
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * Same reset for the right circle.
     */
    private Animator.AnimatorListener rightCircleAnimListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            //restore its scale to 1.0f
            rCircle.setAlpha(1f);
            rCircle.setScaleX(1.0f);
            rCircle.setScaleY(1.0f);
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * Lets outside code push data through the same path as the controller's listener.
     */
    public static void updatePkCheers(PKFragment fragment, PkCheers data) {
        fragment.onPkCheersUpdated(data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountHelper = AccountHelper.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_pk, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Initial data, chat id and title come only from the arguments; any of them may be
            // null.
            pkCheers = arguments.getParcelable("key_data");
            chatId = arguments.getString(KEY_CHAT_ID);
            title = arguments.getString(TITLE);
        }
        tvTotalCount = view.findViewById(R.id.pk_total_count);
        tvTotalCount.setText(getString(R.string.participant_amount, 10000));
        int borderColor = ContextCompat.getColor(getContext(), R.color.bg_white);
        // Both circles start at (104 + 46) / 2 = 75 dp, which is what updateCircleView computes
        // for an even 0.5 split.
        int size = DisplayUtils.toPixels(getContext(),(MAX_CIRCLE_SIZE + MIN_CIRCLE_SIZE) / 2);
        int rim = DisplayUtils.toPixels(getContext(),4.0f);
        lCircle = view.findViewById(R.id.left_circle);
        lCircle.setDefaultBackgroundColor(R.color.pk_left_bg);
        lCircle.setRim(rim, borderColor);
        lCircle.setDiameter(size);
        rCircle = view.findViewById(R.id.right_circle);
        rCircle.setDefaultBackgroundColor(R.color.pk_right_bg);
        rCircle.setRim(rim, borderColor);
        rCircle.setDiameter(size);
        // Binding with no icon before data arrives leaves the default side colours showing.
        lCircle.bind(null, null, null, false);
        rCircle.bind(null, null, null, false);

        ivLBackground = view.findViewById(R.id.bg_left);
        ivRBackground = view.findViewById(R.id.bg_right);
        // The backgrounds and the containers share each side's listener, so a tap anywhere on a
        // half counts for that side.
        ivLBackground.setOnClickListener(leftOnClickListener);
        ivRBackground.setOnClickListener(rightOnClickListener);

        tvLCount = view.findViewById(R.id.pk_left_count);
        tvRCount = view.findViewById(R.id.pk_right_count);

        ivPK = view.findViewById(R.id.ic_pk);
        lContainer = view.findViewById(R.id.left_container);
        rContainer = view.findViewById(R.id.right_container);

        lContainer.setOnClickListener(leftOnClickListener);
        rContainer.setOnClickListener(rightOnClickListener);
        tvTitle = view.findViewById(R.id.pk_title);
        if (TextUtils.isEmpty(title) && pkCheers != null && pkCheers.getLeft() != null && pkCheers.getRight() != null) {
            title = pkCheers.getLeft().getName() + " vs. " + pkCheers.getRight().getName();
        }

        tvTitle.setText(title);

        tvLTitle = view.findViewById(R.id.pk_left_title);
        tvRTitle = view.findViewById(R.id.pk_right_title);
        // initUIInfo writes to the views found above; the controller is created next so that
        // onResume, onPause and onDestroyView find it.
        initUIInfo();
        initPkController();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // leftSet and rightSet are cleared so the next view's updateAnimation builds animators
        // that target the new views; the circle sets are rebuilt together with them.
        pkCheersController.abort();
        leftSet = null;
        rightSet = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates stop while the fragment is paused and resume in onResume.
        pkCheersController.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        pkCheersController.start();

        Yi13nUtil.logScreenView(Yi13nParam.SCREEN_NAME_LIVE_CHAT, true, SpaceIdUtils.getSpaceId("spaceIdLiveChat"), getScreenViewParam());

    }

    private void initPkController() {
        pkCheersController = new PkCheersController(chatId);
        // Every controller update goes through onPkCheersUpdated and then into the animation.
        pkCheersController.setDataUpdateListener(data -> onPkCheersUpdated(data));
    }

    /**
     * Shows the initial counts, icons and names and seeds lastLCount and lastRCount, so the first
     * live update pulses only the sides that changed; the split stays at 0.5 until that update,
     * and nothing is shown unless both sides exist.
     */
    private void initUIInfo() {
        if (pkCheers == null || pkCheers.getLeft() == null || pkCheers.getRight() == null) {
            return;
        }
        long leftCheer = pkCheers.getLeft().getCheers();
        long rightCheer = pkCheers.getRight().getCheers();
        lastLCount = leftCheer;
        lastRCount = rightCheer;

        tvTotalCount.setText(getString(R.string.participant_amount, 0));
        tvRCount.setText(String.valueOf(rightCheer));
        tvLCount.setText(String.valueOf(leftCheer));

        lCircle.bind(pkCheers.getLeft().getIconUrl(), null, null, false);
        rCircle.bind(pkCheers.getRight().getIconUrl(), null, null, false);

        tvLTitle.setText(pkCheers.getLeft().getName());
        tvRTitle.setText(pkCheers.getRight().getName());
    }

    private void onPkCheersUpdated(PkCheers data) {
        // A null update is ignored; otherwise the title (only if empty), icons and names are
        // refreshed before animating.
        if (data == null) {
            return;
        }
        long leftCheer = data.getLeft().getCheers();
        long rightCheer = data.getRight().getCheers();

        if (TextUtils.isEmpty(title)) {
            title = data.getLeft().getName() + " vs. " + data.getRight().getName();
        }
        tvTitle.setText(title);

        lCircle.bind(data.getLeft().getIconUrl(), null, null, false);
        rCircle.bind(data.getRight().getIconUrl(), null, null, false);

        tvLTitle.setText(data.getLeft().getName());
        tvRTitle.setText(data.getRight().getName());

        // Passes the total and the right count; updateAnimation recovers the left count as total
        // minus right.
        updateAnimation(leftCheer + rightCheer, rightCheer);
    }

    /**
     * Logs one click event for the tapped side, tagged with the chat id.
     */
    private void logEvent(boolean isLeft) {
        HashMap<String, String> params = new HashMap<>();
        String type = isLeft ? "left" : "right";
        params.put(Yi13nParam.TYPE, type);
        params.put(Yi13nParam.PSTAID, chatId);
        Yi13nUtil.logEvent("Livechatsdk_Cheers_Click", SpaceIdUtils.getSpaceId("spaceIdLiveChat"), params);
    }

    /**
     * Screen-view parameters; the subsection includes the chat id.
     */
    private Map<String, String> getScreenViewParam() {
        Map<String, String> map = new HashMap<>();
        map.put("prod_sec", "live_chat");
        map.put("prod_subsec", "live_cheers_" + chatId);
        return map;
    }

    /**
     * Animates the split between both sides towards the new left ratio (clamped to
     * MIN_RATIO..MAX_RATIO) and plays the count/circle animations of the sides whose count changed.
     *
     * @param total  left and right cheers together
     * @param rTotal right cheers
     */
    private void updateAnimation(long total, long rTotal) {
        // Example: left 300 and right 100 give total 400 and a ratio of 0.75, which is clamped to
        // 0.73; a total of 0 gives 0.5 instead of dividing by zero.
        final long newLCount = total - rTotal;
        rCount = rTotal;
        lCount = newLCount;
        float newRatio = total == 0 ? .5f : (float) newLCount / total;

        if (newRatio > MAX_RATIO) {
            newRatio = MAX_RATIO;
        } else if (newRatio < MIN_RATIO) {
            newRatio = MIN_RATIO;
        }
        float startRatio = oldLRatio;
        // When an animation is still running, the new one starts from the ratio last drawn, and
        // cancelling it also fires the end listeners that reset the pulses.
        if (animatorSet.isRunning()) {
            startRatio = shownLRatio;
            animatorSet.cancel();
        }
        // A fresh set each time, because play() and with() add to the set they are called on.
        animatorSet = new AnimatorSet();

        ValueAnimator va = ValueAnimator.ofFloat(startRatio, newRatio);
        va.setDuration(500);
        va.setInterpolator(new AccelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float lRatio = (float) animation.getAnimatedValue();
                shownLRatio = lRatio;
                updateBackground(lRatio);
                updateFontSize(lRatio);
                updateCircleView(lRatio);
                updatePkIcon(lRatio);
                // Changing the LayoutParams fields alone does not relayout, so a layout pass is
                // requested on every frame.
                ivLBackground.requestLayout();
            }
        });
        // Built once per view and reused; onDestroyView clears them.
        if (leftSet == null) {
            leftSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.pk_count_anim);
            leftSet.addListener(leftCountAnimListener);
            leftSet.setTarget(tvLCount);
            leftCircleSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.pk_circle_anim);
            leftCircleSet.addListener(leftCircleAnimListener);
            leftCircleSet.setTarget(lCircle);
        }

        if (rightSet == null) {
            rightSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.pk_count_anim);
            rightSet.addListener(rightCountAnimListener);
            rightSet.setTarget(tvRCount);
            rightCircleSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.pk_circle_anim);
            rightCircleSet.addListener(rightCircleAnimListener);
            rightCircleSet.setTarget(rCircle);
        }

        AnimatorSet.Builder builder = animatorSet.play(va);
        // A count pulse plays only when that side's count changed; a circle pulse plays only when,
        // in addition, the user tapped that side.
        if (newLCount != lastLCount) {
            builder.with(leftSet);
            if (isLeftClicked) {
                builder.with(leftCircleSet);
                isLeftClicked = false;
            }
        }
        if (rTotal != lastRCount) {
            builder.with(rightSet);
            if (isRightClicked) {
                builder.with(rightCircleSet);
                isRightClicked = false;
            }
        }
        animatorSet.start();

        // Stored after start so the next call compares against and animates from this update.
        oldLRatio = newRatio;
        lastRCount = rTotal;
        lastLCount = newLCount;
    }

    /**
     * The two weights always sum to 1; for example, a ratio of 0.6 gives weights of 0.6 and 0.4.
     */
    private void updateBackground(float lRatio) {
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) ivLBackground.getLayoutParams();
        LinearLayout.LayoutParams rParams = (LinearLayout.LayoutParams) ivRBackground.getLayoutParams();
        lParams.weight = lRatio;
        rParams.weight = 1f - lRatio;
    }

    /**
     * Maps the clamped share linearly onto 46–104 dp. At 0.5, (0.5 − 0.27) / 0.46 = 0.5 gives 46 +
     * 58 × 0.5 = 75 for each side; the right side uses its own share, 1 − lRatio, so at 0.27 it
     * reaches 104.
     */
    private void updateCircleView(float lRatio) {
        int lDiameter;
        int rDiameter;
        if (lRatio >= MAX_RATIO) {
            lDiameter = MAX_CIRCLE_SIZE;
            rDiameter = MIN_CIRCLE_SIZE;
        } else if (lRatio <= MIN_RATIO) {
            lDiameter = MIN_CIRCLE_SIZE;
            rDiameter = MAX_CIRCLE_SIZE;
        } else {
            rDiameter = (int) (MIN_CIRCLE_SIZE +
                    (MAX_CIRCLE_SIZE - MIN_CIRCLE_SIZE) * (1f - lRatio - MIN_RATIO) / (MAX_RATIO - MIN_RATIO));
            lDiameter = (int) (MIN_CIRCLE_SIZE +
                    (MAX_CIRCLE_SIZE - MIN_CIRCLE_SIZE) * (lRatio - MIN_RATIO) / (MAX_RATIO - MIN_RATIO));
        }
        Context context = getContext();
        // Frames that arrive after the fragment is detached skip resizing the circles but still
        // update the margins.
        if (context != null) {
            lCircle.setDiameter(DisplayUtils.toPixels(context,lDiameter));
            rCircle.setDiameter(DisplayUtils.toPixels(context,rDiameter));
        }
        updateMargin(lRatio);
    }

    /**
     * Interpolates over the raw ratio, not the clamped range. At 0.5 both sizes are 48; at 0.7 the
     * left is 40 + 16 × 0.7 = 51 and the right is 40 + 16 × 0.3 = 44 after truncation; at 0.73 or
     * above they are 56 and 40.
     */
    private void updateFontSize(float lRatio) {
        int lSize;
        int rSize;
        if (lRatio >= MAX_RATIO) {
            lSize = MAX_FONT_SIZE;
            rSize = MIN_FONT_SIZE;
        } else if (lRatio <= MIN_RATIO) {
            lSize = MIN_FONT_SIZE;
            rSize = MAX_FONT_SIZE;
        } else {
            rSize = (int) (MIN_FONT_SIZE + (MAX_FONT_SIZE - MIN_FONT_SIZE) * (1f - lRatio));
            lSize = (int) (MIN_FONT_SIZE + (MAX_FONT_SIZE - MIN_FONT_SIZE) * lRatio);
        }
        tvLCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, lSize);
        tvRCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, rSize);

    }

    /**
     * Only the outer margin of each container changes. At 0.5 the left is 16 + 18 × 0.5 = 25 and
     * the right is 16 + 19 × 0.5 = 25.5, truncated to 25; at the bounds the values are 34 and 16,
     * or 16 and 35.
     */
    private void updateMargin(float lRatio) {
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) lContainer.getLayoutParams();
        RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) rContainer.getLayoutParams();
        int lMargin;
        int rMargin;
        if (lRatio >= MAX_RATIO) {
            lMargin = MAX_LEFT_MARGIN;
            rMargin = MIN_MARGIN;
        } else if (lRatio <= MIN_RATIO) {
            lMargin = MIN_MARGIN;
            rMargin = MAX_RIGHT_MARGIN;
        } else {
            rMargin = (int) (MIN_MARGIN +
                    (MAX_RIGHT_MARGIN - MIN_MARGIN) * (1f - lRatio - MIN_RATIO) / (MAX_RATIO - MIN_RATIO));
            lMargin = (int) (MIN_MARGIN +
                    (MAX_LEFT_MARGIN - MIN_MARGIN) * (lRatio - MIN_RATIO) / (MAX_RATIO - MIN_RATIO));
        }
        lParams.setMargins(lMargin, lParams.topMargin, lParams.rightMargin, lParams.bottomMargin);
        rParams.setMargins(rParams.leftMargin, rParams.topMargin, rMargin, rParams.bottomMargin);
    }

    private void updatePkIcon(float lRatio) {
        RelativeLayout.LayoutParams ivPKlayoutParams = (RelativeLayout.LayoutParams) ivPK.getLayoutParams();
        // The centring rule is dropped so the left margin alone positions the icon.
        ivPKlayoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        if (lRatio > MAX_RATIO) {
            lRatio = MAX_RATIO;
        } else if (lRatio < MIN_RATIO) {
            lRatio = MIN_RATIO;
        }
        Context context = getContext();
        if (context != null){
            // Puts the icon's centre at ratio × display width; for example, 1080 px at 0.5 gives a
            // margin of 540 minus half the icon width, and that width is 0 before the icon has
            // been laid out.
            int leftMargin = (int) (DisplayUtils.getDisplayWidthPixels(context) * lRatio);
            ivPKlayoutParams.setMargins(leftMargin - ivPK.getWidth() / 2, ivPKlayoutParams.topMargin, ivPKlayoutParams.rightMargin, ivPKlayoutParams.bottomMargin);
        }
    }

    /**
     * Sets no arguments, so the chat id, title and initial data stay null unless the caller adds
     * arguments with the keys read in onCreateView.
     */
    public static PKFragment newInstance() {
        PKFragment fragment = new PKFragment();
        return fragment;
    }
}
