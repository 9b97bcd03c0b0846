/*
 * Copies layout and appearance values from a StyleSheet onto a Node, one property at a time, and
 * sets only the values the sheet specifies, so the node keeps its own value for the rest. An
 * object value counts as set when it is non-null, and the position type when it is non-empty. An
 * int value counts as set when it is not the DEFAULT sentinel; border widths and padding must also
 * be zero or more, while margins may be negative. Nothing is applied unless both node and sheet
 * are non-null.
 */
package com.yahoo.mobile.android.broadway.styles;

import android.text.TextUtils;

import com.facebook.csslayout.CSSAlign;
import com.facebook.csslayout.CSSDisplay;
import com.facebook.csslayout.CSSNode;
import com.facebook.csslayout.CSSPositionType;
import com.yahoo.mobile.android.broadway.interfaces.IStyleApplicator;
import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.model.BorderRadius;
import com.yahoo.mobile.android.broadway.model.BwColor;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.util.Gradient;

/**
 * Handles applying style attributes from the given style sheet on that Node
 */
public class NodeStyleApplicator implements IStyleApplicator {

    /**
     * The position type string that selects absolute positioning. The comparison is
     * case-sensitive, so any other non-empty value, such as "Absolute", means relative.
     */
    public static String ABSOLUTE = "absolute";
    /**
     * Sentinel for an int style the sheet did not set. Because it is Integer.MIN_VALUE, every
     * other negative number, such as a margin of -4, still passes the margin checks.
     */
    public static int DEFAULT = Integer.MIN_VALUE;

    /**
     * Returns without changing anything when the node or the sheet is null.
     */
    public void applyStyles(Node node, StyleSheet sheet) {
        if (!isValid(node, sheet)) {
            return;
        }

        CSSNode.LayoutParam width = sheet.getWidth();

        if (width != null) {
            node.setWidthType(width);
        }

        CSSNode.LayoutParam height = sheet.getHeight();

        if (height != null) {
            node.setHeightType(height);
        }

        CSSNode.LayoutParam minHeight = sheet.getMinHeight();

        if (minHeight != null) {
            node.setMinHeightType(minHeight);
        }

        CSSNode.LayoutParam maxHeight = sheet.getMaxHeight();

        if (maxHeight != null) {
            node.setMaxHeightType(maxHeight);
        }

        CSSNode.LayoutParam minWidth = sheet.getMinWidth();

        if (minWidth != null) {
            node.setMinWidthType(minWidth);
        }

        CSSNode.LayoutParam maxWidth = sheet.getMaxWidth();

        if (maxWidth != null) {
            node.setMaxWidthType(maxWidth);
        }

        CSSDisplay display = sheet.getDisplay();
        if (display != null) {
            node.setDisplay(display);
        }

        BwColor backgroundColor = sheet.getBackgroundColor();
        if (backgroundColor != null) {
            node.setBackgroundColor(backgroundColor);
        }

        BwColor darkBackgroundColor = sheet.getDarkBackgroundColor();
        if (darkBackgroundColor != null) {
            node.setDarkBackgroundColor(darkBackgroundColor);
        }

        Gradient backgroundGradient = sheet.getBackgroundGradient();
        if (backgroundGradient != null) {
            node.setBackgroundGradient(backgroundGradient);
        }

        // Any flex other than Integer.MIN_VALUE is applied, including zero and negative values.
        int flex = sheet.getFlex();

        if (flex > DEFAULT) {
            node.setFlex(flex);
        }

        String positionType = sheet.getPositionType();

        // A null or empty string leaves the node's position type untouched.
        if (!TextUtils.isEmpty(positionType)) {
            if (positionType.equals(ABSOLUTE)) {
                // Only the absolute branch copies the four offsets, and it copies them without any
                // check. A relative position type leaves the node's offsets as they were.
                node.setPositionType(CSSPositionType.ABSOLUTE);
                node.setPositionTop(sheet.getPositionTop());
                node.setPositionLeft(sheet.getPositionLeft());
                node.setPositionBottom(sheet.getPositionBottom());
                node.setPositionRight(sheet.getPositionRight());
            } else {
                node.setPositionType(CSSPositionType.RELATIVE);
            }
        }

        CSSAlign alignSelf = sheet.getAlignSelf();
        if (alignSelf != null) {
            node.setAlignSelf(alignSelf);
        }

        // Edge indices: 0 = left, 1 = top, 2 = right, 3 = bottom
        int borderLeftWidth = sheet.getBorderLeftWidth();

        // Border widths go through isValid(int), so DEFAULT and negative widths are skipped. A
        // width of 0 is applied and sets that edge's border to 0.
        if (isValid(borderLeftWidth)) {
            node.setBorder(0, borderLeftWidth);
        }

        int borderRightWidth = sheet.getBorderRightWidth();

        if (isValid(borderRightWidth)) {
            node.setBorder(2, borderRightWidth);
        }

        int borderTopWidth = sheet.getBorderTopWidth();

        if (isValid(borderTopWidth)) {
            node.setBorder(1, borderTopWidth);
        }

        int borderBottomWidth = sheet.getBorderBottomWidth();

        if (isValid(borderBottomWidth)) {
            node.setBorder(3, borderBottomWidth);
        }

        BwColor borderColor = sheet.getBorderColor();
        if (borderColor != null) {
            node.setBorderColor(borderColor);
        }

        BwColor darkBorderColor = sheet.getDarkBorderColor();
        if (darkBorderColor != null) {
            node.setDarkBorderColor(darkBorderColor);
        }

        // The shared radius is set first, and then each of the four per-corner radii is set
        // separately when present.
        BorderRadius borderRadius = sheet.getBorderRadius();
        if (borderRadius != null) {
            node.setBorderRadius(borderRadius);
        }

        BorderRadius borderTopRightRadius = sheet.getBorderTopRightRadius();
        if (borderTopRightRadius != null) {
            node.setBorderTopRightRadius(borderTopRightRadius);
        }

        BorderRadius borderTopLeftRadius = sheet.getBorderTopLeftRadius();
        if (borderTopLeftRadius != null) {
            node.setBorderTopLeftRadius(borderTopLeftRadius);
        }

        BorderRadius borderBottomRightRadius = sheet.getBorderBottomRightRadius();
        if (borderBottomRightRadius != null) {
            node.setBorderBottomRightRadius(borderBottomRightRadius);
        }

        BorderRadius borderBottomLeftRadius = sheet.getBorderBottomLeftRadius();
        if (borderBottomLeftRadius != null) {
            node.setBorderBottomLeftRadius(borderBottomLeftRadius);
        }

        int marginLeft = sheet.getMarginLeft();

        // Margins are checked only against DEFAULT, unlike borders and padding, so a negative
        // margin such as -8 is applied.
        if (marginLeft != DEFAULT) {
            node.setMargin(0, marginLeft);
        }

        int marginRight = sheet.getMarginRight();
        if (marginRight != DEFAULT) {
            node.setMargin(2, marginRight);
        }

        int marginTop = sheet.getMarginTop();
        if (marginTop != DEFAULT) {
            node.setMargin(1, marginTop);
        }

        int marginBottom = sheet.getMarginBottom();
        if (marginBottom != DEFAULT) {
            node.setMargin(3, marginBottom);
        }

        int paddingLeft = sheet.getPaddingLeft();
        // Padding follows the same rule as border widths: -2 or DEFAULT is skipped, and 0 or more
        // is applied.
        if (isValid(paddingLeft)) {
            node.setPadding(0, paddingLeft);
        }

        int paddingRight = sheet.getPaddingRight();
        if (isValid(paddingRight)) {
            node.setPadding(2, paddingRight);
        }

        int paddingTop = sheet.getPaddingTop();
        if (isValid(paddingTop)) {
            node.setPadding(1, paddingTop);
        }

        int paddingBottom = sheet.getPaddingBottom();
        if (isValid(paddingBottom)) {
            node.setPadding(3, paddingBottom);
        }
    }

    /**
     * The subclass calls this null guard again after super.applyStyles, because the base method's
     * early return does not stop the caller.
     */
    protected boolean isValid(Node node, StyleSheet sheet) {
        return (sheet != null && node != null);
    }

    /**
     * True for zero and positive values, so Integer.MIN_VALUE and every other negative number are
     * rejected.
     */
    protected boolean isValid(int value) {
        return (value >= 0 && value != DEFAULT);
    }

    /**
     * Float form of the same test. DEFAULT widens to a float here, and any negative or NaN value
     * fails the value >= 0 comparison.
     */
    protected boolean isValid(float value) {
        return (value >= 0 && value != DEFAULT);
    }
}
