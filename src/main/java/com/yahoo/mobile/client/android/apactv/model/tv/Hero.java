/*
 * Parses a hero message: its id from message_id, its title and highlight id, an optional cover
 * image, an optional main followable entity and a list of recommended entities. Absent cover_image
 * or main_entity objects leave those fields null, and a missing recommended_entities array leaves
 * the list empty. Nothing is written to a Parcel.
 */
package com.yahoo.mobile.client.android.apactv.model.tv;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.yahoo.mobile.client.android.apactv.common.follow.FollowItem;
import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;
import com.yahoo.mobile.client.android.apactv.model.Image;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class Hero extends JsonModel {

    private String id;
    private String title;
    private String  highlightId;
    private Image coverImage;
    private FollowItem mainEntity;
    /**
     * Only ever assigned here, so getRecommendedEntities never returns null.
     */
    private List<FollowItem> recommendedEntities = new ArrayList<>();

    public Hero(JSONObject jsonObject) throws JSONException {
        id = jsonObject.optString("message_id");
        title = jsonObject.optString("title");
        highlightId = jsonObject.optString("highlight_id");

        JSONObject coverImageJson = jsonObject.optJSONObject("cover_image");
        if (coverImageJson != null) {
            coverImage = new Image(coverImageJson);
        }

        JSONObject mainEntityObject = jsonObject.optJSONObject("main_entity");
        if (mainEntityObject != null){
            mainEntity = new FollowItem(mainEntityObject);
        }

        JSONArray recommendedEntitiesArray = jsonObject.optJSONArray("recommended_entities");
        if (recommendedEntitiesArray != null){
            for (int i = 0; i < recommendedEntitiesArray.length(); i++ ) {
                // getJSONObject throws JSONException for a non-object entry and nothing here
                // catches it, so one bad entry fails the whole Hero, unlike the per-entry skipping
                // in Channel and Explore.
                recommendedEntities.add(new FollowItem(recommendedEntitiesArray.getJSONObject(i)));
            }
        }

    }

    public Image getCoverImage() {
        return coverImage;
    }

    public String getHighlightId() {
        return highlightId;
    }

    public String getId() {
        return id;
    }

    public FollowItem getMainEntity() {return mainEntity;}

    public List<FollowItem> getRecommendedEntities(){
        return recommendedEntities;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
