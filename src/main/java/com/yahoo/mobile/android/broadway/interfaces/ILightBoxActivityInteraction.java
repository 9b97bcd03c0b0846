package com.yahoo.mobile.android.broadway.interfaces;

/**
 * Indicator that the view is displaying LightBox.
 */
public interface ILightBoxActivityInteraction {

    /**
     * Moves the light box to the item at this position.
     */
    public void setCurrentItem (final int position);

    /**
     * Finish the Activity.
     */
    public void finishActivity();
}
