/*
 * Sets the next-page URL of an auto-scroll node from a style sheet, parsing it into a Uri only
 * when the sheet gives a non-empty value. A null node or sheet, or a missing URL, leaves the node
 * unchanged.
 */
package com.yahoo.mobile.android.broadway.styles;

import android.net.Uri;
import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.interfaces.IStyleApplicator;
import com.yahoo.mobile.android.broadway.layout.AutoScrollNode;
import com.yahoo.mobile.android.broadway.model.StyleSheet;

public class AutoLoadStyleApplicator implements IStyleApplicator<AutoScrollNode> {

    @Override
    public void applyStyles(AutoScrollNode node, StyleSheet styleSheet) {
        if (node == null || styleSheet == null) {
            return;
        }

        String nextUrl = styleSheet.getNextUrl();

        if (!TextUtils.isEmpty(nextUrl)) {
            node.setNextUrl(Uri.parse(nextUrl));
        }
    }
}
