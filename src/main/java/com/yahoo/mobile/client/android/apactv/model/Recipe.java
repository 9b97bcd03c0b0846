/*
 * Recipe content read from JSON: three string lists (category, tools, items) and a body. The lists
 * go through getStringArray, which accepts a missing array and skips bad elements, while the body
 * is required. The fields are parcelled as categories, tools, items, body, and the Parcel
 * constructor reads them back in that order.
 */
package com.yahoo.mobile.client.android.apactv.model;

import android.os.Parcel;

import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Recipe extends JsonModel{

    private List<String> categories, tools, items;
    private String body;

    public Recipe(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        // The singular JSON key "category" feeds the categories list.
        categories = new ArrayList<>(getStringArray(jsonObject, "category"));
        tools = new ArrayList<>(getStringArray(jsonObject,"tools"));
        items = new ArrayList<>(getStringArray(jsonObject,"items"));
        // getString throws if "body" is missing, so the whole recipe fails to parse.
        body = jsonObject.getString("body");
    }

    /**
     * Returns an empty list when the key is missing or not an array; an element that getString
     * rejects is logged and skipped.
     */
    private List<String> getStringArray(JSONObject jsonObject, String key){
        ArrayList<String> list = new ArrayList<>();
        JSONArray jArry = jsonObject.optJSONArray(key);
        if(jArry != null){
            for(int index = 0; index < jArry.length(); index++) {
                try {
                    list.add(jArry.getString(index));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    public String getBody() {
        return body;
    }

    public List<String> getCategories() {
        return categories;
    }

    public List<String> getItems() {
        return items;
    }

    public List<String> getTools() {
        return tools;
    }

    public static final Creator<Recipe> CREATOR = new Creator<Recipe>() {
        @Override
        public Recipe createFromParcel(Parcel in) {
            return new Recipe(in);
        }

        @Override
        public Recipe[] newArray(int size) {
            return new Recipe[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // String lists are written in the order the Parcel constructor reads them with
        // createStringArrayList.
        dest.writeStringList(categories);
        dest.writeStringList(tools);
        dest.writeStringList(items);
        dest.writeString(body);
    }

    protected Recipe(Parcel in) {
        super(in);
        categories = in.createStringArrayList();
        tools = in.createStringArrayList();
        items = in.createStringArrayList();
        body = in.readString();
    }
}
