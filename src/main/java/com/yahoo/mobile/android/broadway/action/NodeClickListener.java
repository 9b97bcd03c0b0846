package com.yahoo.mobile.android.broadway.action;

import android.net.Uri;
import android.view.View;

import androidx.core.util.Pair;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.beacon.Beacon;
import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;
import com.yahoo.mobile.android.broadway.interfaces.IActionService;
import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.util.BeaconUtil;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.lang.ref.WeakReference;

/**
 * Opens the node's own URL, or the nearest ancestor's, and fires a pending click beacon.
 */
public class NodeClickListener implements View.OnClickListener {
    private static final String TAG = "NodeClickListener";
    private Uri mUrl;
    /**
     * WeakReference to the Node, so that this listener does not keep the node
     * from being garbage collected.
     */
    private WeakReference<Node> mNodeWekRef;

    /**
     * The node is held weakly; the uri is held strongly and may be null, in which case the
     * ancestors are searched on click.
     */
    public NodeClickListener(Node node, Uri uri) {
        this.mNodeWekRef = new WeakReference<>(node);
        this.mUrl = uri;
    }

    private IActionService getActionService() {
        return BroadwaySdk.sComponent.actionService();
    }

    private BWAnalytics getAnalytics() {
        return BroadwaySdk.sComponent.analytics();
    }


    @Override
    public void onClick(View view) {
        ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
        // Find the first parent with an attached URL and use that.
        // Traverse up the hierarchy until we have an URL value defined on the
        // mUrl value of the node.
        Node node = mNodeWekRef.get();
        // The node may already be collected here; getParentUri then returns null and no URI is
        // opened.
        Uri url = mUrl != null ? mUrl : getParentUri(node);
        if (url != null) {
            CardInfo cardInfo = null;
            View cardRootView = null;
            // Card info and root view stay null when the node is gone or has no card root pair;
            // openUri must accept that.
            Pair<CardInfo, View> cardRootViewPair = node != null ? node.getCardRootViewPair() : null;
            if (cardRootViewPair != null) {
                cardInfo = cardRootViewPair.first;
                cardRootView = cardRootViewPair.second;
            }
            getActionService().openUri(view.getContext(), cardInfo, cardRootView, view, node, url);
        }

        // Fire the node's click beacon, if it has one that was not fired yet.
        if (node != null && node.getBeacon() != null) {
            Beacon beacon = node.getBeacon();
            // Only CLICK beacons fire here, and only once, guarded by isFired.
            switch (beacon.getTriggerType()) {
                case CLICK:
                    if (!beacon.isFired()) {
                        BeaconUtil.fireBeacon(beacon);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the uri of the node or its nearest ancestor that has one.
     */
    private Uri getParentUri(Node node) {
        Uri uri = null;
        Node parent = node;
        while (parent != null) {
            uri = parent.getUrl();
            if (uri != null) {
                return uri;
            }
            parent = (Node) parent.getParent();
        }
        return uri;
    }
}
