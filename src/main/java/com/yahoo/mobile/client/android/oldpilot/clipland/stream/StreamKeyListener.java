/*
 * A single View.OnKeyListener class serves two screens. The constructor stores a kind code and a
 * target, and onKey forwards each key event, with its view and key code, to the static comment
 * handler for that target's type.
 */
package com.yahoo.mobile.client.android.oldpilot.clipland.stream;

import android.view.KeyEvent;
import android.view.View;

import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity;
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity$initComment$1;

public final class StreamKeyListener implements View.OnKeyListener {
    // 0: ClipStreamFragment, otherwise VodStreamActivity
    public final int kind;
    /**
     * onKey casts this according to kind without checking, so a mismatched pair throws
     * ClassCastException.
     */
    public final Object target;

    public StreamKeyListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // The handler's boolean is returned as is, telling the view whether the key was consumed.
        switch (this.kind) {
            case 0:
                return ClipStreamFragment$initComment$1.closeCommentsOnBack((ClipStreamFragment) this.target, view, i, keyEvent);
            default:
                return VodStreamActivity$initComment$1.onCommentsKey((VodStreamActivity) this.target, view, i, keyEvent);
        }
    }
}
