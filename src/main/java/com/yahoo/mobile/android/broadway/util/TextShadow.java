/*
 * Value object holding a text shadow's blur radius, x and y offsets and color, with no setters, a
 * copy constructor, and equality over all four fields.
 */
package com.yahoo.mobile.android.broadway.util;

/**
 * Holds the text shadow attributes: radius, offsets and color
 */

public class TextShadow {
    private float mRadius;
    private float mShadowDx;
    private float mShadowDy;
    private int mColor;

    public TextShadow(float radius, float shadowDx, float shadowDy, int color) {
        mRadius = radius;
        mShadowDx = shadowDx;
        mShadowDy = shadowDy;
        mColor = color;
    }

    /**
     * Copies field by field; the argument must not be null.
     */
    public TextShadow(TextShadow shadow) {
        mRadius = shadow.mRadius;
        mShadowDx = shadow.mShadowDx;
        mShadowDy = shadow.mShadowDy;
        mColor = shadow.mColor;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TextShadow)) {
            return false;
        }
        TextShadow that = (TextShadow) o;
        // Floats are compared with ==, so 0.0f equals -0.0f, but a NaN field never compares equal,
        // not even when an object is compared with itself.
        return that.mRadius == mRadius &&
            that.mShadowDx == mShadowDx &&
            that.mShadowDy == mShadowDy &&
            that.mColor == mColor;
    }

    @Override
    public int hashCode() {
        // The usual 17/31 polynomial over the same four fields that equals compares.
        int hash = 17;
        // Adding 0.0f turns -0.0f into 0.0f, which equals treats alike, so equal shadows always
        // hash alike.
        hash = 31 * hash + Float.floatToIntBits(mRadius + 0.0f);
        hash = 31 * hash + Float.floatToIntBits(mShadowDx + 0.0f);
        hash = 31 * hash + Float.floatToIntBits(mShadowDy + 0.0f);
        hash = 31 * hash + mColor;
        return hash;
    }

    public float getRadius() {
        return mRadius;
    }

    public float getShadowDx() {
        return mShadowDx;
    }

    public float getShadowDy() {
        return mShadowDy;
    }

    public int getColor() {
        return mColor;
    }
}
