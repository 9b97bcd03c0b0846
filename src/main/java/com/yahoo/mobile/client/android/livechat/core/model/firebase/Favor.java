/*
 * Holds a room's favor count, read as the whole value of the favor node, and parcels it as path
 * then count. It reports widget type 0, which ChatRoomInfo uses to tag it and rebuild it from a
 * parcel.
 */
package com.yahoo.mobile.client.android.livechat.core.model.firebase;

import android.nfc.FormatException;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.DataSnapshot;
import com.yahoo.mobile.client.android.livechat.core.model.IWidget;

public class Favor extends FireBaseModel implements Parcelable, IWidget {

	public static final Parcelable.Creator<Favor> CREATOR = new Parcelable.Creator<Favor>() {
		@Override
		public Favor createFromParcel(Parcel in) {
			return new Favor(in);
		}

		@Override
		public Favor[] newArray(int size) {
			return new Favor[size];
		}
	};

	private long favorCount;

	public Favor(String path) {
		super(path);
		favorCount = 0;
	}

    // START: IWidget

	@Override
	public int getWidgetType() {
		// Must match the case ChatRoomInfo's parcel code uses for Favor.
		return 0;
	}

    // END: IWidget

	public Favor(Parcel in) {
		super(in.readString());
		this.favorCount = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeLong(this.favorCount);
	}


	// START: IFirebaseModel


	@Override
	public void fillFromDataSnapshot(DataSnapshot dataSnapshot) throws FormatException {
		// The snapshot is the favor node itself, and its value is the count; a value that is not a
		// Long fails the cast, which ChatRoomInfo catches and logs.
		favorCount = (Long) dataSnapshot.getValue();
	}


	// END: IFirebaseModel


	public long getFavorCount() {
		return favorCount;
	}
}
