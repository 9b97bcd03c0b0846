/*
 * Models a two-sided PK Cheers widget as a left and a right Item, each loaded from the matching
 * child of a Firebase snapshot. fillFromDataSnapshot builds fresh Items under child paths of this
 * object's path and fills them, and each Item derives its display colours while loading. Both
 * classes are Parcelable. Each writeToParcel must keep the same field order as its Parcel
 * constructor, and the outer object writes its Items as nested parcelables.
 */
package com.yahoo.mobile.client.android.livechat.core.model.firebase;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.database.DataSnapshot;
import com.yahoo.mobile.client.android.livechat.core.model.IWidget;

/**
 * The model of PK Cheers with one item for each camp.
 */
public class PkCheers extends FireBaseModel
        implements android.os.Parcelable, IWidget {

    private static final String TAG = "PkCheers";

    /**
     * Each camp of PK Cheers
     */
    public static class Item extends FireBaseModel
            implements android.os.Parcelable {

        private long cheers;
        @NonNull
        private String iconUrl;
        @Nullable
        private String name;
        private int color;
        private int megaColor;

        public Item(String path) {
            super(path);
        }

        public long getCheers() {
            return cheers;
        }

        @NonNull
        public String getIconUrl() {
            return iconUrl;
        }

        @Nullable
        public String getName() {
            return name;
        }

        public int getColor() {
            return color;
        }

        public int getMegaColor() {
            return megaColor;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: path, cheers, color,
         * megaColor, iconUrl, name. A change on one side must be mirrored on the other.
         */
        public Item(Parcel in) {
            super(in.readString());
            cheers = in.readLong();
            color = in.readInt();
            megaColor = in.readInt();
            iconUrl = in.readString();
            name = in.readString();
        }

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        @Override
        public void fillFromDataSnapshot(DataSnapshot snapshot) {
            // cheers, iconUrl and name are cast directly from the snapshot values. A missing
            // cheers child yields null, which fails when unboxed into the long field.
            cheers = (Long) snapshot.child("cheers").getValue();
            iconUrl = (String) snapshot.child("iconUrl").getValue();
            name = (String) snapshot.child("name").getValue();

            // color arrives as a hexadecimal RGB string. ORing with 0xff000000 sets the alpha
            // byte, so "ff0000" becomes opaque red 0xffff0000. A null or non-hex string makes
            // parseInt throw.
            String colorString = (String) snapshot.child("color").getValue();
            color = Integer.parseInt(colorString, 16) | 0xff000000;
            // megaColor keeps the same hue and brightness with saturation scaled to 70%: red at
            // HSV (0, 1, 1) becomes (0, 0.7, 1), a paler red.
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            hsv[1] = hsv[1] * 0.7f;
            megaColor = Color.HSVToColor(hsv);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(path);
            dest.writeLong(cheers);
            dest.writeInt(color);
            dest.writeInt(megaColor);
            dest.writeString(iconUrl);
            dest.writeString(name);
        }
    }

    private Item left;
    private Item right;

    public PkCheers(String path) {
        super(path);
    }

    @Override
    public void fillFromDataSnapshot(DataSnapshot snapshot) {
        // New Items are created on every fill, with paths of the form getPath() + "/left".
        // References handed out earlier therefore keep their old values.
        left = new Item(getPath() + "/left");
        left.fillFromDataSnapshot(snapshot.child("left"));

        right = new Item(getPath() + "/right");
        right.fillFromDataSnapshot(snapshot.child("right"));
    }

    public Item getLeft() {
        return left;
    }

    public Item getRight() {
        return right;
    }

    /**
     * Mirrors writeToParcel: path first, then left and right, each unpacked with Item's class
     * loader.
     */
    public PkCheers(Parcel in) {
        super(in.readString());
        left = in.readParcelable(Item.class.getClassLoader());
        right = in.readParcelable(Item.class.getClassLoader());
    }

    @Override
    public int getWidgetType() {
        return 1;
    }

    public static final Creator<PkCheers> CREATOR = new Creator<PkCheers>() {
        @Override
        public PkCheers createFromParcel(Parcel in) {
            return new PkCheers(in);
        }

        @Override
        public PkCheers[] newArray(int size) {
            return new PkCheers[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeParcelable(left, flags);
        dest.writeParcelable(right, flags);
    }
}
