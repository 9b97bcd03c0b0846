/*
 * Fetches the live TV schedule and parses each schedule entry into a Schedule. It then passes
 * every program from the schedules that parsed to Schedule.syncReminder, along with the Context
 * given at construction. Only the path and parsing hooks of ApiProcessTask are overridden.
 */
package com.yahoo.mobile.client.android.apactv.api.tv;

import android.content.Context;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder;
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.model.tv.Program;
import com.yahoo.mobile.client.android.apactv.model.tv.Schedule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link ApiProcessTask} that is used to fetch the live tv schedule
 */
class LiveScheduleFetcher extends ApiProcessTask<Void, Schedule> {
    private static final String PATH = "/v1/tv/live_schedule";
    /**
     * Held only to hand to Schedule.syncReminder after parsing.
     */
    private Context context;

    LiveScheduleFetcher(@Nullable final RequestCallback<Schedule> callback, Context context) {
        super(callback);
        this.context = context;
    }

    @Override
    protected String getPath() {
        return BasicUriBuilder.create()
                              .path(PATH)
                              .toString();
    }

    @Override
    protected List<Schedule> parseResult(final JSONObject jsonData) throws JSONException {
        JSONArray jsonSchedules = jsonData.getJSONObject("tv_live_schedule")
                                          .optJSONArray("result");

        List<Schedule> schedules = new ArrayList<>();
        // Programs from all schedules are gathered into one list, so reminders are synced in a
        // single call after the loop.
        List<Program> programs = new ArrayList<>();
        for (int i = 0; i < jsonSchedules.length(); i++) {
            // A schedule that throws while parsing is skipped together with its programs; the rest
            // still reach the result and the reminder sync.
            try {
                Schedule schedule = new Schedule(jsonSchedules.getJSONObject(i));
                schedules.add(schedule);
                programs.addAll(schedule.getPrograms());
            } catch (Exception e) {
                // in case one of the program is null or invalid, we don't want to fail everything
            }
        }

        // Runs even when every schedule failed, in which case it receives an empty program list.
        Schedule.syncReminder(programs, context);

        return schedules;
    }
}
