/*
 * Builds a continue-watching widget from local viewing history rather than a network call.
 * doInBackground reads history joined with videos from the database for the given categories,
 * keeps only entries whose watched time is still below the video duration, and wraps them in one
 * Widget. onPostExecute then runs on the main thread and hands the list to the callback, or
 * reports an Unknown error when no entry qualified.
 */
package com.yahoo.mobile.client.android.apactv.api.tv;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.network.Unknown;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.db.TvDatabase;
import com.yahoo.mobile.client.android.apactv.db.dao.VodHistoryAndVideo;
import com.yahoo.mobile.client.android.apactv.model.VodHistory;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.apactv.model.widget.Widget;
import com.yahoo.mobile.client.android.apactv.model.widget.WidgetItem;
import com.yahoo.mobile.client.android.apactv.model.widget.WidgetStyle;
import com.yahoo.mobile.client.android.apactv.setting.VodHistoryViewModel;

import java.util.ArrayList;
import java.util.List;

public class ContinueWatchFetcher extends AsyncTask<Void, Void, List<com.yahoo.mobile.client.android.apactv.model.widget.Widget>> {

    private Context context;
    private String widgetId;
    private String[] categories;
    private RequestCallback<Widget> requestCallback;

    public ContinueWatchFetcher(Context context, String widgetId, String[] categories,
                                @Nullable RequestCallback<Widget> requestCallback) {
        this.context = context;
        this.widgetId = widgetId;
        this.categories = categories;
        this.requestCallback = requestCallback;
    }

    /**
     * Returns a list with exactly one widget holding two items in order: a header item with the
     * continue-watching string, style (0, 14) and no data, then the history entries with style (2,
     * 1).
     */
    private List<Widget> transformWidgets(String id, List<VodHistory> items) {

        List<WidgetItem> widgetItems = new ArrayList<>();

        widgetItems.add(
                new WidgetItem(
                        context.getString(R.string.stream_title_continue_watching),
                        new WidgetStyle(0, 14),
                        null,
                        "channels"));

        WidgetItem widgetItem = new WidgetItem<>(
                null, new WidgetStyle(2, 1), items, "channels");
        widgetItems.add(widgetItem);

        List<Widget> widgets = new ArrayList<>();
        Widget.Params params = new Widget.Params();
        params.id(id);
        // The widget's data type is copied from the second item, so it is "channels".
        params.dataType(widgetItem.getDataType());
        params.title(null);
        params.url(null);
        params.deeplink(null);
        params.widgetItems(widgetItems);
        widgets.add(new Widget(params));

        return widgets;
    }



    @Override
    protected List<Widget> doInBackground(Void... voids) {
        // Runs on the background thread, so the synchronous query is allowed here; the application
        // context is passed to reach the database.
        List<VodHistoryAndVideo> list = TvDatabase.getDatabase(context.getApplicationContext()).vodHistoryModel()
                .loadContinueWatchingSync(categories);

        List<VodHistory> continueWatchList = new ArrayList<>();
        for (VodHistoryAndVideo item : list) {
            VodHistory vodHistory = VodHistoryViewModel.transformVodHistory(item);
            if (vodHistory != null) {
                Video video = vodHistory.getVideo();
                // Drops entries whose transform gives null, that have no video, or whose view time
                // has reached the duration: with duration 600, view time 600 is excluded and 599
                // is kept.
                if (video != null && video.getDuration() > vodHistory.getVideoViewTime()) {
                    continueWatchList.add(vodHistory);
                }
            }
        }

        // An empty result becomes null rather than an empty list, which onPostExecute turns into
        // an error callback.
        return continueWatchList.size() > 0 ? transformWidgets(widgetId, continueWatchList): null;

    }

    @Override
    protected void onPostExecute(List<Widget> result) {
        super.onPostExecute(result);
        if (requestCallback != null) {
            if (result == null) {
                requestCallback.getError(Unknown.INSTANCE);
            } else {
                requestCallback.onGet(result);
            }
        }
    }
}
