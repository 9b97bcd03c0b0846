package com.yahoo.mobile.client.android.yvideosdk.ui.android;

import android.view.View;

/**
 * Click listener that forwards the clicked view to ExpandableVideoTextView's companion.
 */
public final class ExpandableVideoTextClickListener
        implements View.OnClickListener {

    @Override
    public final void onClick(final View inputView) {
        // The click is handed on unchanged; all handling lives in the companion.
        ExpandableVideoTextView.Companion.createOnClickListener().onClick(inputView);
    }
}
