package com.yahoo.mobile.android.broadway.util;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.layout.LogicalNode;
import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.sideburns.Sideburns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds card data to layouts: evaluates the Sideburns expressions of layout attributes against
 * a node's data, and carries the data mappings of templates down to the nodes they produce.
 */
public class BindUtils {

    private static final String TAG = "BindUtils";
    private static final String VIEW_PORT_WIDTH = "viewPortWidth";
    private static final String VIEW_PORT_HEIGHT = "viewPortHeight";

    /** The size of the card stream (in dp), which expressions can read besides the card data. */
    private static final Map<String, Object> sViewPort = new HashMap<>();

    private static Sideburns getSideburns() {
        Sideburns sideburns = BroadwaySdk.sComponent.sideburns();
        sideburns.setSecondaryContext(sViewPort);
        return sideburns;
    }

    /**
     * Evaluates a template that may hold {{expressions}}: a template that is one expression gives
     * its value (of any type), else the text with each expression replaced.
     */
    public static Object evaluateExpressionString(String template, Map<String, Object> data) {
        if (template == null) {
            return null;
        }
        List<String> errors = new ArrayList<>();
        Object value = getSideburns().evaluateAsValue(template, data, errors, null);
        logErrors(template, errors);
        return value;
    }

    /** Evaluates a bare expression (without the {{ }}) and gives its value. */
    public static Object evaluateNonMustacheExpression(String expression, Map<String, Object> data) {
        if (expression == null) {
            return null;
        }
        List<String> errors = new ArrayList<>();
        Object value = getSideburns().evaluateExpressionAsValue(expression, data, errors, null);
        logErrors(expression, errors);
        return value;
    }

    /**
     * The data of a template: each entry of templateData evaluated against the data of the place
     * the template is used (context); nested maps and lists are evaluated entry by entry. Without
     * template data, the context itself.
     */
    public static Map<String, Object> updateDataForTemplate(Map<String, Object> templateData,
                                                            Map<String, Object> context) {
        if (templateData == null) {
            return context;
        }
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : templateData.entrySet()) {
            result.put(entry.getKey(), evaluateValue(entry.getValue(), context));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Object evaluateValue(Object value, Map<String, Object> context) {
        if (value instanceof String) {
            return evaluateExpressionString((String) value, context);
        } else if (value instanceof Map) {
            return updateDataForTemplate((Map<String, Object>) value, context);
        } else if (value instanceof List) {
            List<Object> result = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                result.add(evaluateValue(item, context));
            }
            return result;
        }
        return value;
    }

    /**
     * Gives the nodes made from a template, and all nodes below them, the template's data mapping,
     * ahead of the mappings they already have (the outer template maps first).
     */
    public static void storeRemappingData(List<Node> nodes, Map<String, Object> remappingData) {
        if (nodes == null || remappingData == null) {
            return;
        }
        for (Node node : nodes) {
            if (node == null) {
                continue;
            }
            node.prependTemplateRemappingData(remappingData);
            if (node instanceof LogicalNode) {
                // A logical node also holds children that are not rendered (yet); it passes the
                // mapping to all of them.
                ((LogicalNode) node).storeRemappingData(remappingData);
            } else {
                int childCount = node.getActualChildCount();
                List<Node> children = new ArrayList<>(childCount);
                for (int i = 0; i < childCount; i++) {
                    children.add(node.getActualChildAt(i));
                }
                storeRemappingData(children, remappingData);
            }
        }
    }

    /** Sets the size (in dp) of the card stream, read by expressions as viewPortWidth and viewPortHeight. */
    public static void setViewPortPixels(int widthDp, int heightDp) {
        sViewPort.put(VIEW_PORT_WIDTH, (double) widthDp);
        sViewPort.put(VIEW_PORT_HEIGHT, (double) heightDp);
    }

    private static void logErrors(String expression, List<String> errors) {
        if (!errors.isEmpty()) {
            BroadwayLog.w(TAG, "Errors in " + expression + ": " + errors);
        }
    }
}
