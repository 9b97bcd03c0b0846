/*
 * Switches between a collapsed and an expanded set of child nodes when its view is tapped. Each
 * set is built from its own layout description on the first bind and re-bound after that.
 * computeRenderedChildren picks the set matching isExpanded. A tap flips that flag and marks the
 * node dirty. It then re-lays out the card's node tree, animates this view's and the card view's
 * height by the change, updates the view tree and logs a card tap. The card view and its earlier
 * height parameter are kept in fields so that updateNodeView can restore that height.
 */
package com.yahoo.mobile.android.broadway.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutService;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.render.FlexViewFactory;
import com.yahoo.mobile.android.broadway.styles.NodeStyleApplicator;
import com.yahoo.mobile.android.broadway.util.AnimUtils;
import com.yahoo.mobile.android.broadway.util.BindUtils;
import com.yahoo.mobile.android.broadway.util.DisplayUtils;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ExpandNode extends LogicalNode {
    protected final ArrayList<Node> mExpandedChildren = new ArrayList<>(2);
    protected final ArrayList<Node> mCollapsedChildren = new ArrayList<>(2);

    /**
     * Layout descriptions used only when the matching child list is empty; once children exist
     * they are re-bound instead.
     */
    private List<Map<String, Object>> mExpandedLayout;
    private List<Map<String, Object>> mCollapsedLayout;

    private static final NodeStyleApplicator mNodeStyleApplicator = new NodeStyleApplicator();

    private boolean isExpanded;
    private View cardView;
    /**
     * The card view's height layout parameter recorded at the last tap; Integer.MIN_VALUE means
     * none was recorded, and updateNodeView writes any recorded value back.
     */
    private int mCardHeightLayoutParam = Integer.MIN_VALUE;

    public ExpandNode() {
        // The node has no view yet, so this finds nothing; cardViewOf looks the card view up on
        // click.
        cardView = getCardView();
    }

    public ExpandNode(ExpandNode expandNode) {
        super(expandNode);

        if (expandNode == null) {
            return;
        }

        // The layout descriptions are shared with the source node, while the children are
        // deep-copied; isExpanded is not copied, so the copy starts collapsed.
        mExpandedLayout = expandNode.mExpandedLayout;
        mCollapsedLayout = expandNode.mCollapsedLayout;
        cardView = expandNode.cardView;

        for (Node child : expandNode.mExpandedChildren) {
            mExpandedChildren.add(child.deepCopy());
        }

        for (Node child : expandNode.mCollapsedChildren) {
            mCollapsedChildren.add(child.deepCopy());
        }
    }

    @Override
    protected View createNodeViewInternal(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);

        addNodeViewChildren(context, frameLayout);

        return frameLayout;
    }

    @Override
    protected void populateNodeView(View nodeView) {
        // The tap handler is attached each time the view is populated, so it works on a recycled
        // view too.
        nodeView.setOnClickListener(mExpandClickListener);
    }

    @Override
    public void computeRenderedChildren() {
        // Only one set is ever rendered; the other set is kept, with its bound data, for the next
        // toggle.
        if (isExpanded) {
            mRenderedChildren = computeAndGetAllRenderedChildren(mExpandedChildren);
        } else {
            mRenderedChildren = computeAndGetAllRenderedChildren(mCollapsedChildren);
        }
    }

    @Override
    public void storeRemappingData(Map<String, Object> currentDataMap) {
        // Remapping data is stored for both sets, not just the rendered one, so the hidden set can
        // be bound after a toggle.
        for (Node child : mExpandedChildren) {
            BindUtils.storeRemappingData(Collections.singletonList(child), currentDataMap);
        }
        for (Node child: mCollapsedChildren) {
            BindUtils.storeRemappingData(Collections.singletonList(child), currentDataMap);
        }
    }

    @Override
    public int getActualChildCount() {
        return this.getChildCount();
    }

    @Override
    public List<Node> getRenderedNodes() {
        // Reports itself as the only rendered node, so its children appear only inside this node's
        // FrameLayout.
        return Collections.singletonList((Node) this);
    }

    protected void toggleExpanded() {
        isExpanded = !isExpanded;
    }

    private void addNodeViewChildren(Context context, View nodeView) {
        ViewGroup nodeViewGroup = (ViewGroup) nodeView;
        for (int i = 0, nodeChildCount = this.getChildCount(); i < nodeChildCount; i++) {
            nodeViewGroup.addView(this.getChildAt(i).createNodeView(context));
        }
    }

    @Override
    public void updateNodeView() {
        super.updateNodeView();
        final ViewGroup nodeView = (ViewGroup) getNodeView();

        if (nodeView == null) {
            return;
        }

        if (mCardHeightLayoutParam != Integer.MIN_VALUE && cardView != null) {
            cardView.getLayoutParams().height = mCardHeightLayoutParam;
        }

        // All child views are dropped and rebuilt, so the FrameLayout shows the children for the
        // current state after a toggle.
        nodeView.removeAllViews();
        addNodeViewChildren(nodeView.getContext(), nodeView);
    }

    @Override
    public void addNode(Node n) {
        // New children go into the set for the current state, which is the collapsed set until the
        // first tap.
        n.setParent(this);
        if (isExpanded) {
            mExpandedChildren.add(n);
        } else {
            mCollapsedChildren.add(n);
        }
    }

    @Override
    public void applyInlineStyles() {
        mNodeStyleApplicator.applyStyles(this, mInlineStyleSheet);
    }

    @Override
    public void applyStyles(StyleSheet styleSheet) {
        mNodeStyleApplicator.applyStyles(this, styleSheet);
    }

    @Override
    public void bindData(Map<String, Object> dataModel, BroadwayLayoutMap layoutMap) {
        Map<String, Object> map = getDataMapAfterTemplateRemapping(dataModel);

        super.bindData(map, layoutMap);
        createNodeChildren(map);
    }

    @Override
    public ExpandNode deepCopy() {
        return new ExpandNode(this);
    }

    /**
     * Binds data to the collapsed and expanded children, creating them from their layouts when there are none yet.
     */
    private void createNodeChildren(Map<String, Object> dataModel) {
        // Collapsed children are bound first; the two sets are independent and bound with the same
        // remapped data.
        bindChildren(mCollapsedChildren, mCollapsedLayout, dataModel);
        bindChildren(mExpandedChildren, mExpandedLayout, dataModel);
    }

    private void bindChildren(final List<Node> children, List<Map<String, Object>> layout,
                              Map<String, Object> dataModel) {
        ILayoutService layoutService = BroadwaySdk.sComponent.layoutService();

        if (children == null) {
            return;
        }

        // Existing children are re-bound in place. An empty list is filled from the layout, with
        // nodes appended when the result arrives.
        if (children.size() > 0) {
            layoutService.bindNode(children, dataModel, mLayoutMap);
        } else {
            layoutService.getNode(layout, dataModel, mLayoutMap).subscribe((childNodes) -> {
                if (childNodes != null) {
                    for (Node childNode : childNodes) {
                        children.add(childNode);
                    }
                }
            });
        }
    }

    public void setExpandedLayout(List<Map<String, Object>> mExpandedLayout) {
        this.mExpandedLayout = mExpandedLayout;
    }

    public void setCollapsedLayout(List<Map<String, Object>> mCollapsedLayout) {
        this.mCollapsedLayout = mCollapsedLayout;
    }

    private BWAnalytics getAnalytics() {
        return BroadwaySdk.sComponent.analytics();
    }

    private FlexViewFactory getFlexViewFactory() {
        return BroadwaySdk.sComponent.flexViewFactory();
    }

    final View.OnClickListener mExpandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The click hook runs before any state changes.
            ViewSwazzledHooks.OnClickListener._preOnClick(this, v);

            // The flag is flipped and the node marked dirty before the tree update, so the
            // recomputation picks up the other child set.
            toggleExpanded();
            dirty();

            //Snapshot layout height pre-expanded.
            final FlexViewFactory flexViewFactoryInternal = flexViewFactoryOf(ExpandNode.this);
            // Height before the update, in pixels. For example, 100 layout units at a conversion
            // factor of 2 give 200.
            final int startHeight = Math.round(DisplayUtils.convertDpToPixel(getLayoutHeight()));

            // Update node tree
            CardBoxNode rootNode = getCardBoxNode();
            // The card root's layout width, converted to pixels, is the width the node tree is
            // re-laid out at.
            final float effectiveWidthDp = DisplayUtils.convertDpToPixel(getCardBoxNode().getLayoutWidth());
            flexViewFactoryInternal.updateNodeTree(rootNode, effectiveWidthDp, false);

            // The change in height, not the final height: a new layout height of 150 at factor 2
            // gives 300 - 200 = 100.
            final int animTargetPx = Math.round(DisplayUtils.convertDpToPixel(getLayoutHeight()) - startHeight);
            AnimUtils.animateHeightChange(v, 300, startHeight, animTargetPx, null);

            // With a card view, its height parameter is recorded and the view tree update waits
            // until the card's height animation ends; without one the view tree is updated at
            // once.
            if (cardViewOf(ExpandNode.this) != null) {
                mCardHeightLayoutParam = cardViewOf(ExpandNode.this).getLayoutParams() == null
                        ? Integer.MIN_VALUE : cardViewOf(ExpandNode.this).getLayoutParams().height;

                final int measuredHeight = cardViewOf(ExpandNode.this).getMeasuredHeight();
                AnimUtils.animateHeightChange(cardViewOf(ExpandNode.this), 300, measuredHeight, animTargetPx, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        flexViewFactoryInternal.updateViewTree(rootNode, effectiveWidthDp, false, false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {
                flexViewFactoryInternal.updateViewTree(rootNode, effectiveWidthDp, false, false);
            }

            // The tap is logged after the update and animations have started, whatever state was
            // toggled into.
            analyticsOf(ExpandNode.this).logCardTapEvent(ExpandNode.this);
        }
    };

    /**
     * These static helpers reach the outer node's services and card view from the anonymous click
     * listener.
     */
    static BWAnalytics analyticsOf(ExpandNode dropDownNode) {
        return dropDownNode.getAnalytics();
    }

    static FlexViewFactory flexViewFactoryOf(ExpandNode dropDownNode) {
        return dropDownNode.getFlexViewFactory();
    }

    static View cardViewOf(ExpandNode dropDownNode) {
        // Looked up again on each click, once the node view sits under its card, since a
        // recycled card view may since have been given to another card.
        dropDownNode.cardView = dropDownNode.getCardView();
        return dropDownNode.cardView;
    }
}
