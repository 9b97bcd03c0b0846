package com.yahoo.mobile.android.broadway.interfaces;

/**
 * Represents an activity that supports video pager
 */
public interface IVideoBoxActivityInteraction {
    /**
     * Moves the video pager to the given position, or closes the activity.
     */
    public void setCurrentItem (final int position);
    public void finishActivity();
}
