/*
 * Builds an IfTrueNode from a JSON layout entry, taking raw then and else child layouts plus the
 * has and condition keys named inside attrs.
 */
package com.yahoo.mobile.android.broadway.factory;

import com.yahoo.mobile.android.broadway.layout.IfTrueNode;

import java.util.List;
import java.util.Map;

public class IfTrueNodeFactory extends NodeFactory {

    private static final String THEN = "then";
    private static final String ELSE = "else";
    private static final String ATTRS = "attrs";
    private static final String CONDITION = "condition";
    private static final String HAS = "has";

    @SuppressWarnings("unchecked")
    @Override
    public IfTrueNode getNode(final Map<String, ?> jsonMap) {
        IfTrueNode node = new IfTrueNode();
        setAttributes(jsonMap, node);
        node.setThenLayout((List<Map<String, Object>>) jsonMap.get(THEN));

        // This read needs attrs to be present; missing has or condition entries simply give null
        // keys.
        Map<String, String> attrs = (Map<String, String>) jsonMap.get(ATTRS);
        node.setHasKey(attrs.get(HAS));
        node.setConditionKey(attrs.get(CONDITION));

        node.setElseLayout((List<Map<String, Object>>) jsonMap.get(ELSE));
        return node;
    }
}
