/*
 * A menu entry that carries four identifiers for an abuse report and hands them to an
 * AbuseMenuDataClickListener when the menu builds its click handler. It is Parcelable:
 * writeToParcel appends the four strings after the superclass data, and the Parcel constructor
 * reads them back in the same order so that CREATOR can rebuild instances.
 */
package com.yahoo.mobile.client.android.apactv.common.view.menubutton;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;

import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuData;
import com.yahoo.mobile.client.android.apactv.common.view.menubutton.listener.AbuseMenuDataClickListener;

public class AbuseMenuData extends MenuData {

    private String entityId;
    private String itemId;
    private String itemType;
    private String itemSource;

    public AbuseMenuData(String text, int type, String entityId, String itemId,
            String itemType, String itemSource) {
        super(text, type);
        this.entityId = entityId;
        this.itemId = itemId;
        this.itemType = itemType;
        this.itemSource = itemSource;
    }

    @Override
    protected MenuItem.OnMenuItemClickListener createOnclickListener(View anchorView,
            Context context) {
        return new AbuseMenuDataClickListener(anchorView, context, entityId, itemId, itemType,
                itemSource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order here must match the reads in the Parcel constructor, since Parcel values carry
        // no names; swapping entityId and itemId would restore each into the other's field with no
        // error.
        dest.writeString(entityId);
        dest.writeString(itemId);
        dest.writeString(itemType);
        dest.writeString(itemSource);
    }

    protected AbuseMenuData(Parcel in) {
        // super(in) must run first so that the bytes MenuData wrote are consumed before the
        // subclass strings are read.
        super(in);
        entityId = in.readString();
        itemId = in.readString();
        itemType = in.readString();
        itemSource = in.readString();
    }

    public static final Parcelable.Creator<AbuseMenuData> CREATOR = new Parcelable.Creator<AbuseMenuData>() {
        @Override
        public AbuseMenuData createFromParcel(Parcel in) {
            return new AbuseMenuData(in);
        }

        @Override
        public AbuseMenuData[] newArray(int size) {
            return new AbuseMenuData[size];
        }
    };
}
