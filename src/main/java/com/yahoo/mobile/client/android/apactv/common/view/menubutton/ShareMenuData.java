/*
 * A menu entry that carries a share title and link, plus an i13n space id and a parameter map, and
 * passes them to a ShareMenuDataClickListener when the click handler is built. The four values are
 * parceled after the superclass data, with the map going through Java serialization.
 */
package com.yahoo.mobile.client.android.apactv.common.view.menubutton;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;

import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuData;
import com.yahoo.mobile.client.android.apactv.common.view.menubutton.listener.ShareMenuDataClickListener;

import java.util.HashMap;

public class ShareMenuData extends MenuData {

    private String shareTitle;
    private String shareLink;
    private long i13nSpaceId;
    private HashMap<String, String> i13nParams;

    public ShareMenuData(String text, int type, String shareTitle, String shareLink,
            long i13nSpaceId, HashMap<String, String> i13nParams) {
        super(text, type);
        this.shareTitle = shareTitle;
        this.shareLink = shareLink;
        this.i13nSpaceId = i13nSpaceId;
        this.i13nParams = i13nParams;
    }

    @Override
    protected MenuItem.OnMenuItemClickListener createOnclickListener(View anchorView,
            Context context) {
        // Title and link come through the public getters, so a subclass that overrides them
        // changes what the listener gets; the i13n values are passed straight from the fields.
        return new ShareMenuDataClickListener(anchorView, context, getShareTitle(), getShareLink(),
                i13nSpaceId, i13nParams);
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data, shareTitle, shareLink and the i13n values are written here.
        super.writeToParcel(dest, flags);
        dest.writeString(shareTitle);
        dest.writeString(shareLink);
        dest.writeLong(i13nSpaceId);
        // The map is written as a Serializable, which works because HashMap and String both
        // implement Serializable.
        dest.writeSerializable(i13nParams);
    }

    /**
     * Reads super data, then title, then link, then the i13n values. This must stay in the
     * writeToParcel order, or title and link swap.
     */
    protected ShareMenuData(Parcel in) {
        super(in);
        shareTitle = in.readString();
        shareLink = in.readString();
        i13nSpaceId = in.readLong();
        // readSerializable returns a Serializable, so the unchecked cast restores the HashMap
        // type; the result is a new map built from the bytes, not the instance that was written.
        i13nParams = (HashMap<String, String>) in.readSerializable();
    }

    public static final Parcelable.Creator<ShareMenuData> CREATOR = new Parcelable.Creator<ShareMenuData>() {
        @Override
        public ShareMenuData createFromParcel(Parcel in) {
            return new ShareMenuData(in);
        }

        @Override
        public ShareMenuData[] newArray(int size) {
            return new ShareMenuData[size];
        }
    };
}
