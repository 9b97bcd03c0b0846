/*
 * Builds an event from a JSON object (main image, start and end times, participant info, summary
 * and an optional source) and moves it across an Android Parcel. The nested From and Participants
 * types each parse their own sub-object and parcel themselves, and Event writes them as nested
 * parcelables after the base state. Parcel fields are read by position, so writeToParcel and the
 * Parcel constructor must keep the same order.
 */
package com.yahoo.mobile.client.android.apactv.model;

import android.os.Parcel;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Event extends BaseModel {

    private Image image;
    private String summary;
    private long startedTime;
    private long endedTime;
    private Participants participants;
    private From from;

    public long getEndedTime() {
        return endedTime;
    }

    /**
     * Null when "from" is absent, is an empty object, or lacks any of its four required string
     * keys.
     */
    @Nullable
    public From getFrom() {
        return from;
    }

    public Image getImage() {
        return image;
    }

    public Participants getParticipants() {
        return participants;
    }

    public long getStartedTime() {
        return startedTime;
    }

    public String getSummary() {
        return summary;
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    public static class From extends JsonModel {
        private String guid;
        private String channelId;
        private String name;
        private String thumbnail;

        /**
         * Uses getString, so if any of guid, channel_id, name or thumbnail is missing a
         * JSONException is thrown; the Event constructor catches it.
         */
        private From(JSONObject json) throws JSONException {
            this.guid = json.getString("guid");
            this.channelId = json.getString("channel_id");
            this.name = json.getString("name");
            this.thumbnail = json.getString("thumbnail");
        }

        public String getGuid() {
            return guid;
        }

        public String getChannelId() { return channelId; }

        public String getName() { return name; }

        public String getThumbnail() { return thumbnail; }

        protected From(Parcel in) {
            super(in);
            this.guid = in.readString();
            this.channelId = in.readString();
            this.name = in.readString();
            this.thumbnail = in.readString();
        }

        /**
         * Writes guid, channelId, name, thumbnail in the same order the Parcel constructor reads
         * them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(guid);
            dest.writeString(channelId);
            dest.writeString(name);
            dest.writeString(thumbnail);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<From> CREATOR = new Creator<From>() {
            @Override
            public From createFromParcel(Parcel in) {
                return new From(in);
            }

            @Override
            public From[] newArray(int size) {
                return new From[size];
            }
        };

    }

    public static class Participants extends JsonModel {
        /**
         * Taken from "total" and kept apart from the list size, so a total of 120 with 3 parsed
         * entries reports 120 while the list holds 3.
         */
        private int total;
        private List<User> participants;

        public Participants(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            // optInt yields 0 when "total" is missing or not numeric.
            total = jsonObject.optInt("total");
            participants = new ArrayList<>();
            JSONArray arrays = jsonObject.optJSONArray("participants");
            if (arrays != null) {
                for (int i = 0; i < arrays.length(); i++) {
                    // Each element is parsed on its own; one that is not an object or fails User
                    // parsing is skipped, so the list can be shorter than the array.
                    try {
                        JSONObject obj = arrays.getJSONObject(i);
                        participants.add(new User(obj));
                    } catch (Exception ex) {
                    }
                }
            }
        }

        public int getParticipantCount() {
            return total;
        }

        public List<User> getParticipants() {
            return participants;
        }

        protected Participants(Parcel in) {
            super(in);
            total = in.readInt();
            // Read with User.CREATOR to match writeTypedList on the writing side.
            participants = in.createTypedArrayList(User.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(total);
            dest.writeTypedList(participants);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Participants> CREATOR = new Creator<Participants>() {
            @Override
            public Participants createFromParcel(Parcel in) {
                return new Participants(in);
            }

            @Override
            public Participants[] newArray(int size) {
                return new Participants[size];
            }
        };

    }

    public Event(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        // image stays null when "main_image" is absent or not an object.
        JSONObject jsonObj = jsonObject.optJSONObject("main_image");
        if (jsonObj != null) {
            image = new Image(jsonObj);
        }

        // optLong yields 0 when a timestamp key is missing.
        startedTime = jsonObject.optLong("started_at");
        endedTime = jsonObject.optLong("ended_at");
        jsonObj = jsonObject.optJSONObject("participant_info");
        if (jsonObj != null) {
            participants = new Participants(jsonObj);
        }

        summary = jsonObject.optString("summary");
        jsonObj = jsonObject.optJSONObject("from");
        // An empty "from" object is treated like a missing one, so From is never built with no
        // keys at all.
        if (jsonObj != null && jsonObj.length() > 0) {
            try {
                from = new From(jsonObject.getJSONObject("from"));
            } catch (JSONException e) {
                // A failed source is logged and from stays null; the rest of the event is still
                // built.
                e.printStackTrace();
            }
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written after the base state, in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null image, participants or from is written as a null marker and read back as null by
        // readParcelable.
        dest.writeParcelable(image, flags);
        dest.writeLong(startedTime);
        dest.writeLong(endedTime);
        dest.writeParcelable(participants, flags);
        dest.writeParcelable(from, flags);
        dest.writeString(summary);
    }

    protected Event(Parcel in) {
        super(in);
        // Each nested object is read with its own class's loader, in the order writeToParcel wrote
        // them.
        image = in.readParcelable(Image.class.getClassLoader());
        startedTime = in.readLong();
        endedTime = in.readLong();
        participants = in.readParcelable(Participants.class.getClassLoader());
        from = in.readParcelable(From.class.getClassLoader());
        summary = in.readString();
    }
}
