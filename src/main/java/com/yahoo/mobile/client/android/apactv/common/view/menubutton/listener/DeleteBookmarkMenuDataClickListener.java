/*
 * Deletes a bookmark by uuid when its menu entry is clicked. onMenuItemClick runs deleteBookmark,
 * which checks login, skips empty uuids, then calls BookmarkApiLoader. The async result shows a
 * success or failure message and, on success, passes the deleted uuids to the callback. The
 * callback may be replaced with setCallback after construction and is read when the request
 * finishes.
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
import com.yahoo.mobile.client.android.apactv.common.view.menubutton.DeleteBookmarkMenuData;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public class DeleteBookmarkMenuDataClickListener extends OnMenuDataItemClickListener {
    private String uuid;
    private DeleteBookmarkMenuData.Callback callback;

    public DeleteBookmarkMenuDataClickListener(View view, Context context, String uuid, DeleteBookmarkMenuData.Callback callback) {
        super(view, context);
        this.uuid = uuid;
        this.callback = callback;
    }

    private void deleteBookmark(String uuid, final DeleteBookmarkMenuData.Callback callback) {
        AccountHelper accountHelper = AccountHelper.getInstance();
        // A logged-out user with an Activity context gets a login request, and the method carries
        // on to the uuid check and the request; without an Activity it stops here.
        if (!accountHelper.isUserLoggedIn()) {
            if (getContext() instanceof Activity) {
                accountHelper.requestLogIn((Activity) getContext());
            } else {
                return;
            }
        }
        if (StringUtils.isEmpty(uuid)) {
            return;
        }
        BookmarkApiLoader.getInstance().deleteBookmark(uuid, new RequestCallback<String>() {
            @Override
            public void getError(com.yahoo.mobile.client.android.abu.core.network.Error error) {
                showDeleteFailMessage();
            }

            @Override
            public void onGet(@NotNull List<String> uuids) {
                // An empty result list counts as failure and goes through getError with Unknown,
                // so the user sees the failure message and the callback is not run.
                if (uuids.size() > 0) {
                    showDeletedMessage();
                    if (callback != null) {
                        callback.onDelete(uuids);
                    }
                } else {
                    getError(Unknown.INSTANCE);
                }
            }
        });
    }

    @Override
    public boolean onMenuItemClick(@NotNull MenuItem item) {
        deleteBookmark(uuid, callback);
        return true;
    }

    public void setCallback(DeleteBookmarkMenuData.Callback callback) {
        this.callback = callback;
    }
}
