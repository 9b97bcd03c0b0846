/*
 * Adds text properties on top of the base box styles, which are applied first. Text styles are
 * then copied only onto a TextNode and only when the sheet sets them. A node of any other type
 * still gets the base styles, then an error is logged and the text styles are skipped.
 */
package com.yahoo.mobile.android.broadway.styles;

import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.layout.TextNode;
import com.yahoo.mobile.android.broadway.model.BwColor;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.TextShadow;

public class TextNodeStyleApplicator extends NodeStyleApplicator {

    private final static String TAG = TextNodeStyleApplicator.class.getSimpleName();

    public void applyStyles(Node node, StyleSheet sheet) {
        super.applyStyles(node, sheet);

        // Needed because super.applyStyles returns silently on a null node or sheet, and the code
        // below would dereference them.
        if (!isValid(node, sheet)) {
            return;
        }

        if (!(node instanceof TextNode)) {
            BroadwayLog.e(TAG, "Incorrect node type passed to Style applicator: Expected " +
                    "TextNode but received " + node.getClass().getSimpleName());
            return;
        }

        TextNode textNode = (TextNode) node;

        BwColor fontColor = sheet.getFontColor();
        if (fontColor != null) {
            textNode.setTextColor(fontColor);
        }

        BwColor darkFontColor = sheet.getDarkFontColor();
        if (darkFontColor != null) {
            textNode.setDarkTextColor(darkFontColor);
        }

        // Text clamp, font size and font weight are applied only when positive, so 0 or a negative
        // value leaves the node's value unchanged.
        int maxLines = sheet.getTextClamp();

        if (maxLines > 0) {
            textNode.setMaxLines(maxLines);
        }

        int textSize = sheet.getFontSize();

        if (textSize > 0) {
            textNode.setTextSize(textSize);
        }

        int fontWeight = sheet.getFontWeight();

        if (fontWeight > 0) {
            textNode.setWeight(fontWeight);
        }

        String fontStyle = sheet.getFontStyle();

        // Empty strings are skipped here, but text alignment below skips only null.
        if (!TextUtils.isEmpty(fontStyle)) {
            textNode.setFontStyle(fontStyle);
        }

        String fontFamily = sheet.getFontFamily();

        if (!TextUtils.isEmpty(fontFamily)) {
            textNode.setFontFamily(fontFamily);
        }

        TextShadow textShadow = sheet.getTextShadow();

        if (textShadow != null) {
            textNode.setTextShadow(textShadow);
        }

        float lineHeight = sheet.getLineHeight();

        // NaN and 0 both count as unset, while a negative line height is still applied.
        if (!Float.isNaN(lineHeight) && lineHeight != 0) {
            textNode.setLineHeight(lineHeight);
        }

        String textAlignment = sheet.getTextAlignment();

        if (textAlignment != null) {
            textNode.setTextAlignment(textAlignment);
        }

        int rotation = sheet.getRotate();

        // Any rotation except the DEFAULT sentinel is applied, including 0 and negative angles.
        if (rotation != DEFAULT) {
            textNode.setRotation(rotation);
        }
    }
}
