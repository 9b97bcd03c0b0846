/*
 * A menu entry with no data of its own, whose click forwards to an optional Callback. Parceling
 * writes only the superclass data, so a rebuilt copy has no callback.
 */
package com.yahoo.mobile.client.android.apactv.common.view.menubutton;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;

import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuData;

public class EditMenuData extends MenuData {

    private Callback callback;

    public interface Callback {
        void onClick();
    }
    
    public EditMenuData(String text, int type) {
        super(text, type);
    }

    @Override
    protected MenuItem.OnMenuItemClickListener createOnclickListener(View anchorView,
            Context context) {
        // The lambda reads callback at click time, so setCallback still takes effect after the
        // handler is built.
        return menuItem -> {
            if(callback != null) {
                callback.onClick();
            }
            // Returning true marks the click as handled whether or not a callback was set.
            return true;
        };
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
        // Nothing is added to the superclass data; the callback is not written.
        super.writeToParcel(dest, flags);
    }

    protected EditMenuData(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<EditMenuData> CREATOR
            = new Parcelable.Creator<EditMenuData>() {
        @Override
        public EditMenuData createFromParcel(Parcel in) {
            return new EditMenuData(in);
        }

        @Override
        public EditMenuData[] newArray(int size) {
            return new EditMenuData[size];
        }
    };
}
