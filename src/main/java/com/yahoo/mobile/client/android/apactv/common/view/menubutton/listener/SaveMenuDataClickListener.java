/*
 * Saves a video as a bookmark when its menu entry is clicked. insertBookmark checks login, reads
 * how far the user has watched from the local TvDatabase history, builds an InsertBookmarkData
 * with the converted type and remaining watch time, and sends it through BookmarkApiLoader. The
 * async result shows a saved or failed message, and an empty uuid list counts as failure.
 */
package com.yahoo.mobile.client.android.apactv.common.view.menubutton.listener;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import com.yahoo.mobile.client.android.abu.core.account.AccountHelper;
import com.yahoo.mobile.client.android.abu.core.network.Unknown;
import com.yahoo.mobile.client.android.abu.core.view.menubutton.listener.OnMenuDataItemClickListener;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.api.bookmark.BookmarkApiLoader;
import com.yahoo.mobile.client.android.apactv.api.bookmark.BookmarkTypeConverter;
import com.yahoo.mobile.client.android.apactv.db.TvDatabase;
import com.yahoo.mobile.client.android.apactv.db.dao.VodHistoryAndVideo;
import com.yahoo.mobile.client.android.curation.bookmark.model.InsertBookmarkData;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public class SaveMenuDataClickListener extends OnMenuDataItemClickListener {
    private String uuid;
    private String link;
    private String type;
    private long duration;

    public SaveMenuDataClickListener(View view, Context context, String uuid, String link, String type, long duration) {
        super(view, context);
        this.duration = duration;
        this.uuid = uuid;
        this.link = link;
        this.type = type;
    }

    private void insertBookmark(String uuid, String link, String type, long duration) {
        AccountHelper accountHelper = AccountHelper.getInstance();
        // Logged out with an Activity context, a login request is made and the save still goes
        // ahead; with any other context the method returns.
        if (!accountHelper.isUserLoggedIn()) {
            if (getContext() instanceof Activity) {
                accountHelper.requestLogIn((Activity) getContext());
            } else {
                return;
            }
        }
        // The save is skipped only when both uuid and link are empty; an empty uuid with a link
        // still reaches the history lookup.
        if (StringUtils.isEmpty(uuid) && StringUtils.isEmpty(link)) {
            return;
        }
        final VodHistoryAndVideo historyAndVideo = TvDatabase.getDatabase(getContext()).vodHistoryModel().loadById(uuid);
        // Stays 0 when no history row exists for the uuid, so the whole duration is sent as
        // remaining.
        long viewedTime = 0;
        if (historyAndVideo != null) {
            viewedTime = historyAndVideo.vodHistoryEntity.viewed_time;
        }
        // The second watch-time value is what is left to watch: duration 300 with 120 viewed gives
        // 180, and a duration of 0 or less sends 0.
        InsertBookmarkData data = new InsertBookmarkData()
                .setUuid(uuid)
                .setType(BookmarkTypeConverter.convertType(type))
                .setInternal(true)
                .setVideoWatchTime(duration, duration > 0 ? (duration - viewedTime) : 0);

        BookmarkApiLoader.getInstance().insertBookmark(data, new RequestCallback<String>() {
            @Override
            public void getError(com.yahoo.mobile.client.android.abu.core.network.Error error) {
                showSaveFailMessage();
            }

            @Override
            public void onGet(@NotNull List<String> uuids) {
                if (uuids.size() > 0) {
                    showSavedMessage();
                } else {
                    getError(Unknown.INSTANCE);
                }
            }
        });
    }

    @Override
    public boolean onMenuItemClick(@NotNull MenuItem item) {
        insertBookmark(uuid, link, type, duration);
        return true;
    }
}
