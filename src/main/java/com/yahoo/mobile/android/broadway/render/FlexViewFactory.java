package com.yahoo.mobile.android.broadway.render;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.facebook.csslayout.CSSLayoutContext;
import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.layout.CardBoxNode;
import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.DisplayUtils;
import com.yahoo.mobile.android.broadway.util.StyleUtils;
import com.yahoo.mobile.android.broadway.util.Trace;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FlexViewFactory {

    private static final String TAG = "FlexViewFactory";
    public final static int DEFAULT_CARD_WIDTH = 0;

    @Inject
    protected IExecutorUtils mExecutorUtils;

    /**
     * Applies style processing to the node and every descendant, all against the same parent width
     * in dp rather than each child's own width.
     */
    private void preProcessNodes(Node node, float parentWidth) {
        if (node == null) {
            return;
        }
        StyleUtils.processNodeParams(node, parentWidth);

        if (node.getChildCount() == 0) {
            return;
        }

        for (int i = 0; i < node.getChildCount(); i++) {
            Node childNode = node.getChildAt(i);
            preProcessNodes(childNode, parentWidth);
        }
        return;
    }

    /**
     * Use this method to create a view tree for the given {@link Node}
     * @param context
     * @param node
     * @param cardParentWidthPx
     * @return
     */
    public View createView(Context context, Node node, float cardParentWidthPx) {
        // Layout is recomputed only for a dirty node; a clean node reuses its last layout.
        if (node.isDirty()) {
            calculateLayout(node, cardParentWidthPx);
        }

        return getViewTreeFromNode(context, node);
    }

    /**
     * Creates a view tree based on the input node
     * @param context
     * @param node
     * @return
     */
    protected View getViewTreeFromNode(Context context, Node node) {
        Trace.begin("broadway_create_view_tree", node);
        View view = node.createNodeView(context);
        Trace.end();

        return view;
    }

    /**
     * Method used to calculate layout for the node and it's children. It also does pre processing on
     * node properties. Card margins are applied.
     *
     * @param node              Parent node in the layout.
     * @param cardParentWidthPx width of the card (host adapter). If this value is not positive it is not applied.
     */
    public void calculateLayout(Node node, float cardParentWidthPx) {
        calculateLayout(node, cardParentWidthPx, true);
    }

    /**
     * Update the {@link Node} present in the {@link com.yahoo.mobile.android.broadway.model.Card}.
     * This should be called before updating the actual View Tree.
     *
     * @param node           input node that needs to be updated.
     * @param cardParentWidthPx parent card width
     * @param applyCardMargins  whether the card margins are subtracted from the parent card width
     */
    public void updateNodeTree(Node node, float cardParentWidthPx, boolean applyCardMargins) {
        // A null node is ignored. The root CardBoxNode is assumed non-null here, since it is used
        // without a check.
        if (node == null) {
            return;
        }

        CardBoxNode rootBoxNode = node.getCardBoxNode();

        // Compute the rendered children to update the node tree
        rootBoxNode.computeRenderedChildren();

        // Apply property/style bindings to updated Node tree
        BroadwaySdk.sComponent
                .layoutService()
                .applyStyles(rootBoxNode);

        // calculate layout for the node tree
        calculateLayout(rootBoxNode, cardParentWidthPx, applyCardMargins);

        // Log the node tree if enabled
        if (BroadwayLog.isDebugLogEnabled()) {
            BroadwayLog.logLongString(TAG, "Node hierarchy after update:\n" + rootBoxNode.toString());
        }
    }

    public void calculateLayout(Node node, float cardParentWidthPx, boolean applyCardMargins) {
        Trace.begin("broadway_calculate_layout", node);

        //  If the width of the parent of the card is specified, use that as the width of the layout node,
        //  reduced by the horizontal card margins when they are applied.
        if (cardParentWidthPx > 0) {

            if (applyCardMargins) {
                // Margin index 0 is the left edge, 2 is the right edge; margins are in dp
                float totalHorizontalCardMarginsDp = 0f;
                // Unset margins are NaN and are skipped so they do not turn the sum into NaN.
                if (!Float.isNaN(node.getMargin(0))) {
                    totalHorizontalCardMarginsDp += node.getMargin(0);
                }
                if (!Float.isNaN(node.getMargin(2))) {
                    totalHorizontalCardMarginsDp += node.getMargin(2);
                }

                // Margins are in dp while the width is in px, so the margin is converted before
                // subtracting; the result goes back to dp for the node styles.
                cardParentWidthPx -= DisplayUtils.convertDpToPixel(totalHorizontalCardMarginsDp);
            }

            preProcessNodes(node, DisplayUtils.convertPixelsToDp(cardParentWidthPx));
            node.setStyleWidth(DisplayUtils.convertPixelsToDp(cardParentWidthPx));
        }

        // A fresh layout context is made for every calculation.
        CSSLayoutContext layoutContext = new CSSLayoutContext();
        node.calculateLayout(layoutContext);

        if (BroadwayLog.isDebugLogEnabled()) {
            BroadwayLog.logLongString(TAG, "Node hierarchy:\n" + node.toString());
        }
        Trace.end();
    }

    public void updateViewTree(final Node node, float cardWidth) {
        updateViewTree(node, cardWidth, true, false);
    }

    /**
     * Updates the view tree on the main thread.
     * @param node
     * @param cardWidth
     * @param updateNodeTree whether the node tree is updated first
     * @param asCard whether the card margins are applied
     */
    public void updateViewTree(final Node node, final float cardWidth, final boolean updateNodeTree, final boolean asCard) {
        if (node == null) {
            return;
        }

        // View updates must run on the main thread; from any other thread the same call is
        // reposted to the main thread and repeated there with the same arguments.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (updateNodeTree) {
                updateNodeTree(node, cardWidth, asCard);
            }

            CardBoxNode rootBoxNode = node.getCardBoxNode();
            if (rootBoxNode != null) {
                // Views are refreshed from the node tree, then laid out and redrawn again.
                rootBoxNode.updateNodeView();

                View nodeView = rootBoxNode.getNodeView();
                if (nodeView != null) {
                    nodeView.requestLayout();
                    nodeView.invalidate();
                }
            }
        } else {
            // The update should be taken care of on the ui thread
            mExecutorUtils.executeOnMainThread(new Runnable() {
                @Override
                public void run() {
                    updateViewTree(node, cardWidth, updateNodeTree, asCard);
                }
            });
        }
    }
}
