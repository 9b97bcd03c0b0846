/*
 * Builds a horizontal swipe row in which one XML content child slides over a generated button
 * layer holding a left and a right action button. Every touch is intercepted, and onTouchEvent
 * hands each event to a GestureDetector for down, tap and long press. When either swipe direction
 * is enabled, it also hands events to a ViewDragHelper, whose callback clamps the drag and, on
 * release, picks a resting offset from position and velocity. slideTo starts a settle animation
 * that computeScroll drives frame by frame, then may bounce back to zero and hide the buttons.
 * Results go out through ISwipeListener; onFinishInflate must run before attach, measure, layout
 * or touch, since each of them reads content.
 */
package com.yahoo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.yahoo.mobile.client.android.fuji.R;

import java.util.HashSet;

public class SwipeLayout extends FrameLayout {

    /**
     * Offset of the closed, resting position; the peek animations slide back to it.
     */
    public static final int DEFAULT_OFFSET = 0;

    /**
     * Largest angle from horizontal, in degrees, that a move may have and still count as a swipe;
     * steeper moves, such as a vertical list scroll, are left to the parent.
     */
    private static final int MOVEMENT_ANGLE_IN_DEGREES = 30;

    /**
     * Receives every event, because onTouchEvent feeds the detector before any drag handling and
     * ignores the detector's result.
     */
    public final GestureDetector.SimpleOnGestureListener gestureListener =
            new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                // On each down, a different row that the listener reports as half open is slid
                // closed, so touching this row closes the other one.
                if (swipeListener != null) {
                    SwipeLayout halfOpenSwipe = swipeListener.getHalfOpenSwipe();
                    if (halfOpenSwipe != null && !halfOpenSwipe.equals(SwipeLayout.this)) {
                        halfOpenSwipe.slideTo(0);
                    }
                    swipeListener.onItemDown();
                }
                // The value is ignored by onTouchEvent, which returns its own result for
                // ACTION_DOWN.
                return false;
            }

            /**
             * Long presses immediately show the ripple effect; however, the swipe listener callback
             * is invoked after a short delay.
             */
            @Override
            public void onLongPress(MotionEvent motionEvent) {
                if (swipeListener != null && longPressEnabled) {
                    showRippleEffect(motionEvent.getX(), motionEvent.getY());
                    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    // The 150 ms delay lets the ripple show before the listener acts; the runnable
                    // checks the listener again because it may be removed in the meantime.
                    content.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (swipeListener != null) {
                                swipeListener.onItemLongClick();
                            }
                        }
                    }, 150);
                }
            }

            /**
             * Any registered clickable views underneath this one will be notified of the tap.
             */
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                if (swipeListener != null && tapEnabled) {
                    // Coordinates are in this layout's space, so an x left of content's left edge
                    // means the tap hit the exposed left button; with content slid to left 200, a
                    // tap at x 80 triggers the left action.
                    if (motionEvent.getX() < content.getLeft()) {
                        // Without snapback the content slides fully off to the right; with
                        // snapback it returns to closed.
                        if (!leftSnapback) {
                            slideTo(content.getWidth());
                        } else {
                            slideTo(0);
                        }
                        swipeListener.onLeftActionTriggered();
                        return false;
                    } else if (motionEvent.getX() >= content.getRight()) {
                        if (!rightSnapback) {
                            slideTo(-content.getWidth());
                        } else {
                            slideTo(0);
                        }
                        swipeListener.onRightActionTriggered();
                        return false;
                    } else if (!isOpen()) {
                        for (ClickView clickView : clickViews) {
                            View view = clickView.view;
                            if (view.isEnabled() && view.getVisibility() == VISIBLE) {
                                int hitPadding = clickView.hitPadding;
                                int x = (int) motionEvent.getX();
                                int y = (int) motionEvent.getY();
                                Rect childHitRect = new Rect();
                                Rect rootRelativeRect = new Rect();
                                // getHitRect is relative to the direct parent, so the loop adds
                                // each ancestor's offset until it reaches the child of this
                                // layout. The rect ends in this layout's space: a view at (10,5)
                                // inside content placed at (0,20) becomes (10,25).
                                view.getHitRect(childHitRect);

                                View parent = view;
                                while (parent.getParent() != null && parent.getParent() != SwipeLayout.this) {
                                    parent = (View) parent.getParent();
                                    parent.getHitRect(rootRelativeRect);
                                    childHitRect.top += rootRelativeRect.top;
                                    childHitRect.left += rootRelativeRect.left;
                                    childHitRect.bottom += rootRelativeRect.top;
                                    childHitRect.right += rootRelativeRect.left;
                                }

                                // Expand the target hit area by the view's hit padding
                                childHitRect.top -= hitPadding;
                                // A hit padding of 8 turns a 24x24 rect into 40x40, grown equally
                                // on every side.
                                childHitRect.left -= hitPadding;
                                childHitRect.bottom += hitPadding;
                                childHitRect.right += hitPadding;

                                // The first containing rect wins, and HashSet iteration order is
                                // not defined, so when padded rects overlap, which view gets
                                // clicked is not fixed.
                                if (childHitRect.contains(x, y)) {
                                    view.performClick();
                                    return true;
                                }
                            }
                        }
                        // The tap missed every click view: the ripple shows at the tap point and
                        // the listener gets the same coordinates.
                        showRippleEffect(motionEvent.getX(), motionEvent.getY());
                        swipeListener.onItemClick(motionEvent.getX(), motionEvent.getY());
                    }
                }
                return false;
            }
        };

    public final ViewDragHelper.Callback dragCallback =
            new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(View view, int pointerId) {
                    // Either layer may be grabbed; dragging buttonLayer moves content through
                    // onViewPositionChanged.
                    return (view == content || view == buttonLayer);
                }

                @Override
                public int clampViewPositionHorizontal(View child, int left, int dx) {
                    int leftBound = 0;
                    int rightBound = 0;

                    // Stickiness: while the child rests at 0 and the tracked horizontal speed is
                    // below the threshold, it stays at 0, so a slow, wobbly start does not move
                    // the row. With no tracker, this check is skipped.
                    if (child.getLeft() == 0) {
                        if (velocityTracker != null &&
                                Math.abs(velocityTracker.getXVelocity()) < stickinessVelocityThreshold) {
                            return 0;
                        }
                    }

                    // leftBound is the largest allowed left and rightBound the smallest. With
                    // width 1080 and both directions enabled, content may range from -1080 to
                    // 1080; with only left swipe enabled, from 0 to 1080.
                    if (child == content) {
                        leftBound = leftSwipeEnabled ? content.getWidth() : 0;
                        rightBound = rightSwipeEnabled ? -content.getWidth() : 0;
                    } else if (child == buttonLayer) {
                        // For the button layer, the upper limit is 0 or -width, and the lower
                        // limit is minus one or two left-button widths, depending on whether right
                        // swipe is enabled.
                        leftBound = leftSwipeEnabled ? 0 : -content.getWidth();
                        rightBound = -(rightSwipeEnabled ? leftButton.getWidth() * 2 : leftButton.getWidth());
                    }

                    // Clamps the proposed left into [rightBound, leftBound].
                    if (left > leftBound) {
                        return leftBound;
                    }
                    return (left < rightBound) ? rightBound : left;
                }

                @Override
                public int getViewHorizontalDragRange(View child) {
                    // ViewDragHelper uses this range in its touch slop checks and to scale settle
                    // duration.
                    return content.getWidth();
                }

                @Override
                public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                    super.onViewPositionChanged(changedView, left, top, dx, dy);

                    // When the button layer is dragged, content follows so that its left edge sits
                    // one left-button width right of the layer's left edge, and its width is kept.
                    // This is the inverse of layoutButtons.
                    if (changedView == buttonLayer) {
                        final int width = content.getWidth();
                        content.setLeft(buttonLayer.getLeft() + leftButton.getWidth());
                        content.setRight(content.getLeft() + width);
                    }

                    // Runs after every move, so the button layer keeps framing content.
                    layoutButtons();
                }

                @Override
                public void onViewReleased(View releasedChild, float xvel, float yvel) {
                    super.onViewReleased(releasedChild, xvel, yvel);

                    // onSwipeEnded fires only when onTouchEvent had marked a horizontal swipe.
                    if (swiping) {
                        if (swipeListener != null) {
                            swipeListener.onSwipeEnded();
                        }
                    }
                    swiping = false;

                    // Left side: content is past the open threshold and not released moving left.
                    // A slow release within half the button width plus the extra threshold rests
                    // half open. With button 200 and extra 40, a slow release at 120 is at most
                    // 140, so it settles at 100; a release at 300 triggers the action.
                    if (content.getLeft() >= leftOpenThreshold && xvel >= 0) {
                        if (content.getLeft() <= leftButton.getWidth() / 2 + leftExtraThreshold &&
                                xvel <= actionVelocityThreshold) {
                            slideTo(leftButton.getWidth() / 2);
                            if (swipeListener != null) {
                                swipeListener.onSwipeHalfOpened(SwipeLayout.this);
                            }
                        } else {
                            // Action path: without snapback, content slides fully off. With
                            // snapback, a fast fling slides off and computeScroll then returns it
                            // to 0 through closeOnSettle, while a slower release goes straight
                            // back to 0. The listener is told in all three cases.
                            if (!leftSnapback) {
                                slideTo(content.getWidth());
                            } else if (xvel > snapVelocityThreshold) {
                                closeOnSettle = true;
                                slideTo(content.getWidth());
                            } else {
                                slideTo(0);
                            }
                            if (swipeListener != null) {
                                swipeListener.onLeftActionTriggered();
                            }
                        }
                    } else if (content.getLeft() >= 0 && xvel < 0) {
                        slideTo(0);
                        if (swipeListener != null) {
                            swipeListener.onSwipeHalfOpened(null);
                        }
                    } else if (content.getLeft() < -rightOpenThreshold && xvel <= 0) {
                        if (content.getLeft() >= -rightButton.getWidth() / 2 - rightExtraThreshold &&
                                Math.abs(xvel) <= actionVelocityThreshold) {
                            slideTo(-rightButton.getWidth() / 2);
                            if (swipeListener != null) {
                                swipeListener.onSwipeHalfOpened(SwipeLayout.this);
                            }
                        } else {
                            if (!rightSnapback) {
                                slideTo(-content.getWidth());
                            } else if (Math.abs(xvel) > snapVelocityThreshold) {
                                closeOnSettle = true;
                                slideTo(-content.getWidth());
                            } else {
                                slideTo(0);
                            }
                            if (swipeListener != null) {
                                swipeListener.onRightActionTriggered();
                            }
                        }
                    } else {
                        // Every remaining case closes the row, for example a right drag short of
                        // the threshold or a left drag released moving right.
                        slideTo(0);
                        if (swipeListener != null) {
                            swipeListener.onSwipeHalfOpened(null);
                        }
                    }
                }
            };

    /**
     * Found in the inflated button templates; leftButton's width also drives the half-open, peek
     * and button-layer offsets.
     */
    public final ViewGroup leftButton;
    public final ViewGroup rightButton;
    /**
     * Created in the constructor and added at index 0, beneath the XML child; its bounds come from
     * layoutButtons.
     */
    public final FrameLayout buttonLayer;
    public final TextView leftButtonText;
    public final TextView rightButtonText;
    /**
     * Checked in order by onSingleTapUp. ClickView does not override equals, so the set only drops
     * the same instance added twice.
     */
    public final HashSet<ClickView> clickViews = new HashSet<ClickView>();
    /**
     * Down point in layout coordinates; move events measure swipe distance and angle from it.
     */
    public final PointF touchStart = new PointF();

    /**
     * Created on attach only if not already set.
     */
    public GestureDetector gestureDetector;
    /**
     * Replaced on every attach; slideTo does nothing while it is null.
     */
    public ViewDragHelper dragHelper;
    /**
     * Obtained on the first forwarded event and recycled on up or cancel, so it is null between
     * gestures; clampViewPositionHorizontal checks for that.
     */
    public VelocityTracker velocityTracker;
    public ISwipeListener swipeListener;
    public View content;
    public RippleDrawable rippleDrawable;

    /**
     * Pixel sizes from dimension resources; the velocity limits are compared with px/s values from
     * the tracker and from ViewDragHelper.
     */
    public final int leftOpenThreshold;
    public final int rightOpenThreshold;
    public final int leftExtraThreshold;
    public final int rightExtraThreshold;
    public final int actionVelocityThreshold;
    public final int snapVelocityThreshold;
    public final int stickinessVelocityThreshold;
    public final int minDistanceForAngle;

    /**
     * When true, an action swipe brings content back to 0 instead of leaving it off screen.
     */
    public boolean leftSnapback;
    public boolean rightSnapback;

    /**
     * Set when a fast fling slides off with snapback; computeScroll clears it after the settle and
     * slides back to 0.
     */
    public boolean closeOnSettle = false;
    /**
     * True from the first qualifying move until release, so onSwipeStarted fires once per gesture.
     */
    public boolean swiping = false;
    /**
     * Cleared whenever a slide starts, so computeScroll hides the button layer once, when content
     * comes to rest at 0.
     */
    public boolean buttonsHidden = true;
    public boolean leftSwipeEnabled = true;
    public boolean rightSwipeEnabled = true;
    public boolean longPressEnabled = true;
    public boolean tapEnabled = true;

    /**
     * Interface that needs to be implemented to receive callbacks for events related to this
     * SwipeView.
     */
    public interface ISwipeListener {
        void onSwipeStarted();

        /**
         * Receives this layout when it settles half open and null when a release closes it.
         */
        void onSwipeHalfOpened(@Nullable SwipeLayout target);

        void onSwipeEnded();

        void onLeftActionTriggered();

        void onRightActionTriggered();

        void onItemDown();

        /**
         * This event only fires if this view was not swiped open.
         */
        void onItemClick(float motionEventX, float motionEventY);

        void onItemLongClick();

        /**
         * Asked on every touch down; a returned layout other than this one is slid closed.
         */
        @Nullable
        SwipeLayout getHalfOpenSwipe();
    }

    /**
     * Interface that needs to be implemented to receive callbacks for peeking swipe events.
     */
    public interface IPeekSwipeListener {
        /**
         * Called duration ms after a peek starts sliding back, and only when a listener was given.
         */
        void onPeekEnded();
    }

    /**
     * Class that wraps a view and stores a view-specific hit padding value to be used for hit
     * tracking in the gesture listener.
     */
    public static class ClickView {
        public final View view;
        /**
         * Pixels added on each side of the view's hit rect in onSingleTapUp.
         */
        public final int hitPadding;

        public ClickView(View view, int hitPadding) {
            this.view = view;
            this.hitPadding = hitPadding;
        }
    }

    /**
     * Always throws, so this view can only be built with attributes, such as from XML.
     */
    public SwipeLayout(Context context) {
        super(context);

        throw new UnsupportedOperationException("Cannot instantiate this view with just a context.");
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // getDimensionPixelSize rounds to a whole pixel and keeps nonzero sizes at least 1;
        // getDimensionPixelOffset below truncates.
        Resources resources = getResources();
        leftOpenThreshold = resources.getDimensionPixelSize(R.dimen.fuji_left_open_threshold);
        rightOpenThreshold = resources.getDimensionPixelSize(R.dimen.fuji_right_open_threshold);
        leftExtraThreshold = resources.getDimensionPixelSize(R.dimen.fuji_left_extra_threshold);
        rightExtraThreshold = resources.getDimensionPixelSize(R.dimen.fuji_right_extra_threshold);
        actionVelocityThreshold =
                resources.getDimensionPixelOffset(R.dimen.fuji_action_velocity_threshold);
        snapVelocityThreshold = resources.getDimensionPixelOffset(R.dimen.fuji_snap_velocity_threshold);
        stickinessVelocityThreshold =
                resources.getDimensionPixelOffset(R.dimen.fuji_stickiness_velocity_threshold);
        minDistanceForAngle =
                resources.getDimensionPixelOffset(R.dimen.fuji_min_distance_for_angle_calculation);

        // Read inside try so the array is recycled even on failure. The defaults are: both swipes
        // enabled, no snapback, the platform's primary light text color, and a body text style.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.fuji_SwipeLayout, 0, 0);
        Drawable leftButtonBackgroundDrawable, leftButtonDrawable;
        Drawable rightButtonBackgroundDrawable, rightButtonDrawable;
        String leftText, rightText;
        int leftTextAppearance, rightTextAppearance;
        int leftTextColor, rightTextColor;
        int defaultTextColor = getResources().getColor(
                android.R.color.primary_text_light);
        try {
            leftSwipeEnabled = a.getBoolean(R.styleable.fuji_SwipeLayout_fuji_left_swipe_enabled, true);
            leftSnapback = a.getBoolean(R.styleable.fuji_SwipeLayout_fuji_left_doesSwipeSnapback,
                    false);
            leftText = a.getString(R.styleable.fuji_SwipeLayout_fuji_left_buttonText);
            leftButtonBackgroundDrawable =
                    a.getDrawable(R.styleable.fuji_SwipeLayout_fuji_left_buttonBackground);
            leftButtonDrawable = a.getDrawable(R.styleable.fuji_SwipeLayout_fuji_left_buttonIcon);
            leftTextColor = a.getColor(
                    R.styleable.fuji_SwipeLayout_fuji_left_buttonText_color,
                    defaultTextColor);
            rightSwipeEnabled = a.getBoolean(R.styleable.fuji_SwipeLayout_fuji_right_swipe_enabled, true);
            rightSnapback = a.getBoolean(R.styleable.fuji_SwipeLayout_fuji_right_doesSwipeSnapback,
                    false);
            rightText = a.getString(R.styleable.fuji_SwipeLayout_fuji_right_buttonText);
            rightButtonBackgroundDrawable =
                    a.getDrawable(R.styleable.fuji_SwipeLayout_fuji_right_buttonBackground);
            rightButtonDrawable = a.getDrawable(R.styleable.fuji_SwipeLayout_fuji_right_buttonIcon);
            rightTextColor = a.getColor(
                    R.styleable.fuji_SwipeLayout_fuji_right_buttonText_color,
                    defaultTextColor);
            leftTextAppearance =
                    a.getResourceId(R.styleable.fuji_SwipeLayout_fuji_left_buttonTextAppearance,
                            R.style.FujiFontStyleBody1);
            rightTextAppearance =
                    a.getResourceId(R.styleable.fuji_SwipeLayout_fuji_right_buttonTextAppearance,
                            R.style.FujiFontStyleBody1);
        } finally {
            a.recycle();
        }

        // Match-parent params only until layoutButtons sets the real bounds.
        buttonLayer = new FrameLayout(getContext());
        buttonLayer.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // Both templates are inflated into the same layer, and each button is looked up right
        // after its own template is added.
        LayoutInflater.from(getContext()).inflate(R.layout.fuji_template_swipe_button_left, buttonLayer);

        leftButton = (ViewGroup) buttonLayer.findViewById(R.id.left_button);
        leftButton.setBackground(leftButtonBackgroundDrawable);

        leftButtonText = (TextView) buttonLayer.findViewById(R.id.left_button_text);
        // A missing text attribute shows as empty text.
        leftButtonText.setText(leftText == null ? "" : leftText);
        leftButtonText.setCompoundDrawablesWithIntrinsicBounds(leftButtonDrawable, null, null, null);
        leftButtonText.setTextAppearance(leftTextAppearance);
        leftButtonText.setTextColor(leftTextColor);

        LayoutInflater.from(getContext()).inflate(R.layout.fuji_template_swipe_button_right, buttonLayer);

        rightButton = (ViewGroup) buttonLayer.findViewById(R.id.right_button);
        rightButton.setBackground(rightButtonBackgroundDrawable);

        rightButtonText = (TextView) buttonLayer.findViewById(R.id.right_button_text);
        rightButtonText.setText(rightText == null ? "" : rightText);
        rightButtonText.setCompoundDrawablesWithIntrinsicBounds(rightButtonDrawable, null, null, null);
        rightButtonText.setTextAppearance(rightTextAppearance);
        rightButtonText.setTextColor(rightTextColor);

        // Index 0 puts the layer behind the XML child, which therefore ends up as child 1 after
        // inflation.
        addView(buttonLayer, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Caches content's ripple background, if any; showRippleEffect reads it again on each
        // call.
        rippleDrawable = content.getBackground() instanceof RippleDrawable
                ? (RippleDrawable) content.getBackground() : null;
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), gestureListener);
        }
        // The button layer stays hidden until the first move and is hidden again when
        // computeScroll sees the row closed.
        buttonLayer.setVisibility(GONE);

        // A new helper is made on each attach; sensitivity 1.0 keeps the default touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, dragCallback);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Exactly two children are required: the button layer added by the constructor and one XML
        // child.
        if (getChildCount() != 2) {
            throw new IllegalStateException("You can only add one child to this view via XML.");
        }

        content = getChildAt(1);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // layoutButtons uses content's edges as they stand before super lays out the children.
        layoutButtons();
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The second pass caps height at content's measured height, so the match-parent button
        // layer cannot make the row taller than content. If content measured 0, the first pass
        // stands.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (content.getMeasuredHeight() > 0) {
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.AT_MOST));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every event is intercepted, so children never get touches directly; they are clicked
        // only through clickViews and performClick.
        return true;
    }

    /**
     * Handles touch events by passing relevant touch data to the view drag helper if swipe is
     * enabled. Touch events will also be passed to the gesture detector to handle things like tap
     * and long press.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Runs even when both swipe directions are disabled, so tap and long press still work.
        gestureDetector.onTouchEvent(event);

        if ((leftSwipeEnabled || rightSwipeEnabled)) {
            int action = MotionEventCompat.getActionMasked(event);
            int pointerIndex = MotionEventCompat.getActionIndex(event);
            int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);

            //initialize velocity tracker so that a fling can happen if the pointer is fast enough when it lifts
            if (action == 0 || action == MotionEvent.ACTION_POINTER_DOWN || dragHelper.isPointerDown(pointerId)) {
                dragHelper.processTouchEvent(event);

                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);

                // A units value of 1000 gives velocity in px per second, the unit of the
                // stickiness threshold.
                final int px = 1000;//convert px/ms to px/sec
                velocityTracker.computeCurrentVelocity(px);
            }
        }

        // This uses the unmasked action, so pointer down and up events carrying an index fall to
        // the default case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down claims the gesture so that later events arrive.
                touchStart.set(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (buttonLayer.getVisibility() != VISIBLE) {
                    buttonLayer.setVisibility(VISIBLE);
                }

                float swipeDistanceX = Math.abs(event.getX() - touchStart.x);
                float swipeDistanceY = Math.abs(event.getY() - touchStart.y);
                float swipeDistance = (float) Math.sqrt((swipeDistanceY * swipeDistanceY) +
                        (swipeDistanceX * swipeDistanceX));
                // atan2 of two absolute distances gives 0 to 90 degrees. dx 40 and dy 10 give
                // about 41 px at about 14 degrees, a swipe if 41 reaches the minimum distance; dx
                // 10 and dy 40 give about 76 degrees and are rejected.
                float swipeAngle = (float) ((float) Math.atan2(swipeDistanceY, swipeDistanceX) *
                        (180 / Math.PI));

                if (swipeDistance >= minDistanceForAngle &&
                        swipeAngle < MOVEMENT_ANGLE_IN_DEGREES) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        // Stops the parent from taking the gesture once it is judged horizontal.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    boolean shouldFireStartedSwipe = !swiping;
                    if (shouldFireStartedSwipe && swipeListener != null) {
                        swipeListener.onSwipeStarted();
                    }
                    swiping = true;
                    return true;
                }
                // Short or steep moves return false but have already been forwarded to the drag
                // helper above.
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The drag helper has already processed this event; afterwards the parent may
                // intercept again and the tracker is released.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                recycleVelocityTracker();
                return false;
            default:
                return true;
        }
    }

    /**
     * Method that tells the drag helper it needs to move to the specified index.
     */
    public final void slideTo(int index) {
        // smoothSlideViewTo returns false when content is already at the target, so nothing is
        // invalidated then. Only content's left is animated, with top kept at 0.
        if (dragHelper != null && dragHelper.smoothSlideViewTo(content, index, 0)) {
            // If the buttons are hidden and we've triggered the right or left action,
            // we need to set this flag to false to make sure we hide the buttons once
            // we've snapped back to zero.
            buttonsHidden = false;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Method that lays out the left and right buttons with relation to the content view.
     */
    public final void layoutButtons() {
        // The layer spans from one left-button width left of content to one right-button width
        // right of it: content at 0 to 1080 with 200-px buttons gives -200 to 1280.
        int left = content.getLeft() - leftButton.getWidth();
        int top = content.getTop();
        int right = content.getRight() + rightButton.getWidth();
        int bottom = content.getBottom();

        buttonLayer.layout(left, top, right, bottom);
    }

    /**
     * Method which returns the state of the swipe view.
     */
    public int getState() {
        // Returns ViewDragHelper's idle, dragging or settling state; it needs an attach first,
        // because dragHelper is set there.
        return dragHelper.getViewDragState();
    }

    /**
     * Method that figures out whether or not the start of the content view is offset from zero.
     */
    public boolean isOpen() {
        // Any nonzero offset counts as open, including half open or mid-peek.
        return content.getLeft() != 0;
    }

    /**
     * Method that returns this view to its resting position.
     */
    public void close() {
        slideTo(0);
    }

    @Override
    public void computeScroll() {
        // While settling, each frame posts another invalidation so computeScroll runs again. Once
        // the settle is done, a pending bounce-back runs first; otherwise a row resting at 0 hides
        // its buttons.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            if (closeOnSettle) {
                closeOnSettle = false;
                slideTo(0);
            } else if (!buttonsHidden && !isOpen()) {
                buttonsHidden = true;

                if (buttonLayer.getVisibility() != GONE) {
                    buttonLayer.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Returns the tracker to the platform pool; nulling it makes the next gesture obtain a fresh
     * one.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Method that adds the passed-in view to the collection of clickable views.
     */
    public void addClickView(ClickView view) {
        // Set semantics ignore a second add of the same instance; nothing here removes entries.
        clickViews.add(view);
    }

    /**
     * Method that enables button text accessibility.
     */
    public void enableLeftButtonTextForAccessibility(boolean enable) {
        // YES lets accessibility services read the button text; NO hides it from them.
        leftButtonText.setImportantForAccessibility(enable ?
                IMPORTANT_FOR_ACCESSIBILITY_YES :
                IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * Method that enables button text accessibility.
     */
    public void enableRightButtonTextForAccessibility(boolean enable) {
        rightButtonText.setImportantForAccessibility(enable ?
                IMPORTANT_FOR_ACCESSIBILITY_YES :
                IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /*
     * Various setters
     */

    public void removeSwipeListener() {
        // Every callback site checks for null, so later events simply go unreported.
        this.swipeListener = null;
    }

    public void setLeftButtonText(String text) {
        this.leftButtonText.setText(text);
    }

    public void setRightButtonText(String text) {
        this.rightButtonText.setText(text);
    }

    public void setLeftButtonBackgroundDrawable(Drawable drawable) {
        leftButton.setBackground(drawable);
    }

    public void setLeftButtonDrawable(Drawable drawable) {
        leftButtonText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setRightButtonBackgroundDrawable(Drawable drawable) {
        rightButton.setBackground(drawable);
    }

    public void setRightButtonDrawable(Drawable drawable) {
        rightButtonText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setTapEnabled(boolean enabled) {
        tapEnabled = enabled;
    }

    public void setLongPressEnabled(boolean enabled) {
        longPressEnabled = enabled;
    }

    /**
     * Read by clampViewPositionHorizontal and onTouchEvent; disabling both stops any event from
     * reaching the drag helper.
     */
    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    public void setSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
        rightSwipeEnabled = enabled;
    }

    /**
     * Read at release and on taps on an exposed button.
     */
    public void setLeftSwipeSnapback(boolean enable) {
        this.leftSnapback = enable;
    }

    public void setRightSwipeSnapback(boolean enable) {
        this.rightSnapback = enable;
    }

    /**
     * Replaces any earlier listener; the same listener is asked for and told about the half-open
     * row.
     */
    public void setSwipeListener(ISwipeListener listener) {
        this.swipeListener = listener;
    }

    public void showLeftPeekAnimation(@Nullable final IPeekSwipeListener listener,
                                      @IntRange(from = 0) final int offsetX,
                                      @IntRange(from = 0) final int delay,
                                      @IntRange(from = 0) final int duration) {
        // Shows the buttons, slides right by offsetX, and after delay ms slides back to 0. The
        // listener hears onPeekEnded delay plus duration ms after the call.
        if (buttonLayer.getVisibility() != VISIBLE) {
            buttonLayer.setVisibility(VISIBLE);
        }
        slideTo(offsetX);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                slideTo(DEFAULT_OFFSET);
                if (listener != null) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPeekEnded();
                        }
                    }, duration);
                }
            }
        }, delay);
    }

    public void showRightPeekAnimation(@Nullable final IPeekSwipeListener listener,
                                       @IntRange(from = 0) final int offsetX,
                                       @IntRange(from = 0) final int delay,
                                       @IntRange(from = 0) final int duration) {
        // Mirror of the left peek with a negative offset.
        if (buttonLayer.getVisibility() != VISIBLE) {
            buttonLayer.setVisibility(VISIBLE);
        }
        slideTo(-offsetX);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                slideTo(DEFAULT_OFFSET);
                if (listener != null) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPeekEnded();
                        }
                    }, duration);
                }
            }
        }, delay);
    }

    public void showRightThenLeftPeekAnimation(@IntRange(from = 0) final int delay,
                                               boolean reverse) {
        if (buttonLayer.getVisibility() != VISIBLE) {
            buttonLayer.setVisibility(VISIBLE);
        }

        // reverse flips both slides: first to the left, then to the right.
        final int direction = reverse ? -1 : 1;

        // post defers the first slide until queued work, such as layout, has run. Integer division
        // with a 200-px button gives -66 here and 100 after the delay; both slides use the left
        // button's width.
        post(new Runnable() {
            @Override
            public void run() {
                slideTo(-leftButton.getWidth() / 3 * direction);
            }
        });

        postDelayed(new Runnable() {
            @Override
            public void run() {
                slideTo(leftButton.getWidth() / 2 * direction);
            }
        }, delay);
    }

    /**
     * Displays the ripple effect at the given point. Must be explicitly triggered.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void showRippleEffect(float x, float y) {
        // Reads the background again in case it changed after attach, sets pressed at the hotspot,
        // and clears the state 100 ms later if content is still attached.
        if (content != null) {
            rippleDrawable = content.getBackground() instanceof RippleDrawable
                    ? (RippleDrawable) content.getBackground() : null;
            if (rippleDrawable != null) {
                content.drawableHotspotChanged(x, y);
                rippleDrawable.setState(new int[]{
                        android.R.attr.state_enabled,
                        android.R.attr.state_pressed
                });
                content.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (content.isAttachedToWindow() && rippleDrawable != null) {
                            rippleDrawable.setState(new int[]{});
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * onDown relies on this to tell whether the reported half-open row is this one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SwipeLayout that = (SwipeLayout) o;

        // Compares the behavior flags first, then the child views, helper and tracker through
        // their own equals.
        if (leftSnapback != that.leftSnapback ||
                rightSnapback != that.rightSnapback ||
                closeOnSettle != that.closeOnSettle ||
                swiping != that.swiping ||
                buttonsHidden != that.buttonsHidden ||
                leftSwipeEnabled != that.leftSwipeEnabled ||
                rightSwipeEnabled != that.rightSwipeEnabled) {
            return false;
        }

        if (content != null ? !content.equals(that.content) : that.content != null) {
            return false;
        }

        if (buttonLayer != null ? !buttonLayer.equals(that.buttonLayer) : that.buttonLayer != null) {
            return false;
        }

        if (dragHelper != null ? !dragHelper.equals(that.dragHelper) : that.dragHelper != null) {
            return false;
        }

        if (velocityTracker != null ? !velocityTracker.equals(that.velocityTracker) :
                that.velocityTracker != null) {
            return false;
        }

        if (leftButton != null ? !leftButton.equals(that.leftButton) : that.leftButton != null) {
            return false;
        }

        return !(rightButton != null ? !rightButton.equals(that.rightButton) : that.rightButton !=
                null);
    }

    @Override
    public int hashCode() {
        // Combines the same references and flags with the usual multiplier of 31.
        int result = content != null ? content.hashCode() : 0;
        result = 31 * result + (buttonLayer != null ? buttonLayer.hashCode() : 0);
        result = 31 * result + (dragHelper != null ? dragHelper.hashCode() : 0);
        result = 31 * result + (velocityTracker != null ? velocityTracker.hashCode() : 0);
        result = 31 * result + (leftButton != null ? leftButton.hashCode() : 0);
        result = 31 * result + (leftSnapback ? 1 : 0);
        result = 31 * result + (rightButton != null ? rightButton.hashCode() : 0);
        result = 31 * result + (leftSnapback ? 1 : 0);
        result = 31 * result + (rightButton != null ? rightButton.hashCode() : 0);
        result = 31 * result + (rightSnapback ? 1 : 0);
        result = 31 * result + (closeOnSettle ? 1 : 0);
        result = 31 * result + (swiping ? 1 : 0);
        result = 31 * result + (buttonsHidden ? 1 : 0);
        result = 31 * result + (leftSwipeEnabled ? 1 : 0);
        result = 31 * result + (rightSwipeEnabled ? 1 : 0);
        return result;
    }
}
