/*
 * Holds a paged list of channels a user follows, parsed from one JSON page and grown by append
 * with later pages. Channels are deduplicated by uuid through channelMap, which mirrors
 * followingChannels. total comes from the server. lastGotIndex counts every item seen, minus one,
 * including skipped duplicates and failed items. isComplete compares both the channel count and
 * lastGotIndex against total.
 */
package com.yahoo.mobile.client.android.livechat.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFollowingList extends JsonModel {

    private boolean isSelf = false;
    private boolean isPublic = false;

    private int total = 0;
    /**
     * Starts at -1 and rises by one for each item processed in the constructor or append; it falls
     * by one for each removal. For example, a first page of 10 items leaves it at 9.
     */
    private int lastGotIndex = -1;
    private List<UserFollowingChannel> followingChannels = new ArrayList<>();

    // Convenience hash map filled from followingChannels: to find item from key(id).
    private Map<String, UserFollowingChannel> channelMap = new HashMap<>();

    /**
     * total and items are required. An item that fails to parse is logged and skipped, and a
     * duplicate uuid keeps the first copy, but both still advance lastGotIndex. For example, items
     * [A, B, A] give two channels and lastGotIndex 2.
     */
    public UserFollowingList(JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        total = jsonObject.getInt("total");
        JSONArray itemsJsonArray = jsonObject.getJSONArray("items");

        for (int i = 0; i < itemsJsonArray.length(); i++) {
            try {
                JSONObject itemJsonObject = itemsJsonArray.getJSONObject(i);
                UserFollowingChannel item = new UserFollowingChannel(itemJsonObject);

                if (!channelMap.containsKey(item.getUuid())) {
                    followingChannels.add(item);
                    channelMap.put(item.getUuid(), item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            lastGotIndex++;
        }
    }

    /**
     * Reads in writeToParcel order: two flag bytes, total, lastGotIndex, the channel list, then
     * the map size and that many id/channel pairs.
     */
    public UserFollowingList(Parcel in) {
        super(in);
        isSelf = in.readByte() != 0;
        isPublic = in.readByte() != 0;

        total = in.readInt();
        lastGotIndex = in.readInt();

        followingChannels = in.createTypedArrayList(UserFollowingChannel.CREATOR);
        int mapSize = in.readInt();
        channelMap = new HashMap<>(mapSize);
        for (int i = 0; i < mapSize; i++) {
            channelMap.put(in.readString(), in.readParcelable(UserFollowingChannel.class.getClassLoader()));
        }
    }

    /**
     * Adds only channels whose uuid is not yet known and returns just those, in page order. Every
     * item still advances lastGotIndex, and total is replaced by the page's total. A null page
     * returns an empty list and changes nothing.
     */
    public List<UserFollowingChannel> append(UserFollowingList followingList) {
        List<UserFollowingChannel> appendedArrayList = new ArrayList<>();
        if (followingList == null) {
            return appendedArrayList;
        }

        for (UserFollowingChannel channelItem : followingList.getFollowingChannels()) {
            if (!channelMap.containsKey(channelItem.getUuid())) { // skip if channel is already appended
                followingChannels.add(channelItem);
                appendedArrayList.add(channelItem);
                channelMap.put(channelItem.getUuid(), channelItem);
            }
            lastGotIndex++;
        }
        total = followingList.total;
        return appendedArrayList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads isSelf and then isPublic. A missing or non-boolean key is caught and logged, so if
     * only isSelf parses, isPublic keeps its old value.
     */
    public void fillUserSetting(JSONObject jsonObject) throws JSONException {
        try {
            isSelf = jsonObject.getBoolean("isSelf");
            isPublic = jsonObject.getBoolean("isPublic");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list; append reads another list's channels through it.
     */
    public List<UserFollowingChannel> getFollowingChannels() {
        return followingChannels;
    }

    public int getLastGotIndex() {
        return lastGotIndex;
    }

    /**
     * For example, with total 5, the list is complete at 5 kept items or once lastGotIndex reaches
     * 4.
     */
    public boolean isComplete() {
        return followingChannels.size() >= total || lastGotIndex >= total - 1;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public boolean isSelf() {
        return isSelf;
    }

    /**
     * Removes the id from the map, then removes the first list entry with that uuid and lowers
     * lastGotIndex by one. Returns false when the id is not in the map.
     */
    public boolean removeChannel(String channelId) {
        UserFollowingChannel userFollowingChannel = null;

        userFollowingChannel = channelMap.remove(channelId);
        if (userFollowingChannel != null) {
            for (int i = 0; i < followingChannels.size(); i++) {
                if (channelId.equals(followingChannels.get(i).getUuid())) {
                    followingChannels.remove(i);
                    lastGotIndex--;
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByte((byte) (isSelf ? 1 : 0));
        out.writeByte((byte) (isPublic ? 1 : 0));

        out.writeInt(total);
        out.writeInt(lastGotIndex);

        out.writeTypedList(followingChannels);
        out.writeInt(channelMap.size());
        for (Map.Entry<String, UserFollowingChannel> entry : channelMap.entrySet()) {
            out.writeString(entry.getKey());
            out.writeParcelable(entry.getValue(), flags);

        }
    }

    public static final Creator<UserFollowingList> CREATOR = new Creator<UserFollowingList>() {
        @Override
        public UserFollowingList createFromParcel(Parcel source) {
            return new UserFollowingList(source);
        }

        @Override
        public UserFollowingList[] newArray(int size) {
            return new UserFollowingList[size];
        }
    };
}
