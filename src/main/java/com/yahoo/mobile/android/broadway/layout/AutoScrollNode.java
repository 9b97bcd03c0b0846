/*
 * Holds the next-page URL for an auto-loading list as a logical node that creates no view and
 * renders no children. During bindData it reads the "nextUrl" attribute, evaluates it as an
 * expression against the remapped data, and parses the result into a Uri. Callers read that Uri
 * with getNextUrl. They track whether it has been requested through the mNextFetched flag, which
 * only the setters change.
 */
package com.yahoo.mobile.android.broadway.layout;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.yahoo.mobile.android.broadway.interfaces.IStyleApplicator;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.styles.AutoLoadStyleApplicator;
import com.yahoo.mobile.android.broadway.util.BindUtils;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.Map;

public class AutoScrollNode extends LogicalNode {

    private static final String NEXT_URL_KEY = "nextUrl";
    private static final String TAG = "AutoScrollNode";

    /**
     * Set only through setNextFetched; this class never reads it itself.
     */
    private boolean mNextFetched = false;
    private Uri mNextUrl;

    /**
     * Both inline styles and stylesheet styles go through this per-instance
     * AutoLoadStyleApplicator rather than a shared NodeStyleApplicator.
     */
    private final IStyleApplicator mNodeStyleApplicator = new AutoLoadStyleApplicator();

    public AutoScrollNode() {
    }

    /**
     * Only the inherited state is copied, so the copy starts with a null next URL and mNextFetched
     * false until it is bound again.
     */
    public AutoScrollNode(AutoScrollNode autoLoadingNode) {
        super(autoLoadingNode);
    }

    @Override
    protected View createNodeViewInternal(Context context) {
        return null;
    }

    @Override
    public void computeRenderedChildren() {
        // This node does not render any of its children.
    }

    @Override
    public void storeRemappingData(Map<String, Object> currentDataMap) {

    }

    /**
     * An empty or null string clears the stored URL. If parsing throws, the error is logged and
     * the previously stored URL is left in place.
     */
    private void processData(String data) {

        if (!TextUtils.isEmpty(data)) {
            try {
                mNextUrl = Uri.parse(data);
            } catch(Exception e) {
                BroadwayLog.e(TAG, "Could not parse nextUrl", e);
            }
        } else {
            mNextUrl = null;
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

        // A missing attribute, or an empty attribute string, skips processData entirely, so a URL
        // from an earlier bind is kept.
        if (mAttributes.containsKey(NEXT_URL_KEY)) {
            String nextURl = (String) mAttributes.get(NEXT_URL_KEY);

            if (!TextUtils.isEmpty(nextURl)) {
                // The attribute holds an expression, not a literal URL; it is resolved against the
                // remapped map and a null result becomes a null string, which processData turns
                // into a cleared URL.
                Object nextObject = BindUtils.evaluateExpressionString(nextURl, map);
                nextURl = (nextObject != null) ? (String) nextObject : null;

                processData(nextURl);
            }
        }
    }

    @Override
    public Node deepCopy() {
        return new AutoScrollNode(this);
    }

    public Uri getNextUrl() {
        return mNextUrl;
    }

    public boolean isNextFetched() {
        return mNextFetched;
    }

    public void setNextFetched(boolean nextFetched) {
        this.mNextFetched = nextFetched;
    }

    public void setNextUrl(Uri nextUrl) {
        this.mNextUrl = nextUrl;
    }
}
