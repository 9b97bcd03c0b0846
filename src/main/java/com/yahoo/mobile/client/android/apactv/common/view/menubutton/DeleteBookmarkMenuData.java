/*
 * A menu entry that carries one uuid and an optional Callback, and hands both to a
 * DeleteBookmarkMenuDataClickListener when the menu builds its click handler. Only the uuid goes
 * through the Parcel, so a copy rebuilt by CREATOR starts with a null callback until setCallback
 * is called.
 */
package com.yahoo.mobile.client.android.apactv.common.view.menubutton;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;

import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuData;
import com.yahoo.mobile.client.android.apactv.common.view.menubutton.listener.DeleteBookmarkMenuDataClickListener;

import java.util.List;

public class DeleteBookmarkMenuData extends MenuData {

    private String uuid;
    private Callback callback;

    public interface Callback {
        void onDelete(List<String> deletionList);
    }

    public DeleteBookmarkMenuData(String text, int type, String uuid) {
        super(text, type);
        this.uuid = uuid;
    }

    @Override
    protected MenuItem.OnMenuItemClickListener createOnclickListener(View anchorView,
            Context context) {
        // The callback is read only once, here, so setCallback must come before the menu creates
        // its handlers for the listener to receive it.
        return new DeleteBookmarkMenuDataClickListener(anchorView, context, uuid, callback);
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
        // This must match the single readString in the Parcel constructor, right after the
        // superclass data.
        dest.writeString(uuid);
    }

    protected DeleteBookmarkMenuData(Parcel in) {
        super(in);
        uuid = in.readString();
    }

    public static final Parcelable.Creator<DeleteBookmarkMenuData> CREATOR
            = new Parcelable.Creator<DeleteBookmarkMenuData>() {
        @Override
        public DeleteBookmarkMenuData createFromParcel(Parcel in) {
            return new DeleteBookmarkMenuData(in);
        }

        @Override
        public DeleteBookmarkMenuData[] newArray(int size) {
            return new DeleteBookmarkMenuData[size];
        }
    };
}
