package com.yahoo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.fuji.R;
import com.yahoo.mobile.client.share.animatedview.AnimatedView;
import com.yahoo.mobile.client.share.util.Util;

/**
 * Builds and configures a toast view that FujiSuperToast displays; every setter mutates the
 * inflated views right away, so settings take effect even before show() is called.
 */
public class FujiSuperToastBuilder {
    public static final int INVALID_ANIMATED_ICON_RES_ID = -1;

    public final Context context;

    public final ViewGroup toastView;
    public final TextView messageText;
    public final TextView button;
    public final AnimatedView animatedIcon;
    public final ImageView icon;
    public final ViewGroup iconContainer;
    public final ImageView dismissIcon;
    public final ViewGroup dismissContainer;
    public final View divider;

    public final TextView progressPercentage;
    public final ProgressBar progressBar;

    public int toastStyle;

    public int durationMs;
    @Nullable
    public IProgressBarUpdater progressBarUpdater;

    @RawRes
    public int animatedIconResId = INVALID_ANIMATED_ICON_RES_ID;
    public boolean shouldPersistAcrossActivities = true;
    public boolean allowAutoDismiss = true;

    public int extraBottomMargin = 0;
    public boolean isDarkMode = false;

    @SuppressLint("InflateParams")
    public FujiSuperToastBuilder(final Context context) {
        this.context = context;
        // Inflated without a parent (hence the lint suppression), so layout params come from
        // whoever attaches the view later.
        toastView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.fuji_super_toast,
                null);

        messageText = toastView.findViewById(R.id.toast_message);
        button = toastView.findViewById(R.id.toast_button);
        iconContainer = toastView.findViewById(R.id.toast_icon_container);
        icon = toastView.findViewById(R.id.toast_icon);
        animatedIcon = toastView.findViewById(R.id.toast_animated_icon);
        divider = toastView.findViewById(R.id.divider);
        dismissIcon = toastView.findViewById(R.id.dismiss_icon);
        dismissContainer = toastView.findViewById(R.id.toast_dismiss);

        progressBar = toastView.findViewById(R.id.fuji_progress_bar);
        progressPercentage = toastView.findViewById(R.id.progress_percentage);
        // The layout's default progress drawable is replaced here, so the ring look comes from
        // this drawable, not from the XML.
        progressBar.setProgressDrawable(ContextCompat.getDrawable(
                context, R.drawable.fuji_super_toast_circular_progress_bar));

        // Dimension resource id; resolved by the touch delegate helper
        int buttonTouchAreaPaddingResId = R.dimen.fuji_super_toast_button_extra_touch_area;
        // Posted so the touch area is expanded only after layout; before the first layout pass the
        // button has no bounds to grow from.
        toastView.post(Util.getTouchDelegateAction(context, toastView, button, buttonTouchAreaPaddingResId,
            buttonTouchAreaPaddingResId, buttonTouchAreaPaddingResId, buttonTouchAreaPaddingResId));
    }

    public interface ICancelButtonPressedListener {
        void cancelPressed();
    }

    public interface IDismissButtonPressedListener {
        void dismissPressed();
    }

    public interface IProgressBarUpdater {
        void update(int percentageComplete);
    }

    /**
     * Returns whether auto-dismiss is enabled on the Toast.
     *
     * @return {@code true} if the Toast should be auto-dismissed after {@code durationMs}.
     */
    public boolean getAllowAutoDismiss() {
        return allowAutoDismiss;
    }

    /**
     * Returns the {@link AnimatedView} for updating the animated icon in this Toast.
     *
     * @return the configured {@link AnimatedView}, or {@code null} if none was configured.
     */
    @Nullable
    public AnimatedView getAnimatedIcon() {
        // The animatedIcon view always exists in the layout, so the resource id, not the view,
        // decides whether an animated icon was configured.
        if (animatedIconResId == INVALID_ANIMATED_ICON_RES_ID) {
            return null;
        }
        return animatedIcon;
    }

    /**
     * Styles 1, 3, 4 and 5 pick their own icon background, and any other value, including the
     * default 0, falls back to the success background. Only style 5 depends on dark mode.
     */
    @Nullable
    public Drawable getBackgroundDrawable() {
        int drawableResId;
        switch (toastStyle) {
            case 1:
                drawableResId = R.drawable.fuji_toast_icon_bg_attention;
                break;
            case 3:
                drawableResId = R.drawable.fuji_toast_icon_bg_feature_cue;
                break;
            case 4:
                drawableResId = R.drawable.fuji_toast_icon_bg_warning;
                break;
            case 5:
                drawableResId = isDarkMode ? R.drawable.fuji_toast_icon_bg_info_dark :
                    R.drawable.fuji_toast_icon_bg_info_light;
                break;
            default:
                drawableResId = R.drawable.fuji_toast_icon_bg_success;
        }
        return ContextCompat.getDrawable(context, drawableResId);
    }

    public int getDurationMs() {
        return durationMs;
    }

    public int getExtraBottomMargin() {
        return extraBottomMargin;
    }

    @Nullable
    public ViewGroup getIconContainer() {
        return iconContainer;
    }

    @Nullable
    public IProgressBarUpdater getProgressBarUpdater() {
        return progressBarUpdater;
    }

    public boolean getShouldPersistAcrossActivities() {
        return shouldPersistAcrossActivities;
    }

    /**
     * The background is resolved at call time, so setIsDarkMode must be called before this is
     * read.
     */
    public Drawable getToastBackground() {
        return ContextCompat.getDrawable(context,
                isDarkMode ? R.drawable.fuji_toast_bg_dark : R.drawable.fuji_toast_bg_light);
    }

    public int getToastStyle() {
        return toastStyle;
    }

    /**
     * Returns the base parent view of the FujiSuperToastBuilder's layout.
     *
     * @return the base parent view of all the FujiSuperToastBuilder layouts.
     */
    @NonNull
    public View getView() {
        return toastView;
    }

    /**
     * Sets whether to allow the Toast to be auto-dismissed after {@code durationMs}.
     *
     * @param allowAutoDismiss {@code true} if auto-dismissible; {@code false} if the Toast should
     *                         stay around until manually dismissed by user interaction with the
     *                         Dismiss button.
     * @return the builder with the updated auto-dismiss state.
     */
    public FujiSuperToastBuilder setAllowAutoDismiss(boolean allowAutoDismiss) {
        this.allowAutoDismiss = allowAutoDismiss;
        return this;
    }

    /**
     * Sets the animated view inside an icon container, with the RAW resource id provided;
     * nothing is changed if the id is {@link #INVALID_ANIMATED_ICON_RES_ID}.
     *
     * Raw animated icon files must be in Gif format.
     *
     * @param animatedIconResId      the raw resource pointing to an AnimatedView icon
     * @param renderLuminance        specify whether to render luminance of original image
     * @param foregroundColor        color to render non-masked parts
     * @return the builder with the updated icon container.
     */
    @NonNull
    public FujiSuperToastBuilder setAnimatedIcon(@RawRes int animatedIconResId,
                                                 boolean renderLuminance,
                                                 @ColorInt int foregroundColor) {
        // The -1 sentinel is ignored, so the containers keep their current visibility and the
        // stored id is left unchanged.
        if (animatedIconResId != INVALID_ANIMATED_ICON_RES_ID) {
            this.animatedIconResId = animatedIconResId;
            iconContainer.setVisibility(View.VISIBLE);
            animatedIcon.setVisibility(View.VISIBLE);
            animatedIcon.setRenderLuminance(renderLuminance);
            animatedIcon.setForegroundColor(foregroundColor);
            animatedIcon.setGif(animatedIconResId);
        }
        return this;
    }

    /**
     * Sets the cancel button drawable. Used to set a button drawable if it is not included as part
     * of the default ToastBuilder methods.
     *
     * This should only be called if you are in need of a custom cancel button not contained
     * in the provided drawables.
     *
     * @param drawable The new Button Drawable.
     * @return the builder with the updated button drawable.
     */
    @NonNull
    public FujiSuperToastBuilder setButtonDrawable(Drawable drawable) {
        // Setting a drawable also makes the button visible, even if setButtonText hid it earlier.
        button.setVisibility(View.VISIBLE);
        button.setBackground(drawable);
        return this;
    }

    /**
     * Sets a click listener for the cancel button. Used with non-Fuji cancel button drawables.
     *
     * @param listener The click listener for the button.
     * @return the builder with the updated button click listener.
     */
    @NonNull
    public FujiSuperToastBuilder setButtonListener(@Nullable View.OnClickListener listener) {
        button.setOnClickListener(listener);
        return this;
    }

    /**
     * Sets the text displayed in the Toast's cancel button; {@code null} if there
     * should be no cancel button.
     *
     * @param buttonText the display text to use in the Toast's button.
     * @return the builder with the updated cancel button text.
     */
    @NonNull
    public FujiSuperToastBuilder setButtonText(@Nullable String buttonText) {
        // Both null and empty text hide the button, and the previous text is left in place.
        if (Util.isEmpty(buttonText)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(buttonText);
        }
        return this;
    }

    /**
     * Sets the cancel button drawable, text and listener.
     *
     * Alternatively, any of the inputs may be null.
     *
     * @param buttonText The text to be displayed in the button.
     * @param drawable   The button drawable to be replace the default cancel button drawable.
     * @return the builder with the updated button drawable.
     */
    public FujiSuperToastBuilder setCancelButton(boolean isDarkMode, @Nullable String buttonText,
                                                 @Nullable Drawable drawable) {
        // The isDarkMode argument is passed through but never stored, so colours still follow
        // setIsDarkMode.
        setCancelButton(isDarkMode, buttonText, drawable, null);
        return this;
    }

    /**
     * Sets the cancel button drawable, text and listener.
     *
     * Alternatively, any of the inputs may be null.
     *
     * @param buttonText         The text to be displayed in the button.
     * @param drawable           The button drawable to be replace the default cancel button drawable.
     * @param pressedListener    The listener to be invoked when the button is tapped.
     * @return the builder with the updated button drawable.
     */
    public FujiSuperToastBuilder setCancelButton(boolean isDarkMode, @Nullable String buttonText,
                                                 @Nullable Drawable drawable,
                                                 @Nullable ICancelButtonPressedListener pressedListener) {
        // Empty text is skipped rather than forwarded, so this call never hides a button that is
        // already visible.
        if (!Util.isEmpty(buttonText)) {
            setButtonText(buttonText);
        }

        if (drawable != null) {
            setButtonDrawable(drawable);
        }

        // A listener is always installed, even when pressedListener is null, so a tap still
        // dismisses the toast.
        setButtonListener(new CancelButtonClickListener(pressedListener));
        return this;
    }

    /**
     * Sets the dismiss button listener and optionally replaces the dismissIcon with the input drawable.
     *
     * @param drawable The new Dismiss Button Drawable.
     * @param pressedListener The listener to be invoked when the button is tapped.
     * @return the builder with the updated dismiss button drawable.
     */
    public FujiSuperToastBuilder setDismissButton(@Nullable Drawable drawable,
                                                  @Nullable IDismissButtonPressedListener pressedListener) {
        if (drawable != null) {
            setDismissDrawable(drawable);
        }

        // The click listener is set on the container rather than the icon, so the whole container
        // area responds to taps.
        setDismissListener(new DismissButtonClickListener(pressedListener));
        return this;
    }

    /**
     * Sets the dismiss icon drawable. Used to change the drawable before it is shown
     *
     * @param drawable The new Dismiss Button Drawable.
     * @return the builder with the updated dismiss button drawable.
     */
    @NonNull
    public FujiSuperToastBuilder setDismissDrawable(Drawable drawable) {
        dismissContainer.setVisibility(View.VISIBLE);
        dismissIcon.setImageDrawable(drawable);
        return this;
    }

    /**
     * Sets a click listener for the dismiss button.
     *
     * @param listener The click listener for the dismiss button.
     * @return the builder with the updated dismiss button click listener.
     */
    @NonNull
    public FujiSuperToastBuilder setDismissListener(@Nullable View.OnClickListener listener) {
        dismissContainer.setOnClickListener(listener);
        return this;
    }

    /**
     * Sets the amount of time the Toast will be visible on screen.
     *
     * @param durationMs the duration to display the Toast (in milliseconds) if {@code allowAutoDismiss} is {@code true}.
     * @return the builder with the updated duration.
     */
    @NonNull
    public FujiSuperToastBuilder setDuration(int durationMs) {
        this.durationMs = durationMs;
        return this;
    }

    /**
     * Sets an extra margin value to add to the bottom of the Toast View.
     *
     * @param marginValue The amount of extra margin to add.
     * @return the builder with the updated margin value.
     */
    @NonNull
    public FujiSuperToastBuilder setExtraBottomMargin(int marginValue) {
        extraBottomMargin = marginValue;
        return this;
    }

    /**
     * Sets the icon drawable left of the content.
     *
     * @param icon the icon drawable to display on the left of Toast's message.
     * @return the builder with the updated icon drawable.
     */
    @NonNull
    public FujiSuperToastBuilder setIcon(@Nullable Drawable icon) {
        // A null icon leaves the current icon and container visibility unchanged; it does not hide
        // them.
        if (icon != null) {
            iconContainer.setVisibility(View.VISIBLE);
            this.icon.setVisibility(View.VISIBLE);
            this.icon.setImageDrawable(icon);
        }
        return this;
    }

    /**
     * Sets whether the dark or light theme is used for colors and backgrounds.
     *
     * @param isDarkMode {@code true} to use the dark theme.
     * @return the builder with the updated dark mode flag.
     */
    public FujiSuperToastBuilder setIsDarkMode(boolean isDarkMode) {
        this.isDarkMode = isDarkMode;
        return this;
    }

    /**
     * Sets a click listener for message text.
     *
     * @param listener The click listener to be invoked when message text is tapped.
     * @return the builder with the updated message click listener.
     */
    @NonNull
    public FujiSuperToastBuilder setMessageTextListener(@Nullable View.OnClickListener listener) {
        messageText.setOnClickListener(listener);
        return this;
    }

    @NonNull
    public FujiSuperToastBuilder setMessage(@Nullable String message) {
        messageText.setText(message);
        return this;
    }

    @NonNull
    public FujiSuperToastBuilder setMessage(@Nullable Spannable markedBuilderString) {
        messageText.setText(markedBuilderString);
        return this;
    }

    /**
     * Sets the provider which will be used to update the provided Progress Bar.
     *
     * @param progressBarUpdater The provider for updating the Fuji Super Toast's progress bar
     * @return the builder with the updated progress bar updater
     */
    @NonNull
    public FujiSuperToastBuilder setProgressBarUpdater(@NonNull IProgressBarUpdater progressBarUpdater) {
        this.progressBarUpdater = progressBarUpdater;
        return this;
    }

    /**
     * Sets whether the Toast will be visible across Activities. This is useful for informing
     * the user of information after their most recent action (such as a Save or Undo), even if
     * they are launched into a new Activity.
     *
     * @param shouldPersistAcrossActivities {@code true} if the Toast should be visible in the Activity that
     *                                      created the Toast and the next launched Activity, {@code false}
     *                                      else.
     * @return the builder with the updated setting for persisting across activities.
     */
    @NonNull
    public FujiSuperToastBuilder setShouldPersistAcrossActivities(boolean shouldPersistAcrossActivities) {
        this.shouldPersistAcrossActivities = shouldPersistAcrossActivities;
        return this;
    }

    /**
     * Sets the text's gravity in the Toast.
     *
     * @param gravity the text's gravity in the Toast view.
     * @return the builder with the updated gravity.
     */
    @NonNull
    public FujiSuperToastBuilder setTextGravity(int gravity) {
        messageText.setGravity(gravity);
        return this;
    }

    /**
     * Sets the text's single line property.
     *
     * @param singleLine set the FujiSuperToast to only have a single line of text.
     * @return the builder with the updated single line setting.
     */
    @NonNull
    public FujiSuperToastBuilder setTextSingleLine(boolean singleLine) {
        messageText.setSingleLine(singleLine);
        return this;
    }

    /**
     * Sets the style of the Toast displayed.
     *
     * @param toastStyle the style of the Toast to show.
     * @return the builder with the updated style.
     */
    @NonNull
    public FujiSuperToastBuilder setToastStyle(int toastStyle) {
        this.toastStyle = toastStyle;
        return this;
    }

    @NonNull
    public FujiSuperToastBuilder setViewId(int id) {
        toastView.setId(id);
        return this;
    }

    /**
     * Displays a {@link FujiSuperToast} with the current settings.
     */
    public void show() {
        // The divider is shown only for style 5 with a visible icon container. This check depends
        // on earlier calls to setIcon, setAnimatedIcon or showProgressBar.
        if (toastStyle == 5 &&
                iconContainer.getVisibility() == View.VISIBLE) {
            divider.setVisibility(View.VISIBLE);
            divider.setBackgroundColor(
                    ContextCompat.getColor(context,
                        isDarkMode ? R.color.fuji_inkwell : R.color.fuji_pebble));
        } else {
            divider.setVisibility(View.GONE);
        }

        // The text colours are applied here rather than in the setters, so the dark-mode flag set
        // last before show() is the one that counts.
        if (button.getVisibility() == View.VISIBLE) {
            button.setTextColor(ContextCompat.getColor(context,
                    isDarkMode ? R.color.fuji_sky : R.color.fuji_dory));
        }
        messageText.setTextColor(
                ContextCompat.getColor(context,
                    isDarkMode ? R.color.fuji_grey_hair : R.color.fuji_batcave));

        // Displaying is delegated to the shared singleton, which reads its settings from this
        // builder.
        FujiSuperToast.getInstance().show(this);

        // Posted so focus moves after the view has been attached by show(); the live region then
        // announces later text changes politely.
        messageText.post(new FujiSuperToastBuilderFocusRunnable(this));
        messageText.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);
    }

    /**
     * Shows or hides the progress bar and its icon container.
     *
     * @param showProgressBar Indicates whether the progress bar should be shown or hidden.
     * @return the builder with the visibility of the progress bar set.
     */
    @NonNull
    public FujiSuperToastBuilder showProgressBar(boolean showProgressBar) {
        // This also hides the icon container, which in turn hides any static or animated icon it
        // holds.
        int visibility = showProgressBar ? View.VISIBLE : View.GONE;
        iconContainer.setVisibility(visibility);
        progressBar.setVisibility(visibility);
        return this;
    }

    /**
     * Updates the progress bar's completion value and the percentage text.
     *
     * @param percentageComplete The percentage complete to show in the progress bar.
     */
    public void updateProgressBar(int percentageComplete) {
        // Progress is always set, but the label changes only for values up to 100: 42 becomes
        // "42%", 100 "100%", and values above 100 keep the old label.
        progressBar.setProgress(percentageComplete);
        if (percentageComplete <= 100) {
            String percentage = percentageComplete + "%";
            progressPercentage.setText(percentage);
        }
    }
}
