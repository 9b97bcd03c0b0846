/*
 * Fills an inflated Toolbar with a fixed list of child ViewStubs, adding and inflating each one in
 * list order.
 */
package com.dratemex.mobile.client.android.player.ui.widget;

import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

public final class ToolbarInflateListener implements ViewStub.OnInflateListener {
    private final List<ViewStub> stubs;

    public ToolbarInflateListener(List<ViewStub> stubs) {
        this.stubs = stubs;
    }

    @Override
    public void onInflate(ViewStub viewStub, View view) {
        final Toolbar bar = (Toolbar) view;
        for (ViewStub stub : stubs) {
            // A stub needs a parent before inflate(), which replaces it with the real control.
            bar.addView(stub);
            // inflate each control right away inside the toolbar
            stub.inflate();
        }
    }
}
