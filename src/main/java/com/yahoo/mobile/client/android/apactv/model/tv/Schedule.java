/*
 * Parses one day's schedule: its date, the index of the current program and the list of Program
 * entries. It sets isToday by comparing "schedule_date" with "today_date" and copies that flag
 * into every program as it is parsed. The static syncReminder works on a list of programs. For
 * each program it finds the current video, and if that video is in live state 1 it asks
 * ReminderHelper which of them have VIDEO_LIVE reminders and marks those as submitted. Parceling
 * writes and reads the fields in matching order.
 */
package com.yahoo.mobile.client.android.apactv.model.tv;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;
import com.yahoo.mobile.client.android.apactv.common.reminder.ReminderHelper;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Schedule extends JsonModel {

    private String TAG = "Schedule";

    private String scheduleDate;

    private boolean isToday;

    private int currentProgramIndex;

    private List<Program> programs;

    public Schedule(JSONObject jsonObject)
            throws JSONException {
        super(jsonObject);

        scheduleDate = jsonObject.optString("schedule_date");
        currentProgramIndex = jsonObject.optInt("current_program_index");
        // isToday is true only when the two date strings are exactly equal as text.
        isToday = scheduleDate.equals(jsonObject.optString("today_date"));
        programs = new ArrayList<Program>();

        JSONArray programsArray = jsonObject.optJSONArray("program_list");

        if (programsArray != null) {
            for (int i = 0; i < programsArray.length(); i++) {
                try {
                    // A program that fails to parse is logged and left out, so later programs
                    // shift down one index.
                    Program program = new Program(programsArray.getJSONObject(i));
                    // The today flag is pushed into each Program here because Program does not
                    // read it from JSON.
                    program.setToday(isToday);
                    programs.add(program);
                } catch (Exception e) {
                    Log.i(TAG, e.toString());
                }
            }
        }
    }

    public int getCurrentProgramIndex() {
        return currentProgramIndex;
    }

    public List<Program> getPrograms() {
        return programs;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public boolean isToday() {
        return isToday;
    }

    /**
     * Does nothing for a null or empty list. It changes the Video objects in place and returns
     * nothing.
     */
    public static void syncReminder(List<Program> programs, Context context) {
        if (programs == null || 0 >= programs.size()) {
            return;
        }

        List<String> uuids = new ArrayList<>();
        Map<String, Video> videoMap = new HashMap<>();
        for (Program program : programs) {
            List<Video> videos = program.getVideos();
            if (0 >= videos.size()) {
                continue;
            }

            // Uses the program's current-video index to pick the video. Programs with no videos
            // are skipped before this lookup.
            Video video = videos.get(program.getIndexCurrentVideo());
            if (null == video) {
                continue;
            }

            // Only videos whose live state is 1 are gathered; their UUIDs key both the query list
            // and videoMap.
            if (1 == video.getLiveState()) {
                String uuid = video.getUuid();
                uuids.add(uuid);
                videoMap.put(uuid, video);
            }
        }

        if (0 < uuids.size()) {
            // A single getInfos call covers all gathered UUIDs instead of one call per video.
            List<ReminderHelper.Info> reminders = ReminderHelper.getInstance(context)
                    .getInfos(ReminderHelper.Type.VIDEO_LIVE, uuids);

            for (ReminderHelper.Info info : reminders) {
                // Each returned reminder is matched back to its Video through videoMap by UUID.
                videoMap.get(info.getUuid()).setSubmit(true);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(scheduleDate);
        dest.writeInt(currentProgramIndex);
        // The order of these writes must match the reads in Schedule(Parcel).
        dest.writeTypedList(programs);
        dest.writeByte(isToday ? (byte) 1 : 0);
    }

    protected Schedule(Parcel in) {
        super(in);
        scheduleDate = in.readString();
        currentProgramIndex = in.readInt();
        programs = in.createTypedArrayList(Program.CREATOR);
        isToday = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Schedule> CREATOR = new Parcelable.Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel source) {
            return new Schedule(source);
        }

        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };
}
