/*
 * Forwards a click on the delete menu entry to the callback with the stored item id; the deletion
 * itself is left to the callback, and the click is always reported as handled.
 */
package com.yahoo.mobile.client.android.apactv.common.view.menubutton.listener;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import com.yahoo.mobile.client.android.abu.core.view.menubutton.listener.OnMenuDataItemClickListener;
import com.yahoo.mobile.client.android.apactv.common.view.menubutton.DeletePgcMenuData;

import org.jetbrains.annotations.NotNull;

/**
 * Handle delete PGC on item click
 */
public class DeletePgcMenuDataClickListener extends OnMenuDataItemClickListener {
    private String entityId;
    private String itemId;
    private DeletePgcMenuData.Callback callback;

    public DeletePgcMenuDataClickListener(View view, Context context, String entityId, String itemId, DeletePgcMenuData.Callback callback) {
        super(view, context);
        this.entityId = entityId;
        this.itemId = itemId;
        this.callback = callback;
    }

    @Override
    public boolean onMenuItemClick(@NotNull MenuItem item) {
        // With no callback set the click does nothing but is still consumed; setCallback can
        // supply one after construction.
        if (callback != null) {
            callback.onDelete(itemId);
        }
        return true;
    }

    public void setCallback(DeletePgcMenuData.Callback callback) {
        this.callback = callback;
    }
}
