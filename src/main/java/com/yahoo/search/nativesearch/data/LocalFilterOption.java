/*
 * A parcelable filter choice holding a name, an enabled flag, a weight and a priority;
 * writeToParcel and the Parcel constructor must keep the same field order so a copy sent through a
 * Parcel comes back intact.
 */
package com.yahoo.search.nativesearch.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalFilterOption implements Parcelable {

    private String name;
    private boolean enabled;
    private int weight;
    /**
     * priority has no getter here; it only travels through the Parcel.
     */
    private int priority;

    public LocalFilterOption(String name, boolean enabled, int weight, int priority) {
        this.name = name;
        this.enabled = enabled;
        this.weight = weight;
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // The flag is written as 1 or 0 and read back as true only for 1.
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(weight);
        dest.writeInt(priority);
    }

    public LocalFilterOption(Parcel in) {
        name = in.readString();
        enabled = in.readInt() == 1;
        weight = in.readInt();
        priority = in.readInt();
    }

    /**
     * Android locates this public static CREATOR field to rebuild instances through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public final Object createFromParcel(Parcel in) {
            return new LocalFilterOption(in);
        }

        public final Object[] newArray(int size) {
            return new LocalFilterOption[size];
        }
    };

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
