/*
 * A Kotlin one-argument function that turns a StreamAdapterItem into whatever
 * SuperHomeTabViewModel.appendWidgetData returns. It uses the key, position, presentation style
 * and widget captured at construction. Because those four values are final fields, every call on
 * one instance shares the same widget context and only the item varies.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome;

import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem;
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab;

import kotlin.jvm.functions.Function1;

public final class SuperHomeTabItemMapper implements Function1 {

    public final String key;
    public final int position;
    public final NewslandTab.Widget.PresentationStyle presentationStyle;
    public final NewslandTab.Widget widget;

    public SuperHomeTabItemMapper(
            String key,
            int position,
            NewslandTab.Widget.PresentationStyle presentationStyle,
            NewslandTab.Widget widget) {
        this.key = key;
        this.position = position;
        this.presentationStyle = presentationStyle;
        this.widget = widget;
    }

    @Override public final Object invoke(Object obj) {
        // The cast throws ClassCastException if the caller passes anything other than a
        // StreamAdapterItem.
        final StreamAdapterItem streamAdapterItem = (StreamAdapterItem) obj;
        final NewslandTab.Widget arg = widget;
        return SuperHomeTabViewModel.appendWidgetData(key, position, presentationStyle, arg, streamAdapterItem);
    }
}
