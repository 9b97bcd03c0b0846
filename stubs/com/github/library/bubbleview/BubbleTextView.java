// Stand-in for the BubbleView library's text view (com.github.library.bubbleview; no registry serves it): a TextView drawn on a BubbleDrawable.
package com.github.library.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextView extends TextView {

    public BubbleTextView(Context context) {
        super(context);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the text padding (the arrow's height is added on the arrow's side) and draws the bubble
     * with the arrow at arrowPosition along that side, or at its middle when arrowCenter is true.
     */
    public void setStyle(int left, int top, int right, int bottom, float arrowWidth, float arrowHeight,
                         float angle, int arrowPosition, int bubbleColor,
                         BubbleDrawable.ArrowLocation arrowLocation, boolean arrowCenter) {
        int arrow = (int) arrowHeight;
        setPadding(
                left + (arrowLocation == BubbleDrawable.ArrowLocation.LEFT ? arrow : 0),
                top + (arrowLocation == BubbleDrawable.ArrowLocation.TOP ? arrow : 0),
                right + (arrowLocation == BubbleDrawable.ArrowLocation.RIGHT ? arrow : 0),
                bottom + (arrowLocation == BubbleDrawable.ArrowLocation.BOTTOM ? arrow : 0));
        setBackground(new BubbleDrawable(arrowWidth, arrowHeight, angle, arrowPosition, bubbleColor,
                arrowLocation, arrowCenter));
    }
}
