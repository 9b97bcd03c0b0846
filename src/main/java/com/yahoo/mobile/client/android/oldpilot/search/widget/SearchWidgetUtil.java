package com.yahoo.mobile.client.android.oldpilot.search.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.widget.RemoteViews;

import androidx.annotation.IdRes;

import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity;
import com.yahoo.mobile.client.android.oldpilot.search.SearchUtil;
import com.yahoo.mobile.client.android.oldpilot.search.widget.setting.SearchWidgetSettingItem;

import java.util.ArrayList;

public class SearchWidgetUtil {

    private static final String TAG = "SearchWidgetUtil";

    private static SearchWidgetUtil util;
    private SearchWidgetUtil() { }

    public static final String FR = "search-widget";
    public static final String KEY = "search_widget_nearbyOrder";

    public static String getDeepLink(String input) {
        String deepLinkString = "ysuperhk://search/?fr=" + FR;

        if (!input.equals(SearchUtil.InputType.VOICE.getValue()) &&
                !input.equals(SearchUtil.InputType.SETTING.getValue())) {
            return deepLinkString;
        }

        return "ysuperhk://search/?inputType=" + input + "&fr=" + FR;
    }

    /**
     * Each default category name becomes an item with an empty second field. The items keep the
     * array's order, which becomes the widget's slot order.
     */
    public static ArrayList<SearchWidgetSettingItem> getDefaultWidgetSetting(Context mContext) {
        ArrayList<SearchWidgetSettingItem> res = new ArrayList<>();
        for (String s: mContext.getResources().getStringArray(R.array.search_default_nearby_order)) {
            SearchWidgetSettingItem item = new SearchWidgetSettingItem(s, "");
            res.add(item);
        }
        return res;
    }

    public static synchronized SearchWidgetUtil getInstance() {
        if (util == null) {
            util = new SearchWidgetUtil();
        }
        return util;
    }

    /**
     * Returns an empty string for any index outside the list, negative ones included, instead of
     * throwing.
     */
    public static String getNearbyCategory(ArrayList<SearchWidgetSettingItem> searchWidgetSetting, int index) {
        if (index >= 0 && index < searchWidgetSetting.size()) {
            return searchWidgetSetting.get(index).getName();
        }
        return "";
    }

    public static String getNearbyDeepLink(Context mContext, ArrayList<SearchWidgetSettingItem> searchWidgetSetting, int index) {
        String deepLink = "";
        if (index >= 0 && index < searchWidgetSetting.size()) {
            SearchWidgetSettingItem item = searchWidgetSetting.get(index);
            String[] keys = mContext.getResources().getStringArray(R.array.search_nearby_key);
            String[] values = mContext.getResources().getStringArray(R.array.search_nearby_deeplink_value);
            for (int i=0; i<keys.length; i++) {
                if (item.getName().equals(keys[i])) {
                    deepLink = values[i];
                }
            }
        }
        if (deepLink.isEmpty()) {
            return "ysuperhk://search/?fr=" + FR;
        }
        return "ysuperhk://search/" + deepLink + "/?fr=" + FR;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity in the task,
     * instead of stacking a new one on top.
     */
    public static Intent getSearchIntent(Context mContext, String s) {
        Intent searchIntent = new Intent(mContext, MainActivity.class);
        searchIntent.setAction(Intent.ACTION_VIEW);
        searchIntent.setData(Uri.parse(getDeepLink(s)));
        searchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return searchIntent;
    }

    public static Intent getSearchNearByIntent(Context mContext, ArrayList<SearchWidgetSettingItem> searchWidgetSetting, int index) {
        Intent searchIntent = new Intent(mContext, MainActivity.class);
        searchIntent.setAction(Intent.ACTION_VIEW);
        searchIntent.setData(Uri.parse(getNearbyDeepLink(mContext, searchWidgetSetting, index)));
        searchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return searchIntent;
    }

    /**
     * A key match at position i sets the drawable at position i of search_nearby_drawable_id;
     * getResourceId returns 0 when that entry is not a resource. The TypedArray is recycled after
     * the loop because obtainTypedArray objects must be returned once they are read.
     */
    public static void setImageIcon(Context mContext, RemoteViews rv, @IdRes int imageViewId, String title) {
        String[] keys = mContext.getResources().getStringArray(R.array.search_nearby_key);
        TypedArray icons = mContext.getResources().obtainTypedArray(R.array.search_nearby_drawable_id);
        for (int i=0; i<keys.length; i++) {
            if (title.equals(keys[i])) {
                rv.setImageViewResource(imageViewId, icons.getResourceId(i, 0));
            }
        }
        icons.recycle();
    }



}
