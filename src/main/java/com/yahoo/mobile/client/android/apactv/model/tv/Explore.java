/*
 * Parses an explore response into two lists: programs from tv_program.result and
 * editor-recommended channels from editorial_recommendation.result. A missing or malformed section
 * prints the stack trace and leaves its list empty. Any entry that fails to parse is skipped, so
 * problems in either section do not stop construction. Both lists are parceled, programs first.
 */
package com.yahoo.mobile.client.android.apactv.model.tv;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * an object represents TV programs and editor-recommended channels
 */
public class Explore extends JsonModel {

    // ==================================================
    // internal fields
    // ==================================================
    private List<Program> programs;
    private List<Channel> editorRecommend;

    public Explore(JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        programs = new ArrayList<>();
        JSONArray programsJsonArray = null;
        try {
            // getJSONObject and getJSONArray throw when a key is missing or has the wrong type;
            // the catch leaves programsJsonArray null, so the loop below is skipped.
            programsJsonArray = jsonObject.getJSONObject("tv_program").getJSONArray("result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (programsJsonArray != null) {
            for (int i = 0; i < programsJsonArray.length(); i++) {
                try {
                    programs.add(new Program(programsJsonArray.getJSONObject(i)));
                } catch (Exception e) {
                }
            }
        }

        editorRecommend = new ArrayList<>();
        JSONArray channelsJsonArray = null;
        try {
            channelsJsonArray = jsonObject.getJSONObject("editorial_recommendation").getJSONArray("result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (channelsJsonArray != null) {
            for (int i = 0; i < channelsJsonArray.length(); i++) {
                try {
                    // Goes through the Channel JSON constructor, so both a flat entry and one
                    // wrapped as {"channel": {...}} are accepted; entries it rejects are dropped.
                    editorRecommend.add(new Channel(channelsJsonArray.getJSONObject(i)));
                } catch (Exception e) {
                }
            }
        }
    }

    public List<Channel> getEditorRecommend() {
        return editorRecommend;
    }

    public List<Program> getPrograms() {
        return programs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the lists back in this same order, using Program.CREATOR
        // and Channel.CREATOR.
        dest.writeTypedList(this.programs);
        dest.writeTypedList(this.editorRecommend);
    }

    protected Explore(Parcel in) {
        super(in);
        this.programs = in.createTypedArrayList(Program.CREATOR);
        this.editorRecommend = in.createTypedArrayList(Channel.CREATOR);
    }

    public static final Parcelable.Creator<Explore> CREATOR = new Parcelable.Creator<Explore>() {
        @Override
        public Explore createFromParcel(Parcel source) {
            return new Explore(source);
        }

        @Override
        public Explore[] newArray(int size) {
            return new Explore[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
