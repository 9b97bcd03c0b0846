/*
 * Image view that shows one of two drawables for the muted and unmuted states. Both ids are
 * resolved once at construction from styleable attributes, with built-in volume-off and volume-on
 * drawables as defaults. The button keeps no state of its own; mute, unmute and clear only swap
 * the image.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.quatador.mobile.ads.sponsoredmoments.R;

/**
 * UI component that allows overriding of mute/unmute assets
 */
public class SMMuteUnmuteButton extends AppCompatImageView {

    @DrawableRes
    public int muteDrawableRes;
    @DrawableRes
    public int unmuteDrawableRes;

    public SMMuteUnmuteButton(Context context) {
        super(context);
        // Every constructor must call init, or both drawable ids stay 0 when mute or unmute is
        // called.
        init(context, null);
    }

    public SMMuteUnmuteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SMMuteUnmuteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void mute() {
        setImageResource(muteDrawableRes);
    }
    public void unmute() {
        setImageResource(unmuteDrawableRes);
    }
    /**
     * Shows a transparent color in place of an icon, which hides it without changing visibility.
     */
    public void clear() {
        setImageResource(android.R.color.transparent);
    }

    public void init(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SMMuteUnmuteButton);
        muteDrawableRes = attributes.getResourceId(R.styleable.SMMuteUnmuteButton_muteDrawable, R.drawable.smad_volumeoff);
        unmuteDrawableRes = attributes.getResourceId(R.styleable.SMMuteUnmuteButton_unmuteDrawable, R.drawable.smad_volumeon);
        // recycle must come after both reads, since the ids are copied out of the TypedArray
        // before it is released.
        attributes.recycle();
    }
}
