package com.yahoo.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.yahoo.mobile.client.android.fuji.R;

/**
 * This container can present a peekable view, where a button is hidden below the content view.
 *
 * Implementation is based on {@link ViewDragHelper}.
 * This container supports exactly one child, a {@link VerticalSwipeRelativeLayout} whose first child is a WebView.
 *
 * <p>You can use this container like this:</p>
 *
 * <pre>{@code
 * <com.yahoo.widget.VerticalSwipeLayout
 *     android:layout_width="match_parent"
 *     android:layout_height="match_parent">
 *     <com.yahoo.widget.VerticalSwipeRelativeLayout
 *         android:layout_width="match_parent"
 *         android:layout_height="match_parent">
 *         <!-- A WebView first, then any other contents... -->
 *     </com.yahoo.widget.VerticalSwipeRelativeLayout>
 * </com.yahoo.widget.VerticalSwipeLayout>
 * }</pre>
 *
 * <p>To use the additional bottom peekable button, you can:</p>
 *
 * <pre>{@code
 * protected void onCreate(Bundle savedInstanceState) {
 *     VerticalSwipeLayout swipeView = (VerticalSwipeLayout) findViewById(R.id.swipe_view);
 *
 *     swipeView.setButtonText(getString(R.string.button_text));
 *     swipeView.setButtonTextColor(Color.WHITE);
 *     swipeView.setButtonBackgroundColor(Color.BLACK);
 *     swipeView.setButtonIconDrawable(R.drawable.button_icon_animation);
 *     swipeView.setButtonClickListener(new VerticalSwipeLayout.IButtonClickListener() {
 *         \@Override
 *         public void onClick() {
 *             Toast.makeText(MainActivity.this, "SwipeButton clicked", Toast.LENGTH_SHORT).show();
 *         }
 *     });
 * }
 * }</pre>
 */
public class VerticalSwipeLayout extends FrameLayout {
    public static final int ZERO = 0;

    public ViewDragHelper dragHelper;
    public FrameLayout buttonContainer;
    public @Nullable AnimationDrawable iconAnimation;
    public VerticalSwipeRelativeLayout swipeView;
    public GestureDetector gestureDetector;
    public boolean buttonHidden = true;
    public final DragHelperCallback dragCallback = new DragHelperCallback();
    public IButtonClickListener buttonClickListener;

    /**
     * The content is swiped whenever its top has moved off zero; the clamp keeps it between minus
     * the button height and zero.
     */
    public final boolean isSwiped() {
        return swipeView.getTop() != ZERO;
    }

    private final GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap only counts as a button click while the content is swiped and the tap lands
            // below the content's bottom edge, in the exposed strip.
            if (isSwiped() && e.getY() > swipeView.getBottom()) {
                if (buttonClickListener != null) {
                    buttonClickListener.onClick();
                    return false;
                }
            }
            return false;
        }
    };


    public VerticalSwipeLayout(Context context) {
        this(context, null);
    }

    /**
     * This constructor builds the gesture detector and button container; the one-argument
     * constructor delegates to it.
     */
    public VerticalSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(getContext(), listener);

        buttonContainer = new FrameLayout(getContext());
        LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        buttonContainer.setLayoutParams(params);
        LayoutInflater.from(getContext()).inflate(R.layout.fuji_template_swipe_button_bottom, buttonContainer);
        // The button goes in at index 0 so it draws beneath the content child, which is then
        // expected at index 1.
        addView(buttonContainer, 0);
    }

    /**
     * Sets the {@link IButtonClickListener} that will be notified when the button is clicked.
     */
    public void setButtonClickListener(IButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * Sets the background color of the button.
     */
    public void setButtonBackgroundColor(int color) {
        buttonContainer.setBackgroundColor(color);
    }

    /**
     * Sets the animated background drawable of the button icon.
     */
    public void setButtonIconDrawable(@DrawableRes int resId) {
        ImageView buttonIcon = (ImageView) buttonContainer.findViewById(R.id.bottom_button_icon);
        buttonIcon.setBackgroundResource(resId);
        // The cast expects the drawable to be an AnimationDrawable; any other drawable type throws
        // ClassCastException.
        iconAnimation = (AnimationDrawable) buttonIcon.getBackground();
    }

    /**
     * Sets the text for the button.
     */
    public void setButtonText(@NonNull String text) {
        TextView buttonText = (TextView) buttonContainer.findViewById(R.id.bottom_button_text);
        buttonText.setText(text);
    }

    /**
     * Sets the text color of the button.
     */
    public void setButtonTextColor(int color) {
        TextView buttonText = (TextView) buttonContainer.findViewById(R.id.bottom_button_text);
        buttonText.setTextColor(color);
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle and schedules another until it finishes; only then can
        // the button be hidden.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (!buttonHidden && !isSwiped()) {
            // The settle has finished and the button container is hidden. Set it back to GONE.
            buttonHidden = true;
            if (buttonContainer.getVisibility() != View.GONE) {
                buttonContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Two children are required: the button container added in the constructor plus exactly
        // one child from XML.
        if (getChildCount() != 2) {
            throw new IllegalStateException("You can only add one child to this view via XML.");
        }
        swipeView = (VerticalSwipeRelativeLayout) getChildAt(1);
        buttonContainer.setVisibility(View.GONE);
        // The drag helper exists only once the view is attached, so touch and scroll callbacks
        // before that would throw.
        dragHelper = ViewDragHelper.create(this, 1.f, dragCallback);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, MotionEventCompat.getActionIndex(ev));

        // The helper only sees events for pointers it is already tracking, or for new downs, so
        // stray pointers do not start a drag.
        if (action == MotionEvent.ACTION_DOWN
            || action == MotionEvent.ACTION_POINTER_DOWN
            || dragHelper.isPointerDown(pointerId)) {
            dragHelper.processTouchEvent(ev);
        }

        if (action == MotionEvent.ACTION_MOVE && buttonContainer.getVisibility() != View.VISIBLE) {
            // Show the button as soon as a move starts.
            buttonContainer.setVisibility(View.VISIBLE);

            if (iconAnimation != null) {
                iconAnimation.start();
            }
        }
        // Touches are taken from the children only while a settle animation is running.
        return (dragHelper.getViewDragState() == ViewDragHelper.STATE_SETTLING);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Every event is consumed so the gesture detector keeps getting the whole stream and can
        // detect taps.
        return true;
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content and the button can be dragged; any other child is ignored.
            return child == swipeView || child == buttonContainer;
        }

        @Override
        public int clampViewPositionVertical(View child, final int top, int dy) {
            final int lowerLimit = -buttonContainer.getHeight();
            final int upperLimit = ZERO;
            // Leave the position to the default handling while the WebView is scrolling:
            //      1) swipeView top != 0 && scrollY < 0 && scrollY < buttonContainer height
            //      2) swipeView top == 0 && scrollY + webView.getMeasuredHeight() < scaled content height

            WebView webView = (WebView) swipeView.getChildAt(0);
            // While the WebView can still scroll its own content, the default clamp applies, so
            // the web page scrolls before the content starts to swipe.
            if ((isSwiped() && webView.getScrollY() < 0 && webView.getScrollY() < buttonContainer.getHeight()) ||
                (!isSwiped() && (webView.getScrollY() + webView.getMeasuredHeight()) < (webView.getContentHeight() * webView.getScale()))) {
                return super.clampViewPositionVertical(child, top, dy);
            }
            // Otherwise the top stays between minus the button height and zero; with a 120 px
            // button, -150 becomes -120 and 30 becomes 0.
            if (top < lowerLimit) {
                return lowerLimit;
            } else if (top > upperLimit) {
                return upperLimit;
            }

            return top;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return swipeView.getHeight();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            // This is the part of the button showing below the content: with the content's top at
            // -48 and a 120 px button, it is 48.
            final int closeBtnHeight = buttonContainer.getBottom() - swipeView.getBottom();
            // Despite the names, these thresholds are 40% and 60% of the button height; 48 and 72
            // for a 120 px button.
            final double quarterHeight = buttonContainer.getHeight() * 0.4;
            final double threeQuarterHeight = buttonContainer.getHeight() * 0.6;
            /*
             * getTop() = 0: top view completely covers the button container
             *        !=0: button container is visible to some extent.
             *
             * When the top view is moved, the button container is opened if the part
             * exposed below the top view reaches 40% of its height while moving up,
             * or 60% of its height otherwise. Else the top view slides back to 0.
             */
            if (isSwiped()) {
                // An upward release opens at 40% exposed and any other release needs 60%, so a
                // flick up opens more easily.
                if (yvel < 0 && closeBtnHeight >= quarterHeight || yvel >= 0 && closeBtnHeight >= threeQuarterHeight ) {
                    // Open and settle swipeView
                    final int settleToY = -buttonContainer.getHeight();
                    if (dragHelper.smoothSlideViewTo(swipeView, 0, settleToY)) {
                        // When this flag is cleared, computeScroll sets the button back to GONE
                        // once the content has settled at the top again.
                        buttonHidden = false;
                        dragHelper.continueSettling(true);
                        ViewCompat.postInvalidateOnAnimation(VerticalSwipeLayout.this);
                    }
                } else if (yvel < 0 && closeBtnHeight < quarterHeight || yvel >= 0 && closeBtnHeight < threeQuarterHeight) {
                    // Hide buttonContainer.
                    if (dragHelper.smoothSlideViewTo(swipeView, ZERO, ZERO)) {
                        buttonHidden = false;
                        dragHelper.continueSettling(true);
                        ViewCompat.postInvalidateOnAnimation(VerticalSwipeLayout.this);
                    }
                    if (iconAnimation != null) {
                        iconAnimation.stop();
                    }
                }
            }
        }
    }

    /**
     * This listener interface defines an action to take when tapping the button.
     */
    public interface IButtonClickListener {
        /**
         * This method will be called when the button is clicked.
         */
        public void onClick();
    }
}
