/*
 * A menu entry holding a uuid, a link, a media type string and a duration, which are passed to a
 * SaveMenuDataClickListener when the click handler is built. writeToParcel appends them after the
 * superclass data, and the Parcel constructor reads them back in the same order.
 */
package com.yahoo.mobile.client.android.apactv.common.view.menubutton;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;

import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuData;
import com.yahoo.mobile.client.android.apactv.common.view.menubutton.listener.SaveMenuDataClickListener;

public class SaveMenuData extends MenuData {

    private String uuid;
    private String link;
    private String type;
    private long duration;

    public SaveMenuData(String text, int type, String uuid, String link, String mediaType,
            long duration) {
        super(text, type);
        this.uuid = uuid;
        this.link = link;
        // The field named type takes mediaType; the int type argument goes only to MenuData.
        this.type = mediaType;
        this.duration = duration;
    }

    @Override
    protected MenuItem.OnMenuItemClickListener createOnclickListener(View anchorView,
            Context context) {
        return new SaveMenuDataClickListener(anchorView, context, uuid, link, type, duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The three strings must keep the same order as the reads below, since a mismatch moves
        // values between fields without any error.
        dest.writeString(uuid);
        dest.writeString(link);
        dest.writeString(type);
        // This is read back last, with readLong.
        dest.writeLong(duration);
    }

    protected SaveMenuData(Parcel in) {
        super(in);
        uuid = in.readString();
        link = in.readString();
        type = in.readString();
        duration = in.readLong();
    }

    public static final Parcelable.Creator<SaveMenuData> CREATOR = new Parcelable.Creator<SaveMenuData>() {
        @Override
        public SaveMenuData createFromParcel(Parcel in) {
            return new SaveMenuData(in);
        }

        @Override
        public SaveMenuData[] newArray(int size) {
            return new SaveMenuData[size];
        }
    };
}
