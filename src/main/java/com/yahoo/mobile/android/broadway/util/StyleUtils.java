package com.yahoo.mobile.android.broadway.util;

import android.text.TextUtils;

import com.facebook.csslayout.CSSNode;
import com.yahoo.mobile.android.broadway.layout.Node;

public class StyleUtils {

    private static final String TAG = StyleUtils.class.getSimpleName();

    private static String CW = "cw";
    private static String PERCENT = "%";

    /**
     * Convert the width or height passed in for a node to pixel
     *
     * @param layoutParam layout parameter to be converted
     * @param availableWidth parent card layout width measurement
     * @return pixel amount
     */
    private static float getNodeParam(CSSNode.LayoutParam layoutParam,
                                                float availableWidth) {
        // NaN means unset, so a missing param leaves that style dimension undefined.
        if (layoutParam == null) {
            return Float.NaN;
        }
        switch (layoutParam.type) {
            case ABSOLUTE:
                return layoutParam.value;
            case CARD_WIDTH_MULTIPLE:
                // cw values are percentages of the available width; e.g. 50cw on 720 px gives 360
                // px.
                return ((availableWidth)*layoutParam.value)/100f;
            // Parent percentages are not resolved here and stay NaN.
            case PARENT_PERCENTAGE:
            default:
                return Float.NaN;
        }
    }

    /**
     * Parse passed in string into LayoutParam object
     * @param widthOrHeight string
     * @return LayoutParam object corresponding to the widthOrHeight parameter
     */
    public static CSSNode.LayoutParam parseLayoutParam(String widthOrHeight) {
        CSSNode.LayoutParam layoutParam = null;
        if (!TextUtils.isEmpty(widthOrHeight)) {
            // "cw" is tested before "%", so a string containing both is read as a card-width
            // multiple.
            if (widthOrHeight.contains(CW)) {
                layoutParam = new CSSNode.LayoutParam(CSSNode.LayoutParam.ParamType.CARD_WIDTH_MULTIPLE);
                int index = widthOrHeight.indexOf(CW);
                String substring = widthOrHeight.substring(0, index);
                // Here and for percentages a non-numeric prefix throws NumberFormatException,
                // unlike the absolute case, which logs instead.
                float value = Float.parseFloat(substring);
                layoutParam.value = value;
            } else if (widthOrHeight.contains(PERCENT)) {
                layoutParam = new CSSNode.LayoutParam(CSSNode.LayoutParam.ParamType.PARENT_PERCENTAGE);
                int index = widthOrHeight.indexOf(PERCENT);
                String substring = widthOrHeight.substring(0, index);
                float value = Float.parseFloat(substring);
                layoutParam.value = value;
            } else {
                // An unparsable absolute value keeps the param's default value and only logs.
                layoutParam = new CSSNode.LayoutParam(CSSNode.LayoutParam.ParamType.ABSOLUTE);
                float value = 0f;
                try {
                    value = Float.parseFloat(widthOrHeight);
                    layoutParam.value = value;
                } catch (NumberFormatException nfe) {
                    BroadwayLog.e(TAG, "Invalid Parameter type received: " + widthOrHeight);
                }
            }
        }

        return layoutParam;
    }

    /**
     * Process the width and height parameters of the node based on the passed in availableWidth.
     *
     * @param node Node to be processed
     * @param availableWidth the available pixel width of the parent
     */
    public static void processNodeParams(Node node, float availableWidth) {
        // All six dimensions are resolved the same way against the parent width, heights included.
        float width = getNodeParam(node.getWidthType(), availableWidth);
        node.setStyleWidth(width);

        float height = getNodeParam(node.getHeightType(), availableWidth);
        node.setStyleHeight(height);

        float maxWidth = getNodeParam(node.getMaxWidthType(), availableWidth);
        node.setMaxWidth(maxWidth);

        float minWidth = getNodeParam(node.getMinWidthType(), availableWidth);
        node.setMinWidth(minWidth);

        float maxHeight = getNodeParam(node.getMaxHeightType(), availableWidth);
        node.setMaxHeight(maxHeight);

        float minHeight = getNodeParam(node.getMinHeightType(), availableWidth);
        node.setMinHeight(minHeight);
    }
}
