package com.yahoo.mobile.android.broadway.interfaces;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.model.CardInfo;

/**
 * Interface used for executing actions
 */
public interface IActionServiceHandler {
    /**
     * Called when an action is triggered
     *
     * @param context the current context of the application
     * @param cardInfo the card info associated with this action
     * @param action the action to act on.
     * @param sender the view that called this item... helpful if you want to manipulate the UI
     * @param parentView the parent layout that rendered this view. Note: this can be null
     * @param baseLayout the base parent layout that initiated the card rendering
     *
     * Return true if you have handled the action already
     */
    public boolean onAction(Context context, CardInfo cardInfo, Uri action, View sender, View parentView, Node baseLayout);
}
