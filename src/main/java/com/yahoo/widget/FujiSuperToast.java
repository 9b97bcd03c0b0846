package com.yahoo.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.yahoo.mobile.client.android.fuji.R;
import com.yahoo.mobile.client.share.animatedview.AnimatedView;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.UiThreadUtils;
import com.yahoo.mobile.client.share.util.Util;
import com.yahoo.widget.dialogs.GenericConfirmationDialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The {@code FujiSuperToast} class is used to show "Toast" messages
 * in Fuji. The messages will be shown with a "slide up" animation. This class also helps
 * persistently show the message, even if the user navigates across activities.
 */
public class FujiSuperToast {
    private static final String TAG = "FujiSuperToast";

    /**
     * Duration, in milliseconds, of the slide in and slide out animations.
     */
    private static final long ANIMATION_SHOW_HIDE_DURATION = 300L;

    public static final int ATTENTION = 1;
    public static final int SUCCESS = 2;
    public static final int FEATURE_CUE = 3;
    public static final int WARNING = 4;
    public static final int INFO = 5;

    public static final int SUPER_TOAST_VIEW_ID_INVALID = -1;

    /**
     * The amount of time, in milliseconds, that the super toast duration will be before
     * the message is automatically dismissed.
     */
    public static final int LENGTH_VERY_SHORT_MS = 1000;
    public static final int LENGTH_MEDIUM_MS = 3000;
    public static final int LENGTH_LONG_MS = 5000;
    /**
     * One hour serves as the practical "no dismissal" value. It still goes through the normal
     * dismissal-time scheduling.
     */
    public static final int LENGTH_NO_DISMISSAL = 3600000; // 1 hour

    public final ToastHandler toastHandler;
    public long dismissalTimeMs;
    public Activity activity;
    public IEmptyToastListener emptyToastListener;
    public boolean persistAcrossActivities = true;

    public ObjectAnimator clipAnimator;
    public ObjectAnimator translationAnimator;
    public final AnimatorSet animatorSet = new AnimatorSet();

    public IToastAnimationUpdateListener animationListener;

    /**
     * The confirmation dialog listeners, keyed by the dialog tag. They are re-attached to their
     * dialogs, found via the SupportFragmentManager, when the toasts are attached to an Activity.
     */
    public HashMap<String, GenericConfirmationDialogFragment.ConfirmationDialogActionListener> dialogListeners;

    /**
     * The Toast State.
     */
    public final ToastState toastState;

    /**
     * Empty toast listener interface
     */
    public interface IEmptyToastListener {
        public void onEmpty();
    }

    /**
     * A listener for animating the toast in and out.
     */
    public interface IToastAnimationUpdateListener {

        /**
         * Notify the listener for when animation is updated for toast entrance
         *
         * @param animatedPercentage - animated percentage of the animator
         */
        void onAnimationInUpdated(float animatedPercentage);

        /**
         * Notify the listener for when animation is updated for toast exit
         *
         * @param animatedPercentage - animated percentage of the animator
         */
        void onAnimationOutUpdated(float animatedPercentage);
    }

    /**
     * Messages that FujiSuperToasts' Handler uses to respond accordingly
     */
    public final static class Messages {
        public static final int HIDE_TOAST = 1;
    }

    /**
     * The state of the toast.
     */
    public final static class ToastState {
        public Drawable background;
        public View content;
        public int extraBottomMargin;

        public ViewGroup parent;
        public ViewGroup container;
        public AnimatedView animatedIcon;

        public final void clearContainer() {
            container.removeAllViews();
            content = null;

            // If there is an empty listener, then tell it we are empty
            if (FujiSuperToast.getInstance().getEmptyToastListener() != null) {
                FujiSuperToast.getInstance().getEmptyToastListener().onEmpty();
            }
        }
    }

    public static class ToastHandler extends Handler {

        /**
         * Messages are bound to the main looper, so hide messages sent from any thread run on the
         * UI thread.
         */
        public ToastHandler() {
            // Set up to receive messages on the main thread
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Messages.HIDE_TOAST:
                    /**
                     * The message hides the toast when the duration has expired.
                     */
                    final FujiSuperToast fujiSuperToast = FujiSuperToast.getInstance();
                    final AnimatorSet animatorSet = fujiSuperToast.animatorSet;
                    if (fujiSuperToast.toastState.container == null) {
                        if (Log.sLogLevel <= 5) {
                            Log.w(TAG, "animateToastOut, mToastContainer is null");
                        }
                    } else {
                        // Listeners from a previous show or hide are stripped first. The shared
                        // animatorSet is reused, and otherwise old dismiss or update callbacks
                        // would fire again.
                        if (fujiSuperToast.translationAnimator != null && animatorSet != null) {
                            animatorSet.removeAllListeners();
                            fujiSuperToast.translationAnimator.removeAllListeners();
                            fujiSuperToast.translationAnimator.removeAllUpdateListeners();
                        }

                        // Animator values are reset from the container's current size, so the
                        // slide-out distance matches the latest layout.
                        fujiSuperToast.setupAnimators(false);

                        fujiSuperToast.translationAnimator.addUpdateListener(new FujiSuperToastOutUpdateListener(fujiSuperToast));

                        animatorSet.addListener(new FujiSuperToastDismissListener(fujiSuperToast));

                        animatorSet.playTogether(fujiSuperToast.translationAnimator, fujiSuperToast.clipAnimator);
                        animatorSet.start();
                    }
                    // Resetting dismissalTimeMs to 0 stops a later attach from treating this toast
                    // as still pending, even when no container was present.
                    FujiSuperToast.getInstance().setDismissalTime(0);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ATTENTION, SUCCESS, FEATURE_CUE, WARNING, INFO})
    public @interface ToastStyle {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LENGTH_VERY_SHORT_MS, LENGTH_MEDIUM_MS, LENGTH_LONG_MS, LENGTH_NO_DISMISSAL})
    public @interface Duration {
    }

    public static final FujiSuperToast instance = new FujiSuperToast();

    /**
     * Constructor for Fuji Super Toast
     */
    public FujiSuperToast() {
        toastHandler = new ToastHandler();
        toastState = new ToastState();
    }

    /**
     * Gets the singleton FujiSuperToast
     *
     * @return the FujiSuperToast singleton
     */
    public synchronized static FujiSuperToast getInstance() {
        return instance;
    }

    /**
     * Attaches the Activity to the FujiSuperToast and sets the parent if not set.
     *
     * @param activity      the activity to attach
     * @param staysVisible  true if a pending super toast should stay visible
     * @param parent        the parent view of the Toast
     */
    public void attachToastsToActivity(Activity activity, boolean staysVisible, @Nullable ViewGroup parent) {
        this.activity = activity;
        final ToastState toastState = this.toastState;
        if (parent == null) {
            toastState.parent = activity.findViewById(android.R.id.content);
        } else {
            toastState.parent = parent;
        }
        if (toastState.container == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(activity.getApplicationContext());
            // The container is inflated with the parent only to get correct margin layout params.
            // Passing false defers attaching it until parent.addView below.
            final ViewGroup container = (ViewGroup) layoutInflater.inflate(R.layout.fuji_super_toast_container, toastState.parent, false);
            toastState.container = container;
            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            // extraBottomMargin starts as the margin from the layout, in pixels. ShowToastRunnable
            // replaces it later with the converted dip value.
            toastState.extraBottomMargin = marginLayoutParams.bottomMargin;
        } else {
            final ViewGroup container = toastState.container;
            // A container that survives from an earlier activity must be removed from its old
            // parent first. Adding a view that already has a parent throws.
            if (container.getParent() != null) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            container.removeAllViews();
        }

        toastState.container.setBackground(toastState.background);

        if (toastState.content != null) {
            toastState.container.addView(toastState.content);
        }

        toastState.parent.addView(toastState.container);
        toastState.container.setClickable(true);

        final long currentTimeMs = System.currentTimeMillis();
        // dismissalTimeMs is an absolute wall-clock time, set when auto-dismiss is scheduled and
        // reset to 0 on hide. A time in the future means the toast was still showing when the
        // previous activity detached, so only the remaining time is rescheduled here.
        if (currentTimeMs < dismissalTimeMs) {
            if (persistAcrossActivities || staysVisible) {
                final View container = toastState.container;
                // A negative translation is set here to mark the reattached toast as not yet slid
                // in. isToastVisible only reports true at a translation of exactly 0.
                container.setTranslationY(container.getHeight() * -1);

                final ToastHandler handler = this.toastHandler;
                final Message message = handler.obtainMessage(Messages.HIDE_TOAST);
                // The delay is the time left. For example, if dismissal falls at 10 000 ms and the
                // time is now 8 500 ms, the hide fires in 1500 ms.
                handler.sendMessageDelayed(message, dismissalTimeMs - currentTimeMs);
            } else {
                // The toast is not allowed to carry over into this activity, so its content is
                // dropped and any empty listener is notified.
                toastState.clearContainer();
            }
        } else {
            toastState.clearContainer();
        }

        // If we have a listener, try to completely reattach it.  If our dialog is missing,
        // then remove our listener so we do not hold onto false states.
        if (dialogListeners != null) {
            final Iterator<String> tagIterator = dialogListeners.keySet().iterator();
            while (tagIterator.hasNext()) {
                final String tag = tagIterator.next();
                // Reattaching listeners assumes the attached activity is a FragmentActivity,
                // because the dialogs are looked up through its support FragmentManager.
                final FragmentActivity fragmentActivity = (FragmentActivity) this.activity;
                final FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                GenericConfirmationDialogFragment dialogFragment = (GenericConfirmationDialogFragment) fragmentManager.findFragmentByTag(tag);
                if (dialogFragment != null) {
                    if (Log.sLogLevel <= 3) {
                        Log.d(TAG, "re-attaching " + tag + " listener");
                    }

                    dialogFragment.setListener(dialogListeners.get(tag));
                } else {
                    // The listener exists, but the dialog does not.
                    tagIterator.remove();
                }
            }
        }
    }

    /**
     * Attaches the Activity to the FujiSuperToast
     *
     * @param activity  the activity to attach
     * @param keepVisible true if a pending super toast should stay visible
     */
    public void attachToastsToActivity(Activity activity, boolean keepVisible) {
        attachToastsToActivity(activity, keepVisible, null);
    }

    public void detachToastsFromActivity(Activity activity) {
        // A detach from any activity other than the one currently attached is ignored. A new
        // activity may already have attached before the old one is torn down.
        if (activity == this.activity) {
            // A pending hide is dropped, but dismissalTimeMs is kept. This is what lets the next
            // attach reschedule the remaining time.
            toastHandler.removeMessages(Messages.HIDE_TOAST);
            if (animatorSet != null) {
                // end() jumps a running slide to its final values instead of leaving it half done
                // on a detached view.
                animatorSet.end();
            }

            toastState.parent = null;
            if (toastState.container != null) {
                toastState.container.removeAllViews();

                final ViewGroup parent = (ViewGroup) toastState.container.getParent();
                parent.removeView(toastState.container);

                // The container is discarded, so the next attach inflates a fresh one against the
                // new activity.
                toastState.container = null;
            }

            // Clean up references
            this.activity = null;
        }
    }

    /**
     * Supports a fluent interface for constructing the toast state and showing it.
     * @param common the builder of the super toast to show
     */
    public void show(@NonNull final FujiSuperToastBuilder common) {
        showToast(common.getView(), common.getBackgroundDrawable(), common.getDurationMs(),
                common.getShouldPersistAcrossActivities(), common.getAnimatedIcon(), common.getAllowAutoDismiss(),
                common.getExtraBottomMargin(), common.getIconContainer(), common.getToastBackground());
    }

    /**
     * Shows the given view as the toast content, using the view's own background.
     *
     * @param view                          message content
     * @param durationMs                    time in ms that the toast will be shown for
     * @param shouldPersistAcrossActivities whether this toast persists across activities
     */
    public void show(@NonNull View view, int durationMs, boolean shouldPersistAcrossActivities) {
        showToast(view, view.getBackground(), durationMs, shouldPersistAcrossActivities, null, true, 0, null, null);
    }

    /**
     * Shows the Fuji Super Toast container. Usage of this after its initial call will simply replace the
     * previously displayed toast view.
     *
     * @param view                      message content
     * @param toastBackgroundDrawable   the background Drawable for the icon container
     * @param durationMs                time in ms that the toast will be shown for
     * @param shouldPersistAcrossActivities whether this toast persists across activities
     * @param animatedIcon     an {@code AnimatedView} icon
     * @param allowAutoDismiss true if the toast should automatically dismiss
     * @param extraBottomMargin extra bottom margin for the toast in dps
     * @param iconContainer the container for the icon
     * @param toastBackground the background Drawable for the Toast Container
     */
    public final void showToast(@NonNull final View view, @Nullable final Drawable toastBackgroundDrawable, final int durationMs, final boolean shouldPersistAcrossActivities,
                   @Nullable final AnimatedView animatedIcon, final boolean allowAutoDismiss, final int extraBottomMargin, final ViewGroup iconContainer, final Drawable toastBackground) {

        // The persistence flag is stored even when the toast is then refused because the activity
        // is finishing.
        this.persistAcrossActivities = shouldPersistAcrossActivities;
        if (Util.isFinishing(activity)) {  // do not show toast if activity is finishing
            if (Log.sLogLevel <= 5) {
                Log.w(TAG, "Can't show toast. No active activity.");
            }
            return;
        }

        UiThreadUtils.runOnUiThread(new ShowToastRunnable(this, view,
                toastBackgroundDrawable, animatedIcon, iconContainer, toastBackground, extraBottomMargin, durationMs, allowAutoDismiss));
    }

    /**
     * Dismiss the toast
     */
    public void dismiss() {
        // dismiss the toast immediately (not waiting for the delay to set off)
        toastHandler.sendMessage(toastHandler.obtainMessage(Messages.HIDE_TOAST));
    }

    /**
     * Set the instance of when the Fuji Super Toast will be/has been dismissed.
     *
     * @param dismissalTimeMs The time at which the toast dismisses this toast.
     */
    @VisibleForTesting
    public void setDismissalTime(final long dismissalTimeMs) {
        this.dismissalTimeMs = dismissalTimeMs;
    }

    /**
     * Get the height of this toast.
     */
    public int getLayoutHeight() {
        if(this.toastState.container != null) {
            return this.toastState.container.getHeight();
        } else {
            return 0;
        }
    }

    public static float getSlideFraction(final FujiSuperToast fujiSuperToast) {
        // distance is the height minus the current translationY. At translationY 0 the fraction is
        // 1. A negative translation, as set on reattach, would push distance above height, so the
        // result is clamped to 1.
        final float distance = fujiSuperToast.getLayoutHeight() - fujiSuperToast.toastState.container.getTranslationY();
        final float height = fujiSuperToast.getLayoutHeight();
        float fraction;
        // A height of zero means the container is not laid out yet. This returns 1 instead of
        // dividing by zero.
        if ((distance > height) || (height == 0)) {
            fraction = 1f;
        } else {
            fraction = distance / height;
        }
        return fraction;
    }

    /**
     * Setup the values for the toast based on visibility and also width and height
     * @param translating true if the toast is translating in, false if it is translating out
     */
    public final void setupAnimators(final boolean translating) {
        final ToastState state = this.toastState;
        View root = state.container.findViewById(R.id.root_layout);
        // 2nd values are incremented with margin to preserve margin space when calculating animation heights
        int toastHeight = state.container.getHeight();
        int toastWidth = state.container.getWidth();
        // marginHeight is the full slide distance: the container height plus the bottom margin in
        // pixels. For example, a 120 px toast with a 36 px margin slides 156 px, so it leaves the
        // screen completely, margin included.
        int marginHeight = toastHeight + (state.container == null ? -1 : state.extraBottomMargin);
        Rect zeroHeightRect = new Rect(0, 0, toastWidth, 0);
        // The clip rectangle grows to the same height plus margin as the slide distance. Clipping
        // and translation then stay in step, and no part of the toast shows below its resting edge
        // while it slides.
        Rect heightRectIncrementedWithMargin = new Rect(0, 0, toastWidth, toastHeight + (state.container == null ? -1 : state.extraBottomMargin));
        // When translating in, the clip bounds grow from zero height to full height. When
        // translating out, they shrink back to zero. Both animators use
        // ANIMATION_SHOW_HIDE_DURATION so they finish together.
        // The same animators are reused so the shared animatorSet never holds stale children.
        if (clipAnimator == null) {
            clipAnimator = ObjectAnimator.ofObject(state.container, "clipBounds", new CompatRectEvaluator(),
                    translating ? zeroHeightRect : heightRectIncrementedWithMargin,
                    translating ? heightRectIncrementedWithMargin : zeroHeightRect);
        } else {
            clipAnimator.setTarget(state.container);
            clipAnimator.setObjectValues(translating ? zeroHeightRect : heightRectIncrementedWithMargin,
                    translating ? heightRectIncrementedWithMargin : zeroHeightRect);
        }
        clipAnimator.setDuration(ANIMATION_SHOW_HIDE_DURATION);
        // The translation runs on the root_layout child, not on the container. The container stays
        // in place while its clipped content slides.
        if (translationAnimator == null) {
            translationAnimator = ObjectAnimator.ofFloat(root, "translationY",
                    translating ? marginHeight : 0f,
                    translating ? 0f : marginHeight);
        } else {
            translationAnimator.setTarget(root);
            translationAnimator.setFloatValues(translating ? marginHeight : 0f,
                    translating ? 0f : marginHeight);
        }
        translationAnimator.setDuration(ANIMATION_SHOW_HIDE_DURATION);
    }

    /**
     * Invoked to show toast and play animation when the view has been laid out.
     */
    private static final class PlayAnimationRunnable implements Runnable {
        private final ToastLayoutListener listener;

        private PlayAnimationRunnable(final ToastLayoutListener listener) {
            this.listener = listener;
        }

        @Override
        public final void run() {
            final ShowToastRunnable runnable = this.listener.runnable;
            final FujiSuperToast fujiSuperToast = runnable.toast;
            final AnimatedView animatedIcon = fujiSuperToast.toastState.animatedIcon;
            if (animatedIcon != null) {
                animatedIcon.play();
            }
        }
    }

    /**
     * Listens to the global layout updates and invokes animation. If the toast has just become non-empty,
     * then slide in. Play animation if needed, and then leverages the handler to automatically dismiss after delay.
     */
    static final class ToastLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final ShowToastRunnable runnable;
        private final boolean wasEmpty;

        private ToastLayoutListener(final ShowToastRunnable runnable, final boolean wasEmpty) {
            this.runnable = runnable;
            this.wasEmpty = wasEmpty;
        }

        @Override
        public final void onGlobalLayout() {
            final ShowToastRunnable runnable = this.runnable;
            final FujiSuperToast fujiSuperToast = runnable.toast;
            final View container = fujiSuperToast.toastState.container;

            if (container != null) {
                final ViewTreeObserver observer = container.getViewTreeObserver();
                // The listener removes itself on the first layout pass, so each show animates and
                // schedules its dismissal only once.
                observer.removeOnGlobalLayoutListener(this); //remove now that the layout has occurred

                if (wasEmpty) {
                    // Set the start position for the translating animation
                    fujiSuperToast.toastState.container.
                            setTranslationY(fujiSuperToast.toastState.container.getHeight());
                }

                long durationMs = runnable.durationMs;

                if (!fujiSuperToast.isToastVisible()) {
                    final AnimatorSet animatorSet = fujiSuperToast.animatorSet;
                    if (fujiSuperToast.translationAnimator != null && animatorSet != null) {
                        animatorSet.removeAllListeners();
                        fujiSuperToast.translationAnimator.removeAllListeners();
                        fujiSuperToast.translationAnimator.removeAllUpdateListeners();
                    }

                    fujiSuperToast.setupAnimators(true);

                    fujiSuperToast.translationAnimator.addUpdateListener(
                        new FujiSuperToastShowListener(fujiSuperToast));

                    animatorSet.playTogether(fujiSuperToast.translationAnimator, fujiSuperToast.clipAnimator);
                    animatorSet.start();

                    // need to take into account time of transition as part of the duration
                    durationMs += (long) (FujiSuperToast.getSlideFraction(fujiSuperToast)
                            * ANIMATION_SHOW_HIDE_DURATION);
                } else { // if this is an updated toast, then animate icon if needed
                    final View iconView = fujiSuperToast.toastState.animatedIcon;
                    if (iconView != null) {
                        // A short delay lets the updated content settle before the icon animation
                        // plays.
                        iconView.postDelayed(new PlayAnimationRunnable(this), 10L);
                    }
                }

                // With auto-dismiss off, no hide is scheduled and dismissalTimeMs is left
                // unchanged. The toast then stays until dismiss() is called.
                if (runnable.allowAutoDismiss) {
                    // Set the time at which we should dismiss the toast, this time is also used to
                    // re-show the toast when it is attached to another activity
                    fujiSuperToast.dismissalTimeMs = System.currentTimeMillis() + durationMs;

                    // Set the message to hide the toast after the delay duration has expired.
                    final ToastHandler handler = fujiSuperToast.toastHandler;
                    final Message message = handler.obtainMessage(Messages.HIDE_TOAST);
                    handler.sendMessageDelayed(message, durationMs);
                }
            }
        }
    }

    /**
     * Wrapper runnable for creating toast and layout listener.
     */
    static final class ShowToastRunnable implements Runnable {
        private final FujiSuperToast toast;
        private final View view;
        private final Drawable drawable;
        private final AnimatedView animatedIcon;
        private final ViewGroup iconContainer;
        private final Drawable toastBackground;
        private final int extraBottomMargin;
        private final int durationMs;
        private final boolean allowAutoDismiss;

        private ShowToastRunnable(final FujiSuperToast toast, final View view, final Drawable toastBackgroundDrawable,
                                  final AnimatedView animatedIcon,
                                  final ViewGroup iconContainer, final Drawable toastBackground, final int extraBottomMargin, final int durationMs, final boolean allowAutoDismiss) {
            this.toast = toast;
            this.view = view;
            this.drawable = toastBackgroundDrawable;
            this.animatedIcon = animatedIcon;
            this.iconContainer = iconContainer;
            this.toastBackground = toastBackground;
            this.extraBottomMargin = extraBottomMargin;
            this.durationMs = durationMs;
            this.allowAutoDismiss = allowAutoDismiss;
        }

        @Override
        public final void run() {
            final FujiSuperToast instance = this.toast;
            final ToastState toastState = instance.toastState;

            if (Util.isFinishing(instance.activity)) { // do not show toast if activity is finishing
                if (Log.sLogLevel <= 5) {
                    Log.w(TAG, "Can't show toast. No active activity.");
                }
                return;
            }

            // Get whether this is the first view shown to the user, or if we're just updating FSTs
            final boolean wasEmpty = toastState.container == null || toastState.container.getHeight() == 0;

            // Set the Content View
            final View contentView = this.view;
            toastState.content = contentView;
            contentView.setId(contentView.getId());
            final ViewGroup container = toastState.container;
            if (container != null) {
                // Existing content is replaced, not stacked. Calling show again swaps the message
                // in the same container.
                container.removeAllViews();
                toastState.container.addView(toastState.content);
            }

            // Replace the background
            final ViewGroup iconContainer = this.iconContainer;
            if (iconContainer != null) {
                iconContainer.setBackground(drawable);
            }

            final Drawable background = this.toastBackground;
            toastState.background = background;
            final ViewGroup container2 = toastState.container;
            if (container2 != null) {
                container2.setBackground(background);
            }

            // Add animated icon if exists
            toastState.animatedIcon = this.animatedIcon;

            // Adjust margin
            int extraBottomMargin = this.extraBottomMargin > 0 ? this.extraBottomMargin : 12;
            final ViewGroup container3 = toastState.container;
            if (container3 != null) {
                final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) container3.getLayoutParams();
                marginLayoutParams.bottomMargin = (int) Util.convertDipsToPixels(extraBottomMargin, toastState.container.getContext());
                toastState.container.setLayoutParams(marginLayoutParams);
                toastState.extraBottomMargin = marginLayoutParams.bottomMargin;
            }

            final FujiSuperToast fujiSuperToast = this.toast;
            final ToastHandler toastHandler = fujiSuperToast.toastHandler;
            // Any earlier auto-hide is cancelled, so a replaced toast gets the full duration of
            // the new one, counted from its layout.
            toastHandler.removeMessages(Messages.HIDE_TOAST);

            // This assumes the container exists, so the activity must be attached first. The
            // listener defers the animation and scheduling until the new content has a measured
            // height.
            final ViewTreeObserver observer = toastState.container.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ToastLayoutListener(this, wasEmpty));
        }
    }

    // Listener functions
    /**
     * Sets a listener which will fire every time the toast is updated while animation is active
     */
    public void setAnimationListener(IToastAnimationUpdateListener listener) {
        animationListener = listener;
    }

    /**
     * Removes the {@code IToastAnimationUpdateListener} if there was one set
     */
    public void removeAnimationListener() {
        animationListener = null;
    }

    /**
     * Sets a listener which will fire every time the toast is empty
     */
    public void setEmptyToastListener(IEmptyToastListener listener) {
        emptyToastListener = listener;
    }

    /**
     * Removes the {@code IEmptyToastListener} if there was one set
     */
    public void removeEmptyToastListener() {
        emptyToastListener = null;
    }

    /**
     * Returns the empty toast listener that is set, or null if not set
     */
    public IEmptyToastListener getEmptyToastListener() {
        return emptyToastListener;
    }

    /**
     * Returns the handler for the toast
     */
    public ToastHandler getToastHandler() {
        return toastHandler;
    }

    /**
     * Returns true if the toast has a visible toast or the view with given ID
     *
     * @param id  the id of the view to check whether its visible
     */
    public boolean isShowingView(int id) {
        ToastState state = this.toastState;
        if(id == SUPER_TOAST_VIEW_ID_INVALID) {
            return state.container != null && isToastVisible();
        } else return state.container != null && isToastVisible() &&
                (state.content != null ?
                        state.content.getId() : SUPER_TOAST_VIEW_ID_INVALID) == id;
    }

    /**
     * Returns the activity the fuji super toast was attached to, or null if none
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * Returns true if the super toast is visible.
     */
    public final boolean isToastVisible() {
        ToastState toastState = this.toastState;
        // A height of zero means the container is not laid out yet. This assumes the container is
        // non-null, so callers check it first, as isShowingView does.
        if (toastState.container.getHeight() == 0) {
            return false; // not laid out yet
        }
        return toastState.container.getTranslationY() == 0; //visible if slided in completely
    }

    /**
     * Shows a Generic Confirmation Dialog.  Listeners are hooked back up after a reattach occurs.
     * @param dialogTag The string tag which to identify the dialog.  It also identifies which listener reattaches.
     * @param title The title of the dialog.
     * @param message The message of the dialog.
     * @param posText The label for the "positive" button.
     * @param negText The label for the "negative" button.
     * @param actionListener The actionListener which is hooked back up in {@link #attachToastsToActivity(Activity, boolean, ViewGroup)}.
     */
    public void showGenericConfirmationDialogFragment(@NonNull final String dialogTag, final String title, final String message, final String posText, final String negText, @NonNull GenericConfirmationDialogFragment.ConfirmationDialogActionListener actionListener) {
        // This requires the attached activity to be a FragmentActivity that is not null.
        FragmentActivity fragmentActivity = (FragmentActivity) this.activity;
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        GenericConfirmationDialogFragment dialogFragment = GenericConfirmationDialogFragment.newInstance(title, message, posText, negText, actionListener);
        dialogFragment.show(fragmentManager, dialogTag);

        if (dialogListeners == null) {
            dialogListeners = new HashMap<>();
        }

        // Keep the listener so that it can be re-attached to the dialog in attachToastsToActivity.
        dialogListeners.put(dialogTag, actionListener);
    }
}
