// Stand-in for css-layout (a flexbox layout engine): a small working replacement that lays out
// a tree of nodes with the flexbox rules its callers use: direction, wrap, justify, align, flex,
// margins, paddings, borders, min/max sizes, percent sizes, absolute positions and measured
// leaves. Sizes are in the callers' units (dp); positions are relative to the parent node.
package com.facebook.csslayout;

import java.util.ArrayList;
import java.util.Arrays;

public class CSSNode {

    /** Measures a leaf: gets the available content width (NaN when unbounded). */
    public interface MeasureFunction {
        void measure(CSSNode node, float width, MeasureOutput measureOutput);
    }

    /** A width or height as written in a style: an absolute value, a parent percentage or a card width multiple. */
    public static class LayoutParam {

        public enum ParamType {
            ABSOLUTE,
            PARENT_PERCENTAGE,
            CARD_WIDTH_MULTIPLE
        }

        public ParamType type;

        public float value;

        public LayoutParam(ParamType type) {
            this.type = type;
        }

        public LayoutParam(LayoutParam source) {
            this.type = source.type;
            this.value = source.value;
        }

        @Override
        public String toString() {
            switch (type) {
                case PARENT_PERCENTAGE:
                    return value + "%";
                case CARD_WIDTH_MULTIPLE:
                    return value + "cw";
                default:
                    return String.valueOf(value);
            }
        }
    }

    /** The style of one node. NaN means not set. */
    public static class CSSStyle {
        public CSSFlexDirection flexDirection = CSSFlexDirection.COLUMN;
        public CSSJustify justifyContent = CSSJustify.FLEX_START;
        public CSSAlign alignItems = CSSAlign.STRETCH;
        public CSSAlign alignSelf = CSSAlign.AUTO;
        public CSSPositionType positionType = CSSPositionType.RELATIVE;
        public CSSWrap flexWrap = CSSWrap.NOWRAP;
        public CSSDisplay visibility = CSSDisplay.FLEX;
        public float flex;
        public float width = Float.NaN;
        public float height = Float.NaN;
        public float minWidth = Float.NaN;
        public float minHeight = Float.NaN;
        public float maxWidth = Float.NaN;
        public float maxHeight = Float.NaN;
        public float positionTop = Float.NaN;
        public float positionLeft = Float.NaN;
        public float positionBottom = Float.NaN;
        public float positionRight = Float.NaN;
    }

    /** The computed frame of one node. */
    public static class CSSLayout {
        public float x;
        public float y;
        public float width;
        public float height;

        @Override
        public String toString() {
            return "layout: {x: " + x + ", y: " + y + ", width: " + width + ", height: " + height + "}";
        }
    }

    private static final int LEFT = 0;
    private static final int TOP = 1;
    private static final int RIGHT = 2;
    private static final int BOTTOM = 3;

    protected final CSSStyle style = new CSSStyle();

    protected final CSSLayout layout = new CSSLayout();

    protected ArrayList<CSSNode> mChildren = new ArrayList<>();

    protected CSSNode mParent;

    protected float[] mMargin = unset();

    protected float[] mPadding = unset();

    protected float[] mBorder = unset();

    protected LayoutParam mWidthType;
    protected LayoutParam mHeightType;
    protected LayoutParam mMinWidthType;
    protected LayoutParam mMinHeightType;
    protected LayoutParam mMaxWidthType;
    protected LayoutParam mMaxHeightType;

    private MeasureFunction mMeasureFunction;

    private boolean mDirty = true;

    private boolean mHasNewLayout;

    private static float[] unset() {
        float[] values = new float[4];
        Arrays.fill(values, Float.NaN);
        return values;
    }

    // ---- tree ----

    public int getChildCount() {
        return mChildren.size();
    }

    public CSSNode getChildAt(int i) {
        return mChildren.get(i);
    }

    public void addChildAt(CSSNode child, int i) {
        if (child.mParent != null) {
            throw new IllegalStateException("Child already has a parent, it must be removed first.");
        }
        mChildren.add(i, child);
        child.mParent = this;
        dirty();
    }

    public CSSNode removeChildAt(int i) {
        CSSNode removed = mChildren.remove(i);
        removed.mParent = null;
        dirty();
        return removed;
    }

    public CSSNode getParent() {
        return mParent;
    }

    public int indexOf(CSSNode child) {
        return mChildren.indexOf(child);
    }

    public void setMeasureFunction(MeasureFunction measureFunction) {
        if (mMeasureFunction != measureFunction) {
            mMeasureFunction = measureFunction;
            dirty();
        }
    }

    public boolean isMeasureDefined() {
        return mMeasureFunction != null;
    }

    // ---- dirty state ----

    public void dirty() {
        // Unlike css-layout, which throws IllegalStateException when a node whose new layout has
        // not been seen is dirtied, this stub only sets the flag and climbs to the parent. The
        // walk upward stops at the first ancestor that is already dirty.
        if (mDirty) {
            return;
        }
        mDirty = true;
        if (mParent != null) {
            mParent.dirty();
        }
    }

    public boolean isDirty() {
        return mDirty;
    }

    public boolean hasNewLayout() {
        return mHasNewLayout;
    }

    public void markLayoutSeen() {
        // This clears the flag even when no new layout is pending, whereas css-layout throws
        // IllegalStateException in that case.
        mHasNewLayout = false;
    }

    // ---- style setters ----

    public void setFlexDirection(CSSFlexDirection flexDirection) {
        // In this stub, each style setter from here on marks the node dirty even when the new
        // value equals the old one, whereas css-layout's setters dirty the node only on a change.
        style.flexDirection = flexDirection;
        dirty();
    }

    public void setJustifyContent(CSSJustify justifyContent) {
        style.justifyContent = justifyContent;
        dirty();
    }

    public void setAlignItems(CSSAlign alignItems) {
        style.alignItems = alignItems;
        dirty();
    }

    public void setAlignSelf(CSSAlign alignSelf) {
        style.alignSelf = alignSelf;
        dirty();
    }

    public void setPositionType(CSSPositionType positionType) {
        style.positionType = positionType;
        dirty();
    }

    public void setWrap(CSSWrap flexWrap) {
        style.flexWrap = flexWrap;
        dirty();
    }

    public void setDisplay(CSSDisplay display) {
        style.visibility = display;
        dirty();
    }

    public void setFlex(float flex) {
        style.flex = flex;
        dirty();
    }

    /** Spacing index: 0 left, 1 top, 2 right, 3 bottom. */
    public void setMargin(int spacingType, float margin) {
        // The index goes straight into a four-slot array, so only 0 to 3 work and any other index
        // throws ArrayIndexOutOfBoundsException. css-layout's Spacing also accepts combined edges
        // such as horizontal, vertical and all.
        mMargin[spacingType] = margin;
        dirty();
    }

    public void setPadding(int spacingType, float padding) {
        mPadding[spacingType] = padding;
        dirty();
    }

    public void setBorder(int spacingType, float border) {
        mBorder[spacingType] = border;
        dirty();
    }

    public void setPositionTop(float positionTop) {
        style.positionTop = positionTop;
        dirty();
    }

    public void setPositionLeft(float positionLeft) {
        style.positionLeft = positionLeft;
        dirty();
    }

    public void setPositionBottom(float positionBottom) {
        style.positionBottom = positionBottom;
        dirty();
    }

    public void setPositionRight(float positionRight) {
        style.positionRight = positionRight;
        dirty();
    }

    public void setStyleWidth(float width) {
        style.width = width;
        dirty();
    }

    public void setStyleHeight(float height) {
        style.height = height;
        dirty();
    }

    public void setWidthType(LayoutParam widthType) {
        mWidthType = widthType;
        dirty();
    }

    public LayoutParam getWidthType() {
        return mWidthType;
    }

    public void setHeightType(LayoutParam heightType) {
        mHeightType = heightType;
        dirty();
    }

    public LayoutParam getHeightType() {
        return mHeightType;
    }

    public void setMinWidthType(LayoutParam minWidthType) {
        mMinWidthType = minWidthType;
        dirty();
    }

    public LayoutParam getMinWidthType() {
        return mMinWidthType;
    }

    public void setMinHeightType(LayoutParam minHeightType) {
        mMinHeightType = minHeightType;
        dirty();
    }

    public LayoutParam getMinHeightType() {
        return mMinHeightType;
    }

    public void setMaxWidthType(LayoutParam maxWidthType) {
        mMaxWidthType = maxWidthType;
        dirty();
    }

    public LayoutParam getMaxWidthType() {
        return mMaxWidthType;
    }

    public void setMaxHeightType(LayoutParam maxHeightType) {
        mMaxHeightType = maxHeightType;
        dirty();
    }

    public LayoutParam getMaxHeightType() {
        return mMaxHeightType;
    }

    // ---- results ----

    public float getLayoutX() {
        return layout.x;
    }

    public float getLayoutY() {
        return layout.y;
    }

    public float getLayoutWidth() {
        return layout.width;
    }

    public float getLayoutHeight() {
        return layout.height;
    }

    // ---- layout ----

    /** Lays out this node as the root, unbounded, and every node under it. */
    public void calculateLayout(CSSLayoutContext layoutContext) {
        // Each call lays out the whole tree again and never reads the dirty flag, whereas
        // css-layout skips clean subtrees by reusing their cached layouts.
        layoutNode(layoutContext, Float.NaN, Float.NaN, Float.NaN, false, Float.NaN, false);
        layout.x = edge(mMargin, LEFT) + offset(style.positionLeft, style.positionRight);
        layout.y = edge(mMargin, TOP) + offset(style.positionTop, style.positionBottom);
    }

    private static float edge(float[] values, int index) {
        return Float.isNaN(values[index]) ? 0 : values[index];
    }

    private static float offset(float leading, float trailing) {
        if (!Float.isNaN(leading)) {
            return leading;
        }
        return Float.isNaN(trailing) ? 0 : -trailing;
    }

    private static float resolve(float styleValue, LayoutParam type, float parentSize) {
        if (!Float.isNaN(styleValue)) {
            return styleValue;
        }
        if (type != null && type.type == LayoutParam.ParamType.PARENT_PERCENTAGE && !Float.isNaN(parentSize)) {
            return parentSize * type.value / 100f;
        }
        return Float.NaN;
    }

    private static float clamp(float value, float min, float max) {
        if (Float.isNaN(value)) {
            return value;
        }
        if (!Float.isNaN(max) && value > max) {
            value = max;
        }
        if (!Float.isNaN(min) && value < min) {
            value = min;
        }
        return value;
    }

    private float clampWidth(float value, float parentWidth) {
        return clamp(value, resolve(style.minWidth, mMinWidthType, parentWidth),
                resolve(style.maxWidth, mMaxWidthType, parentWidth));
    }

    private float clampHeight(float value, float parentHeight) {
        return clamp(value, resolve(style.minHeight, mMinHeightType, parentHeight),
                resolve(style.maxHeight, mMaxHeightType, parentHeight));
    }

    private boolean isRow() {
        return style.flexDirection == CSSFlexDirection.ROW || style.flexDirection == CSSFlexDirection.ROW_REVERSE;
    }

    private boolean isReverse() {
        return style.flexDirection == CSSFlexDirection.ROW_REVERSE
                || style.flexDirection == CSSFlexDirection.COLUMN_REVERSE;
    }

    private float marginMain(boolean row) {
        return row ? edge(mMargin, LEFT) + edge(mMargin, RIGHT) : edge(mMargin, TOP) + edge(mMargin, BOTTOM);
    }

    private float marginCross(boolean row) {
        return marginMain(!row);
    }

    private float outerMain(boolean row) {
        return (row ? layout.width : layout.height) + marginMain(row);
    }

    private float outerCross(boolean row) {
        return (row ? layout.height : layout.width) + marginCross(row);
    }

    private CSSAlign alignOf(CSSNode parent) {
        return style.alignSelf == CSSAlign.AUTO ? parent.style.alignItems : style.alignSelf;
    }

    /**
     * Sizes this node and lays out its children. parentWidth/parentHeight are the parent's content
     * size (for percentages); availWidth/availHeight are the border-box size on offer, exact when
     * the parent decides it, else an upper bound (NaN when unbounded).
     */
    private void layoutNode(CSSLayoutContext context, float parentWidth, float parentHeight,
                            float availWidth, boolean exactWidth, float availHeight, boolean exactHeight) {
        float paddingLeft = edge(mPadding, LEFT) + edge(mBorder, LEFT);
        float paddingRight = edge(mPadding, RIGHT) + edge(mBorder, RIGHT);
        float paddingTop = edge(mPadding, TOP) + edge(mBorder, TOP);
        float paddingBottom = edge(mPadding, BOTTOM) + edge(mBorder, BOTTOM);
        float paddingH = paddingLeft + paddingRight;
        float paddingV = paddingTop + paddingBottom;

        float width = clampWidth(exactWidth ? availWidth : resolve(style.width, mWidthType, parentWidth), parentWidth);
        float height = clampHeight(exactHeight ? availHeight : resolve(style.height, mHeightType, parentHeight), parentHeight);
        float boundWidth = Float.isNaN(width) ? clampWidth(availWidth, parentWidth) : width;
        float boundHeight = Float.isNaN(height) ? clampHeight(availHeight, parentHeight) : height;

        int count = getChildCount();
        if (mMeasureFunction != null && count == 0) {
            if (Float.isNaN(width) || Float.isNaN(height)) {
                MeasureOutput out = context.measureOutput;
                out.width = 0;
                out.height = 0;
                float contentWidth = Float.isNaN(width) ? boundWidth - paddingH : width - paddingH;
                mMeasureFunction.measure(this, contentWidth, out);
                if (Float.isNaN(width)) {
                    width = clampWidth(out.width + paddingH, parentWidth);
                }
                if (Float.isNaN(height)) {
                    height = clampHeight(out.height + paddingV, parentHeight);
                }
            }
            finish(width, height);
            return;
        }

        boolean row = isRow();
        float innerWidth = Float.isNaN(width) ? Float.NaN : Math.max(0, width - paddingH);
        float innerHeight = Float.isNaN(height) ? Float.NaN : Math.max(0, height - paddingV);
        float boundInnerWidth = Float.isNaN(boundWidth) ? Float.NaN : Math.max(0, boundWidth - paddingH);
        float boundInnerHeight = Float.isNaN(boundHeight) ? Float.NaN : Math.max(0, boundHeight - paddingV);
        float innerMain = row ? innerWidth : innerHeight;
        float innerCross = row ? innerHeight : innerWidth;
        float boundMain = row ? boundInnerWidth : boundInnerHeight;
        float boundCross = row ? boundInnerHeight : boundInnerWidth;

        // first pass: size every in-flow child without flexing
        ArrayList<CSSNode> flow = new ArrayList<>();
        ArrayList<CSSNode> absolute = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            CSSNode child = getChildAt(i);
            if (child.style.visibility == CSSDisplay.NONE) {
                child.finish(0, 0);
                child.layout.x = 0;
                child.layout.y = 0;
                continue;
            }
            if (child.style.positionType == CSSPositionType.ABSOLUTE) {
                absolute.add(child);
                continue;
            }
            flow.add(child);
        }
        float[] basis = new float[flow.size()];
        for (int i = 0; i < flow.size(); i++) {
            CSSNode child = flow.get(i);
            boolean flexible = child.style.flex > 0 && !Float.isNaN(innerMain);
            float childMainBound = Float.isNaN(boundMain) ? Float.NaN : boundMain - child.marginMain(row);
            float childCrossBound = Float.isNaN(boundCross) ? Float.NaN : boundCross - child.marginCross(row);
            if (flexible) {
                child.layoutAs(context, innerWidth, innerHeight, row, 0, false, childCrossBound);
                basis[i] = child.marginMain(row);
            } else {
                child.layoutAs(context, innerWidth, innerHeight, row, childMainBound, false, childCrossBound);
                basis[i] = child.outerMain(row);
            }
        }

        // break into lines
        boolean wrap = style.flexWrap == CSSWrap.WRAP && !Float.isNaN(boundMain);
        ArrayList<int[]> lines = new ArrayList<>();
        int start = 0;
        float used = 0;
        for (int i = 0; i < flow.size(); i++) {
            if (wrap && i > start && used + basis[i] > boundMain) {
                lines.add(new int[] {start, i});
                start = i;
                used = 0;
            }
            used += basis[i];
        }
        if (start < flow.size() || lines.isEmpty()) {
            lines.add(new int[] {start, flow.size()});
        }

        // flex, then measure each line
        float[] lineCross = new float[lines.size()];
        float contentMain = 0;
        float contentCross = 0;
        for (int l = 0; l < lines.size(); l++) {
            int from = lines.get(l)[0];
            int to = lines.get(l)[1];
            float lineUsed = 0;
            float totalFlex = 0;
            for (int i = from; i < to; i++) {
                lineUsed += basis[i];
                CSSNode child = flow.get(i);
                if (child.style.flex > 0 && !Float.isNaN(innerMain)) {
                    totalFlex += child.style.flex;
                }
            }
            if (totalFlex > 0) {
                float free = Math.max(0, innerMain - lineUsed);
                for (int i = from; i < to; i++) {
                    CSSNode child = flow.get(i);
                    if (child.style.flex > 0) {
                        float main = free * child.style.flex / totalFlex;
                        float childCrossBound = Float.isNaN(boundCross) ? Float.NaN : boundCross - child.marginCross(row);
                        child.layoutAs(context, innerWidth, innerHeight, row, main, true, childCrossBound);
                        lineUsed += child.outerMain(row) - child.marginMain(row);
                    }
                }
            }
            float cross = 0;
            for (int i = from; i < to; i++) {
                cross = Math.max(cross, flow.get(i).outerCross(row));
            }
            lineCross[l] = cross;
            contentMain = Math.max(contentMain, lineUsed);
            contentCross += cross;
        }
        if (lines.size() == 1 && !Float.isNaN(innerCross)) {
            lineCross[0] = innerCross;
        }

        if (Float.isNaN(width)) {
            width = clampWidth((row ? contentMain : contentCross) + paddingH, parentWidth);
            innerWidth = Math.max(0, width - paddingH);
        }
        if (Float.isNaN(height)) {
            height = clampHeight((row ? contentCross : contentMain) + paddingV, parentHeight);
            innerHeight = Math.max(0, height - paddingV);
        }
        innerMain = row ? innerWidth : innerHeight;
        if (lines.size() == 1) {
            lineCross[0] = row ? innerHeight : innerWidth;
        }

        // place: justify on the main axis, align on the cross axis
        boolean reverse = isReverse();
        // Wrapped lines are always stacked from the cross start, one after another, because this
        // stub has no alignContent style, which css-layout offers for distributing lines.
        float crossPos = row ? paddingTop : paddingLeft;
        for (int l = 0; l < lines.size(); l++) {
            int from = lines.get(l)[0];
            int to = lines.get(l)[1];
            int n = to - from;
            float lineUsed = 0;
            for (int i = from; i < to; i++) {
                CSSNode child = flow.get(i);
                CSSAlign align = child.alignOf(this);
                boolean crossSet = !Float.isNaN(row ? resolve(child.style.height, child.mHeightType, innerHeight)
                        : resolve(child.style.width, child.mWidthType, innerWidth));
                if (align == CSSAlign.STRETCH && !crossSet) {
                    float main = row ? child.layout.width : child.layout.height;
                    float cross = Math.max(0, lineCross[l] - child.marginCross(row));
                    child.layoutExact(context, innerWidth, innerHeight, row, main, cross);
                }
                lineUsed += child.outerMain(row);
            }
            float free = Math.max(0, innerMain - lineUsed);
            float lead = 0;
            float between = 0;
            switch (style.justifyContent) {
                case CENTER:
                    lead = free / 2;
                    break;
                case FLEX_END:
                    lead = free;
                    break;
                case SPACE_BETWEEN:
                    between = n > 1 ? free / (n - 1) : 0;
                    break;
                case SPACE_AROUND:
                    between = n > 0 ? free / n : 0;
                    lead = between / 2;
                    break;
                default:
                    break;
            }
            float mainPos = lead;
            for (int i = from; i < to; i++) {
                CSSNode child = flow.get(i);
                float childMain = row ? child.layout.width : child.layout.height;
                float leadMargin = row ? edge(child.mMargin, LEFT) : edge(child.mMargin, TOP);
                float trailMargin = row ? edge(child.mMargin, RIGHT) : edge(child.mMargin, BOTTOM);
                float mainOffset = reverse ? innerMain - mainPos - trailMargin - childMain : mainPos + leadMargin;
                mainPos += leadMargin + childMain + trailMargin + between;

                float crossLead = row ? edge(child.mMargin, TOP) : edge(child.mMargin, LEFT);
                float crossFree = lineCross[l] - child.outerCross(row);
                float crossOffset = crossLead;
                CSSAlign align = child.alignOf(this);
                if (align == CSSAlign.CENTER) {
                    crossOffset += crossFree / 2;
                } else if (align == CSSAlign.FLEX_END) {
                    crossOffset += crossFree;
                }
                float relX = offset(child.style.positionLeft, child.style.positionRight);
                float relY = offset(child.style.positionTop, child.style.positionBottom);
                if (row) {
                    child.layout.x = paddingLeft + mainOffset + relX;
                    child.layout.y = crossPos + crossOffset + relY;
                } else {
                    child.layout.x = crossPos + crossOffset + relX;
                    child.layout.y = paddingTop + mainOffset + relY;
                }
            }
            crossPos += lineCross[l];
        }

        // absolute children: placed by their offsets inside the border
        float borderLeft = edge(mBorder, LEFT);
        float borderTop = edge(mBorder, TOP);
        float boxWidth = width - borderLeft - edge(mBorder, RIGHT);
        float boxHeight = height - borderTop - edge(mBorder, BOTTOM);
        for (CSSNode child : absolute) {
            CSSStyle s = child.style;
            float childWidth = resolve(s.width, child.mWidthType, boxWidth);
            float childHeight = resolve(s.height, child.mHeightType, boxHeight);
            if (Float.isNaN(childWidth) && !Float.isNaN(s.positionLeft) && !Float.isNaN(s.positionRight)) {
                childWidth = boxWidth - s.positionLeft - s.positionRight - child.marginMain(true);
            }
            if (Float.isNaN(childHeight) && !Float.isNaN(s.positionTop) && !Float.isNaN(s.positionBottom)) {
                childHeight = boxHeight - s.positionTop - s.positionBottom - child.marginMain(false);
            }
            child.layoutNode(context, boxWidth, boxHeight,
                    Float.isNaN(childWidth) ? boxWidth - child.marginMain(true) : childWidth, !Float.isNaN(childWidth),
                    Float.isNaN(childHeight) ? Float.NaN : childHeight, !Float.isNaN(childHeight));
            if (!Float.isNaN(s.positionLeft)) {
                child.layout.x = borderLeft + s.positionLeft + edge(child.mMargin, LEFT);
            } else if (!Float.isNaN(s.positionRight)) {
                child.layout.x = borderLeft + boxWidth - s.positionRight - edge(child.mMargin, RIGHT) - child.layout.width;
            } else {
                child.layout.x = paddingLeft + edge(child.mMargin, LEFT);
            }
            if (!Float.isNaN(s.positionTop)) {
                child.layout.y = borderTop + s.positionTop + edge(child.mMargin, TOP);
            } else if (!Float.isNaN(s.positionBottom)) {
                child.layout.y = borderTop + boxHeight - s.positionBottom - edge(child.mMargin, BOTTOM) - child.layout.height;
            } else {
                child.layout.y = paddingTop + edge(child.mMargin, TOP);
            }
        }

        finish(width, height);
    }

    /** Lays this child out with a main size (exact or a bound) and a cross bound, in the parent's axes. */
    private void layoutAs(CSSLayoutContext context, float parentWidth, float parentHeight, boolean row,
                          float main, boolean exactMain, float crossBound) {
        if (row) {
            layoutNode(context, parentWidth, parentHeight, main, exactMain, crossBound, false);
        } else {
            layoutNode(context, parentWidth, parentHeight, crossBound, false, main, exactMain);
        }
    }

    private void layoutExact(CSSLayoutContext context, float parentWidth, float parentHeight, boolean row,
                             float main, float cross) {
        if (row) {
            layoutNode(context, parentWidth, parentHeight, main, true, cross, true);
        } else {
            layoutNode(context, parentWidth, parentHeight, cross, true, main, true);
        }
    }

    private void finish(float width, float height) {
        layout.width = Float.isNaN(width) ? 0 : Math.max(0, width);
        layout.height = Float.isNaN(height) ? 0 : Math.max(0, height);
        mDirty = false;
        mHasNewLayout = true;
    }

    // ---- printing ----

    public void toStringWithIndentation(StringBuilder result, int level) {
        for (int i = 0; i < level; ++i) {
            result.append("__");
        }
        result.append(layout.toString());
        if (getChildCount() != 0) {
            result.append(", children: [\n");
            for (int i = 0; i < getChildCount(); ++i) {
                getChildAt(i).toStringWithIndentation(result, level + 1);
                result.append("\n");
            }
            result.append("]");
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        toStringWithIndentation(sb, 0);
        return sb.toString();
    }
}
