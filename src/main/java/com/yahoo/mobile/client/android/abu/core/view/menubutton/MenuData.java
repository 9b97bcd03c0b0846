package com.yahoo.mobile.client.android.abu.core.view.menubutton;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.IdRes;

/**
 * Data class that represents a menu item.
 */
public abstract class MenuData implements Parcelable {

    @IdRes
    protected int id;
    protected String title;

    public MenuData(String title, @IdRes int id) {
        this.title = title;
        this.id = id;
    }

    @IdRes
    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Create an {@link android.view.MenuItem.OnMenuItemClickListener} that will be executed when
     * this menu item is clicked.
     *
     * @param root    The view passed to {@link MenuButton#bind(java.util.List, View, android.os.Bundle)}
     * @param context The context of the menu button
     * @return Listener to handle menu item click event
     */
    protected abstract MenuItem.OnMenuItemClickListener createOnclickListener(View root, Context context);

    /**
     * Writes title then id; the Parcel constructor must read them in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.id);
    }

    /**
     * Subclass parcel constructors call this first so their own fields are read after title and
     * id.
     */
    public MenuData(Parcel in) {
        this.title = in.readString();
        this.id = in.readInt();
    }

}
