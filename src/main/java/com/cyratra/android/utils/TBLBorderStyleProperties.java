/*
 * Parses a comma-separated border spec into a width, a color and a corner radius, and draws that
 * border on a web view as its background. parseBorderProperties returns null for null or empty
 * input. Any other input yields an instance, falling back to defaults when parsing fails.
 * addBorderToWebView installs a transparent GradientDrawable with a stroke as the view's
 * background, and removeBorderFromWebView clears it. shouldAddBorderToWebView is true only while
 * the view has no background, so a view that already has one (a border or anything else) is not
 * given another.
 */
package com.cyratra.android.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyratra.android.TBLWebView;

public class TBLBorderStyleProperties {

    /**
     * Segments are read only by index after splitting on commas, and the text before each colon is
     * never checked, so only the order matters: "a:3,b:#FF0000,c:4" parses the same as
     * "w:3,c:#FF0000,r:4".
     */
    private static final int BORDER_WIDTH_POSITION = 0;
    private static final int BORDER_COLOR_POSITION = 1;
    private static final int BORDER_RADIUS_POSITION = 2;

    private static final String DEFAULT_BORDER_COLOR = "#000000";
    private static final float DEFAULT_BORDER_RADIUS = 0.0f;
    private static final int DEFAULT_BORDER_WIDTH = 1;

    private static final String COMMA_SEPARATOR = ",";
    private static final String COLON_SEPARATOR = ":";

    private static final String TAG = TBLBorderStyleProperties.class.getSimpleName();

    private final int mBorderWidth, mBorderColor;
    private final float mBorderRadius;

    public TBLBorderStyleProperties(int borderWidth, int borderColor, float borderRadius) {

        mBorderWidth = borderWidth;
        mBorderColor = borderColor;
        mBorderRadius = borderRadius;
    }

    public static TBLBorderStyleProperties parseBorderProperties(@Nullable String borderProps) {

        // TextUtils.isEmpty covers both null and "", and either one gives null rather than a
        // default border.
        if (TextUtils.isEmpty(borderProps)) return null;

        int borderWidth;
        int borderColor;
        float borderRadius;
        // Input with fewer than three segments throws an index error inside this block, so
        // "w:3,c:#FF0000" ends up with all defaults: width 1, black, radius 0.
        try {
            String[] properties = borderProps.split(COMMA_SEPARATOR);

            String[] width = properties[BORDER_WIDTH_POSITION].split(COLON_SEPARATOR);
            borderWidth = width.length == 2 ? Integer.parseInt(width[1]) : DEFAULT_BORDER_WIDTH;
            // A width of zero becomes 1, so "w:0" still draws a one-pixel stroke.
            borderWidth = borderWidth == 0 ? DEFAULT_BORDER_WIDTH : borderWidth;

            String[] color = properties[BORDER_COLOR_POSITION].split(COLON_SEPARATOR);
            // Color.parseColor throws IllegalArgumentException on an unknown color string, which
            // falls into the catch below.
            borderColor = color.length == 2 ? Color.parseColor(color[1]) : Color.parseColor(DEFAULT_BORDER_COLOR);

            String[] radius = properties[BORDER_RADIUS_POSITION].split(COLON_SEPARATOR);
            borderRadius = radius.length == 2 ? Float.parseFloat(radius[1]) : DEFAULT_BORDER_RADIUS;

        } catch (Exception e) {
            TBLLogger.d(
                    TAG,
                    "Failed to parse border properties: " + borderProps + " " + e.getMessage());
            TBLLogger.d(
                    TAG,
                    "The format of the border properties should be: w:borderWidth,c:borderColor,r:borderRadius");

            // All three values are reset here, including any that had parsed before the failure.
            borderWidth = DEFAULT_BORDER_WIDTH;
            borderColor = Color.parseColor(DEFAULT_BORDER_COLOR);
            borderRadius = DEFAULT_BORDER_RADIUS;
        }

        return new TBLBorderStyleProperties(borderWidth, borderColor, borderRadius);
    }

    public int getBorderColor() {

        return this.mBorderColor;
    }

    public int getBorderWidth() {

        return this.mBorderWidth;
    }

    public float getBorderRadius() {

        return mBorderRadius;
    }

    public void addBorderToWebView(TBLWebView webView) {
        GradientDrawable border = new GradientDrawable();
        // The corner radius is set only when positive, so zero or negative values keep square
        // corners.
        if (this.mBorderRadius > 0) {
            border.setCornerRadius(this.mBorderRadius);
        }
        // A transparent fill leaves the web content visible, so only the stroke is drawn.
        border.setColor(Color.TRANSPARENT);
        border.setStroke(this.mBorderWidth, this.mBorderColor);

        webView.setBackground(border);
    }

    public void removeBorderFromWebView(@Nullable TBLWebView webView) {
        if (webView == null) return;

        webView.setBackground(null);
    }

    public boolean shouldAddBorderToWebView(@Nullable TBLWebView webView) {

        return webView != null && webView.getBackground() == null;
    }
}
