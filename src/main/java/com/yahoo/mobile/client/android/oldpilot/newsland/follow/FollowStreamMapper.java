/*
 * Maps each StreamAdapterItem it receives by calling FollowTabViewModel.applyWidgetData$lambda$5
 * with the widget's name, presentation style and widget captured at construction plus that item,
 * and returns the result.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.follow;

import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem;
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab;

import kotlin.jvm.functions.Function1;

public final class FollowStreamMapper implements Function1 {
    public final String name;
    public final NewslandTab.Widget.PresentationStyle presentationStyle;
    public final NewslandTab.Widget widget;

    public FollowStreamMapper(String name, NewslandTab.Widget.PresentationStyle presentationStyle, NewslandTab.Widget widget) {
        this.name = name;
        this.presentationStyle = presentationStyle;
        this.widget = widget;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        // Only the item changes between calls; a null item passes the cast and is handed on as is.
        return FollowTabViewModel.applyWidgetData$lambda$5(this.name, this.presentationStyle, this.widget, (StreamAdapterItem) p1);
    }
}
