/*
 * Splits the "result" array of a JSON response into the IDs whose is_followed flag is true and the
 * IDs whose flag is false, and carries both lists through an Android Parcel. The getters return
 * the live lists, so any change a caller makes shows up in this object. The Parcel writer and the
 * Parcel reader must handle the two lists in the same order.
 */
package com.yahoo.mobile.client.android.apactv.model.follow;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowStatus extends JsonModel {
    private ArrayList<String> followList;
    private ArrayList<String> unFollowList;

    public FollowStatus(JSONObject object) throws JSONException {
        super(object);

        followList = new ArrayList<>();
        unFollowList = new ArrayList<>();

        // getJSONArray throws JSONException when "result" is missing or is not an array, so the
        // whole construction fails in that case.
        JSONArray jsonArray = object.getJSONArray("result");

        for (int index = 0; index < jsonArray.length(); index++) {
            // Each entry is parsed on its own, so an entry that lacks "id" or "is_followed" is
            // dropped without affecting the others. For example,
            // [{"id":"a","is_followed":true},{"id":"b","is_followed":false},{"id":"c"}] gives
            // followList [a] and unFollowList [b].
            try {
                JSONObject temp = jsonArray.getJSONObject(index);

                boolean isFollowed = temp.getBoolean("is_followed");
                String followId = temp.getString("id");

                if (isFollowed) {
                    followList.add(followId);
                } else {
                    unFollowList.add(followId);
                }
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    /**
     * @return the (subscription)ID list of current user already subscribed
     */
    public ArrayList<String> getFollowList() {
        return followList;
    }

    /**
     * @return the (subscription)ID list of current user has not subscribed
     */
    public ArrayList<String> getUnFollowList() {
        return unFollowList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The follow list goes first and the unfollow list second, which is the order the Parcel
        // constructor reads them back.
        dest.writeStringList(this.followList);
        dest.writeStringList(this.unFollowList);
    }

    protected FollowStatus(Parcel in) {
        super(in);
        this.followList = in.createStringArrayList();
        this.unFollowList = in.createStringArrayList();
    }

    public static final Parcelable.Creator<FollowStatus> CREATOR = new Parcelable.Creator<FollowStatus>() {
        @Override
        public FollowStatus createFromParcel(Parcel source) {
            return new FollowStatus(source);
        }

        @Override
        public FollowStatus[] newArray(int size) {
            return new FollowStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
