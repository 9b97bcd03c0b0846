/*
 * Maps each StreamAdapterItem it is given by forwarding it, together with a widget's name, index,
 * presentation style and widget captured at construction, to
 * CategoryTabViewModel.appendWidgetData$lambda$7 and returning that result.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.category;

import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem;
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab;

import kotlin.jvm.functions.Function1;

public final class CategoryStreamMapper implements Function1 {
    public final String name;
    public final int index;
    public final NewslandTab.Widget.PresentationStyle presentationStyle;
    public final NewslandTab.Widget widget;

    public CategoryStreamMapper(String name, int index, NewslandTab.Widget.PresentationStyle presentationStyle, NewslandTab.Widget widget) {
        this.name = name;
        this.index = index;
        this.presentationStyle = presentationStyle;
        this.widget = widget;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        // The four captured values are final, so only the item changes between calls; an argument
        // that is not a StreamAdapterItem fails the cast, while null passes through to the helper.
        return CategoryTabViewModel.appendWidgetData$lambda$7(this.name, this.index, this.presentationStyle, this.widget, (StreamAdapterItem) p1);
    }
}
