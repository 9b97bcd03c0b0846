/*
 * Captures a SingleNtkAppWidget, a Context, the widget ids and a list of items. A later
 * no-argument invoke passes them unchanged to SingleNtkAppWidget.onDataFetchingComplete and
 * returns its result.
 */
package com.yahoo.mobile.client.android.oldpilot.appwidget.ntk;

import android.content.Context;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class NtkWidgetUpdateAction implements Function0 {

    public final SingleNtkAppWidget widget;
    public final Context context;
    public final int[] appWidgetIds;
    public final List items;
    public NtkWidgetUpdateAction(SingleNtkAppWidget widget, Context context, int[] appWidgetIds, List items) {
        this.widget = widget;
        this.context = context;
        this.appWidgetIds = appWidgetIds;
        this.items = items;
    }

    @Override
    public Object invoke() {
        return SingleNtkAppWidget.onDataFetchingComplete(widget, context, appWidgetIds, items);
    }
}
