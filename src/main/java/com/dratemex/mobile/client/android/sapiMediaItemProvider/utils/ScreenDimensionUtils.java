package com.dratemex.mobile.client.android.sapiMediaItemProvider.utils;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class ScreenDimensionUtils {
    /**
     * These are the system resources, so the values describe the default display without app
     * scaling and not the size of any window.
     */
    public static final Resources systemResources = Resources.getSystem();

    /**
     * Function to find display height when width is provided for the content.
     * If aspect ratio is present, then:
     * Height is calculated from aspect ratio.
     * Else:
     * 0 is returned.
     *
     * @param aspectRatio aspect ratio of the content. If the value is not positive, then it is unknown.
     * @return screen height based on width.
     */
    public static int getDeviceScreenHeightIfAspectRatioIsPresent(float aspectRatio) {
        // If aspect ratio is present, then return height using width and provided aspect ratio.
        if (aspectRatio > 0f) {
            // Example: a width of 1080 with an aspect ratio of 1.5 gives 720. Any non-positive
            // value, including zero, returns 0 so there is no division by zero.
            return (int) (getDeviceScreenWidth() / aspectRatio);
        }

        return 0;
    }

    /**
     * Function to find screen height with 16:9 aspect ratio.
     *
     * @return screen height.
     */
    public static int getDeviceScreenHeightWithAspectRatio() {
        // 1.7777778 is 16/9, so a width of 1080 gives 607 after truncation.
        return (int) ((float) getDeviceScreenWidth() / 1.7777778f);
    }

    /**
     * Function to find screen height for vertical video with aspect ratio 9:16.
     *
     * @return screen height.
     */
    public static int getDeviceScreenHeightWithAspectRatioForVerticalVideo() {
        // 0.5625 is 9/16, so a width of 1080 gives 1920.
        return (int) ((float) getDeviceScreenWidth() / 0.5625f);
    }

    /**
     * Get the display width of the screen in pixels.
     *
     * @return pixels.
     */
    public static int getDeviceScreenWidth() {
        // Default display width is set to 1920 pixels.
        int deviceScreenWidth = 1920;

        DisplayMetrics metrics = systemResources != null ? systemResources.getDisplayMetrics() : null;
        if (metrics != null) {
            deviceScreenWidth = metrics.widthPixels;
        }

        return deviceScreenWidth;
    }

    /**
     * Function to get max screen width for a device. This may be used for getting the download bitrate,
     * as we don't want to download a bitrate higher than device dimension.
     *
     * @return device max dimension.
     */
    public static int getMaxScreenWidth() {
        // Default maximum dimension.
        int maxDimension = 1920;
        final Resources systemResources = Resources.getSystem();
        final DisplayMetrics metrics = systemResources != null ? systemResources.getDisplayMetrics() : null;
        if (metrics != null) {
            // Dividing by density converts pixels to dp, so the result is in dp and not in pixels,
            // despite the method name.
            float heightDpi = metrics.heightPixels / metrics.density;
            float widthDpi = metrics.widthPixels / metrics.density;
            // The 0.5 rounds to the nearest value; for example 1080 pixels at density 2.625 gives
            // about 411.4, which becomes 411.
            maxDimension = Math.max((int) (widthDpi + 0.5), (int) (heightDpi + 0.5));
        }

        return maxDimension;
    }

    /**
     * Function to get screen size for the given windowManager.
     *
     * @param windowManager the WindowManager.
     * @return screen size.
     */
    public static Point getScreenSize(WindowManager windowManager) {
        Point size = new Point();
        // getRealSize includes system decorations such as the navigation bar, so it can be larger
        // than the usable app area.
        windowManager.getDefaultDisplay().getRealSize(size);
        return size;
    }
}
