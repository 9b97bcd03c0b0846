/*
 * Turns a deep-link URL into a list request. The constructor splits the URL path into a
 * presentation style, an endpoint type and an id; getPath maps the endpoint type to one of several
 * TV API paths with paging; parseResult reads the response array chosen by the same type and
 * converts each element into Channel, Video, Program or Event models. Because the endpoint type
 * drives all three switches, a type missing from one of them falls to that switch's default
 * branch: collection and event, for example, request the channel-category path.
 */
package com.yahoo.mobile.client.android.apactv.api.tv;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder;
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;
import com.yahoo.mobile.client.android.apactv.model.Event;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;
import com.yahoo.mobile.client.android.apactv.model.tv.Program;
import com.yahoo.mobile.client.android.apactv.model.tv.Schedule;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkListFetcher extends ApiProcessTask<Void, JsonModel> {

    /**
     * These values are compared with the second path segment of the deep link.
     */
    private static final String TYPE_PLAY_LIST = "channelplaylist";
    private static final String TYPE_TRENDING_NOW = "trendingnow";
    private static final String TYPE_LIVE_SCHEDULE = "liveschedule";
    private static final String TYPE_FOLLOWEDL_LATEST_VIDEOS = "followedlatestvideos";
    private static final String TYPE_COLLECTION = "collection";
    private static final String TYPE_CHANNEL = "channelcategory";
    private static final String TYPE_PROGRAM = "program";
    private static final String TYPE_TOP_FOLLOWED_CHANNEL = "topfollowedchannels";
    private static final String TYPE_EVENT = "event";

    private static final String LIVE_SCHEDULE_PATH = "/v1/tv/live_schedule";
    private static final String PATH_CHANNELS = "/v1/tv/channels";
    private static final String PATH_CHANNELS_CATEGORY_ID = ";category_id=";
    private static final String PATH_CHANNELS_PLAYLIST_ID = ";playlist_id=";
    private static final String PATH_CURRENT_PROGRAM = "/v1/tv/current_program";
    private static final String TOP_FOLLOWED_CHANNELS_PATH = "/v1/tv/top_followed_channels";
    private static final String FOLLOWEDL_LATEST_VIDEOS_PATH = "/v1/tv/user/followed_latest_videos";

    /**
     * Page size for paged requests, used both as the channel count and as the embedded video
     * count.
     */
    public static final int DEFAULT_COUNT = 10;

    private Uri uri;
    private String uuid;
    private String presentationStyle;
    private String endPointType;
    private int startPos;

    /**
     * Paging starts at start; a missing callback is allowed.
     */
    protected DeepLinkListFetcher(String url, int start, @Nullable RequestCallback<JsonModel> requestCallback) {
        super(requestCallback);
        this.uri = Uri.parse(url);
        List<String> params = uri.getPathSegments();
        // For a deep link whose path is /cardlist/liveschedule/abc, segment 0 "cardlist" becomes
        // the presentation style, segment 1 "liveschedule" the endpoint type and segment 2 "abc"
        // the id; each missing segment leaves its field null.
        endPointType = params.size() > 1 ? params.get(1) : null;
        presentationStyle = params.size() > 0 ? params.get(0) : null;
        this.startPos = start;
        uuid = params.size() > 2 ? params.get(2) : null;
    }

    /**
     * Channel-list types, the category type and any unlisted type all read channels.result; a
     * missing wrapper object or result array throws JSONException.
     */
    private JSONArray getJObjbyType(JSONObject response, String type) throws JSONException {

        switch (type) {
            case TYPE_PLAY_LIST:
                return response.getJSONObject("channels").getJSONArray("result");
            case TYPE_FOLLOWEDL_LATEST_VIDEOS:
                return response.getJSONObject("channel_list").getJSONArray("result");
            case TYPE_TRENDING_NOW:
                return response.getJSONObject("channels").getJSONArray("result");
            case TYPE_PROGRAM:
                return response.getJSONObject("abu_tv_current_program").getJSONArray("result");
            case TYPE_LIVE_SCHEDULE:
                return response.getJSONObject("tv_live_schedule").getJSONArray("result");
            case TYPE_TOP_FOLLOWED_CHANNEL:
                return response.getJSONObject("top_followed_channels").getJSONArray("result");
            default:
                return response.getJSONObject("channels").getJSONArray("result");
        }
    }

    @Override
    protected String getPath() {

        Uri.Builder uriBuilder;
        String categoryId;
        // endPointType must be non-null here, since switching on a null String throws
        // NullPointerException.
        switch (endPointType){
            // With id "abc" and startPos 20 this requests
            // /v1/tv/channels;category_id=abc;start=20;count=10;out=videos:count=10.
            case TYPE_CHANNEL:
                categoryId = uuid;

                uriBuilder = BasicUriBuilder.create()
                        .path(PATH_CHANNELS +
                                PATH_CHANNELS_CATEGORY_ID + categoryId +
                                ";start=" + startPos +";count=" + DEFAULT_COUNT +
                                ";out=videos:count=" + DEFAULT_COUNT);
                break;
            case TYPE_PLAY_LIST:
                String playListId = uuid;

                uriBuilder = BasicUriBuilder.create()
                        .path(PATH_CHANNELS + PATH_CHANNELS_PLAYLIST_ID + playListId);

                // Playlist paging uses ordinary query parameters, unlike the semicolon segments of
                // the category and trending paths.
                uriBuilder.appendQueryParameter("start", String.valueOf(startPos))
                        .appendQueryParameter("count", String.valueOf(DEFAULT_COUNT));
                break;
            case TYPE_TRENDING_NOW:
                StringBuilder sb = new StringBuilder();
                sb.append(PATH_CHANNELS);

                Set<String> parameterNames = uri.getQueryParameterNames();

                // A trending value is forwarded only when the deep link's own query carries one;
                // otherwise only the paging segments follow the channels path.
                if (parameterNames != null && parameterNames.contains("trending")) {
                    sb.append(";trending=").append(uri.getQueryParameter("trending"));
                }

                sb.append(";start=").append(startPos)
                        .append(";count=").append(DEFAULT_COUNT);

                uriBuilder = BasicUriBuilder.create()
                        .path(sb.toString());
                break;
            // The current-program and top-followed requests carry no paging, so startPos is
            // ignored for them.
            case TYPE_PROGRAM:
                uriBuilder = BasicUriBuilder.create()
                        .path(PATH_CURRENT_PROGRAM);
                break;
            case TYPE_TOP_FOLLOWED_CHANNEL:
                uriBuilder = BasicUriBuilder.create()
                        .path(TOP_FOLLOWED_CHANNELS_PATH);

                break;
            case TYPE_LIVE_SCHEDULE:
                uriBuilder = BasicUriBuilder.create()
                        .path(LIVE_SCHEDULE_PATH);
                // The channel category filter is copied from the deep link only when present; the
                // live schedule request has no paging.
                String  pageCategoryId = uri.getQueryParameter("channel_category_id");
                if (pageCategoryId != null) {
                    uriBuilder.appendQueryParameter("channel_category_id", pageCategoryId);
                }
                break;
            case TYPE_FOLLOWEDL_LATEST_VIDEOS:
                uriBuilder = BasicUriBuilder.create()
                        .path(FOLLOWEDL_LATEST_VIDEOS_PATH);
                // Requests one page of followed channels and their latest videos, with
                // DEFAULT_COUNT used for both channel_count and video_count, sorted ascending.
                uriBuilder.appendQueryParameter("start", String.valueOf(startPos))
                        .appendQueryParameter("channel_count", String.valueOf(DEFAULT_COUNT))
                        .appendQueryParameter("video_count", String.valueOf(DEFAULT_COUNT))
                        .appendQueryParameter("sorting", "asc");
                break;
            default:
                // Reached by collection, event and any unknown type, which all build the same
                // category path as the channel-category case, using the id segment.
                categoryId = uuid;

                uriBuilder = BasicUriBuilder.create()
                        .path(PATH_CHANNELS +
                                PATH_CHANNELS_CATEGORY_ID + categoryId +
                                ";start=" + startPos +";count=" + DEFAULT_COUNT +
                                ";out=videos:count=" + DEFAULT_COUNT);

                break;

        }

        return uriBuilder.toString();
    }

    /**
     * parse result to channel, event, video or program
     */
    @Override
    protected List<JsonModel> parseResult(JSONObject response) throws JSONException {

        // The array is chosen by the same endpoint type that selected the request path, so the two
        // switches must stay in step.
        JSONArray keyJSonArray = getJObjbyType(response, endPointType);

        List<JsonModel> items = new ArrayList<>();
        if (endPointType != null) {

            for (int i = 0; i < keyJSonArray.length(); i++) {
                // Each element is parsed inside its own try, so a malformed element is printed and
                // skipped without losing the rest.
                try {
                    switch (endPointType) {
                        case TYPE_CHANNEL:
                        case TYPE_COLLECTION:
                        case TYPE_PLAY_LIST:
                        case TYPE_TRENDING_NOW:
                        case TYPE_FOLLOWEDL_LATEST_VIDEOS:
                        case TYPE_TOP_FOLLOWED_CHANNEL:
                            items.add(new Channel(keyJSonArray.getJSONObject(i)));
                            break;

                        case TYPE_PROGRAM:
                            // A program contributes its videos, flattened into the result, not the
                            // program itself.
                            Program item = new Program(keyJSonArray.getJSONObject(i));
                            for (Video video : item.getVideos()) {
                                items.add(video);
                            }
                            break;

                        case TYPE_LIVE_SCHEDULE:
                            // A schedule contributes each program that has at least one video
                            // matching the presentation style: live state 1 for channelvideolist
                            // and cardlist, live state 0 for upcominglivelist. The inner break
                            // adds a program once even when several videos match, and any other
                            // style adds nothing.
                            Schedule schedule = new Schedule(keyJSonArray.getJSONObject(i));
                            List<Program> programs = schedule.getPrograms();
                            for (Program program : programs) {
                                List<Video> vs = program.getVideos();
                                for (Video v : vs) {
                                    if ("channelvideolist".equals(presentationStyle)
                                            && 1 == v.getLiveState() ) {
                                        items.add(program);
                                        break;
                                    } else if ("upcominglivelist".equals(presentationStyle)
                                            && v.getLiveState() == 0) {
                                        items.add(program);
                                        break;
                                    } else if ("cardlist".equals(presentationStyle)
                                            && 1 == v.getLiveState()) {
                                        items.add(program);
                                        break;
                                    }
                                }
                            }
                            break;
                        case TYPE_EVENT:
                            // Event elements are only parsed for the event type, whose request
                            // uses the default category path.
                            items.add(new Event(keyJSonArray.getJSONObject(i)));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return items;
    }
}
