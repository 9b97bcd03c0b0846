/*
 * Applies map styles to a MapNode after the base node styles, writing span, draggability, traffic
 * display and map type onto the MapProperties object the node returns. Values absent from the
 * sheet leave the properties untouched, and a node of another type is logged and receives only the
 * base styles.
 */
package com.yahoo.mobile.android.broadway.styles;

import com.yahoo.mobile.android.broadway.layout.MapNode;
import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.model.MapProperties;
import com.yahoo.mobile.android.broadway.model.MapType;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

/**
 * This Style applicator that works with {@link com.yahoo.mobile.android.broadway.layout.MapNode}
 * Applies MapNode specific styles
 */
public class MapNodeStyleApplicator extends NodeStyleApplicator {

    private static final String TAG = MapNodeStyleApplicator.class.getSimpleName();

    @Override
    public void applyStyles(Node node, StyleSheet styleSheet) {
        super.applyStyles(node, styleSheet);

        if (!isValid(node, styleSheet)) {
            return;
        }

        if(!(node instanceof MapNode)) {
            BroadwayLog.e(TAG,"Incorrect node type passed to Style applicator: Expected MapNode but received "
                    + node.getClass().getSimpleName());
            return;
        }

        final MapNode mapNode = (MapNode) node;
        final MapProperties mapProperties = mapNode.getMapProperties();

        int span = styleSheet.getSpan();
        if (isValid(span)) {
            mapProperties.setSpan(span);
        }
        // Boxed Booleans separate unset (null) from an explicit false, so a sheet can turn
        // dragging or traffic off as well as on.
        Boolean isDraggable = styleSheet.getDraggable();
        if (isDraggable != null) {
            mapProperties.setDraggable(isDraggable);
        }
        Boolean showTraffic = styleSheet.getTraffic();
        if (showTraffic != null) {
            mapProperties.setTraffic(showTraffic);
        }
        MapType mapType = styleSheet.getType();
        if (mapType != null) {
            mapProperties.setMapType(mapType);
        }
    }

}
