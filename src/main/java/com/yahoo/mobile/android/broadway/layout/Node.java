package com.yahoo.mobile.android.broadway.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.csslayout.CSSDisplay;
import com.facebook.csslayout.CSSNode;
import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.action.NodeClickListener;
import com.yahoo.mobile.android.broadway.beacon.Beacon;
import com.yahoo.mobile.android.broadway.instrumentation.InstrumentationTN;
import com.yahoo.mobile.android.broadway.interfaces.IInstrumentationInfo;
import com.yahoo.mobile.android.broadway.model.AccessibilityInfo;
import com.yahoo.mobile.android.broadway.model.BorderRadius;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.BwColor;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.util.BindUtils;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.ColorUtils;
import com.yahoo.mobile.android.broadway.util.DisplayUtils;
import com.yahoo.mobile.android.broadway.util.Gradient;
import com.yahoo.mobile.android.broadway.views.CardView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A base Node.
 * Inflateable Broadway UI elements  are a tree of ui Nodes
 */
public abstract class Node extends CSSNode {

    private static final String TAG = "Node";

    private static final String STYLE_KEY = "style";
    private static final String URL_KEY = "url";
    private static final String ID_KEY = "id";
    private static final String OPACITY_KEY = "opacity";
    private static final String BEACONS_KEY = "beacons";
    private static final String BEACON_TRIGGER_KEY = "trigger";
    private static final String BEACON_URL_KEY = "url";

    private static final float DEFAULT_OPACITY = 1;

    protected final Map<String, Object> mMustacheMap = new HashMap<>(2);

    protected BroadwayLayoutMap mLayoutMap;

    protected List<Map<String, Object>> mTemplateMappingDataList = new ArrayList<>(3);

    protected WeakReference<View> mNodeView;

    protected BwColor mBackgroundColor;
    protected BwColor mDarkBackgroundColor;

    private BorderRadius mBorderRadius;
    private BwColor mBorderColor;
    private BwColor mDarkBorderColor;
    protected Gradient mBackgroundGradient;

    protected StyleSheet mInlineStyleSheet;

    protected Map<String, Object> mAttributes;

    private String mStyle;
    private String mStyleKey;

    protected Uri mUrl;
    private String mUrlKey;

    protected IInstrumentationInfo mInstrumentationInfo;

    //Border radius
    private BorderRadius mBorderBottomLeftRadius;
    private BorderRadius mBorderBottomRightRadius;
    private BorderRadius mBorderTopLeftRadius;
    private BorderRadius mBorderTopRightRadius;

    //Id
    private String mID;

    // Accessibility
    protected Map<String, Object> mAccessibilityMap;
    protected AccessibilityInfo mAccessibilityInfo;

    // Opacity for the Node view
    private float mOpacity = DEFAULT_OPACITY;
    private String mOpacityKey;

    // Position for the Node.
    private int mPosition;

    // Beacon bound from the attributes
    protected Beacon mBeacon;

    private NodeBackground nodeBackground;

    /**
     * Applies the inlineStyles to the node so the style objects target the proper values.
     */
    public abstract void applyInlineStyles();

    /**
     * Applies the Stylesheet to the node so the style objects target the proper values.
     */
    public abstract void applyStyles(StyleSheet styleSheet);

    protected abstract View createNodeViewInternal(Context context);

    public abstract Node deepCopy();

    public Node() {

    }

    /**
     * Deeply copies the node. Not copying
     * incoming data, layoutmap, or nodeviews
     * @param source node to copy
     */
    public Node(Node source) {
        // A null source gives a node with default values, like the no-argument constructor.
        if (source == null) {
            return;
        }

        mBackgroundColor = source.mBackgroundColor;
        mDarkBackgroundColor = source.mDarkBackgroundColor;
        mBackgroundGradient = source.mBackgroundGradient;

        mBorderRadius = source.mBorderRadius;
        mBorderColor = source.mBorderColor;
        mDarkBorderColor = source.mDarkBorderColor;

        //template remapping
        List<Map<String, Object>> dataMapList = source.mTemplateMappingDataList;
        if (dataMapList != null) {
            for (Map<String, Object> mapMapping : dataMapList) {
                if (mapMapping != null) {
                    Map<String, Object> newMapMapping = new HashMap<>(mapMapping.size());
                    for (Map.Entry<String, Object> entry : mapMapping.entrySet()) {
                        newMapMapping.put(entry.getKey(), entry.getValue());
                    }
                    mTemplateMappingDataList.add(newMapMapping);
                }
            }
        }

        if (source.mAttributes != null) {
            mAttributes = new HashMap<>(source.mAttributes.size());
            for (Map.Entry<String, Object> entry : source.mAttributes.entrySet()) {
                mAttributes.put(entry.getKey(), entry.getValue());
            }
        }

        //widths
        if (source.mWidthType != null) {
            mWidthType = new LayoutParam(source.mWidthType);
        }
        if (source.mHeightType != null) {
            mHeightType = new LayoutParam(source.mHeightType);
        }

        // A copy starts detached and must be added to a parent before it can find its card root.
        mParent = null;

        if (source.mInstrumentationInfo != null) {
            mInstrumentationInfo = source.mInstrumentationInfo.createCopy();
        }

        // copy id
        mID = source.mID;

        // copy opacity
        mOpacity = source.mOpacity;
        mOpacityKey = source.mOpacityKey;

        // copy the accessibility map
        if (source.mAccessibilityMap != null) {
            mAccessibilityMap = new HashMap<>(source.mAccessibilityMap.size());
            for (Map.Entry<String, Object> entry : source.mAccessibilityMap.entrySet()) {
                mAccessibilityMap.put(entry.getKey(), entry.getValue());
            }
        }

        BroadwaySdk.isMemoryLeakWatcherEnabled();

        // we don't retain the beacon when copy node (i.e. in a list view).
        // the beacon binding will happen in bind data
        mBeacon = null;
    }

    /**
     * Finds and returns the root node.
     * @return Root Node.
     */
    private Node findRootNode() {
        // Locate the root child node.
        CSSNode childNode = this;
        CSSNode parentNode;
        while (childNode != null) {
            if (childNode instanceof CardBoxNode ||
                    (parentNode = childNode.getParent()) == null ||
                    !(parentNode instanceof Node)) {
                break;
            }
            childNode = parentNode;
        }

        // The loop never leaves childNode null, since it starts at this node and only moves to a
        // non-null Node parent.
        return ((Node) childNode);
    }

    private int getBackgroundColorByTheme(Context context) {
        BwColor bwColor = getBackgroundColor();
        // The dark color is used only when one is set and the system is in dark mode; otherwise
        // the light color, or transparent if none.
        if (getDarkBackgroundColor() != null && DisplayUtils.isSystemInDarkMode(context)) {
            bwColor = getDarkBackgroundColor();
        }

        return (bwColor != null) ? bwColor.getColor() : Color.TRANSPARENT;
    }

    private Shader getBackgroundShader() {
        // The gradient is sized to the laid-out node in pixels, so it needs a completed layout
        // pass.
        return mBackgroundGradient != null ?
                ColorUtils.createLinearGradient(DisplayUtils.convertDpToPixel(getLayoutWidth()),
                        DisplayUtils.convertDpToPixel(getLayoutHeight()),
                        mBackgroundGradient) : null;
    }

    private int getBorderColorByTheme(Context context) {
        BwColor bwColor = getBorderColor();
        if (getDarkBorderColor() != null && DisplayUtils.isSystemInDarkMode(context)) {
            bwColor = getDarkBorderColor();
        }

        // With no border color set, the border defaults to black instead of transparent.
        return (bwColor != null) ? bwColor.getColor() : Color.BLACK;
    }

    private boolean isKeyPresent(final String key) {
        return StyleSheet.isFieldPresent(key) || STYLE_KEY.equals(key)
                || URL_KEY.equals(key) || ID_KEY.equals(key) || OPACITY_KEY.equals(key);
    }

    /**
     * Keys that are not known accessibility fields are ignored.
     */
    private void setAccessibilityValues(final Object value, final String key) {
        // The info object is created on first use and then kept, so fields from earlier bindings
        // stay until overwritten.
        if (mAccessibilityInfo == null) {
            mAccessibilityInfo = new AccessibilityInfo();
        }
        switch (key) {
            case "screenReaderFocusable":
                if (value == null) {
                    mAccessibilityInfo.setScreenReaderFocusable(false);
                } else {
                    mAccessibilityInfo.setScreenReaderFocusable(Boolean.parseBoolean(value.toString()));
                }
                break;
            case "type":
                if (value == null) {
                    mAccessibilityInfo.setType(null);
                } else {
                    // A string that names no AccessibilityInfo.Type constant clears the type.
                    try {
                        mAccessibilityInfo.setType(AccessibilityInfo.Type.valueOf(value.toString()));
                    } catch (IllegalArgumentException e) {
                        mAccessibilityInfo.setType(null);
                    }
                }
                break;
            case "label":
                if (value == null) {
                    mAccessibilityInfo.setLabel(null);
                } else {
                    mAccessibilityInfo.setLabel(value.toString());
                }
                break;
            case "identifier":
                if (value == null) {
                    mAccessibilityInfo.setIdentifier(null);
                } else {
                    mAccessibilityInfo.setIdentifier(value.toString());
                }
                break;
            default:
                break;
        }
    }

    private void setAttributeValues(final String key, final Object expressionValue, final Object nonExpressionValue) {
        switch (key) {
            case STYLE_KEY:
                if (expressionValue == null) {
                    mStyle = null;
                } else {
                    mStyle = expressionValue.toString();
                }
                if (nonExpressionValue instanceof String) {
                    mStyleKey = (String) nonExpressionValue;
                }
                break;
            case URL_KEY:
                if (expressionValue == null) {
                    mUrl = null;
                } else {
                    mUrl = Uri.parse(expressionValue.toString());
                }
                if (nonExpressionValue instanceof String) {
                    mUrlKey = (String) nonExpressionValue;
                }
                break;
            case ID_KEY:
                // The id always comes from the raw attribute, never from the evaluated expression,
                // and the cast fails on a non-string id.
                mID = (String) nonExpressionValue;
                break;
            case OPACITY_KEY:
                // Opacity uses the evaluated value first, then a literal Double, else falls back
                // to 1.0; any result is clamped to 0..1, e.g. 1.5 becomes 1 and -0.2 becomes 0.
                String opacity = String.valueOf(DEFAULT_OPACITY);
                if (expressionValue != null) {
                    opacity = expressionValue.toString();
                } else if (nonExpressionValue instanceof Double) {
                    opacity = nonExpressionValue.toString();
                }
                try {
                    // A value that is not a float, such as an unresolved expression string, logs
                    // an error and resets opacity to 1.
                    final float opacityFloat = Float.parseFloat(opacity);
                    mOpacity = opacityFloat;
                } catch (NumberFormatException e) {
                    BroadwayLog.e(TAG, "Parsing Opacity Error", e);
                    mOpacity = DEFAULT_OPACITY;
                }
                if (mOpacity > DEFAULT_OPACITY) {
                    mOpacity = DEFAULT_OPACITY;
                }
                if (mOpacity < 0) {
                    mOpacity = 0;
                }
                // A string attribute is kept as the opacity key even when it was also used as the
                // value.
                if (nonExpressionValue instanceof String) {
                    mOpacityKey = (String) nonExpressionValue;
                }
                break;
            default:
                if (expressionValue != null) {
                    // Any other key goes to the inline stylesheet; mInlineStyleSheet must already
                    // exist, which bindData ensures before calling here.
                    mInlineStyleSheet.attemptToSet(key, expressionValue);
                } else {
                    mInlineStyleSheet.attemptToSet(key, nonExpressionValue);
                }
        }
    }

    public void addLogItems(final StringBuilder sb) {

        if (!TextUtils.isEmpty(mStyle)) {
            sb.append(" - style: ");
            sb.append(mStyle);
        }

        if (mUrl != null) {
            sb.append(" - url: ");
            sb.append(mUrl);
        }

        if (mBackgroundColor != null) {
            sb.append(" - bgColor: ");
            sb.append(mBackgroundColor);
        }

        if (mBorderColor != null) {
            sb.append(" - bdrColor: ");
            sb.append(mBorderColor);
        }

        if (mBackgroundGradient != null) {
            sb.append(" - gradient: ");
            sb.append(mBackgroundGradient);
        }

        // Spacing indices: 0 left, 1 top, 2 right, 3 bottom
        if (mMargin != null) {
            if (!Float.isNaN(mMargin[0])) {
                sb.append(" - left margin: ");
                sb.append(mMargin[0]);
            }

            if (!Float.isNaN(mMargin[2])) {
                sb.append(" - right margin: ");
                sb.append(mMargin[2]);
            }

            if (!Float.isNaN(mMargin[1])) {
                sb.append(" - top margin: ");
                sb.append(mMargin[1]);
            }

            if (!Float.isNaN(mMargin[3])) {
                sb.append(" - bottom margin: ");
                sb.append(mMargin[3]);
            }
        }

        if (mPadding != null) {
            if (!Float.isNaN(mPadding[0])) {
                sb.append(" - left padding: ");
                sb.append(mPadding[0]);
            }

            if (!Float.isNaN(mPadding[2])) {
                sb.append(" - right padding: ");
                sb.append(mPadding[2]);
            }

            if (!Float.isNaN(mPadding[1])) {
                sb.append(" - top padding: ");
                sb.append(mPadding[1]);
            }

            if (!Float.isNaN(mPadding[3])) {
                sb.append(" - bottom padding: ");
                sb.append(mPadding[3]);
            }
        }

        sb.append(" - opacity: ");
        sb.append(mOpacity);

        if (mInstrumentationInfo != null) {
            sb.append(" - i13n: ");
            sb.append(mInstrumentationInfo);
        }
    }

    public void appendTemplateMappingData(final Map<String, Object> dataMap) {
        mTemplateMappingDataList.add(dataMap);
    }

    /**
     * Binds the data to the node so mustache bindings are applied.
     * @param data      Map of the data
     * @param layoutMap Map of the most relevant Node IDs and nodes.
     */
    public void bindData(final Map<String, Object> data, final BroadwayLayoutMap layoutMap) {
        // Attribute and accessibility binding is skipped when there is nothing to bind
        boolean hasNoAttributes = mAttributes == null || mAttributes.size() == 0;
        boolean hasNoAccessibilityAttributes = mAccessibilityMap == null || mAccessibilityMap.size() == 0;
        mLayoutMap = layoutMap;
        // The inline stylesheet is created lazily, since only attribute binding writes to it.
        if (!hasNoAttributes && mInlineStyleSheet == null) {
            mInlineStyleSheet = new StyleSheet();
        }

        // Binding attributes can change style values, so the node is marked dirty for a new layout
        // pass.
        if (!hasNoAttributes && !isDirty()) {
            dirty();
        }

        if (!hasNoAttributes) {
            for (Map.Entry<String, Object> entry : mAttributes.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // Keys that are neither stylesheet fields nor style, url, id or opacity are
                // skipped; "beacons" is handled separately below.
                if (!isKeyPresent(key)) {
                    continue;
                }
                if (value instanceof String) {
                    Object evaluated = BindUtils.evaluateExpressionString(value.toString(), data);
                    setAttributeValues(key, evaluated, value.toString());
                } else {
                    setAttributeValues(key, null, value);
                }
            }
        }

        // Only InstrumentationTN values are bound here; a string that evaluates to null leaves
        // that instrumentation value unchanged.
        if (mInstrumentationInfo instanceof InstrumentationTN) {
            InstrumentationTN instrumentationTN = (InstrumentationTN) mInstrumentationInfo;
            Map<String, Object> instrumentationInfo = instrumentationTN.getInstrumentationInfo();
            if (instrumentationInfo != null) {
                for (String key : instrumentationInfo.keySet()) {
                    Object value = instrumentationInfo.get(key);
                    if (value instanceof String) {
                        Object evaluated = BindUtils.evaluateExpressionString(value.toString(), data);
                        if (evaluated != null) {
                            instrumentationTN.setInstrumentationValue(key, evaluated.toString());
                        }
                    } else {
                        instrumentationTN.setInstrumentationValue(key, value);
                    }
                }
            }
        }

        if (!hasNoAccessibilityAttributes) {
            for (Map.Entry<String, Object> entry : mAccessibilityMap.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // Only string accessibility values are evaluated; any other value is treated as
                // null, which resets that accessibility field.
                if (value instanceof String) {
                    Object evaluated = BindUtils.evaluateExpressionString(value.toString(), data);
                    setAccessibilityValues(evaluated, key);
                } else {
                    setAccessibilityValues(null, key);
                }
            }
        }

        // Only the first beacon in the evaluated list is used; a beacon needs both a non-empty
        // trigger and url, or mBeacon keeps its previous value.
        if (!hasNoAttributes && mAttributes.containsKey(BEACONS_KEY)) {
            Object beaconObj = mAttributes.get(BEACONS_KEY);
            if (beaconObj != null) {
                // The evaluated beacons expression must yield an ArrayList whose first element is
                // a HashMap, or these casts throw ClassCastException; an empty list is skipped.
                ArrayList<Object> beacons = (ArrayList<Object>)BindUtils.evaluateExpressionString(beaconObj.toString(), data);
                if (beacons != null && !beacons.isEmpty()) {
                    HashMap<String, Object> beacon = (HashMap<String, Object>)beacons.get(0);
                    String trigger = (beacon != null && beacon.containsKey(BEACON_TRIGGER_KEY)) ? beacon.get(BEACON_TRIGGER_KEY).toString() : null;
                    String url = (beacon != null && beacon.containsKey(BEACON_URL_KEY)) ? beacon.get(BEACON_URL_KEY).toString() : null;
                    if (!TextUtils.isEmpty(trigger) && !TextUtils.isEmpty(url)) {
                        Beacon.TriggerType triggerType;
                        // Trigger matching ignores case and surrounding spaces; any value other
                        // than "view" or "render" falls back to CLICK.
                        switch (trigger.trim().toLowerCase()) {
                            case "view":
                                triggerType = Beacon.TriggerType.VIEW;
                                break;
                            case "render":
                                triggerType = Beacon.TriggerType.RENDER;
                                break;
                            default:
                                triggerType = Beacon.TriggerType.CLICK;
                        }
                        mBeacon = new Beacon(triggerType, url);
                    }
                }
            }
        }
    }

    /**
     * Populates the Nodeviews subviews and subview data.
     * @param view View that is being populated (type is based on node)
     */
    protected void bindNodeView(final View view) {
        // A pending new layout is acknowledged before its sizes and positions are applied to the
        // view.
        if (hasNewLayout()) {
            markLayoutSeen();
        }

        setNodeViewLayoutParams(view);

        //Populate the node view. Only show the view if it is not gone.
        if (style.visibility != CSSDisplay.NONE) {
            populateNodeView(view);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        // Set the id of the view
        if (view != null && !TextUtils.isEmpty(mID)) {
            view.setTag(mID);
        }

    }

    /**
     * Clears the template mapping data.
     */
    public void clearTemplateMappingDataList() {
        this.mTemplateMappingDataList.clear();
    }

    /**
     * Creates the android view for the UI element.
     * @param context Android Context that will be used to create the Android native view.
     *
     * @return  Android native view
     */
    public View createNodeView(Context context) {
        // The view is held weakly; once it is collected a new one is created and bound again.
        View existingView = (mNodeView == null) ? null : mNodeView.get();
        if (existingView != null) {
            return existingView;
        }
        View root = createNodeViewInternal(context);

        //Cache the node view
        mNodeView = new WeakReference<>(root);

        bindNodeView(root);


        return root;
    }

    /**
     * Marks the node as dirty, acknowledging any pending new layout first.
     */
    @Override
    public void dirty() {
        if (hasNewLayout()) {
            markLayoutSeen();
        }
        super.dirty();
    }

    public Map<String, Object> getAccessibilityMap() { return mAccessibilityMap; }

    /**
     * Returns a child of this node.
     */
    public Node getActualChildAt(int i) {
        return (Node)mChildren.get(i);
    }

    /**
     * Returns the actual count of child nodes.
     *
     * @return Count of child nodes
     */
    public int getActualChildCount() {
        return mChildren.size();
    }

    public BwColor getBackgroundColor() {
        return mBackgroundColor;
    }

    public Beacon getBeacon() {
        return mBeacon;
    }

    /**
     * Get the border float value at the specified spacing index.
     * @param index spacing index of the border
     */
    public float getBorder(final int index) {
        return mBorder[index];
    }

    public BorderRadius getBorderBottomLeftRadius() {
        return mBorderBottomLeftRadius;
    }

    public BorderRadius getBorderBottomRightRadius() {
        return mBorderBottomRightRadius;
    }

    public BwColor getBorderColor() {
        return mBorderColor;
    }

    public BorderRadius getBorderRadius() {
        return mBorderRadius;
    }

    public BorderRadius getBorderTopLeftRadius() {
        return mBorderTopLeftRadius;
    }

    public BorderRadius getBorderTopRightRadius() {
        return mBorderTopRightRadius;
    }

    /**
     * Returns the CardBoxNode for this Node, or NULL if no root node is found.
     *
     * @return CardBoxNode for this node, or NULL if the root node was not found.
     */
    public CardBoxNode getCardBoxNode() {
        // findRootNode can return a node that is not a CardBoxNode, and null is returned then.
        CardBoxNode cardBoxNode = null;
        Node rootNode = findRootNode();
        if (rootNode instanceof CardBoxNode) {
            cardBoxNode = (CardBoxNode) rootNode;
        }
        return cardBoxNode;
    }

    /**
     * Return the Pair of CardInfo and rootView for this Node. The node does not need to be a CardBoxNode, it can be a
     * child of any level deep. This method will try to find the root node and read Card information from it.
     *
     * The first value in the pair will be CardInfo, the second element will be the corresponding rootView that is
     * associated with cardBox named Node.
     *
     * If root node is actually not a CardBoxNode, a null card Info is returned.
     *
     * @return  Pair containing the CardInfo and the root view the carinfo is correspond to
     */
    public Pair<CardInfo, View> getCardRootViewPair() {
        CardInfo cardInfo = null;
        View rootView = null;
        Node rootNode = findRootNode();
        if (rootNode != null) {

            rootView = rootNode.getNodeView();
            // Card info comes only from a CardBoxNode root; any other root still gives its view
            // with a null CardInfo.
            if (rootNode instanceof CardBoxNode) {
                cardInfo = ((CardBoxNode) rootNode).getCardInfo();
            }
        }

        return new Pair<>(cardInfo, rootView);
    }

    public CardView getCardView() {
        View nodeView = getNodeView();
        // The walk follows Android view parents instead of nodes and stops at the first CardView
        // or at a parent that is not a View.
        while (nodeView != null) {
            // see if we've hit the "card" node, that should be the corresponding "card box"
            if (nodeView instanceof CardView) {
                return (CardView)nodeView;
            }

            if (nodeView.getParent() instanceof View) {
                nodeView = (View)nodeView.getParent();
            } else {
                nodeView = null;
            }
        }
        return null;
    }

    public BwColor getDarkBackgroundColor() {
        return mDarkBackgroundColor;
    }

    public BwColor getDarkBorderColor() {
        return mDarkBorderColor;
    }

    /**
     * returns the final data to use for the node given the data that was passed in initially and all
     * template remapping steps.
     *
     * @param initialData Initial data for the node.
     * @return Map containing the data with the template mapping data applied become increasing in fidelity
     */
    @Nullable
    protected Map<String, Object> getDataMapAfterTemplateRemapping(final Map<String, Object> initialData) {

        // run through the template mapping data and increase the fidelity of our data model as we apply each data
        // map in order.
        Map<String, Object> updatedData = initialData;
        // Mappings apply in list order, each building on the previous result; prepended maps run
        // first.
        for (final Map<String, Object> templateRemappingData : mTemplateMappingDataList) {
            updatedData = BindUtils.updateDataForTemplate(templateRemappingData, updatedData);
        }
        return updatedData;
    }

    public StyleSheet getInlineStyleSheet() {
        return mInlineStyleSheet;
    }

    public IInstrumentationInfo getInstrumentationInfo() {
        return mInstrumentationInfo;
    }

    public BroadwayLayoutMap getLayoutMap() {
        return mLayoutMap;
    }

    /**
     * Get the float margin at the specified spacing index.
     * @param index spacing index of the margin
     */
    public float getMargin(final int index) {
        return mMargin[index];
    }

    public float getMaxHeight() {
        return style.maxHeight;
    }

    public float getMaxWidth() {
        return style.maxWidth;
    }

    public float getMinHeight() {
        return style.minHeight;
    }

    public float getMinWidth() {
        return style.minWidth;
    }


    protected NodeBackground getNodeBackground() {
        return nodeBackground;
    }

    /**
     * Returns the nodeView that was cached when the nodeview was created on this node.
     * @return          NodeView. Null if not available
     */
    public View getNodeView() {
        return mNodeView == null ? null : mNodeView.get();
    }

    /**
     * @return The opacity for this node's view.
     */
    public float getOpacity() {
        return mOpacity;
    }

    /**
     * Get the float padding at the specified spacing index.
     * @param index spacing index of the padding
     */
    public float getPadding(final int index) {
        return mPadding[index];
    }

    /**
     * @return the position this Node occurs in its parent's children.
     */
    public int getPosition() {
        return mPosition;
    }

    public String getStyle() {
        return mStyle;
    }

    public List<Map<String, Object>> getTemplateMappingDataList() {
        return mTemplateMappingDataList;
    }

    public Uri getUrl() {
        return mUrl;
    }

    /**
     * Checks if any of the borders are set.
     * @return True if any of the borders are set; false, otherwise.
     */
    public boolean isBorderPresent() {
        boolean isBorderPresent = false;

        // Unset border sides are NaN; any non-NaN side counts as present.
        float[] borders = mBorder;
        for (float border: borders) {
            if (!Float.isNaN(border)) {
                isBorderPresent = true;
                break;
            }
        }

        return isBorderPresent;
    }

    /**
     * Populates the nodeview with the data from this node. Inheriting nodes should handle further
     * population in an override, but should call to there super too.
     * @param view      View that is being populated
     */
    protected void populateNodeView(final View view) {
        setNodeViewBackground(view);

        // add click handler
        if (mUrl != null || mInstrumentationInfo != null) {
            view.setOnClickListener(new NodeClickListener(this, mUrl));
        }

        final Context context = view.getContext();
        if (mAccessibilityInfo != null) {
            view.setContentDescription(mAccessibilityInfo.build(context));
            if (mAccessibilityInfo.getScreenReaderFocusable()) {
                // API 28 and later use the platform screen-reader focus call; older versions fall
                // back to making the view focusable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    view.setScreenReaderFocusable(true);
                } else {
                    view.setFocusable(true);
                }
                // Child views are hidden from accessibility so the parent's description is read as
                // one unit; each child needs a created view, or this throws NullPointerException.
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).getNodeView().setImportantForAccessibility(
                            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                }
            }

            if (!TextUtils.isEmpty(mAccessibilityInfo.getIdentifier()) &&
                    view.getTag() == null) {
                view.setTag(mAccessibilityInfo.getIdentifier());
            }
        }

        // Alpha is set last, from the bound opacity in the 0..1 range.
        view.setAlpha(mOpacity);
    }

    /**
     * Inserts the template mapping data to the very beginning.
     *
     * @param dataMap data to insert at the beginning of the remapping data.
     */
    public void prependTemplateRemappingData(final Map<String, Object> dataMap) {
        mTemplateMappingDataList.add(0, dataMap);
    }

    public void setAccessibilityMap(final Map<String, Object> accessibilityMap) {
        mAccessibilityMap = accessibilityMap;
    }

    public void setAttributes(final Map<String, Object> attributes) {
        mAttributes = attributes;
    }

    public void setBackgroundColor(final BwColor backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public void setBackgroundGradient(final Gradient backgroundGradient) {
        mBackgroundGradient = backgroundGradient;
    }

    public void setBorderBottomLeftRadius(final BorderRadius borderBottomLeftRadius) {
        mBorderBottomLeftRadius = borderBottomLeftRadius;
    }

    public void setBorderBottomRightRadius(final BorderRadius borderBottomRightRadius) {
        mBorderBottomRightRadius = borderBottomRightRadius;
    }

    public void setBorderColor(final BwColor borderColor) {
        mBorderColor = borderColor;
    }

    public void setBorderRadius(final BorderRadius borderRadius) {
        mBorderRadius = borderRadius;
    }

    public void setBorderTopLeftRadius(final BorderRadius borderTopLeftRadius) {
        mBorderTopLeftRadius = borderTopLeftRadius;
    }

    public void setBorderTopRightRadius(final BorderRadius borderTopRightRadius) {
        mBorderTopRightRadius = borderTopRightRadius;
    }

    public void setDarkBackgroundColor(final BwColor darkBackgroundColor) {
        mDarkBackgroundColor = darkBackgroundColor;
    }

    public void setDarkBorderColor(final BwColor darkBorderColor) {
        mDarkBorderColor = darkBorderColor;
    }

    public void setInlineStyleSheet(final StyleSheet inlineStyleSheet) {
        mInlineStyleSheet = inlineStyleSheet;
    }

    public void setInstrumentationInfo(final IInstrumentationInfo instrumentationInfo) {
        mInstrumentationInfo = instrumentationInfo;
    }

    public void setMaxHeight(final float maxHeight) {
        style.maxHeight = maxHeight;
    }

    public void setMaxWidth(final float maxWidth) {
        style.maxWidth = maxWidth;
    }

    public void setMinHeight(final float minHeight) {
        style.minHeight = minHeight;
    }

    public void setMinWidth(final float minWidth) {
        style.minWidth = minWidth;
    }

    public void setNodeBackgroundAttributes(Context context) {
        nodeBackground = new NodeBackground(context, this);

        if (getBackgroundShader() != null) {
            nodeBackground.setGradient(getBackgroundShader());
        }

        nodeBackground.setBackgroundColor(getBackgroundColorByTheme(context));
        nodeBackground.setBorderRect(DisplayUtils.getNodeBorderPixels(this));
        nodeBackground.setBorderColor(getBorderColorByTheme(context));
        nodeBackground.setRadius(getBorderRadius());

        nodeBackground.setBorderTopLeftRadius(getBorderTopLeftRadius());
        nodeBackground.setBorderTopRightRadius(getBorderTopRightRadius());
        nodeBackground.setBorderBottomLeftRadius(getBorderBottomLeftRadius());
        nodeBackground.setBorderBottomRightRadius(getBorderBottomRightRadius());
    }

    /**
     * Sets the background (Gradient/solid color) to the node view
     * @param view node view to be drawn on
     */
    protected void setNodeViewBackground(View view) {
        setNodeBackgroundAttributes(view.getContext());
        view.setBackground(getNodeBackground());
    }

    /**
     * Sets the layout params based on the sizes that come from the layout pass
     * @param view node view to be drawn on
     */
    protected void setNodeViewLayoutParams(View view) {
        // A view with no layout params gets AbsListView params; existing params are resized in
        // place, with dp values rounded to whole pixels.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new AbsListView.LayoutParams(
                    Math.round(DisplayUtils.convertDpToPixel(getLayoutWidth())),
                    Math.round(DisplayUtils.convertDpToPixel(getLayoutHeight()))));
        } else {
            view.getLayoutParams().height = Math.round(DisplayUtils.convertDpToPixel(getLayoutHeight()));
            view.getLayoutParams().width = Math.round(DisplayUtils.convertDpToPixel(getLayoutWidth()));
        }

        setViewXYFromNode(view);
    }

    public void setOpacity(final float opacity) {
        mOpacity = opacity;
    }

    public void setParent(Node parent) {
        mParent = parent;
    }

    /**
     * set the Node's position in the parent's children array.
     */
    public void setPosition(final int position) {
        mPosition = position;
        // The position is passed on to instrumentation so logged events carry the item's index.
        if (mInstrumentationInfo != null) {
            mInstrumentationInfo.setPosition(position);
        }
    }

    public void setStyle(final String style) {
        mStyle = style;
    }

    public void setTemplateRemappingData(final List<Map<String, Object>> dataMap) {
        mTemplateMappingDataList = dataMap;
    }

    /**
     * Sets the Nodes views location from the nodes XY values
     * @param view node view to be drawn on
     */
    protected void setViewXYFromNode(View view) {
        // RecyclerView places its own children, so x and y are not set from the layout for them.
        if (view.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            return;
        }
        view.setX(DisplayUtils.convertDpToPixel(getLayoutX()));
        view.setY(DisplayUtils.convertDpToPixel(getLayoutY()));
    }

    @Override
    public void toStringWithIndentation(final StringBuilder result, final int level) {
        final StringBuilder indentation = new StringBuilder();
        for (int i = 0; i < level; ++i) {
            indentation.append("__");
        }
        result.append(indentation.toString());
        result.append(this.getClass().getSimpleName());
        result.append(": ");
        result.append(layout.toString());

        addLogItems(result);

        if (getChildCount() != 0) {
            result.append(", children: [\n");

            for (int i = 0; i < getChildCount(); ++i) {
                getChildAt(i).toStringWithIndentation(result, level + 1);
                result.append("\n");
            }
            result.append(indentation);
            result.append("]");
        }
    }

    public void updateNodeView() {
        // Only an existing view is refreshed; with no cached view nothing happens.
        View view = getNodeView();
        if (view != null) {
            bindNodeView(view);
            view.requestLayout();
        }
    }

    @Override
    public Node getChildAt(int index) {
        return (Node) super.getChildAt(index);
    }

}
