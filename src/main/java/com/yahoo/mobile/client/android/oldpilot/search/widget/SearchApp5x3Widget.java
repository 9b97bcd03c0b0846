/*
 * Renders a home-screen search widget with a search box, a voice button, a settings button and
 * five nearby-category shortcuts. getRemoteViewsOfWidget loads the saved category order into the
 * static searchWidgetSetting. That order is a JSON list stored under SearchWidgetUtil.KEY, or the
 * resource default when nothing is saved. It then fills icons and titles for slots 0 to 4 and
 * calls setWidgetClickPendingIntent, which reads the same static list to build the shortcut
 * intents, so the list must be loaded first. updateSearchWidget pushes one RemoteViews to every
 * placed instance of this provider, and onUpdate sends the system's update through it.
 */
package com.yahoo.mobile.client.android.oldpilot.search.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.search.SearchPreference;
import com.yahoo.mobile.client.android.oldpilot.search.SearchUtil;
import com.yahoo.mobile.client.android.oldpilot.search.widget.setting.SearchWidgetSettingItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchApp5x3Widget extends AppWidgetProvider {

    private static final String TAG = "SearchApp5x3Widget";
    /**
     * Category order shared by the two private methods: getRemoteViewsOfWidget writes it and
     * setWidgetClickPendingIntent reads it afterwards. It is overwritten on every render, so it
     * always holds the order from the latest call.
     */
    private static ArrayList<SearchWidgetSettingItem> searchWidgetSetting;

    private static RemoteViews getRemoteViewsOfWidget(Context context) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.view_search_app_5x3_widget);
        String nearByOrder = SearchPreference.getKeyString(context, SearchWidgetUtil.KEY);
        // An empty stored string means no order has been saved yet, so the list built from the
        // default resource array is used instead of parsing JSON.
        if (nearByOrder.isEmpty()) {
            searchWidgetSetting = SearchWidgetUtil.getDefaultWidgetSetting(context);
        } else {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // SearchWidgetSettingItem objects rather than generic maps.
            Type nearbyOrder = new TypeToken<List<SearchWidgetSettingItem>>() {}.getType();
            searchWidgetSetting = gson.fromJson(nearByOrder, nearbyOrder);
        }
        // A slot past the end of the list gets an empty title instead of an exception, so a saved
        // list shorter than five entries still renders.
        String item1Title = SearchWidgetUtil.getNearbyCategory(searchWidgetSetting, 0);
        String item2Title = SearchWidgetUtil.getNearbyCategory(searchWidgetSetting, 1);
        String item3Title = SearchWidgetUtil.getNearbyCategory(searchWidgetSetting, 2);
        String item4Title = SearchWidgetUtil.getNearbyCategory(searchWidgetSetting, 3);
        String item5Title = SearchWidgetUtil.getNearbyCategory(searchWidgetSetting, 4);

        // Icons are found by matching the title against the nearby key array; when nothing
        // matches, no image is set and that view keeps what the layout defines.
        SearchWidgetUtil.setImageIcon(context, rv, R.id.search_5x3_widget_nearby_item1_icon, item1Title);
        SearchWidgetUtil.setImageIcon(context, rv, R.id.search_5x3_widget_nearby_item2_icon, item2Title);
        SearchWidgetUtil.setImageIcon(context, rv, R.id.search_5x3_widget_nearby_item3_icon, item3Title);
        SearchWidgetUtil.setImageIcon(context, rv, R.id.search_5x3_widget_nearby_item4_icon, item4Title);
        SearchWidgetUtil.setImageIcon(context, rv, R.id.search_5x3_widget_nearby_item5_icon, item5Title);

        rv.setTextViewText(R.id.search_5x3_widget_nearby_item1_title, item1Title);
        rv.setTextViewText(R.id.search_5x3_widget_nearby_item2_title, item2Title);
        rv.setTextViewText(R.id.search_5x3_widget_nearby_item3_title, item3Title);
        rv.setTextViewText(R.id.search_5x3_widget_nearby_item4_title, item4Title);
        rv.setTextViewText(R.id.search_5x3_widget_nearby_item5_title, item5Title);
        // This must run after searchWidgetSetting is assigned above, because the shortcut intents
        // are built from that field.
        setWidgetClickPendingIntent(context, rv);

        return rv;
    }

    /**
     * All eight PendingIntents use request code 0 and the same target activity. They are told
     * apart by the data URI of each wrapped intent, which PendingIntent matching compares. Slots
     * whose URIs come out equal share one PendingIntent, and their intents are then identical.
     */
    private static void setWidgetClickPendingIntent(Context context, RemoteViews rv) {
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0,
                SearchWidgetUtil.getSearchIntent(context, SearchUtil.InputType.DEFAULT.getValue()),
                PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingIntentVoice = PendingIntent.getActivity(
                context,
                0,
                SearchWidgetUtil.getSearchIntent(context, SearchUtil.InputType.VOICE.getValue()),
                PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingIntentSetting = PendingIntent.getActivity(
                context,
                0,
                SearchWidgetUtil.getSearchIntent(context, SearchUtil.InputType.SETTING.getValue()),
                PendingIntent.FLAG_IMMUTABLE);
        // Shortcut i opens the deep link for entry i of searchWidgetSetting. An index with no
        // entry, or a name with no known category, falls back to the plain search link.
        PendingIntent pendingIntentNearby1 = PendingIntent.getActivity(
                context,
                0,
                SearchWidgetUtil.getSearchNearByIntent(context, searchWidgetSetting, 0),
                PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingIntentNearby2 = PendingIntent.getActivity(
                context,
                0,
                SearchWidgetUtil.getSearchNearByIntent(context, searchWidgetSetting, 1),
                PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingIntentNearby3 = PendingIntent.getActivity(
                context,
                0,
                SearchWidgetUtil.getSearchNearByIntent(context, searchWidgetSetting, 2),
                PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingIntentNearby4 = PendingIntent.getActivity(
                context,
                0,
                SearchWidgetUtil.getSearchNearByIntent(context, searchWidgetSetting, 3),
                PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingIntentNearby5 = PendingIntent.getActivity(
                context,
                0,
                SearchWidgetUtil.getSearchNearByIntent(context, searchWidgetSetting, 4),
                PendingIntent.FLAG_IMMUTABLE);

        rv.setOnClickPendingIntent(R.id.search_5x3_widget_sbx, pendingIntent);
        rv.setOnClickPendingIntent(R.id.search_5x3_widget_sbx_mic, pendingIntentVoice);
        rv.setOnClickPendingIntent(R.id.search_5x3_widget_setting, pendingIntentSetting);
        // The slot container and its icon get the same intent, so a tap on either one opens that
        // category.
        rv.setOnClickPendingIntent(R.id.search_5x3_widget_nearby_item1, pendingIntentNearby1);
        rv.setOnClickPendingIntent(R.id.search_5x3_widget_nearby_item1_icon, pendingIntentNearby1);
        rv.setOnClickPendingIntent(R.id.search_5x3_widget_nearby_item2, pendingIntentNearby2);
        rv.setOnClickPendingIntent(R.id.search_5x3_widget_nearby_item2_icon, pendingIntentNearby2);
        rv.setOnClickPendingIntent(R.id.search_5x3_widget_nearby_item3, pendingIntentNearby3);
        rv.setOnClickPendingIntent(R.id.search_5x3_widget_nearby_item3_icon, pendingIntentNearby3);
        rv.setOnClickPendingIntent(R.id.search_5x3_widget_nearby_item4, pendingIntentNearby4);
        rv.setOnClickPendingIntent(R.id.search_5x3_widget_nearby_item4_icon, pendingIntentNearby4);
        rv.setOnClickPendingIntent(R.id.search_5x3_widget_nearby_item5, pendingIntentNearby5);
        rv.setOnClickPendingIntent(R.id.search_5x3_widget_nearby_item5_icon, pendingIntentNearby5);
    }

    /**
     * Builds the views once and applies them to all widget ids of this provider; with no placed
     * widgets the id array is empty and no widget is changed.
     */
    public static void updateSearchWidget(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, SearchApp5x3Widget.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        appWidgetManager.updateAppWidget(appWidgetIds, getRemoteViewsOfWidget(context));
    }

    /**
     * Ignores the ids passed in and refreshes every instance through updateSearchWidget, using the
     * application context.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateSearchWidget(context.getApplicationContext());
    }

}
