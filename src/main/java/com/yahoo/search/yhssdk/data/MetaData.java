/*
 * Holds four integer counts (first, last, count, total), an error string and a partner status, or,
 * through the one-argument constructor, only an assist type. It implements Parcelable:
 * writeToParcel flattens all seven fields and CREATOR rebuilds an object through the
 * package-private Parcel constructor. assistType and partnerStatus have no setters, so they keep
 * their constructor values.
 */
package com.yahoo.search.yhssdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MetaData implements Parcelable {
    private int first;

    private int last;

    private int count;

    private int total;

    private int assistType;

    private String err;

    private String partnerStatus;

    public static final Creator<MetaData> CREATOR = new Creator() {
        public MetaData createFromParcel(Parcel in) {
            return new MetaData(in);
        }

        public MetaData[] newArray(int size) {
            return new MetaData[size];
        }
    };

    /**
     * assistType is left at 0 by this constructor.
     */
    public MetaData(int first, int last, int count, int total, String err, String partnerStatus) {
        this.first = first;
        this.last = last;
        this.count = count;
        this.total = total;
        this.err = err;
        this.partnerStatus = partnerStatus;
    }

    /**
     * Every other field stays 0 or null, and those values are still written when parceled.
     */
    public MetaData(int assistType) {
        this.assistType = assistType;
    }

    /**
     * Must read in the same order writeToParcel writes: first, last, count, total, err, assistType,
     * partnerStatus.
     */
    MetaData(Parcel in) {
        this.first = in.readInt();
        this.last = in.readInt();
        this.count = in.readInt();
        this.total = in.readInt();
        this.err = in.readString();
        this.assistType = in.readInt();
        this.partnerStatus = in.readString();
    }

    public int getAssistType() {
        return assistType;
    }

    public int getCount() {
        return count;
    }

    public String getErr() {
        return err;
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return last;
    }

    public String getPartnerStatus() {
        return partnerStatus;
    }

    public int getTotal() {
        return total;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public void setLast(int last) {
        this.last = last;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        // Zero flags that the parceled form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Adding a field means writing it here and reading it at the same position in the Parcel
        // constructor, or every later value shifts.
        parcel.writeInt(this.first);
        parcel.writeInt(this.last);
        parcel.writeInt(this.count);
        parcel.writeInt(this.total);
        parcel.writeString(this.err);
        parcel.writeInt(this.assistType);
        parcel.writeString(this.partnerStatus);
    }
}
