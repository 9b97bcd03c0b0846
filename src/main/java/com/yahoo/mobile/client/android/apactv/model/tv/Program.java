/*
 * Models one program entry and its list of videos on top of the ChannelBase fields. The JSON
 * constructor turns a "countdown_timer" in seconds into absolute start times on two clocks. It
 * stamps those times on every parsed video whose live state is 0. Schedule then marks each program
 * with whether it belongs to today, and callers can attach an untyped data map. Parceling writes
 * the added fields after the base class's fields, in the same order the Parcel constructor reads
 * them.
 */
package com.yahoo.mobile.client.android.apactv.model.tv;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.yahoo.mobile.client.android.apactv.model.Image;
import com.yahoo.mobile.client.android.apactv.model.VideoList;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Program extends ChannelBase implements VideoList {

    private String TAG = "Program";

    private String startTime;

    /**
     * Wall-clock start time in milliseconds. It stays 0 unless the JSON gives a positive
     * countdown.
     */
    private long startSystemTimeMili;

    private int indexCurrentVideo;

    private int totalVideoCount;

    private boolean isToday;

    private Image banner;

    private Image avatar;

    private List<Video> videos;

    private Map dataMap;

    public Program(JSONObject jsonObject)
            throws JSONException {
        super(jsonObject);
        videos = new ArrayList<Video>();

        startTime = jsonObject.optString("start_time");
        long countdown = jsonObject.optLong("countdown_timer");
        // The elapsed-realtime start is only handed to videos and is not kept on the program.
        long startElapsedTimeMili = 0;
        startSystemTimeMili = 0;

        // Worked example: a countdown of 90 sets both starts to their clock's current value plus
        // 90000 ms. Unlike System.currentTimeMillis, SystemClock.elapsedRealtime is not changed
        // when the user adjusts the device clock.
        if (countdown > 0) {
            startElapsedTimeMili = SystemClock.elapsedRealtime() + countdown * 1000; // sec to mili
            startSystemTimeMili = System.currentTimeMillis() + countdown * 1000; // sec to mili
        }

        // Both index and count default to 0 when absent.
        indexCurrentVideo = jsonObject.optInt("current_video_index", 0);
        totalVideoCount = jsonObject.optInt("total_video_count", 0);

        // If the banner cannot be built, the exception is swallowed and banner stays null. The
        // avatar below is handled the same way.
        try {
            banner = new Image(jsonObject.optJSONObject("banner"));
        } catch (Exception e) {

        }

        try {
            avatar = new Image(jsonObject.optJSONObject("avatar"));
        } catch (Exception e) {
        }

        JSONArray videoArray = jsonObject.optJSONArray("videos");
        // This replaces the list created at the top of the constructor. Each video is parsed
        // separately, so a bad entry is logged and skipped.
        videos = new ArrayList<>();
        if (videoArray != null) {
            for (int i = 0; i < videoArray.length(); i++) {
                try {
                    Video video = new Video(videoArray.getJSONObject(i));
                    // Only videos with live state 0 receive the computed start times. Other videos
                    // keep whatever Video sets by default.
                    if (video.getLiveState() == 0) {
                        video.setStartElapsedTimeMili(startElapsedTimeMili);
                        video.setStartSystemTimeMili(startSystemTimeMili);
                    }
                    videos.add(video);
                } catch (Exception e) {
                    Log.i(TAG, e.toString());
                }
            }
        }
    }

    @Override
    public Image getAvatar() {
        return avatar;
    }

    public Image getBanner() {
        return banner;
    }

    @Override
    public Map getDataMap() {
        return dataMap;
    }

    public int getIndexCurrentVideo() {
        return indexCurrentVideo;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Returns the wall-clock start, not the elapsed-realtime one.
     */
    public long getStartTimeMili() {
        return startSystemTimeMili;
    }

    @Override
    public int getTotalVideoCount() {
        return totalVideoCount;
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

    @Override
    public List<Video> getVideos() {
        return videos;
    }

    public boolean isToday() {
        return isToday;
    }

    @Override
    public void setDataMap(Map dataMap) {
        this.dataMap = dataMap;
    }

    /**
     * This setter is package-private and is called by Schedule while it parses its program list.
     */
    void setToday(boolean today) {
        isToday = today;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class's fields go first, so Program(Parcel) must call super(in) before reading
        // its own fields.
        super.writeToParcel(dest, flags);
        dest.writeString(startTime);
        dest.writeLong(startSystemTimeMili);
        dest.writeInt(indexCurrentVideo);
        dest.writeInt(totalVideoCount);
        dest.writeTypedList(videos);
        dest.writeParcelable(banner, flags);
        dest.writeParcelable(avatar, flags);
        // The boolean is stored as one byte, 1 or 0, and decoded by comparing with 0.
        dest.writeByte(isToday ? (byte) 1 : 0);
        dest.writeMap(dataMap);
    }

    protected Program(Parcel in) {
        super(in);
        startTime = in.readString();
        startSystemTimeMili = in.readLong();
        indexCurrentVideo = in.readInt();
        totalVideoCount = in.readInt();
        videos = in.createTypedArrayList(Video.CREATOR);
        banner = in.readParcelable(Image.class.getClassLoader());
        avatar = in.readParcelable(Image.class.getClassLoader());
        isToday = in.readByte() != 0;
        // readMap fills an existing map, so a new HashMap is created first.
        dataMap = new HashMap();
        in.readMap(dataMap, Map.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Program> CREATOR = new Parcelable.Creator<Program>() {
        @Override
        public Program createFromParcel(Parcel source) {
            return new Program(source);
        }

        @Override
        public Program[] newArray(int size) {
            return new Program[size];
        }
    };
}
