/*
 * Applies input-field styles to an InputNode after the base node styles and text styles run
 * through TextNodeStyleApplicator. Hint color, line count and keyboard are copied only when the
 * sheet sets them, and a node of another type is logged and receives only the inherited styles.
 */
package com.yahoo.mobile.android.broadway.styles;

import com.yahoo.mobile.android.broadway.layout.InputNode;
import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.model.BwColor;
import com.yahoo.mobile.android.broadway.model.Keyboard;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

public class InputNodeStyleApplicator extends TextNodeStyleApplicator {

    private static final String TAG = InputNodeStyleApplicator.class.getSimpleName();

    @Override
    public void applyStyles(Node node, StyleSheet styleSheet) {
        super.applyStyles(node, styleSheet);

        if (!isValid(node, styleSheet)) {
            return;
        }

        if(!(node instanceof InputNode)) {
            BroadwayLog.e(TAG,"Incorrect node type passed to Style applicator: Expected InputNode but received "
                    + node.getClass().getSimpleName());
            return;
        }

        final InputNode inputNode = (InputNode) node;

        BwColor hintColor = styleSheet.getHintColor();
        if (hintColor != null) {
            inputNode.setHintTextColor(hintColor);
        }

        // A line count of 0 or below counts as unset, so only a positive count reaches the node.
        int maxLines = styleSheet.getLines();
        if (maxLines> 0) {
            inputNode.setLines(styleSheet.getLines());
        }

        Keyboard keyboard = styleSheet.getKeyboard();
        if (keyboard != null) {
            inputNode.setKeyboard(keyboard);
        }
    }


}
