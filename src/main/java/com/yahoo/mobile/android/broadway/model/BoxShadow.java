/*
 * Holds the parts of a box-shadow: x and y offsets, blur and spread radii, an Android color int,
 * and an inset flag. Values come in through the constructor or setters and are stored as given,
 * with no unit conversion. equals and hashCode cover all six fields, so a shadow can serve as a
 * map key or be deduplicated as long as it is not mutated afterwards. toString prints the offsets,
 * radii and RGB parts for logging.
 */
package com.yahoo.mobile.android.broadway.model;

import android.graphics.Color;

/**
 * Class that represents the values necessary to represent the box-shadow style.
 * The offset represents the horizontal and vertical displacement from the border element.
 */
public class BoxShadow {
    private float mShadowDxOffset;
    private float mShadowDyOffset;
    private float mBlurRadius;
    private float mSpreadRadius;
    private int mColor;
    private boolean mInset;


    public BoxShadow(float shadowDxOffset, float shadowDyOffset, float blurRadius, float spreadRadius, int
            color, boolean isInset) {
        mBlurRadius = blurRadius;
        mSpreadRadius = spreadRadius;
        mShadowDxOffset = shadowDxOffset;
        mShadowDyOffset = shadowDyOffset;
        mColor = color;
        mInset = isInset;
    }

    /**
     * Copy constructor
     */
    public BoxShadow(BoxShadow boxShadow){
        mInset = false;
        // Every field is a primitive copied directly, so the copy equals its source and later
        // setter calls on either object leave the other unchanged.
        mBlurRadius = boxShadow.mBlurRadius;
        mSpreadRadius = boxShadow.mSpreadRadius;
        mShadowDxOffset = boxShadow.mShadowDxOffset;
        mShadowDyOffset = boxShadow.mShadowDyOffset;
        mColor = boxShadow.mColor;
        mInset = boxShadow.mInset;
    }

    @Override
    public boolean equals(Object obj) {
        // Null or any non-BoxShadow object returns false here.
        if (!(obj instanceof BoxShadow)) {
            return false;
        }

        BoxShadow boxShadow = (BoxShadow) obj;

        // mInset is part of equality and the hash, so an inset shadow and an outer shadow with
        // equal values do not compare equal; hashCode agrees with equals.
        return mColor == boxShadow.getColor() && mShadowDyOffset == boxShadow.getShadowDyOffset() &&
                mShadowDxOffset == boxShadow.getShadowDxOffset() &&
                mSpreadRadius == boxShadow.getSpreadRadius() &&
                mBlurRadius == boxShadow.getBlurRadius() &&
                mInset == boxShadow.isInset();
    }


    public float getBlurRadius() {
        return mBlurRadius;
    }


    public int getColor() {
        return mColor;
    }


    public float getShadowDxOffset() {
        return mShadowDxOffset;
    }


    public float getShadowDyOffset() {
        return mShadowDyOffset;
    }

    public float getSpreadRadius() {
        return mSpreadRadius;
    }

    @Override
    public int hashCode() {
        // Uses the 17/31 combining scheme over the same six fields that equals checks. Floats
        // contribute their bit patterns through Float.floatToIntBits, and inset adds 1 or 0.
        int hash = 17;
        hash = (31 * hash) + Float.floatToIntBits(this.mBlurRadius);
        hash = (31 * hash) + Float.floatToIntBits(this.mShadowDxOffset);
        hash = (31 * hash) + Float.floatToIntBits(this.mShadowDyOffset);
        hash = (31 * hash) + Float.floatToIntBits(this.mSpreadRadius);
        hash = (31 * hash) + this.mColor;
        hash = (31 * hash) + (this.mInset ? 1 : 0);

        return hash;
    }


    public boolean isInset() {
        return mInset;
    }


    public void setBlurRadius(float blurRadius) {
        mBlurRadius = blurRadius;
    }


    public void setColor(int color) {
        mColor = color;
    }


    public void setIsInset(boolean isInset) {
        mInset = isInset;
    }


    public void setShadowDxOffset(float shadowDxOffset) {
        mShadowDxOffset = shadowDxOffset;
    }


    public void setShadowDyOffset(float shadowDyOffset) {
        mShadowDyOffset = shadowDyOffset;
    }

    public void setSpreadRadius(float spreadRadius) {
        mSpreadRadius = spreadRadius;
    }

    @Override
    public String toString() {
        // Only red, green and blue are printed, so shadows that differ only in alpha print the
        // same.
        return "dx " + mShadowDxOffset + " dy " + mShadowDyOffset + " blurRadius "
                + mBlurRadius + " spreadRadius " + mSpreadRadius + " Colour R "
                + Color.red(mColor) + " G " + Color.green(mColor) + " B "
                + Color.blue(mColor) + " isInset " + mInset;
    }
}
