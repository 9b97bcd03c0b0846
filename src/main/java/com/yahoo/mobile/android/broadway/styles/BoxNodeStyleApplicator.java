/*
 * Applies box-layout styles from a style sheet to a BoxNode after the base node styles. The base
 * applicator runs first on any node. Then, if the node and sheet pass isValid and the node is a
 * BoxNode, each flex, overflow, background, shadow, placeholder, alpha and gradient property is
 * copied only when the sheet supplies it, so unspecified properties keep whatever value the node
 * already had.
 */
package com.yahoo.mobile.android.broadway.styles;

import android.text.TextUtils;

import com.facebook.csslayout.CSSAlign;
import com.facebook.csslayout.CSSFlexDirection;
import com.facebook.csslayout.CSSJustify;
import com.facebook.csslayout.CSSWrap;
import com.yahoo.mobile.android.broadway.layout.BoxNode;
import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.model.BoxShadow;
import com.yahoo.mobile.android.broadway.model.BwColor;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.Gradient;

/**
 * Style applicator for Node type BoxNode
 */
public class BoxNodeStyleApplicator extends NodeStyleApplicator {
    private static final String TAG = BoxNodeStyleApplicator.class.getSimpleName();

    @Override
    public void applyStyles(Node node, StyleSheet styleSheet) {
        //Apply the base style sheet
        super.applyStyles(node, styleSheet);

        // These checks come after the super call, so a node of another type still receives
        // whatever the base applicator set, and only the box-specific part is skipped.
        if (!isValid(node, styleSheet)) {
            return;
        }

        if(!(node instanceof BoxNode)) {
            BroadwayLog.e(TAG,"Incorrect node type passed to Style applicator: Expected BoxNode but received "
                    + node.getClass().getSimpleName());
            return;
        }

        final BoxNode boxNode = (BoxNode) node;

        // Enum and object styles count as unset when they are null.
        CSSFlexDirection flexDirection = styleSheet.getFlexDirection();
        if (flexDirection != null) {
            boxNode.setFlexDirection(flexDirection);
        }

        CSSJustify justifyContent = styleSheet.getJustifyContent();
        if (justifyContent != null) {
            boxNode.setJustifyContent(justifyContent);
        }

        CSSWrap wrap = styleSheet.getFlexWrap();
        if (wrap != null) {
            boxNode.setWrap(wrap);
        }

        CSSAlign alignItems = styleSheet.getAlignItems();
        if (alignItems != null) {
            boxNode.setAlignItems(alignItems);
        }

        // String styles count as unset when null or empty, so an empty value cannot clear an
        // overflow or background size set earlier.
        String overflowX = styleSheet.getOverflowX();
        if (!TextUtils.isEmpty(overflowX)) {
            boxNode.setOverFlowX(overflowX);
        }

        String backgroundSize = styleSheet.getBackgroundSize();
        if (!TextUtils.isEmpty(backgroundSize)) {
            boxNode.setBackgroundSize(backgroundSize);
        }

        BoxShadow boxShadow = styleSheet.getBoxShadow();
        if (boxShadow != null) {
            boxNode.setBoxShadow(boxShadow);
        }

        BwColor placeholder = styleSheet.getPlaceholder();
        if (placeholder != null) {
            boxNode.setPlaceHolder(placeholder);
        }

        // Only a positive alpha is applied; 0 or a negative value leaves the node's alpha as it
        // is, so a sheet cannot set alpha to 0.
        float translucentAlpha = styleSheet.getTranslucentAlpha();
        if (translucentAlpha > 0) {
            boxNode.setTranslucentAlpha(translucentAlpha);
        }

        Gradient backgroundGradient = styleSheet.getBackgroundGradient();
        if (backgroundGradient != null) {
            boxNode.setBackgroundGradient(backgroundGradient);
        }

        BwColor backgroundImageColor = styleSheet.getBackgroundImageColor();
        if (backgroundImageColor != null) {
            boxNode.setBackgroundImageColor(backgroundImageColor);
        }

        BwColor darkBackgroundImageColor = styleSheet.getDarkBackgroundImageColor();
        if (darkBackgroundImageColor != null) {
            boxNode.setDarkBackgroundImageColor(darkBackgroundImageColor);
        }
    }
}
