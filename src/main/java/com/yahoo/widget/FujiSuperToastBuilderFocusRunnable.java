/*
 * Runnable that gives the builder's message text view input focus and sends it an
 * accessibility-focused event, so accessibility services move to the message whenever the runnable
 * is posted.
 */
package com.yahoo.widget;

import android.view.accessibility.AccessibilityEvent;

public final class FujiSuperToastBuilderFocusRunnable implements Runnable {

    public final FujiSuperToastBuilder owner;
    public FujiSuperToastBuilderFocusRunnable(FujiSuperToastBuilder owner) {
        this.owner = owner;
    }

    @Override
    public final void run () {
        // Move focus and accessibility focus to the message text.
        owner.messageText.requestFocus();
        owner.messageText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }
}
