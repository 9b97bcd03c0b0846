package com.yahoo.mobile.client.android.libs.mango.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.libs.mango.toast.R;
import com.yahoo.mobile.client.android.libs.mango.utils.Util;

/**
 * Builder Mango Super Toasts. Use to configure a super toast and then to show it.
 */
public class MangoSuperToastBuilder {

    /**
     * The sentinel value for "no animated icon". It is also the initial value of
     * mAnimatedViewResId.
     */
    public static final int INVALID_ANIMATED_ICON_RES_ID = -1;
    private static final int PROGRESS_COMPLETE_PERCENT = 100;
    @NonNull
    private final Context mAppContext;
    @NonNull
    private final ViewGroup mRootView;
    @NonNull
    private final TextView mMessageTextView;
    @NonNull
    private final TextView mActionTextView;
    @NonNull
    private final ViewGroup mIconContainer;
    @NonNull
    private final ImageView mIcon;
    private final View mDivider;
    @NonNull
    private final ImageView mToastDismiss;
    @NonNull
    private final ViewGroup mDismissContainer;
    @NonNull
    private final ProgressBar mProgressBar;
    @NonNull
    private final TextView mProgressPercent;
    /**
     * Stays 0 unless setDuration is called. How 0 is treated is up to MangoSuperToast.
     */
    private int mDurationMs;
    /**
     * Defaults to true, so a toast survives activity changes unless the caller opts out.
     */
    private boolean mPersistAcrossActivities = true;

    /**
     * Raw resource for bundled animation bytes.
     */
    @RawRes
    private int mAnimatedViewResId = INVALID_ANIMATED_ICON_RES_ID;
    private IProgressBarUpdater mProgressBarUpdater;

    private int mToastStyle;

    // Allow auto dismiss
    private boolean mAutoDismiss = true;

    private int mExtraBottomMargin = 0;

    private boolean mIsDarkMode = false;

    /**
     * Represents the customized behavior for when the cancel button is pressed. It is possible for
     * a particular cancel button to "like" no listener.
     */
    public interface ICancelButtonPressedListener {
        void cancelPressed();
    }

    /**
     * Represents the customized behavior for when the dismiss button is pressed. It is possible for
     * a particular dismiss button to "like" no listener.
     */
    public interface IDismissButtonPressedListener {
        void dismissPressed();
    }

    public interface IProgressBarUpdater {

        /**
         * @param progress the current progress.
         */
        void update(int progress);
    }

    /**
     * @param appContext Don't pass leak-able context. (like activity)
     */
    @SuppressLint("InflateParams")
    public MangoSuperToastBuilder(final Context appContext) {
        // Kept for the builder's whole life and used for every resource lookup. An activity
        // context here would keep that activity alive while the toast persists.
        mAppContext = appContext;
        // Inflated with a null parent, so the layout params of the root are not resolved here. The
        // displayer is responsible for attaching the view.
        mRootView = (ViewGroup) LayoutInflater.from(mAppContext).inflate(R.layout.mango_super_toast, null);
        mMessageTextView = (TextView) mRootView.findViewById(R.id.toast_message);
        mActionTextView = (TextView) mRootView.findViewById(R.id.toast_button);
        mIconContainer = (ViewGroup) mRootView.findViewById(R.id.toast_icon_container);
        mIcon = (ImageView) mRootView.findViewById(R.id.toast_icon);
        mDivider = mRootView.findViewById(R.id.divider);
        mToastDismiss = (ImageView) mRootView.findViewById(R.id.dismiss_icon);
        mDismissContainer = (ViewGroup) mRootView.findViewById(R.id.toast_dismiss);
        mProgressBar = (ProgressBar)mRootView.findViewById(R.id.mango_progress_bar);
        mProgressPercent = (TextView)mRootView.findViewById(R.id.progress_percentage);
        // A fresh drawable is loaded per builder, so each toast's progress state is kept in its
        // own drawable instance.
        mProgressBar.setProgressDrawable(ContextCompat.getDrawable(appContext, R.drawable.mango_super_toast_circular_progress_bar));

        //enlarge touch area around the cancel button to easily tap on it.
        int toastButtonExtraTouchAreaDp = com.yahoo.mobile.client.android.libs.mango.core.R.dimen.mango_super_toast_button_extra_touch_area;
        // Posted so the touch delegate is computed after the first layout pass, when the button's
        // bounds are known. The same extra size is used for all four sides.
        mRootView.post(Util.getTouchDelegateAction(appContext, mRootView, mActionTextView,
                toastButtonExtraTouchAreaDp, toastButtonExtraTouchAreaDp, toastButtonExtraTouchAreaDp, toastButtonExtraTouchAreaDp));
    }

    /**
     * Same as the four-argument overload with no callback. The button still dismisses the toast
     * when tapped.
     */
    public MangoSuperToastBuilder setCancelButton(boolean hideIcon, @Nullable String buttonText, @Nullable Drawable buttonBackground) {
        setCancelButton(hideIcon, buttonText, buttonBackground, null);
        return this;
    }

    public MangoSuperToastBuilder setCancelButton(final boolean hideIcon, @Nullable String buttonText,
                                @Nullable Drawable buttonBackground, @Nullable final ICancelButtonPressedListener cancelButtonListener) {
        // A null or empty text leaves the button's current text and visibility untouched. Calling
        // setButtonText directly with empty text would hide the button instead.
        if (!Util.isEmpty(buttonText)) {
            setButtonText(buttonText);
        }
        if (buttonBackground != null) {
            setButtonDrawable(buttonBackground);
        }

        // The click listener is always replaced, even when cancelButtonListener is null, so the
        // button still dismisses the toast.
        setButtonListener(v -> handleCancelButtonClick(cancelButtonListener, v));
        return this;
    }

    /**
     * Update text in the message TextView of the toast.
     *
     * @param message Message to update.
     * @return this MangoSuperToastBuilder to enable daisy-chaining.
     */
    @NonNull
    public MangoSuperToastBuilder setMessage(@Nullable String message) {
        mMessageTextView.setText(message);
        return this;
    }

    /**
     * Update text in the message TextView of the toast.
     *
     * @param message Message to update.
     * @return this MangoSuperToastBuilder to enable daisy-chaining.
     */
    @NonNull
    public MangoSuperToastBuilder setMessage(@Nullable Spannable message) {
        mMessageTextView.setText(message);
        return this;
    }

    /**
     * @return Boolean - whether the toast should auto dismiss or not.
     */
    public boolean getAllowAutoDismiss() {
        return mAutoDismiss;
    }

    /**
     * @return Drawable background for this toast.
     */
    @Nullable
    public Drawable getBackgroundDrawable() {
        Drawable background;

        // Style values 1, 3, 4 and 5 have their own icon background. Any other value, including
        // the default 0, falls back to the success background. Only style 5 has a dark variant.
        switch (mToastStyle) {
            case 1:
                background = ContextCompat.getDrawable(mAppContext, R.drawable.mango_toast_icon_bg_attention);
                break;
            case 3:
                background = ContextCompat.getDrawable(mAppContext, R.drawable.mango_toast_icon_bg_feature_cue);
                break;
            case 4:
                background = ContextCompat.getDrawable(mAppContext, R.drawable.mango_toast_icon_bg_warning);
                break;
            case 5:
                background = ContextCompat.getDrawable(mAppContext, mIsDarkMode ? R.drawable.mango_toast_icon_bg_info_dark : R.drawable.mango_toast_icon_bg_info_light);
                break;
            default:
                background = ContextCompat.getDrawable(mAppContext, R.drawable.mango_toast_icon_bg_success);
                break;
        }
        return background;
    }

    public int getDurationMs() {
        return mDurationMs;
    }

    /**
     * @return Additional bottom margin for adjusting position of the toast.
     */
    public int getExtraBottomMargin() {
        return mExtraBottomMargin;
    }

    /**
     * @return Icon container view.
     */
    @Nullable
    public ViewGroup getIconContainer() {
        return mIconContainer;
    }

    @Nullable
    public IProgressBarUpdater getProgressBarUpdater() {
        return mProgressBarUpdater;
    }

    public boolean getShouldPersistAcrossActivities() {
        return mPersistAcrossActivities;
    }

    public Drawable getToastBackground() {
        // Only the light/dark choice affects the toast body background. The style affects only the
        // icon background.
        int background = mIsDarkMode ? R.drawable.mango_toast_bg_dark : R.drawable.mango_toast_bg_light;
        return ContextCompat.getDrawable(mAppContext, background);
    }

    public int getToastStyle() {
        return mToastStyle;
    }

    /**
     * @return View to be displayed in the super toast.
     */
    @NonNull
    public View getView() {
        return mRootView;
    }

    /**
     * Sets whether the toast should be dismissed automatically.
     *
     * @param autoDismiss boolean to set the toast to auto dismiss or not.
     * @return this MangoSuperToastBuilder to enable daisy-chaining.
     */
    public MangoSuperToastBuilder setAllowAutoDismiss(final boolean autoDismiss) {
        mAutoDismiss = autoDismiss;
        return this;
    }

    /**
     * @param animatedViewResId animatedViewResId Resource ID of a raw text resource with contents
     *                          being an animation representation in JSON format.
     * @param overrideColor     Indicates whether the colors on the default animation should be
     *                          overridden.
     * @param overrideTintColor The color of the override if {@code overrideColor} is
     *                          {@code true}.
     * @return this MangoSuperToastBuilder to enable daisy-chaining.
     */
    @NonNull
    public MangoSuperToastBuilder setAnimatedIcon(@RawRes final int animatedViewResId,
                                                  final boolean overrideColor,
                                                  @ColorInt final int overrideTintColor) {
        // Passing INVALID_ANIMATED_ICON_RES_ID is a no-op. It keeps any earlier animation and
        // leaves the container visibility unchanged. overrideColor and overrideTintColor are not
        // stored. A valid id plays its animation in a view added to the icon container.
        if (animatedViewResId != INVALID_ANIMATED_ICON_RES_ID) {
            mAnimatedViewResId = animatedViewResId;
            mIconContainer.setVisibility(View.VISIBLE);
            LottieAnimationView animatedView = new LottieAnimationView(mAppContext);
            animatedView.setAnimation(animatedViewResId);
            animatedView.playAnimation();
            mIconContainer.addView(animatedView);
        }
        return this;
    }

    public void setButtonDrawable(Drawable buttonBackground) {
        // Setting a background forces the button visible, even if setButtonText hid it because the
        // text was empty.
        mActionTextView.setVisibility(View.VISIBLE);
        mActionTextView.setBackground(buttonBackground);
    }

    public void setButtonListener(@Nullable View.OnClickListener onClickListener) {
        mActionTextView.setOnClickListener(onClickListener);
    }

    /**
     * Used to update the text that is displayed on the button
     *
     * @param text A {@code null} or empty value will cause the button to be hidden.
     * @return this MangoSuperToastBuilder to enable daisy-chaining.
     */
    @NonNull
    public MangoSuperToastBuilder setButtonText(@Nullable String text) {
        if (Util.isEmpty(text)) {
            mActionTextView.setVisibility(View.GONE);
        } else {
            mActionTextView.setVisibility(View.VISIBLE);
            mActionTextView.setText(text);
        }
        return this;
    }

    public MangoSuperToastBuilder setDismissButton(
            @Nullable Drawable dismissBackground, @Nullable IDismissButtonPressedListener dismissButtonListener) {
        if (dismissBackground != null) {
            setDismissDrawable(dismissBackground);
        }

        // Always replaces the click listener, even with a null callback, so tapping the dismiss
        // area still closes the toast. A null drawable leaves the dismiss container hidden unless
        // made visible earlier.
        setDismissListener(v -> handleDismissButtonClick(dismissButtonListener, v));
        return this;
    }

    public void setDismissDrawable(Drawable dismissBackground) {
        mDismissContainer.setVisibility(View.VISIBLE);
        mToastDismiss.setImageDrawable(dismissBackground);
    }

    @NonNull
    public MangoSuperToastBuilder setDismissListener(@Nullable View.OnClickListener onClickListener) {
        mDismissContainer.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * @param durationMs Value in milliseconds.
     * @return this MangoSuperToastBuilder to enable daisy-chaining.
     */
    @NonNull
    public MangoSuperToastBuilder setDuration(int durationMs) {
        mDurationMs = durationMs;
        return this;
    }

    /**
     * @param extraBottomMargin The extra amount of margin to apply to the bottom of the toast.
     * @return this MangoSuperToastBuilder to enable daisy-chaining.
     */
    @NonNull
    public MangoSuperToastBuilder setExtraBottomMargin(int extraBottomMargin) {
        mExtraBottomMargin = extraBottomMargin;
        return this;
    }

    /**
     * @param iconDrawable Icon to set on the toast. A {@code null} value leaves the icon unchanged.
     * @return this MangoSuperToastBuilder to enable daisy-chaining.
     */
    @NonNull
    public MangoSuperToastBuilder setIcon(@Nullable final Drawable iconDrawable) {
        // The icon container is only ever made visible here, never hidden, so a null drawable
        // cannot clear a previous icon.
        if (iconDrawable != null) {
            mIconContainer.setVisibility(View.VISIBLE);
            mIcon.setVisibility(View.VISIBLE);
            mIcon.setImageDrawable(iconDrawable);
        }
        return this;
    }

    /**
     * @param isDarkMode is DarkMode
     * @return this MangoSuperToastBuilder to enable daisy-chaining.
     */
    public MangoSuperToastBuilder setIsDarkMode(final boolean isDarkMode) {
        mIsDarkMode = isDarkMode;
        return this;
    }

    /**
     * Register a callback to be invoked when this message textview is clicked. If this view is not
     * clickable, it becomes clickable.
     *
     * @param listener The callback that will run
     * @return this MangoSuperToastBuilder to enable daisy-chaining.
     */
    @NonNull
    public MangoSuperToastBuilder setMessageTextListener(@Nullable View.OnClickListener listener) {
        mMessageTextView.setOnClickListener(listener);
        return this;
    }

    /**
     * @param progressBarUpdater {@link IProgressBarUpdater}. Use this if you would like to control how the progress bar is updated.
     * @return this MangoSuperToastBuilder to enable daisy-chaining.
     */
    @NonNull
    public MangoSuperToastBuilder setProgressBarUpdater(@NonNull IProgressBarUpdater progressBarUpdater) {
        mProgressBarUpdater = progressBarUpdater;
        return this;
    }

    /**
     * Set whether this toast should persist across activities or not.
     *
     * @param permanent If set to true, this toast will persist across activities. Defaults to true.
     * @return this MangoSuperToastBuilder to enable daisy-chaining.
     */
    @NonNull
    public MangoSuperToastBuilder setShouldPersistAcrossActivities(boolean permanent) {
        mPersistAcrossActivities = permanent;
        return this;
    }

    /**
     * Sets the gravity of the message text.
     *
     * @param textGravity Examples: {@link android.view.Gravity#CENTER_HORIZONTAL} is an example of what can be
     *                    passed in.
     * @return this MangoSuperToastBuilder to enable daisy-chaining.
     */
    @NonNull
    public MangoSuperToastBuilder setTextGravity(int textGravity) {
        mMessageTextView.setGravity(textGravity);
        return this;
    }

    /**
     * Set a boolean to define whether the text is constrained to a single line.
     *
     * @param isSingleLine whether the message text is shown on a single line.
     * @return this MangoSuperToastBuilder to enable daisy-chaining.
     */
    @NonNull
    public MangoSuperToastBuilder setTextSingleLine(boolean isSingleLine) {
        mMessageTextView.setSingleLine(isSingleLine);
        return this;
    }

    /**
     * @param style Type of toast.
     * @return this MangoSuperToastBuilder to enable daisy-chaining.
     */
    @NonNull
    public MangoSuperToastBuilder setToastStyle(final int style) {
        mToastStyle = style;
        return this;
    }

    /**
     * Set an id to look up a view again later.
     *
     * @param viewId The id to give to the view.
     * @return this MangoSuperToastBuilder to enable daisy-chaining.
     */
    @NonNull
    public MangoSuperToastBuilder setViewId(final int viewId) {
        mRootView.setId(viewId);
        return this;
    }

    /**
     * Applies the toast's colors and shows it.
     */
    public void show() {
        // Colors depend on mIsDarkMode, mToastStyle and current view visibilities, so they are
        // applied here at show time. That way the order in which the setters were called does not
        // matter.
        updateToastAttributes();
        MangoSuperToast.getInstance().show(this);
        // Runs after the toast is handed to MangoSuperToast. The focus request is posted, so it
        // runs on a later pass of the message loop.
        announceForAccessibility();
    }

    /**
     * Show or hide the progress bar.
     *
     * @param show toggle visibility of the progress bar.
     */
    @NonNull
    public MangoSuperToastBuilder showProgressBar(boolean show) {
        // Hiding the progress bar also hides the icon container, which hides any icon or animated
        // icon set earlier.
        mIconContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Update the progress bar and percentage , from 0% to 100%.
     *
     * @param progress the desired progress in the range of 0 to 100.
     */
    public void updateProgressBar(int progress) {
        mProgressBar.setProgress(progress);
        // Values up to 100 are written with a percent sign. Values above 100 still move the bar
        // but leave the previous text in place.
        if (progress <= PROGRESS_COMPLETE_PERCENT) {
            mProgressPercent.setText(progress + "%");
        }
    }

    /**
     * Handles the accessibility announcing
     */
    private void announceForAccessibility() {
        // Posting defers focus until the queued layout work has run. The assertive live region
        // makes later text changes on the message be announced right away.
        mMessageTextView.post(() -> requestAccessibilityFocus());
        mMessageTextView.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE);
    }

    /**
     * Requests that the super toast message view is given accessibility focus.
     */
    private void requestAccessibilityFocus() {
        mMessageTextView.requestFocus();
        mMessageTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }

    /**
     * Handles the OnClick event on the cancel button of the Super Toast.
     *
     * @param cancelButtonListener listener to notify, may be {@code null}.
     * @param v the clicked view.
     */
    private static void handleCancelButtonClick(
            @Nullable final ICancelButtonPressedListener cancelButtonListener,
            @NonNull final View v) {
        Handler toastHandler = MangoSuperToast.getInstance().getToastHandler();
        // Message code 1 is posted to the shared toast handler before the caller's listener runs,
        // so the listener is notified after the dismissal has been queued, not after it finishes.
        toastHandler.sendMessage(toastHandler.obtainMessage(1));

        if (cancelButtonListener != null) {
            cancelButtonListener.cancelPressed();
        }
    }

    /**
     * Handles the OnClick event on the dismiss button of the Super Toast.
     *
     * @param dismissButtonListener listener to notify, may be {@code null}.
     * @param v the clicked view.
     */
    private static void handleDismissButtonClick(
            @Nullable final IDismissButtonPressedListener dismissButtonListener,
            @NonNull final View v) {
        Handler toastHandler = MangoSuperToast.getInstance().getToastHandler();
        // Uses the same message code 1 as the cancel path, so the dismiss button and the cancel
        // button close the toast the same way. Only the callback that runs afterwards differs.
        toastHandler.sendMessage(toastHandler.obtainMessage(1));

        if (dismissButtonListener != null) {
            dismissButtonListener.dismissPressed();
        }
    }

    /**
     * Helper method that updates the toast's divider and text colors.
     */
    private void updateToastAttributes() {
        // The divider shows only for style 5 and only when an icon, animation or progress bar has
        // already made the icon container visible. This is why show() applies attributes after the
        // other setters.
        if (mToastStyle == 5 && mIconContainer.getVisibility() == View.VISIBLE) {
            mDivider.setVisibility(View.VISIBLE);
            mDivider.setBackgroundColor(ContextCompat.getColor(
                    mAppContext, mIsDarkMode ? com.yahoo.mobile.client.android.libs.mango.core.R.color.mango_inkwell : com.yahoo.mobile.client.android.libs.mango.core.R.color.mango_pebble));
        } else {
            mDivider.setVisibility(View.GONE);
        }

        // The text color is applied only to a visible button. A button made visible after show()
        // keeps its previous color.
        if (mActionTextView.getVisibility() == View.VISIBLE) {
            mActionTextView.setTextColor(ContextCompat.getColor(
                    mAppContext, mIsDarkMode ? com.yahoo.mobile.client.android.libs.mango.core.R.color.mango_sky : com.yahoo.mobile.client.android.libs.mango.core.R.color.mango_dory));
        }
        mMessageTextView.setTextColor(ContextCompat.getColor(mAppContext, mIsDarkMode ? com.yahoo.mobile.client.android.libs.mango.core.R.color.mango_grey_hair : com.yahoo.mobile.client.android.libs.mango.core.R.color.mango_batcave));
    }
}
