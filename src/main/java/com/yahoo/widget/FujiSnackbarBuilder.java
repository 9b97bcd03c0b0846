package com.yahoo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.yahoo.mobile.client.android.fuji.R;

/**
 * Builder class for Fuji styled {@link Snackbar}s
 */
public class FujiSnackbarBuilder {

    public final View parentView;
    public String text;
    public int duration;
    public GradientType gradientType;
    public int width;
    public int height;
    public int leftMargin;
    public int topMargin;
    public int rightMargin;
    public int bottomMargin;
    public int textColor;
    public String actionText;
    public View.OnClickListener actionListener;
    public int actionTextColor;
    public int backgroundRes;

    /**
     * Defines what view that should be used as the parent of the Snackbar and what context is in place
     *
     * @param context The context where the Snackbar will appear
     * @param parentView The view that the Snackbar uses to find a parent in
     */
    public FujiSnackbarBuilder(@NonNull Context context, @NonNull View parentView) {
        // The @NonNull annotations are not enforced at runtime, so null is rejected here
        // explicitly.
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null!");
        }

        if (parentView == null) {
            throw new IllegalArgumentException("parent view cannot be null!");
        }
        this.parentView = parentView;
        duration = Snackbar.LENGTH_LONG;
        gradientType = GradientType.TYPE_RED;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        if (context instanceof Activity) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        } else {
            displaymetrics = context.getResources().getDisplayMetrics();
        }
        width = displaymetrics.widthPixels;

        Resources resources = context.getResources();
        height = resources.getDimensionPixelSize(R.dimen.fuji_snackbar_height);
        leftMargin = resources.getDimensionPixelSize(R.dimen.fuji_snackbar_left_margin);
        // The right margin mirrors the left by default; the top and bottom margins stay 0 until
        // setMargins is called.
        rightMargin = leftMargin;

        textColor = resources.getColor(R.color.fuji_snackbar_font_color);
    }

    /**
     * Constructs and returns a {@link Snackbar} based on the state of the builder
     *
     * @return The newly returned Snackbar
     */
    public Snackbar build() {
        // text is null unless setText was called first, and it is passed straight to
        // Snackbar.make.
        Snackbar snackbar = Snackbar.make(parentView, text, duration);
        View view = snackbar.getView();

        // The message view is looked up by the Material library's own id; if the lookup fails,
        // size, text and color are skipped silently.
        TextView tView = (TextView) view.findViewById(com.google.android.material.R.id.snackbar_text);
        if (tView != null) {
            // LinearLayout params assume the message view's parent is a LinearLayout; width and
            // height are in pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            tView.setLayoutParams(params);
            tView.setText(text);
            tView.setTextColor(textColor);
        }

        // A background resource of 0 means none was set, which selects the gradient chosen by
        // gradientType.
        if (backgroundRes == 0) { // going with color gradients
            switch (gradientType) {
                case TYPE_RED:
                    view.setBackgroundResource(R.drawable.fuji_gradient_red);
                    break;
                case TYPE_GREEN:
                    view.setBackgroundResource(R.drawable.fuji_gradient_green);
                    break;
                // Any unmatched type falls back to red, the same as the default type.
                default:
                    view.setBackgroundResource(R.drawable.fuji_gradient_red);
            }
        } else {
            view.setBackgroundResource(backgroundRes);
        }

        // The action is added only when setAction gave non-null text; an action color of 0 keeps
        // the library's default action color.
        if (actionText != null) {
            snackbar.setAction(actionText, actionListener);
            if (actionTextColor != 0) {
                snackbar.setActionTextColor(actionTextColor);
            }
        }
        return snackbar;
    }

    /**
     * The action that the user can click on the Snackbar
     *
     * @param actionText The displayed text for the action that will occur if you click
     * @param actionListener Callback for what to do when the action occurs
     * @return The newly updated builder
     */
    public FujiSnackbarBuilder setAction(String actionText, View.OnClickListener actionListener) {
        this.actionText = actionText;
        this.actionListener = actionListener;
        return this;
    }

    /**
     * Defines the text color of the action text that the user can click
     *
     * @param actionTextColor Int for the color of the action text
     * @return The newly updated builder
     */
    public FujiSnackbarBuilder setActionTextColor(int actionTextColor) {
        this.actionTextColor = actionTextColor;
        return this;
    }

    /**
     * Sets the background of the Snackbar. If you do not use this method then Snackbar will use colored gradients.
     *
     * @param backgroundRes The resource color or drawable
     * @return The newly updated builder
     */
    public FujiSnackbarBuilder setBackground(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    /**
     * Sets the height and width dimensions of the Snackbar
     *
     * @param width The desired width of the Snackbar in px
     * @param height The desired height of the Snackbar in px
     * @return The newly updated builder
     */
    public FujiSnackbarBuilder setDimens(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * How long the Snackbar will appear on screen
     *
     * @param duration The duration. For INDEFINITE duration, use {@link Snackbar#LENGTH_INDEFINITE} (-2),
     *                 for SHORT duration, use {@link Snackbar#LENGTH_SHORT} (-1),
     *                 for LONG duration, use {@link Snackbar#LENGTH_LONG} (0).
     * @return The newly updated builder
     */
    public FujiSnackbarBuilder setDuration(int duration) {
        // Values that are none of the three constants and not positive are ignored, so the
        // previous duration stays. Positive values are taken as a custom length in milliseconds.
        if (duration != Snackbar.LENGTH_INDEFINITE
            && duration != Snackbar.LENGTH_SHORT
            && duration != Snackbar.LENGTH_LONG
            && duration <= 0) {
            // keep the current duration
        } else {
            this.duration = duration;
        }
        return this;
    }

    /**
     * The margins around the Snackbar
     *
     * @param leftMargin The left margin of the Snackbar in px. If not called will default to fuji_snackbar_left_margin
     * @param topMargin The top margin of the Snackbar in px.
     * @param rightMargin The right margin of the Snackbar in px. If not used will default to left margin.
     * @param bottomMargin The bottom margin of the Snackbar in px.
     * @return The newly updated builder
     */
    public FujiSnackbarBuilder setMargins(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.rightMargin = rightMargin;
        this.bottomMargin = bottomMargin;
        return this;
    }

    /**
     * The updated text for the Snackbar
     *
     * @param text Any text that you want to display i.e. Hello World!
     * @return The newly updated builder
     */
    public FujiSnackbarBuilder setText(@NonNull String text) {
        this.text = text;
        return this;
    }

    /**
     * Sets the text color of Snackbar. Use with custom background. Default is fuji_snackbar_font_color
     *
     * @param textColor The Int color of the text
     * @return The newly updated builder
     */
    public FujiSnackbarBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * Sets the type of gradients available
     *
     * @param gradientType What kind of background you want for the Snackbar.
     *                     Defaults to {@link GradientType#TYPE_RED}
     * @return The newly updated builder
     */
    public FujiSnackbarBuilder setType(@NonNull GradientType gradientType) {
        this.gradientType = gradientType;
        return this;
    }

    /**
     * The available colors of the built in Snackbars
     */
    public enum GradientType {
        TYPE_RED,
        TYPE_GREEN
    }
}
