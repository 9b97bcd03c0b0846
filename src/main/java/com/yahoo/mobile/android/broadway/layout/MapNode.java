/*
 * Binds a map-view node to data and builds its view. bindData remaps the data map, evaluates the
 * pins, label, default-image, center and directions expressions held in the node's attributes, and
 * writes the results into one MapProperties object. createNodeViewInternal hands that object to
 * BWMapFrame along with the rounded layout size. Children are refused, and a copy gets its own
 * MapProperties through deepCopy.
 */
package com.yahoo.mobile.android.broadway.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.facebook.csslayout.CSSNode;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.MapPin;
import com.yahoo.mobile.android.broadway.model.MapProperties;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.styles.MapNodeStyleApplicator;
import com.yahoo.mobile.android.broadway.util.BindUtils;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.MapUtils;
import com.yahoo.mobile.android.broadway.views.BWMapFrame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MapNode extends Node {

    private static final String TAG = "MapNode";

    /**
     * One static applicator is shared by every MapNode and serves both inline and stylesheet
     * styling.
     */
    private static final MapNodeStyleApplicator mMapStyleApplicator = new MapNodeStyleApplicator();

    /**
     * Attribute keys read in bindData; each attribute value is an expression evaluated against the
     * data map.
     */
    private static final String PINS_KEY = "pins";

    private static final String CENTER = "center";

    private static final String DIRECTION_FROM = "directionsFrom";

    private static final String DIRECTIONS_TO = "directionsTo";

    private static final String SHOW_LABEL = "showLabel";

    private static final String DEFAULT_PIN_IMAGE = "defaultPinImage";

    private MapProperties mMapProperties;

    private String mPinsKey;

    private String mCenterKey;

    /**
     * Starts as TRUE, and a bind replaces it only when the showLabel expression evaluates to
     * non-null, so a null result keeps the earlier value.
     */
    private Boolean mShowLabel;

    private String mDefaultPinImage;

    public MapNode() {
        mMapProperties = new MapProperties();
        mShowLabel = Boolean.TRUE;
    }

    /**
     * Overridden so we can throw unsupported operations if a child tries to be added to a map
     * node.
     */
    @Override
    public void addChildAt(CSSNode child, final int i) {
        // Throws unconditionally, so addNode and every other path that adds a child fail on a map
        // node.
        throw new UnsupportedOperationException("Cannot add children to Map node");
    }

    @Override
    public void applyInlineStyles() {
        mMapStyleApplicator.applyStyles(this, mInlineStyleSheet);
    }

    @Override
    public void applyStyles(StyleSheet styleSheet) {
        mMapStyleApplicator.applyStyles(this, styleSheet);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindData(Map<String, Object> dataMap, BroadwayLayoutMap layoutMap) {

        // Remapping comes first so that super.bindData and every expression below read the
        // remapped map.
        dataMap = getDataMapAfterTemplateRemapping(dataMap);

        super.bindData(dataMap, layoutMap);

        Object pins = null;

        // Read Pin data
        if (mAttributes.containsKey(PINS_KEY)) {
            Object mustache = mAttributes.get(PINS_KEY);
            if (mustache instanceof String) {
                String pinsBinding = (String) mustache;
                if (!TextUtils.isEmpty(pinsBinding)) {
                    // pins stays null when the attribute is missing, not a String or empty, and
                    // setPinsData then clears the pins.
                    pins = BindUtils.evaluateNonMustacheExpression(pinsBinding, dataMap);
                }
            }
        }

        // Read Pin Label visibility
        if (mAttributes.containsKey(SHOW_LABEL) && mAttributes.get(SHOW_LABEL) != null) {
            Object evaluatedShowLabel = BindUtils.evaluateExpressionString(mAttributes.get(SHOW_LABEL).toString(),
                    dataMap);
            if (evaluatedShowLabel != null) {
                // parseBoolean yields true only for "true" in any letter case, so a result such as
                // "yes" or "1" hides the labels.
                mShowLabel = Boolean.parseBoolean(evaluatedShowLabel.toString());
            }
        }

        // Read Default Pin Image
        if (mAttributes.containsKey(DEFAULT_PIN_IMAGE) && mAttributes.get(DEFAULT_PIN_IMAGE) != null) {
            Object evaluatedDefaultPinImage = BindUtils.evaluateExpressionString(
                    mAttributes.get(DEFAULT_PIN_IMAGE).toString(), dataMap);
            if (evaluatedDefaultPinImage != null) {
                mDefaultPinImage = evaluatedDefaultPinImage.toString();
            }
        }

        // Must run after the label flag and default image are read, because setPinsData copies
        // both into each pin it builds.
        setPinsData(pins);
        // Bind new data with new pins list to map properties

        String mapCenter = null;

        // Read Map Center
        if (mAttributes.containsKey(CENTER)) {
            mCenterKey = (String) mAttributes.get(CENTER);
            if (!TextUtils.isEmpty(mCenterKey)) {

                Object mapCenterBinding = BindUtils.evaluateNonMustacheExpression(mCenterKey, dataMap);
                if (mapCenterBinding != null) {
                    mapCenter = (String) mapCenterBinding;
                }
            }
        }

        // Called even when mapCenter is null; if parsing throws, the error is logged, setCenter is
        // skipped and the earlier center stays.
        setMapCenter(mapCenter);

        String directionFrom = null;
        // Read Direction From
        if (mAttributes.containsKey(DIRECTION_FROM)) {
            String directionsFromBinding = (String) mAttributes.get(DIRECTION_FROM);
            if (!TextUtils.isEmpty(directionsFromBinding)) {
                Object directionFromData = BindUtils.evaluateNonMustacheExpression(directionsFromBinding, dataMap);
                if (directionFromData != null) {
                    directionFrom = (String) directionFromData;
                }
            }
        }

        // Always set, so a missing, empty or null-valued binding clears directions left from an
        // earlier bind.
        mMapProperties.setDirectionsFrom(directionFrom);

        String directionTo = null;

        // Read Direction to
        if (mAttributes.containsKey(DIRECTIONS_TO)) {
            String directionsToBinding = (String) mAttributes.get(DIRECTIONS_TO);
            if (!TextUtils.isEmpty(directionsToBinding)) {
                Object directionToData = BindUtils.evaluateNonMustacheExpression(directionsToBinding, dataMap);
                if (directionToData != null) {
                    directionTo = (String) directionToData;
                }
            }
        }

        mMapProperties.setDirectionsTo(directionTo);

    }

    @Override
    protected View createNodeViewInternal(Context context) {
        // Layout sizes are floats rounded to whole pixels, e.g. a width of 120.5 becomes 121 and
        // 120.4 becomes 120.
        return new BWMapFrame(context, mMapProperties, Math.round(getLayoutWidth()), Math.round(getLayoutHeight()));
    }

    @Override
    public Node deepCopy() {

        return new MapNode(this);
    }

    public MapProperties getMapProperties() {
        return mMapProperties;
    }

    public void setMapCenter(String latLongString) {
        try {

            mMapProperties.setCenter(MapUtils.parseLatLong(latLongString));
        } catch (Exception ex) {
            BroadwayLog.e(TAG, "Error Parsing Map Center location", ex);
        }
    }

    public void setMapProperties(MapProperties mapProperties) {
        this.mMapProperties = mapProperties;
    }

    /**
     * Rebuilds the pin list from scratch on each call: entries that are not maps, or whose MapPin
     * constructor throws, are skipped after logging. For example, a list of a valid pin map, the
     * string "x" and a map that fails parsing yields one pin.
     */
    void setPinsData(Object pinsData) {

        if (pinsData instanceof List) {

            List<MapPin> pins = new ArrayList<>();

            List<?> pinList = (List<?>) pinsData;

            for (Object o : pinList) {
                MapPin pin;
                pin = null;
                if (o instanceof Map) {
                    try {
                        pin = new MapPin((Map<String, Object>) o);
                        pin.setShowLabel(mShowLabel);
                        pin.setDefaultPinImage(mDefaultPinImage);
                    } catch (Exception ex) {
                        BroadwayLog.e(TAG, "Error Parsing Map Pin", ex);
                    }
                }
                if (pin != null) {
                    pins.add(pin);
                }
            }
            // A list with no valid pins replaces the previous pins with an empty list, as non-list
            // input does.
            mMapProperties.setPins(pins);
        } else {
            // Null or any non-list value leaves the map with no pins.
            mMapProperties.setPins(Collections.<MapPin> emptyList());
        }
    }

    /**
     * The source's MapProperties is copied through its deepCopy, so pins and center set on the
     * copy stay separate from the source; when the source has none, this field stays null.
     */
    public MapNode(MapNode node) {
        super(node);
        MapProperties mapPropertiesInstance = node.mMapProperties;
        if (mapPropertiesInstance != null) {
            this.mMapProperties = mapPropertiesInstance.deepCopy();
        }
        mPinsKey = node.mPinsKey;
        mCenterKey = node.mCenterKey;
        if (node.mShowLabel != null) {
            this.mShowLabel = node.mShowLabel;
        } else {
            // A null flag on the source falls back to TRUE, the same default the no-argument
            // constructor sets.
            this.mShowLabel = Boolean.TRUE;
        }
    }
}
