package com.yahoo.android.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Applies one of the library's named fonts to a text view. Roboto is the platform's own
 * sans-serif family, so it is taken from the system rather than from an asset.
 */
public final class TextFontUtils {

    public enum Font {
        ROBOTO_REGULAR("sans-serif", Typeface.NORMAL);

        final String family;
        final int style;

        Font(String family, int style) {
            this.family = family;
            this.style = style;
        }
    }

    private TextFontUtils() {
    }

    public static void setFont(Context context, TextView textView, Font font) {
        if (textView == null || font == null) {
            return;
        }
        textView.setTypeface(Typeface.create(font.family, font.style));
    }
}
