/*
 * Fetches TV videos using one of three request shapes and attaches channel info to each video when
 * the reply carries it. A Param subclass builds the path: IdParam for one uuid, GroupParam for a
 * channel page with start and count, and AliasParam for an alias. parseResult turns videos.result
 * into Video models. For the video at index i, parseAppendedData reads entity_infos.result at the
 * same index.
 */
package com.yahoo.mobile.client.android.apactv.api.tv;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder;
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.model.AppendedData;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.apactv.model.stream.EntityMeta;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoContentFetcher extends ApiProcessTask<Void, Video> {

    /**
     * Each subclass supplies the full request path. getPath is package-private, so only this
     * package can call it.
     */
    public abstract static class Param {
        abstract String getPath();
    }

    public static class IdParam extends Param {
        private final String uuid;

        public IdParam(String uuid) {
            this.uuid = uuid;
        }

        @Override
        String getPath() {
            return BasicUriBuilder.create()
                    .path(String.format(Locale.ENGLISH, "/v1/tv/videos/%s", uuid))
                    .toString();
        }
    }

    public static class GroupParam extends Param {
        private final String groupId;
        private final int start;
        private final int count;

        public GroupParam(String groupId, int start, int count) {
            this.groupId = groupId;
            this.start = start;
            this.count = count;
        }

        @Override
        String getPath() {
            // For example, groupId abc, start 20 and count 10 give
            // /v1/tv/videos;channel_id=abc;start=20;count=10.
            return BasicUriBuilder.create()
                    .path(String.format(Locale.ENGLISH, "/v1/tv/videos;channel_id=%s;start=%d;count=%d", groupId, start, count))
                    .toString();
        }
    }

    public static class AliasParam extends Param {
        private final String alias;

        public AliasParam(String alias) {
            this.alias = alias;
        }

        @Override
        String getPath() {
            return BasicUriBuilder.create()
                    .path(String.format(Locale.ENGLISH, "/v1/tv/videos/alias/%s", alias))
                    .toString();
        }
    }

    private static final String TAG = "VideoContentFetcher";

    private final Param param;

    protected VideoContentFetcher(@NonNull Param param, @Nullable RequestCallback<Video> callback) {
        super(callback);
        this.param = param;
    }

    /**
     * Pairs entity_infos.result[i] with the i-th video by position, so the two arrays must be in
     * the same order. Returns null when entity_infos is absent or has fewer than i + 1 entries. If
     * entity_infos is present but has no result array, this throws JSONException.
     */
    @Nullable
    private AppendedData.Channel parseAppendedData(JSONObject jsonData, int i)
            throws JSONException {
        // Parsing appended entity info
        JSONObject entityInfos = jsonData.optJSONObject("entity_infos");
        if (entityInfos != null) {
            JSONArray resultArray = entityInfos.getJSONArray("result");
            if (resultArray.length() > i) {
                JSONObject entityJson = resultArray.getJSONObject(i);
                EntityMeta entityMeta = new EntityMeta(entityJson);

                // alias is read from entity_infos itself, not from the entity entry, so every
                // video in one reply gets the same alias.
                String alias = entityInfos.optString("alias");
                // Falls back to an empty category id when the entity lists none; otherwise it
                // takes only the first.
                String categoryId = "";

                if (entityMeta.getCategoryIds() != null
                        && entityMeta.getCategoryIds().length > 0) {
                    categoryId = entityMeta.getCategoryIds()[0];
                }

                AppendedData.Channel channelInfo = new AppendedData.Channel(
                        entityMeta.getId(),
                        entityMeta.getTitle(),
                        entityMeta.getAvatar(),
                        alias,
                        categoryId,
                        entityMeta.getFollowingCount());

                return channelInfo;
            }
        }

        return null;
    }

    @Override
    protected String getPath() {
        // A null param yields a null path.
        return param != null ? param.getPath() : null;
    }

    @Override
    protected List<Video> parseResult(final JSONObject jsonData) throws JSONException {
        // videos.result is required, and a missing key fails the whole parse with JSONException. A
        // single bad video, by contrast, is caught below.
        JSONArray jsonVideos = jsonData.getJSONObject("videos")
                .getJSONArray("result");

        List<Video> videos = new ArrayList<>();
        for (int i = 0; i < jsonVideos.length(); i++) {
            // A video whose own JSON or appended entity fails to parse is printed and skipped.
            // Because i still advances, the remaining videos keep their pairing with entity_infos.
            try {
                Video video = new Video(jsonVideos.getJSONObject(i));
                AppendedData.Channel entityInfo = parseAppendedData(jsonData, i);
                if (entityInfo != null) {
                    video.setAppendedChannelInfo(entityInfo);
                }
                videos.add(video);
            } catch (Exception e) {
                // in case one of the video is null or invalid, we don't want to fail everything
                e.printStackTrace();
            }
        }

        return videos;
    }
}
