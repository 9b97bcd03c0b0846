package com.yahoo.mobile.client.android.libs.mango.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.RectEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.yahoo.mobile.client.android.libs.mango.toast.R;
import com.yahoo.mobile.client.android.libs.mango.utils.UiThreadUtils;
import com.yahoo.mobile.client.android.libs.mango.utils.Util;
import com.yahoo.mobile.client.android.libs.mango.widget.dialogs.GenericConfirmationDialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A class for showing a mango style object carrying brief messages. Messages appear
 * at the bottom of the screen animating up and down.
 *
 */
@SuppressWarnings({"deprecation"})
public class MangoSuperToast {
    private static final String TAG = "MangoSuperToast";
    private static final int TOAST_ANIMATED_ICON_DELAY_MS = 10;
    public static final int SUPER_TOAST_VIEW_ID_INVALID = -1;
    public static final int LENGTH_VERY_SHORT_MS = 1000;
    // This equals one hour, long enough that the toast is not dismissed in practice.
    public static final int LENGTH_NO_DISMISSAL = 3600000;
    public static final int LENGTH_MEDIUM_MS = 3000;
    public static final int LENGTH_LONG_MS = 5000;

    /**
     * Default bottom margin in dp, used when no positive extra margin is given.
     */
    private static final int DEFAULT_EXTRA_BOTTOM_MARGIN_IN_DP = 12;

    public static final int ATTENTION = 1;
    public static final int SUCCESS = 2;
    public static final int FEATURE_CUE = 3;
    public static final int WARNING = 4;
    public static final int INFO = 5;

    /**
     * The time for rendering a toast.
     */
    private static final long TOAST_ANIMATE_DURATION_MS = 300L;
    // Singleton
    private static final MangoSuperToast sInstance = new MangoSuperToast();
    private final AnimatorSet mAnimatorSet = new AnimatorSet();

    private ObjectAnimator mToastAnimatorTranslationY;
    private ObjectAnimator mToastAnimatorClipBounds;
    private IToastAnimationUpdateListener mToastAnimationListener;
    private long mTargetDismissalTime;

    private IEmptyToastListener mEmptyToastListener;
    private HashMap<String, GenericConfirmationDialogFragment.ConfirmationDialogActionListener> mGenericConfirmationDialogTagToListenerMap;

    private boolean mPersistAcrossActivities = true;
    private Activity mCurrentActivity;
    private final ViewHolder mViewHolder = new ViewHolder();
    private final ToastHandler mToastHandler = new ToastHandler();

    public static final class Messages {
        public static final int HIDE_TOAST = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ToastStyle {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {
    }

    public static class ToastHandler extends Handler {
        public ToastHandler() {
            // The handler is bound to the main looper, so every hide message runs on the UI
            // thread, whichever thread sent it.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Messages.HIDE_TOAST:
                    startToastOut(getInstance());
                    // Setting the time to 0 marks the window as over, so a later attach empties
                    // the holder instead of showing it again.
                    getInstance().setDismissalTime(0);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Listener that executes when the toast is empty. I.e. there is no longer any
     * view in the toast.
     */
    public interface IEmptyToastListener {
        void onEmpty();
    }

    /**
     * An interface for toast scroll down and up animation.
     */
    public interface IToastAnimationUpdateListener {
        /**
         * Called when open animation moves closer to the fully expanded state.
         * @param pctOpen The completion percentage. Goes up to 1.
         */
        void onAnimationInUpdated(float pctOpen);
        /**
         * Called when close animation moves closer to the fully collapsed state.
         * @param pctClosed The completion percentage. Goes up to 1.
         */
        void onAnimationOutUpdated(float pctClosed);
    }

    private MangoSuperToast() {
    }

    /**
     * Attach toasts (view) to activity if toast is in window duration, using the activity's
     * content view as root.
     *
     * @param activity                 The activity that will hold the mango toast.
     * @param setToEndPositionIfActive Whether to make the toast appear open if active.
     */
    public void attachToastsToActivity(Activity activity, boolean setToEndPositionIfActive) {
        attachToastsToActivity(activity, setToEndPositionIfActive, null);
    }

    /**
     * Attach toasts (view) to activity if toast is in window duration.
     *
     * @param activity            The activity that will hold the mango toast.
     * @param setToEndPositionIfActive Whether to make the toast appear open if active.
     * @param backgroundViewGroup Root that will hold the contents and may be transparent.
     */
    public void attachToastsToActivity(Activity activity, boolean setToEndPositionIfActive,
                                       @Nullable ViewGroup backgroundViewGroup) {
        mCurrentActivity = activity;
        mViewHolder.attachToActivity(activity, backgroundViewGroup);

        // A toast is still live only while the current time is before the stored dismissal time.
        // The handler sets that time back to 0 after every hide, so an expired or hidden toast
        // always falls to the empty branch.
        long now = System.currentTimeMillis();
        if (now < mTargetDismissalTime) {
            // toast is in window duration
            if (mPersistAcrossActivities || setToEndPositionIfActive) {
                // The view shows fully open at once, with no animation in, and only the time left
                // in the window is scheduled. For example, with the dismissal time 1200 ms ahead,
                // HIDE_TOAST fires 1200 ms after attaching, not after the full duration again.
                mViewHolder.setToEndPosition();
                mToastHandler.sendMessageDelayed(mToastHandler.obtainMessage(
                        Messages.HIDE_TOAST), mTargetDismissalTime - now);
            } else {
                // This is a toast that does not persist, arriving at a new activity without being
                // asked to stay open. It is cleared, and the empty listener is notified.
                mViewHolder.empty();
            }
        } else {
            // toast are no longer in the window duration, empty everything
            mViewHolder.empty();
        }

        // Dialog listeners are kept here by fragment tag, so each restored dialog gets its
        // listener back after the activity changes. The cast needs the activity to be a
        // FragmentActivity.
        if(mGenericConfirmationDialogTagToListenerMap != null) {
            Iterator<String> tagIterator = mGenericConfirmationDialogTagToListenerMap.keySet().iterator();
            while (tagIterator.hasNext()) {
                String tag = tagIterator.next();
                GenericConfirmationDialogFragment fragment = (GenericConfirmationDialogFragment)
                        ((FragmentActivity) mCurrentActivity).getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment != null) {
                    Log.d(TAG, "re-attaching " + tag + " listener");
                    //re-attach listener
                    fragment.setListener(mGenericConfirmationDialogTagToListenerMap.get(tag));
                } else {
                    // A tag whose fragment is no longer in the fragment manager is dropped through
                    // the iterator. Removing it from the map directly while looping would throw a
                    // ConcurrentModificationException.
                    tagIterator.remove();
                }
            }
        }
    }

    /**
     * This method detaches the toast view from the given activity.
     *
     * @param activity            the activity from which the toast view should be detached
     */
    public void detachToastsFromActivity(Activity activity) {
        // Only the activity that is currently attached may detach the toast. A late call from an
        // older activity is ignored, so it cannot remove a container that a newer activity owns.
        if (activity == mCurrentActivity) {
            mToastHandler.removeMessages(Messages.HIDE_TOAST);
            if (mAnimatorSet != null) {
                // This must run before the detach below. Ending an out animation runs its end
                // listener, which calls empty() on the container, and that needs the container to
                // still exist.
                mAnimatorSet.end();
            }
            mViewHolder.detachFromActivity();
            mCurrentActivity = null;
        }
    }

    /**
     * Hides the toast.
     */
    public void dismiss() {
        mToastHandler.sendMessage(mToastHandler.obtainMessage(Messages.HIDE_TOAST));
    }

    /**
     * @return The current activity.
     */
    public Activity getActivity() {
        return mCurrentActivity;
    }

    /**
     * @return The currently stored empty toast listener. May be null.
     */
    public IEmptyToastListener getEmptyToastListener() {
        return mEmptyToastListener;
    }

    /**
     * Get the height of the toast container.
     *
     * @return The height. 0 if there is no view.
     */
    public int getLayoutHeight() {
        int height = 0;
        if (mViewHolder.getView() != null) {
            height = mViewHolder.getView().getHeight();
        }
        return height;
    }

    /**
     * Get the toast handler.
     *
     * @return The handler responsible for controlling hiding and showing events.
     */
    public ToastHandler getToastHandler() {
        return mToastHandler;
    }

    /**
     * Check if a given view is open.
     *
     * @param viewId Id of the view in the toast to compare to.
     * @return {@code true} if a view with the specified id exists and is visible; {@code false}
     *          otherwise.
     */
    public boolean isShowingView(int viewId) {
        // The invalid id means any toast that is open counts, whatever the view in it.
        if (viewId == SUPER_TOAST_VIEW_ID_INVALID) {
            return mViewHolder.getView() != null && isOpen();
        }
        return mViewHolder.getView() != null && isOpen() && mViewHolder.getViewId() == viewId;
    }

    /**
     * Removes the current animation listener.
     */
    public void removeAnimationListener() {
        mToastAnimationListener = null;
    }

    /**
     * Removes the current empty toast listener.
     */
    public void removeEmptyToastListener() {
        mEmptyToastListener = null;
    }

    /**
     * Sets an animation listener for reacting to scroll down and up animations.
     *
     * @param toastAnimationListener The listener.
     */
    public void setAnimationListener(IToastAnimationUpdateListener toastAnimationListener) {
        mToastAnimationListener = toastAnimationListener;
    }

    /**
     * This method sets the dismissal time.
     *
     */
    @VisibleForTesting
    public void setDismissalTime(long mTargetDismissalTime) {
        this.mTargetDismissalTime = mTargetDismissalTime;
    }

    /**
     * Sets a listener for when the toast is full empty.
     *
     * @param emptyToastListener The listener. May be null.
     */
    public void setEmptyToastListener(IEmptyToastListener emptyToastListener) {
        mEmptyToastListener = emptyToastListener;
    }


    public void show(@NonNull MangoSuperToastBuilder builder){
        show(builder.getView(),builder.getBackgroundDrawable(),builder.getDurationMs(),builder.getShouldPersistAcrossActivities(),
                builder.getAllowAutoDismiss(),builder.getExtraBottomMargin(),builder.getIconContainer(),builder.getToastBackground());
    }

    /**
     * Show a toast view at the bottom section of the screen, using the view's own background
     * for the icon container.
     *
     * @param toastView               Custom view to show.
     * @param durationMs              How long to display the toast.
     * @param persistAcrossActivities Whether to show the toast for the remainder of the duration if a new
     *                                activity is populated.
     */
    public void show(@NonNull View toastView, @Duration int durationMs, boolean persistAcrossActivities) {
        show(toastView, toastView.getBackground(), durationMs, persistAcrossActivities, true, 0, null, null);
    }

    public void showGenericConfirmationDialogFragment(@NonNull String confirmationDialogFragmentTag, String title, String message, String positiveText
            , String negativeText, @NonNull final GenericConfirmationDialogFragment.ConfirmationDialogActionListener listener){
        // Create and show the dialog.
        GenericConfirmationDialogFragment newFragment = GenericConfirmationDialogFragment
                .newInstance(title, message, positiveText, negativeText,listener);
        newFragment.show(((FragmentActivity) mCurrentActivity).getSupportFragmentManager(), confirmationDialogFragmentTag);
        if(mGenericConfirmationDialogTagToListenerMap == null){
            mGenericConfirmationDialogTagToListenerMap = new HashMap<>();
        }
        mGenericConfirmationDialogTagToListenerMap.put(confirmationDialogFragmentTag,listener);
    }

    /**
     * Show a toast view at the bottom section of the screen.
     *
     * @param toastView           Custom view to show. The view will be placed inside a incase you propagate a non relative layout.
     * @param backgroundDrawable  Background for the toast icon container.
     * @param durationMs          How long to display the toast. Use {@link #LENGTH_MEDIUM_MS} if unsure.
     * @param persistAcrossActivities Whether to show the toast for the remainder of the duration if a new
     *                            activity is populated.
     * @param allowAutoDismiss    whether it should automatically disappear
     * @param extraBottomMarginInDp     adds a margin between the toast and the bottom of the screen
     * @param iconContainer       icon container that holds the toast view
     * @param toastContainerBackgroundDrawable the background for toast container
     */
    private void show(@NonNull final View toastView,
                      @Nullable final Drawable backgroundDrawable,
                      @Duration final int durationMs,
                      final boolean persistAcrossActivities,
                      final boolean allowAutoDismiss,
                      final int extraBottomMarginInDp,
                      final ViewGroup iconContainer,
                      final Drawable toastContainerBackgroundDrawable) {
        // This is saved even when showing is refused below, so it still affects the next attach.
        mPersistAcrossActivities = persistAcrossActivities;
        // pop to UI thread if needed
        if (Util.isFinishing(mCurrentActivity)) {
            Log.w(TAG, "Can't show toast. No active activity.");
            return;
        }
        UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Util.isFinishing(getCurrentActivity(MangoSuperToast.this))) {
                    Log.w(TAG, "Can't show toast. No active activity.");
                    return;
                }
                // This is worked out before populate() swaps in the new content. It records
                // whether no toast was visible, meaning no container or a container that has never
                // been laid out.
                final boolean isFirstView =
                        getViewHolder(MangoSuperToast.this).getView() == null ||
                                getViewHolder(MangoSuperToast.this).getView().getHeight() == 0;
                populate(MangoSuperToast.this, toastView, backgroundDrawable, iconContainer,
                        toastContainerBackgroundDrawable);
                // A margin of zero or less means the default of 12 dp. Any positive value is used
                // as given, in dp.
                applyExtraBottomMargin(MangoSuperToast.this, extraBottomMarginInDp <= 0 ?
                        DEFAULT_EXTRA_BOTTOM_MARGIN_IN_DP : extraBottomMarginInDp);
                // Any pending hide from an earlier toast is cancelled, so it cannot close the new
                // one early. A new hide is scheduled after layout.
                getHandler(MangoSuperToast.this).removeMessages(Messages.HIDE_TOAST);
                // Height and translation are only known after layout, so the animation and timing
                // wait for the next global layout. The listener removes itself so it runs once for
                // each show.
                getViewHolder(MangoSuperToast.this).getView().getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                View viewParent = getViewHolder(MangoSuperToast.this).getView();
                                if (viewParent != null) {
                                    viewParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    // Start from below when no toast was showing before.
                                    if (isFirstView) {
                                        // The container is moved down by its own height, so the in
                                        // animation starts off screen.
                                        getViewHolder(MangoSuperToast.this).setToStartPosition();
                                    }
                                    long effectiveDuration = durationMs;
                                    if (!isToastOpen(MangoSuperToast.this)) {
                                        startToastIn(MangoSuperToast.this);
                                        // The time the in animation still needs is added to the
                                        // display time. For example, at an open percent of 0.4,
                                        // 0.4 × 300 = 120 ms is added, so 3000 ms becomes 3120 ms.
                                        effectiveDuration += (long) (getOpenPercent(MangoSuperToast.this)
                                                * TOAST_ANIMATE_DURATION_MS);
                                    }
                                    // Without auto dismissal, no dismissal time is set. The toast
                                    // then stays until dismiss() is called or the activity
                                    // changes.
                                    if (allowAutoDismiss) { //some toasts do not need to expire
                                        setTargetDismissalTime(MangoSuperToast.this, System.currentTimeMillis()
                                                + effectiveDuration);
                                        getHandler(MangoSuperToast.this).sendMessageDelayed(
                                                getHandler(MangoSuperToast.this).obtainMessage(Messages.HIDE_TOAST),
                                                effectiveDuration);
                                    }
                                }
                            }
                        });

            }
        });
    }

    private void addExtraBottomMargin(int extraBottomMarginInDp){
        mViewHolder.setExtraBottomMargin(extraBottomMarginInDp);
    }

    /**
     * Animate the toast so it is open.
     */
    private void animateToastIn() {
        // The AnimatorSet is one instance that is reused. Old listeners must be cleared, or the
        // empty-on-end listener from an earlier out animation would clear a toast that is opening.
        removeListeners();
        initializeAnimations(true);

        mToastAnimatorTranslationY.addUpdateListener(animation -> {
            mViewHolder.getView().setTranslationY((Float) animation.getAnimatedValue());
            if (getInstance().mToastAnimationListener != null) {
                getInstance().mToastAnimationListener.onAnimationInUpdated(getPercentCompleteOpen());
            }
        });

        mAnimatorSet.playTogether(mToastAnimatorTranslationY, mToastAnimatorClipBounds);
        mAnimatorSet.start();
    }

    /**
     * Animate the toast so it is closed.
     */
    private void animateToastOut() {
        if (mViewHolder.getView() == null) {
            Log.w(TAG, "animateToastOut, mToastContainer is null");
            return;
        }
        removeListeners();
        initializeAnimations(false);

        mToastAnimatorTranslationY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mViewHolder.getView().setTranslationY((Float) (valueAnimator.getAnimatedValue()));
                if (getInstance().mToastAnimationListener != null) {
                    getInstance().mToastAnimationListener.onAnimationOutUpdated(getPercentCompleteClosed());
                }
            }
        });

        // Emptying happens on both cancel and end, so an out animation that is cut short still
        // leaves the holder empty and notifies the empty listener.
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            private void finish() {
                mViewHolder.empty();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                finish();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });

        mAnimatorSet.playTogether(mToastAnimatorTranslationY, mToastAnimatorClipBounds);
        mAnimatorSet.start();
    }

    // This is the closed fraction, translation divided by height. For example, 50 px over 200 px
    // gives 0.25. It returns 1 when there is no height or the translation goes past the height.
    private float getPercentCompleteClosed() {
        float translation = mViewHolder.getView().getTranslationY();
        float displayHeight = getLayoutHeight();
        if (translation > displayHeight || displayHeight == 0) {
            return 1f;
        }
        return translation / displayHeight;
    }

    // This is the open fraction, the part of the height not yet moved back. For example, a height
    // of 200 with a translation of 50 gives 150 / 200 = 0.75. It returns 1 when the height is 0.
    private float getPercentCompleteOpen() {
        float translation = getLayoutHeight() - mViewHolder.getView().getTranslationY();
        float displayHeight = getLayoutHeight();
        if (translation > displayHeight || displayHeight == 0f) {
            return 1f;
        }
        return translation / displayHeight;
    }

    private static float getToastOffScreenTranslationPx(Context context) {
        float toastDimension = (float) Util.convertDipsToPixels(160, context);
        return toastDimension;
    }

    public static Activity getCurrentActivity(MangoSuperToast mango) {
        return mango.mCurrentActivity;
    }

    public static ToastHandler getHandler(MangoSuperToast mango) {
        return mango.mToastHandler;
    }

    public static ViewHolder getViewHolder(MangoSuperToast mango) {
        return mango.mViewHolder;
    }

    public static void setTargetDismissalTime(MangoSuperToast mango, long targetDismissalTime) {
        mango.mTargetDismissalTime = targetDismissalTime;
    }

    public static void applyExtraBottomMargin(MangoSuperToast mango, int extraBottomMarginInDp) {
        mango.addExtraBottomMargin(extraBottomMarginInDp);
    }

    // There is one shared instance, created when the class loads. All state, including the handler
    // and the view holder, is shared through it.
    public static synchronized MangoSuperToast getInstance() {
        return sInstance;
    }

    public static void startToastIn(MangoSuperToast mango) {
        mango.animateToastIn();
    }

    public static void startToastOut(MangoSuperToast mango) {
        mango.animateToastOut();
    }

    public static void updateOutAnimation(MangoSuperToast mango, ValueAnimator valueAnimator) {
        mango.mViewHolder.getView().setTranslationY((Float) (valueAnimator.getAnimatedValue()));
        if (getInstance().mToastAnimationListener != null) {
            getInstance().mToastAnimationListener.onAnimationOutUpdated(
                    mango.getPercentCompleteClosed());
        }
    }

    /**
     * Sets up animations for toast onscreen.
     *
     * @param isEnter {@code true} if the toast is animating to be open; {@code false} if it is
     *                animating to be closed.
     */
    private void initializeAnimations(boolean isEnter) {
        int toastHeight = mViewHolder.getView().getHeight();
        int toastWidth = mViewHolder.getView().getWidth();
        // The toast travels its height plus its bottom margin. For example, 120 px + 30 px = 150
        // px, so it moves fully below the bottom edge.
        int toastOffsetTranslation = mViewHolder.getLayoutMarginBottomPx() +
                toastHeight;
        // Clip bounds grow from a zero-height rect to the full height plus the margin, so the
        // content appears to be uncovered as it slides. They shrink the other way when closing.
        final Rect closedRegion = new Rect(0, 0, toastWidth, 0);
        final Rect openRegion = new Rect(0, 0, toastWidth,
                (toastHeight) + mViewHolder.getLayoutMarginBottomPx());
        mToastAnimatorClipBounds = ObjectAnimator.ofObject(mViewHolder.getView(), "clipBounds",
                new RectEvaluator(), isEnter ? closedRegion : openRegion,
                isEnter ? openRegion : closedRegion);
        mToastAnimatorClipBounds.setDuration(TOAST_ANIMATE_DURATION_MS);
        // Translation is applied to the inner R.id.root_layout view, while clip bounds are applied
        // to the container itself.
        mToastAnimatorTranslationY = ObjectAnimator.ofFloat(
                mViewHolder.getView().findViewById(R.id.root_layout),
                "translationY", isEnter ? toastOffsetTranslation : 0,
                isEnter ? 0 : toastOffsetTranslation);
        mToastAnimatorTranslationY.setDuration(TOAST_ANIMATE_DURATION_MS);
    }

    /**
     * @return {@code true} if the toast is open or is opening; {@code false} if it is closed or is
     * closing.
     */
    private boolean isOpen() {
        // A container with no height has not been laid out, so it counts as closed. Any
        // translation other than zero counts as closed or closing.
        int height = mViewHolder.getView().getHeight();
        // If no view height then the view is closed
        if (height == 0) {
            return false;
        }
        // If translation is down, the view is closed.
        return mViewHolder.getView().getTranslationY() == 0;
    }

    /**
     * Determine how far toast is open.
     *
     * @return Completion percentage of toast opening or 1 if open.
     */
    public static float getOpenPercent(MangoSuperToast mango) {
        return mango.getPercentCompleteOpen();
    }

    /**
     * Determine if toast is open.
     *
     * @return {@code true} if open.
     */
    public static boolean isToastOpen(MangoSuperToast mango) {
        return mango.isOpen();
    }

    public static void populate(MangoSuperToast mango, View toastView, Drawable backgroundDrawable,
            ViewGroup iconContainer, Drawable toastContainerBackgroundDrawable) {
        mango.populateToast(toastView, backgroundDrawable, iconContainer,
                toastContainerBackgroundDrawable);
    }

    /**
     * Fills the store with data to display.
     *
     * @param toastView           Custom view to show. The view will be placed inside a incase you
     *                            propagate a non relative layout.
     * @param backgroundDrawable  Background for the toast icon container.
     * @param iconContainer       The container for the icon.
     * @param toastContainerBgDrawable Background for the toast container.
     */
    private void populateToast(@NonNull final View toastView,
                               @NonNull final Drawable backgroundDrawable,
                               @Nullable final ViewGroup iconContainer,
                               @NonNull final Drawable toastContainerBgDrawable) {
        mViewHolder.setView(toastView);

        // the icon container, if any, gets the given background
        if (iconContainer != null) {
            iconContainer.setBackground(backgroundDrawable);
        }
        mViewHolder.setBackground(toastContainerBgDrawable);
    }

    private void removeListeners() {
        // This does nothing until the first animation has been created, because there are no
        // listeners to clear before then.
        if (mToastAnimatorTranslationY != null && mAnimatorSet != null) {
            mAnimatorSet.removeAllListeners();
            mToastAnimatorTranslationY.removeAllListeners();
            mToastAnimatorTranslationY.removeAllUpdateListeners();
        }
    }

    public static class ViewHolder {
        private ViewGroup mToastContainer;
        private Drawable mBackground;
        private View mToastView;
        private ViewGroup mRootViewGroup;
        private int mOriginalMarginToKeep;

        private ViewHolder() {}

        /**
         * Attaches a new toast view to the activity.
         * @param activity  the activity to which we'd attach the view
         * @param rootViewGroup the parent view to use
         */
        public void attachToActivity(Activity activity, @Nullable ViewGroup rootViewGroup) {
            mRootViewGroup = rootViewGroup == null ?
                    (ViewGroup) activity.findViewById(android.R.id.content) :
                    rootViewGroup;

            // The container is inflated only once and then moved between activities. Its XML
            // bottom margin is read once, as the margin to keep.
            if (mToastContainer == null) {
                mToastContainer = (ViewGroup) LayoutInflater.from(activity.getApplicationContext()).
                        inflate(R.layout.mango_super_toast_container, mRootViewGroup, false);

                mOriginalMarginToKeep = ((ViewGroup.MarginLayoutParams) mToastContainer.getLayoutParams()).
                        bottomMargin;
            } else {
                // We have an existing event reference so let's reuse it by rmoving it from the old
                // activity container and then placing it into the new one
                if (mToastContainer.getParent() != null) {
                    ((ViewGroup) mToastContainer.getParent()).removeView(mToastContainer);
                }
                // Children are cleared so that the stored toast view can be added again below
                // without a duplicate.
                mToastContainer.removeAllViews();
            }
            // The stored background is applied again, because it is kept across attaches while the
            // container is reused.
            mToastContainer.setBackground(mBackground);

            if (mToastView != null) {
                mToastContainer.addView(mToastView);
            }
            mRootViewGroup.addView(mToastContainer);
            // Being clickable makes the container take touches inside its area, so taps do not
            // reach the activity underneath.
            mToastContainer.setClickable(true); // Prevent interaction with the activity.
        }

        public void detachFromActivity() {
            mRootViewGroup = null;
            // Clear the old event so that we don't leak it when we get destroyed or go into the background
            if (mToastContainer != null) {
                mToastContainer.removeAllViews();
                ((ViewGroup) mToastContainer.getParent()).removeView(mToastContainer);
                mToastContainer = null;
            }
        }

        public void empty() {
            // This needs an attached container. The toast view reference is cleared, so a later
            // attach adds no content.
            mToastContainer.removeAllViews();
            mToastView = null;
            if (MangoSuperToast.getInstance().getEmptyToastListener() != null) {
                MangoSuperToast.getInstance().getEmptyToastListener().onEmpty();
            }
        }

        public int getLayoutMarginBottomPx() {
            // This returns -1 when there is no container. When there is one, it is the margin in
            // pixels, either from the layout or set by setExtraBottomMargin.
            return mToastContainer == null ? -1 : mOriginalMarginToKeep;
        }

        public View getView() {
            return mToastContainer;
        }

        public int getViewId() {
            return mToastView == null ? SUPER_TOAST_VIEW_ID_INVALID : mToastView.getId();
        }

        public void setBackground(Drawable background) {
            mBackground = background;
            if (mToastContainer != null) {
                mToastContainer.setBackground(background);
            }
        }

        public void setExtraBottomMargin(int extraBottomMargin) {
            if (mToastContainer!=null) {
                ViewGroup.MarginLayoutParams marginLayoutParams =
                        (ViewGroup.MarginLayoutParams) mToastContainer.getLayoutParams();
                // The margin is given in dp and stored in pixels, and the stored value also drives
                // the animation offset.
                int extraBottomMarginInPx = (int) Util.convertDipsToPixels(extraBottomMargin, mToastContainer.getContext());
                marginLayoutParams.bottomMargin = extraBottomMarginInPx;
                mToastContainer.setLayoutParams(marginLayoutParams);
                mOriginalMarginToKeep = extraBottomMarginInPx;
            }
        }

        public void setToEndPosition() {
            // The translation here is zero, the resting open position, while the start position is
            // one height down.
            mToastContainer.setTranslationY(0);
        }

        public void setToStartPosition() {
            mToastContainer.setTranslationY(mToastContainer.getHeight());
        }

        public void setView(View view) {
            mToastView = view;
            // The view's id is stored so that getViewId() can match it in isShowingView().
            mToastView.setId(view.getId());
            if (mToastContainer != null) {
                // When no container is attached yet, only the reference is stored.
                // attachToActivity adds the view later.
                mToastContainer.removeAllViews();
                mToastContainer.addView(mToastView);
            }
        }
    }

}
