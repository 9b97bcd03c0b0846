/*
 * Holds a channel's title, uuid and avatar read from a snapshot, with parcel and clone support.
 * The constructor sets all three to empty strings, and fillFromDataSnapshot replaces them with
 * whatever the snapshot lookups return. ChatRoomInfo drops a channel whose uuid ends up null.
 */
package com.yahoo.mobile.client.android.livechat.core.model.firebase;

import android.nfc.FormatException;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.DataSnapshot;
import com.yahoo.mobile.client.android.livechat.core.DataSnapshotUtils;

public class LiveChannel extends FireBaseModel implements Parcelable, Cloneable {

	private static final String TAG = "LiveChannel";

	public static final Parcelable.Creator<LiveChannel> CREATOR = new Parcelable.Creator<LiveChannel>() {
		@Override
		public LiveChannel createFromParcel(Parcel in) {
			return new LiveChannel(in);
		}

		@Override
		public LiveChannel[] newArray(int size) {
			return new LiveChannel[size];
		}
	};

	private String title;
	private String uuid;
	private String avatar;

	/**
	 * Empty strings rather than null, so a placeholder such as the one CheckIn creates returns
	 * non-null values.
	 */
	public LiveChannel(String path) {
		super(path);
		title = "";
		uuid = "";
		avatar = "";
	}

	/**
	 * Reads in the order writeToParcel writes: path, title, uuid, avatar.
	 */
	public LiveChannel(Parcel in) {
		super(in.readString());
		title = in.readString();
		uuid = in.readString();
		avatar = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeString(title);
		dest.writeString(uuid);
		dest.writeString(avatar);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	// START: IFirebaseModel

	@Override
	public void fillFromDataSnapshot(DataSnapshot dataSnapshot) throws FormatException {
		title = DataSnapshotUtils.getString(dataSnapshot, "title");
		uuid = DataSnapshotUtils.getString(dataSnapshot, "uuid");
		avatar = DataSnapshotUtils.getString(dataSnapshot, "avatar");
	}

	// END: IFirebaseModel

	public LiveChannel getClone() {
		try {
			LiveChannel clone = (LiveChannel) clone();
			clone.title = "";
			clone.uuid = "";
			clone.avatar = "";
			return clone;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getTitle() {
		return title;
	}

	public String getUuid() {
		return uuid;
	}

	public String getAvatar() {
		return avatar;
	}
}
