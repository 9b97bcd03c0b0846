/*
 * Holds a gradient's angle, colors and stop positions as a value object. The angle is normalized
 * into 0..359, and equality and hashing compare the arrays by content rather than by reference.
 */
package com.yahoo.mobile.android.broadway.util;

import java.util.Arrays;

public class Gradient {
    
    private final int mAngle;
    private final int[] mColors;
    private final float[] mPositions;

    public Gradient(int angle, final int[] colors, final float[] positions) {
        // Java's % keeps the sign of the dividend, so -90 stays -90 and gets 360 added to become
        // 270, while 450 becomes 90.
        int normalizedAngle = angle % 360;
        mAngle = normalizedAngle < 0 ? normalizedAngle + 360 : normalizedAngle;
        // The arrays are stored as passed, so later changes made by the caller alter equals and
        // hashCode here.
        mColors = colors;
        mPositions = positions;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Gradient)) {
            return false;
        }

        final Gradient gradient = (Gradient) obj;
        return gradient.mAngle == mAngle && Arrays.equals(gradient.mColors, mColors) && Arrays.equals(gradient.mPositions, mPositions);
    }

    public int getAngle() {
        return mAngle;
    }

    public int[] getColors() {
        return mColors;
    }

    public float[] getPositions() {
        return mPositions;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 17;
        result = prime * result + mAngle;
        // A null array contributes 0, which agrees with Arrays.equals treating two null arrays as
        // equal.
        result = prime * result + ((mColors == null) ? 0 : Arrays.hashCode(mColors));
        result = prime * result + ((mPositions == null) ? 0 : Arrays.hashCode(mPositions));
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("[Gradient: angle: ").append(mAngle).append(" color: ").append(Arrays.toString(mColors))
                .append(" positions: ").append(Arrays.toString(mPositions)).append("]");
        return sb.toString();
    }
}
