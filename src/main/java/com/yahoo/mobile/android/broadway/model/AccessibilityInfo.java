/*
 * Holds the accessibility settings of one element and builds the text a screen reader announces
 * for it. The AI_ constants are string keys that match the four fields. build joins the label with
 * localized role and double-tap strings taken from the app's resources.
 */
package com.yahoo.mobile.android.broadway.model;

import android.content.Context;
import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.R;

/**
 * Class which contains accessibility information for an element.
 */
public class AccessibilityInfo {
    public static final String AI_LABEL = "label";
    public static final String AI_IDENTIFIER = "identifier";
    public static final String AI_SCREEN_READER_FOCUSABLE = "screenReaderFocusable";
    public static final String AI_TYPE = "type";

    public enum Type {
        BUTTON, LINK
    }

    private String label;
    private String identifier;
    private boolean screenReaderFocusable;
    private Type type;

    /**
     * The label is appended only when non-empty, then BUTTON or LINK adds its role string followed
     * by the double-tap message. A null type adds nothing, so an element with neither label nor
     * type yields an empty string. No separators are inserted between the pieces.
     */
    public String build(Context context) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(label)) {
            builder.append(label);
        }

        if (type == Type.BUTTON) {
            builder.append(context.getResources().getString(R.string.broadway_accessibility_button));
            builder.append(context.getResources().getString(R.string.broadway_double_tap_msg));
        } else if (type == Type.LINK) {
            builder.append(context.getResources().getString(R.string.broadway_accessibility_link));
            builder.append(context.getResources().getString(R.string.broadway_double_tap_msg));
        }

        return builder.toString();
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getLabel() {
        return label;
    }

    public boolean getScreenReaderFocusable() {
        return screenReaderFocusable;
    }

    public Type getType() {
        return type;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setScreenReaderFocusable(boolean screenReaderFocusable) { this.screenReaderFocusable = screenReaderFocusable; }

    public void setType(Type type) {
        this.type = type;
    }
}
