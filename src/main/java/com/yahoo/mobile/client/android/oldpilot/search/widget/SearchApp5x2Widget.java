/*
 * Builds and pushes the two-row search widget. Besides text, voice and settings entry points into
 * the search screen, it shows three nearby-category shortcuts. Their order comes from a JSON list
 * saved under search_widget_nearbyOrder, or from the defaults when nothing is saved.
 * getRemoteViewsOfWidget loads that list into the static searchWidgetSetting field, sets icons and
 * titles, and then calls setWidgetClickPendingIntent, which reads the same field to build the
 * nearby intents. onUpdate and updateSearchWidget both apply the result to every placed instance
 * of this provider.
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

public class SearchApp5x2Widget extends AppWidgetProvider {
    private static final String TAG = "SearchApp5x2Widget";
    /**
     * Holds the last loaded category list and is shared by both builder methods. It is replaced on
     * each rebuild, and setWidgetClickPendingIntent relies on it being set first.
     */
    private static ArrayList<SearchWidgetSettingItem> searchWidgetSetting;

    /**
     * Returns the remote views that will be used to display the widget contents
     */
    private static RemoteViews getRemoteViewsOfWidget(Context context) {
        // Get the layout for the App Widget and attach an on-click listener to the button
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_search_app_5x2_widget);

        // Add nearby titles and icons according to user settings
        String widgetSettingsStringSharedPrefs
                = SearchPreference.getKeyString(context, "search_widget_nearbyOrder");
        // getKeyString returns an empty string for a key never saved, which selects the default
        // categories.
        if(widgetSettingsStringSharedPrefs.isEmpty()) {
            // Default category
            searchWidgetSetting = SearchWidgetUtil.getDefaultWidgetSetting(context);
        } else {
            // Get category order from user setting
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // SearchWidgetSettingItem objects rather than generic maps.
            Type type = new TypeToken<List<SearchWidgetSettingItem>>() {}.getType();
            searchWidgetSetting = gson.fromJson(widgetSettingsStringSharedPrefs, type);
        }
        // Only positions 0, 1 and 2 are used, one per nearby slot, so the saved list's order
        // decides which categories appear and where.
        String nearbyCategoryItem1 = SearchWidgetUtil.getNearbyCategory(searchWidgetSetting, 0);
        String nearbyCategoryItem2 = SearchWidgetUtil.getNearbyCategory(searchWidgetSetting, 1);
        String nearbyCategoryItem3 = SearchWidgetUtil.getNearbyCategory(searchWidgetSetting, 2);
        SearchWidgetUtil.setImageIcon(context, views,
                R.id.search_5x2_widget_nearby_item1_icon, nearbyCategoryItem1);
        SearchWidgetUtil.setImageIcon(context, views,
                R.id.search_5x2_widget_nearby_item2_icon, nearbyCategoryItem2);
        SearchWidgetUtil.setImageIcon(context, views,
                R.id.search_5x2_widget_nearby_item3_icon, nearbyCategoryItem3);
        // Each slot's title is the same category string used to choose its icon.
        views.setTextViewText(R.id.search_5x2_widget_nearby_item1_title, nearbyCategoryItem1);
        views.setTextViewText(R.id.search_5x2_widget_nearby_item2_title, nearbyCategoryItem2);
        views.setTextViewText(R.id.search_5x2_widget_nearby_item3_title, nearbyCategoryItem3);
        // Must stay after searchWidgetSetting is assigned above, because the nearby intents are
        // built from it.
        setWidgetClickPendingIntent(context, views);

        return views;
    }

    /**
     * Set an intent to take user to search window, setting, and nearby and set widget views
     */
    private static void setWidgetClickPendingIntent(Context context, RemoteViews views) {
        PendingIntent launchTextSearch =
                PendingIntent.getActivity(context, 0, SearchWidgetUtil.getSearchIntent(
                        context, SearchUtil.InputType.DEFAULT.getValue()), PendingIntent.FLAG_IMMUTABLE);
        PendingIntent launchVoiceSearch =
                PendingIntent.getActivity(context, 0, SearchWidgetUtil.getSearchIntent(
                        context, SearchUtil.InputType.VOICE.getValue()), PendingIntent.FLAG_IMMUTABLE);
        PendingIntent launchSetting =
                PendingIntent.getActivity(context, 0, SearchWidgetUtil.getSearchIntent(
                        context, SearchUtil.InputType.SETTING.getValue()), PendingIntent.FLAG_IMMUTABLE);
        // Each nearby intent uses the list position of its slot's icon and title, so tapping a
        // slot opens the category it shows.
        PendingIntent launchNearbyItem1 =
                PendingIntent.getActivity(context, 0, SearchWidgetUtil.getSearchNearByIntent(
                        context, searchWidgetSetting, 0), PendingIntent.FLAG_IMMUTABLE);
        PendingIntent launchNearbyItem2 =
                PendingIntent.getActivity(context, 0, SearchWidgetUtil.getSearchNearByIntent(
                        context, searchWidgetSetting, 1), PendingIntent.FLAG_IMMUTABLE);
        PendingIntent launchNearbyItem3 =
                PendingIntent.getActivity(context, 0, SearchWidgetUtil.getSearchNearByIntent(
                        context, searchWidgetSetting, 2), PendingIntent.FLAG_IMMUTABLE);

        // The search box opens text mode, the microphone opens voice mode, and the settings icon
        // opens the search screen with the SETTING input type.
        views.setOnClickPendingIntent(R.id.search_5x2_widget_sbx, launchTextSearch);
        views.setOnClickPendingIntent(R.id.search_5x2_widget_sbx_mic, launchVoiceSearch);
        views.setOnClickPendingIntent(R.id.search_5x2_widget_setting, launchSetting);
        // Both the slot container and its icon carry the slot's intent, so either target opens the
        // same nearby search.
        views.setOnClickPendingIntent(R.id.search_5x2_widget_nearby_item1, launchNearbyItem1);
        views.setOnClickPendingIntent(R.id.search_5x2_widget_nearby_item1_icon, launchNearbyItem1);
        views.setOnClickPendingIntent(R.id.search_5x2_widget_nearby_item2, launchNearbyItem2);
        views.setOnClickPendingIntent(R.id.search_5x2_widget_nearby_item2_icon, launchNearbyItem2);
        views.setOnClickPendingIntent(R.id.search_5x2_widget_nearby_item3, launchNearbyItem3);
        views.setOnClickPendingIntent(R.id.search_5x2_widget_nearby_item3_icon, launchNearbyItem3);
    }

    /**
     *  Set widget views
     */
    public static void updateSearchWidget(Context context) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        // Rebuilding here rereads the saved order, so calling this after search_widget_nearbyOrder
        // changes refreshes every placed instance.
        widgetManager.updateAppWidget(
                widgetManager.getAppWidgetIds(new ComponentName(context, SearchApp5x2Widget.class)),
                getRemoteViewsOfWidget(context));

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateSearchWidget(context.getApplicationContext());
    }
}
