/*
 * Builds and pushes the one-row home-screen search widget. Its layout gets click targets that open
 * the search screen in text mode (search box and logo) or voice mode (microphone). onUpdate and
 * the static updateSearchWidget both build one RemoteViews and apply it to every placed instance
 * of this provider. The static method can therefore refresh the widget without an update
 * broadcast.
 */
package com.yahoo.mobile.client.android.oldpilot.search.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.search.SearchUtil;

public class SearchApp5x1Widget extends AppWidgetProvider {
    private static final String TAG = "SearchApp5x1Widget";

    /**
     * Returns the remote views that will be used to display the widget contents
     */
    private static RemoteViews getRemoteViewsOfWidget(Context context) {
        // Get the layout for the App Widget and attach an on-click listener to the button
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_search_app_5x1_widget);
        setWidgetClickPendingIntent(context, views);

        return views;
    }

    /**
     * Set an intent to take user to search window and set widget views
     */

    private static void setWidgetClickPendingIntent(Context context, RemoteViews views) {

        // FLAG_IMMUTABLE stops the host from changing these intents, and recent platform versions
        // require a mutability flag on every PendingIntent.
        PendingIntent launchTextSearch =
                PendingIntent.getActivity(context, 0, SearchWidgetUtil.getSearchIntent(
                        context, SearchUtil.InputType.DEFAULT.getValue()), PendingIntent.FLAG_IMMUTABLE);
        PendingIntent launchVoiceSearch =
                PendingIntent.getActivity(context, 0, SearchWidgetUtil.getSearchIntent(
                        context, SearchUtil.InputType.VOICE.getValue()), PendingIntent.FLAG_IMMUTABLE);

        // The search box and the logo share the text-search intent, so both open the same input
        // mode.
        views.setOnClickPendingIntent(R.id.search_5x1_widget_sbx, launchTextSearch);
        views.setOnClickPendingIntent(R.id.search_5x1_widget_logo, launchTextSearch);
        views.setOnClickPendingIntent(R.id.search_5x1_widget_sbx_mic, launchVoiceSearch);
    }

    /**
     *  Set widget views
     */
    public static void updateSearchWidget(Context context) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        // Looks up the widget ids for this provider itself rather than using the ids passed to
        // onUpdate, so every instance gets the same views.
        widgetManager.updateAppWidget(
                widgetManager.getAppWidgetIds(new ComponentName(context, SearchApp5x1Widget.class)),
                getRemoteViewsOfWidget(context));

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Passes the application context rather than the receiver's context into the rebuild.
        updateSearchWidget(context.getApplicationContext());
    }
}
