/*
 * A menu entry holding an entityId, an itemId and an optional Callback that takes a single
 * deletion id; all three go to a DeletePgcMenuDataClickListener when the click handler is built.
 * Parceling keeps the two ids after the superclass data, in the order the Parcel constructor reads
 * them, and does not write the callback.
 */
package com.yahoo.mobile.client.android.apactv.common.view.menubutton;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;

import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuData;
import com.yahoo.mobile.client.android.apactv.common.view.menubutton.listener.DeletePgcMenuDataClickListener;

public class DeletePgcMenuData extends MenuData {

    private String entityId;
    private String itemId;
    private Callback callback;

    public interface Callback {
        void onDelete(String deletionId);
    }

    public DeletePgcMenuData(String text, int type, String entityId, String itemId) {
        super(text, type);
        this.entityId = entityId;
        this.itemId = itemId;
    }

    @Override
    protected MenuItem.OnMenuItemClickListener createOnclickListener(View anchorView,
            Context context) {
        // The callback is read once, here; a later setCallback does not reach a listener that has
        // already been built.
        return new DeletePgcMenuDataClickListener(anchorView, context, entityId, itemId, callback);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // entityId is written before itemId. Both are strings, so a swapped read order would still
        // succeed but would exchange the two values.
        dest.writeString(entityId);
        dest.writeString(itemId);
    }

    protected DeletePgcMenuData(Parcel in) {
        super(in);
        entityId = in.readString();
        itemId = in.readString();
    }

    public static final Parcelable.Creator<DeletePgcMenuData> CREATOR
            = new Parcelable.Creator<DeletePgcMenuData>() {
        @Override
        public DeletePgcMenuData createFromParcel(Parcel in) {
            return new DeletePgcMenuData(in);
        }

        @Override
        public DeletePgcMenuData[] newArray(int size) {
            return new DeletePgcMenuData[size];
        }
    };
}
