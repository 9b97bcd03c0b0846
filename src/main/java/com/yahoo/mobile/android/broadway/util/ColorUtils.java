/*
 * Turns CSS-like strings into Android drawing values: colors, box and text shadows, and linear
 * gradients. parseColor is the common base. The shadow and gradient parsers match the string with
 * a precompiled pattern, convert the numeric groups and hand the color text to parseColor. They
 * return null when the pattern fails or a conversion throws. createLinearGradient then turns a
 * parsed Gradient into a shader by mapping its angle onto start and end points inside a
 * width-by-height box.
 */
package com.yahoo.mobile.android.broadway.util;


import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PointF;
import android.graphics.Shader;
import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.model.BoxShadow;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper methods for parsing colors, shadows and gradients in Broadway.
 * <p>
 * Supported color formats:
 * <ul>
 * <li>RGB - e.g. <code>#rrggbb</code>, where each character represents a hexadecimal digit</li>
 * <li>Abbreviated RGB - e.g. <code>#rgb</code></li>
 * <li>alpha-RGB - e.g. <code>#aarrggbb</code></li>
 * <li>Abbreviated alpha-RGB - e.g. <code>#argb</code></li>
 * <li>RGB function - <code>rgb(255, 0, 0)</code></li>
 * <li>RGBA function - <code>rgba(255, 0, 0, 0.5)</code></li>
 * </ul>
 */
public class ColorUtils {

    private static final String TAG = "ColorUtils";

    private static final Pattern RGB_COLOR_REGEX_PATTERN =
            Pattern.compile("rgb\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\)");

    private static final Pattern RGBA_COLOR_REGEX_PATTERN =
            Pattern.compile("rgba\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+(\\.\\d+)?)\\s*\\)");

    private static final String RGB_COLOR_BEGIN_STRING = "rgb(";
    private static final String RGBA_COLOR_BEGIN_STRING = "rgba(";
    private static final String SPACE = " ";
    private static final char HASH = '#';

    /**
     * Two signed offsets, then an unsigned blur radius, then everything left over as the color
     * text.
     */
    private static final Pattern TEXT_SHADOW_REGEX_PATTERN =
            Pattern.compile("^\\s*((?:-)?\\d+(?:\\.\\d+)?)\\s+((?:-)?\\d+(?:\\.\\d+)?)\\s+(\\d+(?:\\.\\d+)?)\\s+(.*)$");

    /**
     * Captures either a "to side" direction (group 1) or a signed degree angle (group 2). Group 3
     * holds all middle stops, each ending in a percentage and a comma. Group 4 holds the last stop
     * with its number but without its percent sign.
     */
    private static final Pattern GRADIENT_REGEX_PATTERN = Pattern.compile("linear-gradient\\s*\\(\\s*(?:to\\s+(\\w+\\s*\\w*)|(\\-?\\d+)deg)\\s*,\\s*((?:(?:(?!\\s+\\d+\\.?\\d*%).)+\\s*\\d+\\.?\\d*%\\s*,)+)\\s*((?:(?!\\s+\\d%).)+\\s+\\d+\\.?\\d*)%\\s*\\)");
    /**
     * Splits one stop into color text and position number. The color class allows parentheses,
     * commas and dots, so rgb() and rgba() stops fit too. Spaces left at the end of the color are
     * removed later by parseColor's trim.
     */
    private static final Pattern GRADIENT_COLOR_STOP_PATTERN = Pattern.compile("([#\\w\\(\\),\\s\\.]+)\\s+(\\d+\\.?\\d*)");

    private static final Pattern BOX_SHADOW_REGEX_PATTERN = Pattern.compile("^([iI][nN][sS][eE][tT]\\s+)?((?:-)?\\d+(?:\\.\\d+)?)\\s+((?:-)?\\d+(?:\\.\\d+)?)\\s+(\\d+(?:\\.\\d+)?)\\s+(\\d+(?:\\.\\d+)?)\\s+(.*)$");

    private static final Pattern SPACE_PATTERN = Pattern.compile("\\s+");
    private static final Pattern PERCENT_SPACE_PATTERN = Pattern.compile("%\\s*,");

    /**
     * The angle runs clockwise from straight up. Sine moves x to the right, and cosine is negated
     * for y because screen y grows downward, so 0 degrees points to the top.
     */
    private static PointF calculateEnd(PointF start, double radianAngle, double hypotenuse) {
        float x = (float) (start.x + Math.sin(radianAngle) * hypotenuse);
        float y = (float) (start.y + Math.cos(radianAngle) * (-1) * hypotenuse);
        return new PointF(x, y);
    }

    public static LinearGradient createLinearGradient(float width, float height, Gradient gradient) {
        if (gradient == null) {
            return null;
        }

        // Normalizes any int, negatives included, into 0 to 359: -90 becomes ((-90 % 360) + 360) %
        // 360 = 270.
        int angle = ((gradient.getAngle() % 360) + 360) % 360;
        double radianAngle = Math.toRadians(angle);
        double horizontalLen = Math.abs(Math.sin(radianAngle) * width);
        double verticalLen = Math.abs(Math.cos(radianAngle) * height);

        // The length of the gradient line is the box's width and height projected onto the angle's
        // direction. For 90 degrees in a 200 by 100 box it is 200, running from (0, 100) to about
        // (200, 100), so the gradient goes left to right.
        double hypotenuse = horizontalLen + verticalLen;
        PointF start;
        // 0 to 90 starts at bottom-left, 91 to 180 at top-left, 181 to 270 at top-right, and above
        // 270 at bottom-right. The angle is first normalized into the 0 to 359 range.
        if (angle > 270) {
            start = new PointF(width, height);
        } else if (angle > 180) {
            start = new PointF(width, 0);
        } else if (angle > 90) {
            start = new PointF(0, 0);
        } else {
            start = new PointF(0, height);
        }

        PointF end = calculateEnd(start, radianAngle, hypotenuse);

        return new LinearGradient(start.x, start.y, end.x, end.y, gradient.getColors(),
                gradient.getPositions(), Shader.TileMode.REPEAT);
    }

    /**
     * Doubles each character after the leading '#', so "#f0a" becomes "#ff00aa". A 5-character
     * "#argb" becomes the 9-character "#aarrggbb" form that Color.parseColor accepts.
     */
    private static String expandSingleDigitColorString(final String colorString) {
        final StringBuilder result = new StringBuilder();
        result.append('#');
        String digit;
        for (int i = 1; i < colorString.length(); i++) {
            digit = colorString.substring(i, i + 1);
            result.append(digit).append(digit);
        }
        return result.toString();
    }

    private static int parseAngleFromSideOrCorner(String direction) {
        // Collapsing runs of whitespace lets "top   right" match the "top right" case. Both word
        // orders map to the same corner, and any unrecognized text falls back to 0, the same as
        // "top".
        String standardizeDirection = SPACE_PATTERN.matcher(direction).replaceAll(SPACE);
        switch (standardizeDirection) {
            case "top":
                return 0;

            case "top right":
            case "right top":
                return 45;

            case "right":
                return 90;

            case "bottom right":
            case "right bottom":
                return 135;

            case "bottom":
                return 180;

            case "bottom left":
            case "left bottom":
                return 225;

            case "left":
                return 270;

            case "top left":
            case "left top":
                return 315;

            default:
                return 0;
        }
    }

    public static BoxShadow parseBoxShadow(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }

        Matcher m = BOX_SHADOW_REGEX_PATTERN.matcher(raw);
        if (m.find()) {
            // Example: "inset 2 4 6 0 #000" gives inset true, offsets 2 and 4, blur 6, spread 0
            // and opaque black. The catch also covers number parsing, since NumberFormatException
            // is an IllegalArgumentException.
            try {
                boolean inset = m.group(1) != null;
                float x = Float.parseFloat(m.group(2));
                float y = Float.parseFloat(m.group(3));
                float blur = Float.parseFloat(m.group(4));
                float spread = Float.parseFloat(m.group(5));
                int color = parseColor(m.group(6));
                return new BoxShadow(x, y, blur, spread, color, inset);
            } catch (IllegalArgumentException e) {
                BroadwayLog.w(TAG, "Exception during parseBoxShadow: " + raw, e);
            }
        }

        return null;
    }

    /**
     * Parses a color string: a 3, 4, 6 or 8-digit hexadecimal string prefixed with '#',
     * or an RGB/RGBA function string.
     *
     * @param colorString String representation of a color, in RGB or RGBA function format,
     *                    or an abbreviated or expanded hexadecimal format string.
     * @return corresponding integer color value
     */
    public static int parseColor(final String colorString) throws IllegalArgumentException {
        if (TextUtils.isEmpty(colorString)) {
            throw new IllegalArgumentException("Empty Color string.");
        }

        final String color = colorString.trim();
        if (color.isEmpty()) {
            throw new IllegalArgumentException("Empty Color string.");
        }
        // Only '#' strings of 4, 5, 7 or 9 characters are handled; other lengths fall through to
        // the final throw.
        if (color.charAt(0) == HASH) {
            final int length = color.length();
            if (length == 4 || length == 5) {
                final String expandedHexString = expandSingleDigitColorString(color);
                return Color.parseColor(expandedHexString);
            } else if (length == 7 || length == 9) {
                return Color.parseColor(color);
            }
        } else if (color.startsWith(RGB_COLOR_BEGIN_STRING)) {
            final Matcher matcher = RGB_COLOR_REGEX_PATTERN.matcher(color);
            if (matcher.find()) {
                final int r = Integer.parseInt(matcher.group(1));
                final int g = Integer.parseInt(matcher.group(2));
                final int b = Integer.parseInt(matcher.group(3));
                return Color.rgb(r, g, b);
            }
        } else if (color.startsWith(RGBA_COLOR_BEGIN_STRING)) {
            final Matcher matcher = RGBA_COLOR_REGEX_PATTERN.matcher(color);
            if (matcher.find()) {
                final int r = Integer.parseInt(matcher.group(1));
                final int g = Integer.parseInt(matcher.group(2));
                final int b = Integer.parseInt(matcher.group(3));
                // Alpha is a fraction from 0 to 1, scaled to 0 to 255 and rounded, so 0.5 gives
                // 127.5 and then 128.
                final float a = Float.parseFloat(matcher.group(4)) * 0xff;
                return Color.argb(Math.round(a), r, g, b);
            }
        }
        throw new IllegalArgumentException("Unknown color format");
    }

    public static Gradient parseGradient(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }

        Matcher m = GRADIENT_REGEX_PATTERN.matcher(raw);
        if (m.find()) {
            try {
                String directionOrAngle = m.group(1);
                String mids = m.group(3);
                String lastStopAndPosition = m.group(4);

                // Splitting on '%' followed by a comma leaves one "color number" string per middle
                // stop, and the trailing empty piece is dropped. For "linear-gradient(to right,
                // #f00 0%, #00f 100%)", group 3 is "#f00 0%," and it yields just "#f00 0".
                String[] colorStops = PERCENT_SPACE_PATTERN.split(mids);

                int count = colorStops.length + 1; // we have an extra color stop and position
                int[] colors = new int[count];
                float[] positions = new float[count];

                // In that example count is 2: "#f00 0" gives red at position 0, and the last stop
                // "#00f 100" gives blue at 1.0, since percentages are divided by 100.
                for (int i = 0; i < count; i++) {
                    String colorStop = i < colorStops.length ? colorStops[i] : lastStopAndPosition;
                    Matcher stopMatcher = GRADIENT_COLOR_STOP_PATTERN.matcher(colorStop);
                    if (stopMatcher.find()) {
                        colors[i] = parseColor(stopMatcher.group(1));
                        positions[i] = Float.parseFloat(stopMatcher.group(2)) / 100.0f;
                    } else {
                        // A stop that does not split into color and position discards the whole
                        // gradient, without logging.
                        return null;
                    }
                }

                int angle;
                // Group 1 is set only for the "to side" form; otherwise the degree form matched,
                // and group 2 holds the angle.
                if (directionOrAngle != null) {
                    String direction = directionOrAngle.trim();
                    angle = parseAngleFromSideOrCorner(direction);
                } else {
                    angle = Integer.parseInt(m.group(2));
                }

                return new Gradient(angle, colors, positions);
            } catch (IllegalArgumentException e) {
                BroadwayLog.w(TAG, "Invalid color in gradient: " + raw);
            }
        }

        return null;
    }

    public static TextShadow parseTextShadow(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }

        Matcher m = TEXT_SHADOW_REGEX_PATTERN.matcher(raw);
        if (m.find()) {
            try {
                // Example: "1 2 3 #000" gives dx 1, dy 2 and radius 3. The constructor takes the
                // radius first, unlike the order in the string.
                float dx = Float.parseFloat(m.group(1));
                float dy = Float.parseFloat(m.group(2));
                float radius = Float.parseFloat(m.group(3));
                int color = parseColor(m.group(4));
                return new TextShadow(radius, dx, dy, color);
            } catch (IllegalArgumentException e) {
                BroadwayLog.w(TAG, "Exception during parseTextShadow: " + raw, e);
            }
        }

        return null;
    }
}
