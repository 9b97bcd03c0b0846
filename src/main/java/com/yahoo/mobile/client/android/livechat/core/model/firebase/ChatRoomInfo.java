/*
 * Holds one chat room's settings, read from a Firebase snapshot and carried across Android
 * parcels. fillFromDataSnapshot reads the moderation type, end time and status, then at most one
 * widget (a Favor count or PkCheers teams), then a LiveChannel and a CheckIn, and hands the
 * channel to the check-in. writeToParcel and the Parcel constructor must keep the same field
 * order, with an int tag before the widget and a 0/1 flag before the check-in.
 */
package com.yahoo.mobile.client.android.livechat.core.model.firebase;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.DataSnapshot;
import com.yahoo.mobile.client.android.livechat.core.DataSnapshotUtils;
import com.yahoo.mobile.client.android.livechat.core.model.IWidget;
import com.yahoo.mobile.client.share.logging.Log;

public class ChatRoomInfo extends FireBaseModel implements Parcelable {

	private static final String TAG = "ChatRoomInfo";

    public static final int TYPE_MOD_PRE = 0;
	public static final int TYPE_MOD_POST = 1;

	/**
	 * Tag written when there is no widget or its type is neither 0 nor 1; the reading switch has
	 * no case for it, so widget stays null.
	 */
	private static final int WIDGET_NONE = -1;

	public static final Parcelable.Creator<ChatRoomInfo> CREATOR = new Parcelable.Creator<ChatRoomInfo>() {
		@Override
		public ChatRoomInfo createFromParcel(Parcel in) {
			return new ChatRoomInfo(in);
		}

		@Override
		public ChatRoomInfo[] newArray(int size) {
			return new ChatRoomInfo[size];
		}
	};

	private String uuid;
	private String moderationTypeRawValue;
	private long endTime;
	private String yxsStatus;
	private IWidget widget;
	private CheckIn checkIn;
	private LiveChannel liveChannel;

	/**
	 * Only path and uuid are set here; the other fields stay null or zero until
	 * fillFromDataSnapshot runs.
	 */
	public ChatRoomInfo(String path, String uuid) {
		super(path);
		this.uuid = uuid;
		widget = null;
	}

	/**
	 * Reads values in exactly the order writeToParcel writes them, so any change on one side must
	 * be made on the other.
	 */
	public ChatRoomInfo(Parcel in) {
		super(in.readString());
		uuid = in.readString();
		moderationTypeRawValue = in.readString();
		endTime = in.readLong();
		yxsStatus = in.readString();

		// 0 = Favor, 1 = PkCheers
		switch (in.readInt()) {
			case 0:
				widget = in.readParcelable(Favor.class.getClassLoader());
				break;
			case 1:
				widget = in.readParcelable(PkCheers.class.getClassLoader());
				break;
			default:
		}

		// A 1 means a parcelled CheckIn follows; with 0 nothing more is read and checkIn stays
		// null.
		boolean hasCheckIn = in.readInt() == 1;
		if (hasCheckIn) {
			checkIn = in.readParcelable(CheckIn.class.getClassLoader());
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeString(uuid);
		dest.writeString(moderationTypeRawValue);
		dest.writeLong(endTime);
		dest.writeString(yxsStatus);

		if (widget == null) {
			dest.writeInt(WIDGET_NONE);
		} else {
			// The tag picks the class the constructor reads back: 0 for Favor, 1 for PkCheers. Any
			// other type, such as a CheckIn's 2, is written as WIDGET_NONE with no body.
			switch (widget.getWidgetType()) {
				case 0:
					dest.writeInt(0);
					dest.writeParcelable((Favor) widget, flags);
					break;
				case 1:
					dest.writeInt(1);
					dest.writeParcelable((PkCheers) widget, flags);
					break;
				default:
					dest.writeInt(WIDGET_NONE);
			}
		}

		dest.writeInt(checkIn != null ? 1 : 0);
		if (null != checkIn) {
			dest.writeParcelable(checkIn, flags);
		}
	}

	@Override
	public void fillFromDataSnapshot(DataSnapshot dataSnapshot) {
		// The moderation type is kept as the raw string and is parsed again on every
		// getModerationType call.
		moderationTypeRawValue = DataSnapshotUtils.getString(dataSnapshot, "moderationType");
        endTime = DataSnapshotUtils.getLong(dataSnapshot, "endTime");
        yxsStatus = DataSnapshotUtils.getString(dataSnapshot, "yxsStatus");

		// Favor is checked first, so a snapshot with both favor and teams yields a Favor. If
		// neither child exists, the earlier widget is kept. A failure is logged, and the channel
		// and check-in parsing below still runs under its own try.
		try {
			if (dataSnapshot.hasChild("favor")) {
				Favor favor = new Favor(path + "/favor");
				favor.fillFromDataSnapshot(dataSnapshot.child("favor"));
				widget = favor;
			} else if (dataSnapshot.hasChild("teams")) {
				PkCheers pkCheers = new PkCheers(path + "/teams");
				pkCheers.fillFromDataSnapshot(dataSnapshot.child("teams"));
				widget = pkCheers;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "fillFromDataSnapshot get widget fail");
		}

		try {
			if (dataSnapshot.hasChild("channel")) {
				liveChannel = new LiveChannel(path + "/channel");
				DataSnapshot liveChannelSnapshot = dataSnapshot.child("channel");
				liveChannel.fillFromDataSnapshot(liveChannelSnapshot);
				// A channel without a UUID is treated as no channel
				if (liveChannel.getUuid() == null) {
					liveChannel = null;
				}
			}
			if (dataSnapshot.hasChild("checkIn")) {
				DataSnapshot checkInSnapshot = dataSnapshot.child("checkIn");
				String checkInId = DataSnapshotUtils.getString(checkInSnapshot, "id");
				// A check-in without an id is skipped. The room uuid becomes the check-in's chat
				// room id, and filling the check-in also starts its metadata read.
				if (checkInId != null) {
					checkIn = new CheckIn(path + "/checkIn", checkInId, uuid);
					checkIn.fillFromDataSnapshot(checkInSnapshot);
					if (liveChannel != null) {
						// Without a usable channel, the check-in keeps the empty placeholder
						// channel its constructor made.
						checkIn.setLiveChannel(liveChannel);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e(TAG, "fillFromDataSnapshot getcheckIn fail");
		}
	}

	public String getId() {
		return uuid;
	}

	public ModerationType getModerationType() {
		return ModerationType.fromString(moderationTypeRawValue);
	}

	public String getModerationTypeRawValue() {
		return moderationTypeRawValue;
	}

	public long getEndTime() {
		return this.endTime;
	}

	public IWidget getWidget() {
		return widget;
	}

	public String getYxsStatus() {
		return yxsStatus;
	}

	public CheckIn getCheckIn() {
		return checkIn;
	}

	public LiveChannel getLiveChannel() {
		return liveChannel;
	}

}
