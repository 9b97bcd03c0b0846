/*
 * Base for factories that turn one parsed JSON layout entry into a Node. Subclasses create their
 * node type in getNode and call setAttributes to copy the common attrs, instrumentation and
 * accessibility sections onto it.
 */
package com.yahoo.mobile.android.broadway.factory;

import com.yahoo.mobile.android.broadway.instrumentation.InstrumentationTN;
import com.yahoo.mobile.android.broadway.layout.Node;

import java.util.Map;

public abstract class NodeFactory {
    protected static final String ATTRS = "attrs";
    protected static final String INSTRUMENTATION = "instrumentation";
    protected static final String ACCESSIBILITY = "accessibility";

    public abstract Node getNode(final Map<String, ?> jsonMap);

    protected void setAttributes(final Map<String, ?> jsonMap, final Node node) {
        node.setAttributes((Map<String, Object>) jsonMap.get(ATTRS));
        //Instrumentation
        final Map attrMap = (Map) jsonMap.get(INSTRUMENTATION);
        // Instrumentation and accessibility are optional; the node's setter is skipped when its
        // section is absent.
        if (attrMap != null) {
            node.setInstrumentationInfo(new InstrumentationTN(attrMap));
        }
        final Map a11yMap = (Map) jsonMap.get(ACCESSIBILITY);
        if (a11yMap != null) {
            node.setAccessibilityMap(a11yMap);
        }
    }
}
