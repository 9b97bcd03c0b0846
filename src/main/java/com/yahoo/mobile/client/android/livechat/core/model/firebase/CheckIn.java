/*
 * Models a check-in poll: a list of options, each with display data and a vote count, plus the
 * index of the option the user selected. Vote counts come from the room snapshot through
 * fillFromDataSnapshot. Title, type and option details come from a separate one-shot read of
 * checkIn/<id> started by getMeta, and the counts already held are copied onto the newly read
 * options. pollingMeta keeps a second read from starting while one is in flight, and once hasMeta
 * is true, getMeta(Callback) answers at once. options and optionsMap hold the same Option objects,
 * and list order gives the index that setSelected uses.
 */
package com.yahoo.mobile.client.android.livechat.core.model.firebase;

import android.graphics.Color;
import android.nfc.FormatException;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.yahoo.mobile.client.android.livechat.core.DataSnapshotUtils;
import com.yahoo.mobile.client.android.livechat.core.LiveChat;
import com.yahoo.mobile.client.android.livechat.core.model.IWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckIn extends FireBaseModel implements Parcelable, Cloneable, IWidget {

	private static final String TAG = "CheckIn";

	public static final Parcelable.Creator<CheckIn> CREATOR = new Parcelable.Creator<CheckIn>() {
		@Override
		public CheckIn createFromParcel(Parcel in) {
			return new CheckIn(in);
		}

		@Override
		public CheckIn[] newArray(int size) {
			return new CheckIn[size];
		}
	};

	/**
	 * Receives the result of a metadata read; only the latest callback passed to getMeta(Callback)
	 * is kept.
	 */
	public interface Callback {
		void onMetaReady(final CheckIn checkIn);
		void getMetaError(final CheckIn checkIn);
	}

	private Callback callback;

	/**
	 * options fixes the order that selected indexes into; optionsMap finds the same objects by id,
	 * and the two are replaced together.
	 */
	private List<Option> options;
	private Map<String, Option> optionsMap;
	private boolean hasMeta;
	private boolean pollingMeta;
	private String title;
	private String type;
	private LiveChannel liveChannel;

	private final String id;
	private final String chatRoomId;
	private int selected;

	public CheckIn(String path, String id, String roomId) {
		super(path);
		this.id = id;
		this.chatRoomId = roomId;
		options = new ArrayList<>();
		hasMeta = false;
		pollingMeta = false;
		selected = -1;
		// A placeholder channel with empty strings, used until ChatRoomInfo hands in the room's
		// channel.
		liveChannel = new LiveChannel("channel");
		optionsMap = new HashMap<>();
	}

	public CheckIn(Parcel in) {
		super(in.readString());
		this.id = in.readString();
		this.chatRoomId = in.readString();
		this.title = in.readString();
		this.type = in.readString();
		this.options = in.createTypedArrayList(Option.CREATOR);
		this.selected = in.readInt();
		this.hasMeta = in.readByte() != 0;
		// The read in flight, if any, belongs to the parcelled instance, so none runs here.
		in.readByte();
		this.pollingMeta = false;

		// Rebuilds the map from the parcelled list so both collections index the same Option
		// objects.
		optionsMap = new HashMap<>();
		for (Option option : options) {
			optionsMap.put(option.getId(), option);
		}

		liveChannel = new LiveChannel("channel");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeString(id);
		dest.writeString(chatRoomId);
		dest.writeString(title);
		dest.writeString(type);
		dest.writeTypedList(options);
		dest.writeInt(selected);
		dest.writeByte((byte) (hasMeta ? 1 : 0));
		dest.writeByte((byte) (pollingMeta ? 1 : 0));
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	private DatabaseReference getDatabaseReference() {
		// Points at the check-in's own node checkIn/<id> at the database root, not under the room
		// path.
		return LiveChat.getInstance().getDatabase().getReference().child("checkIn").child(id);
	}

	/**
	 * Single-value read of the check-in metadata. Counts held in the old options are saved by id
	 * and copied onto the new ones. For example, if users gave option a 5 votes, the new a starts
	 * at 5, and an option seen for the first time starts at 0. A FormatException from one option
	 * skips only that option.
	 */
	public void getMeta(final DatabaseReference databaseReference) {
		final CheckIn checkIn = CheckIn.this;
		databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {

				// Check In Title
				title = DataSnapshotUtils.getString(dataSnapshot, "title");

                // Check In Type
				type = DataSnapshotUtils.getString(dataSnapshot, "type");

				// Options
				DataSnapshot optionList = dataSnapshot.child("options");
				if (null != optionList) {

					Map<String, Long> previousNumbers = new HashMap<>();
					for (Option op : options) {
						previousNumbers.put(op.getId(), op.getNumber());
					}

					// The local list shadows the field, so the old options stay readable until the
					// new list is complete and assigned below.
					ArrayList<Option> options = new ArrayList<>();
					optionsMap.clear();

					for (DataSnapshot option : optionList.getChildren()) {
						try {
							Option newOption = new Option(option.getKey());
							newOption.fillFromDataSnapshot(option);
							newOption.setNumber(previousNumbers.get(newOption.getId()) == null ?
									0 : previousNumbers.get(newOption.getId()));
							options.add(newOption);
							optionsMap.put(newOption.getId(), newOption);
						} catch (FormatException e) {
							e.printStackTrace();
						}
					}
					CheckIn.this.options = options;
					hasMeta = true;
				}

				if (null != callback) {
					if (hasMeta) {
						callback.onMetaReady(checkIn);
					} else {
						callback.getMetaError(checkIn);
					}
				}

				pollingMeta = false;
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
				pollingMeta = false;
				if (null != callback) {
					callback.getMetaError(checkIn);
				}
			}
		});
		// Marks a read as started; fillFromDataSnapshot and getMeta(Callback) check this flag so
		// that they start no second read.
		pollingMeta = true;
	}

	/**
	 * Answers at once when metadata is present. Otherwise it stores callback, replacing any
	 * earlier one, and starts a read only if none is in flight, so when two callers wait on one
	 * read, only the later one is told.
	 */
	public void getMeta(final Callback callback) {
		if (hasMeta) {
			callback.onMetaReady(this);
		} else {
			this.callback = callback;
			if (!pollingMeta) {
				getMeta(getDatabaseReference());
			}
		}
	}

	public boolean hasCompleteMeta() {
		return hasMeta;
	}

	@Override
	public void fillFromDataSnapshot(DataSnapshot dataSnapshot) throws FormatException {
		// Under users, each key is an option id and each value its vote count as a Long. An
		// unknown id gets a bare Option added to both collections, so its count is kept until
		// metadata fills in the details.
		if (dataSnapshot.hasChild("users")) {
			for (DataSnapshot userSnaphshot : dataSnapshot.child("users").getChildren()) {
				Option option = optionsMap.get(userSnaphshot.getKey());
				if (null == option) {
					option = new Option(userSnaphshot.getKey());
					options.add(option);
					optionsMap.put(option.getId(), option);
				}
				option.setNumber((Long) userSnaphshot.getValue());
			}
		}
		// A metadata read starts after every fill unless one is in flight, even when metadata is
		// already present.
		if (!pollingMeta) {
			getMeta(getDatabaseReference());
		}
	}

	/**
	 * Copy with new Option objects, so changing counts or selection on it leaves this instance
	 * alone; the callback and channel stay shared references.
	 */
	public CheckIn getClone() {
		try {
			CheckIn clone = (CheckIn) clone();
			clone.options = new ArrayList<>();
			clone.optionsMap = new HashMap<>();
			for (Option option : options) {
				Option cloneOption = (Option) option.clone();
				clone.options.add(cloneOption);
				clone.optionsMap.put(cloneOption.getId(), cloneOption);
			}
			// A clone without metadata fetches its own, with no callback. pollingMeta is reset
			// because the copied flag may refer to this instance's read, and that read updates
			// only this instance.
			if (!clone.hasMeta) {
				clone.pollingMeta =  false;
				clone.getMeta((Callback) null);
			}
			return clone;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getChatRoomId() {
		return chatRoomId;
	}
	
	public String getId() {
		return id;
	}

	public LiveChannel getLiveChannel() {
		return liveChannel;
	}

	public void setLiveChannel(LiveChannel liveChannel) {
		this.liveChannel = liveChannel;
	}

	public Option getOption(String optionId) {
		return optionsMap.get(optionId);
	}

	public List<Option> getOptions() {
		return options;
	}

	public int getSelected() {
		return selected;
	}

    public Option getSelectedOption() {
	    if (options.size() > 0 && selected > -1) {
            return options.get(selected);
        } else {
	        return null;
        }
    }

	public String getTitle() {
		return this.title;
	}

    public String getType() {
        return this.type;
    }

	@Override
	public int getWidgetType() {
		// Type 2 has no case in ChatRoomInfo's widget parcelling, which writes it as no widget.
		return 2;
	}

	/**
	 * Stores the new index and moves the selected flag from the old option to the new one; an
	 * index outside options is stored but changes no flag. For example, with three options, going
	 * from 0 to 2 clears options[0] and sets options[2], and passing -1 only clears the old one.
	 */
	public void setSelected(int selected) {
		int originalSelectedIndex = this.selected;
		this.selected = selected;

		Option originalSelectedOption = null;
		Option currentSelectedOption = null;
		if (options.size() > 0) {
			if (originalSelectedIndex > -1 && originalSelectedIndex < options.size()) {
				originalSelectedOption = options.get(originalSelectedIndex);
			}

			if (selected > -1 && selected < options.size()) {
				currentSelectedOption = options.get(selected);
			}
		}

		if (null != originalSelectedOption) {
			originalSelectedOption.selected = false;
		}
		if (null != currentSelectedOption) {
			currentSelectedOption.selected = true;
		}
	}

	/**
	 * One choice in the check-in: display data from the metadata plus a vote count that CheckIn
	 * sets.
	 */
	public static class Option implements IFirebaseModel, Parcelable, Cloneable {

		public static final Parcelable.Creator<Option> CREATOR = new Parcelable.Creator<Option>() {
			@Override
			public Option createFromParcel(Parcel in) {
				return new Option(in);
			}

			@Override
			public Option[] newArray(int size) {
				return new Option[size];
			}
		};

		private String colorString;
		private int color;
		private String iconUrl;
		private String tintIconUrl;
		private String name;
		private String description;
		private long number;
		private boolean selected;
		private final String id;

		public Option(String id) {
			this.id = id;
			selected = false;
		}

		@Override
		public void fillFromDataSnapshot(DataSnapshot dataSnapshot) throws FormatException {
			colorString = DataSnapshotUtils.getString(dataSnapshot, "color");
            // The hex string gives RGB and the top byte is forced to 0xFF for full opacity; for
            // example, FF0000 becomes 0xFFFF0000, opaque red. A missing color gives Color.BLACK,
            // and a string that is not hex makes parseInt throw NumberFormatException.
            color = (colorString != null) ? (0xFF << (8 * 3)) | Integer.parseInt(colorString, 16) : Color.BLACK;
			iconUrl = DataSnapshotUtils.getString(dataSnapshot, "iconUrl");
            tintIconUrl = DataSnapshotUtils.getString(dataSnapshot, "tintIconUrl");
			name = DataSnapshotUtils.getString(dataSnapshot, "name");
			description = DataSnapshotUtils.getString(dataSnapshot, "desc");
		}

		/**
		 * Reads fields in the same order writeToParcel writes them.
		 */
		public Option(Parcel in) {
			this.id = in.readString();
			this.colorString = in.readString();
			this.color = in.readInt();
			this.iconUrl = in.readString();
			this.tintIconUrl = in.readString();
			this.name = in.readString();
			this.description = in.readString();
			this.number = in.readLong();
			this.selected = in.readByte() != 0;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.id);
			dest.writeString(this.colorString);
			dest.writeInt(this.color);
			dest.writeString(this.iconUrl);
			dest.writeString(this.tintIconUrl);
			dest.writeString(this.name);
			dest.writeString(this.description);
			dest.writeLong(this.number);
			dest.writeByte((byte) (this.selected ? 1 : 0));
		}

		@Override
		public Object clone() throws CloneNotSupportedException {
			return super.clone();
		}

		public int getColor() {
			return color;
		}

        public String getColorString() {
            return colorString;
        }

		public String getDescription() {
			return description;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public long getNumber() {
			return number;
		}

		public void setNumber(long num) {
			number = num;
		}

        public String getTintIconUrl() {
            return tintIconUrl;
        }

        public boolean isSelected() {
			return selected;
		}

		@Override
		public String toString() {
			return "Option{" +
					"id='" + id + '\'' +
					", colorString='" + colorString + '\'' +
					", iconUrl='" + iconUrl + '\'' +
					", tintIconUrl='" + tintIconUrl + '\'' +
					", name='" + name + '\'' +
					", description='" + description + '\'' +
					", number=" + number +
					", selected=" + selected +
					", color=" + color +
					'}';
		}
	}
}
