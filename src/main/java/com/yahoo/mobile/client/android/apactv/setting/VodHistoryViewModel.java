/*
 * Keeps the user's video-on-demand watch history in TvDatabase and exposes it as VodHistory
 * models. The constructor opens the database and runs the corruption check. It then maps the DAO's
 * LiveData of joined history-and-video rows through buildHistories. Writes go the other way:
 * storeVodHistory inserts a history row stamped with the current time, then storeVideo saves the
 * video row and storeTagsForVideo saves one tag row per tag. On reads, transformVodHistory
 * rebuilds a Video from the first joined video row and drops any history that has none.
 */
package com.yahoo.mobile.client.android.apactv.setting;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.yahoo.mobile.client.android.abu.core.utils.RoomDatabaseUtilsKt;
import com.yahoo.mobile.client.android.apactv.db.TvDatabase;
import com.yahoo.mobile.client.android.apactv.db.dao.TagEntity;
import com.yahoo.mobile.client.android.apactv.db.dao.VideoEntity;
import com.yahoo.mobile.client.android.apactv.db.dao.VodHistoryAndVideo;
import com.yahoo.mobile.client.android.apactv.db.dao.VodHistoryEntity;
import com.yahoo.mobile.client.android.apactv.model.VodHistory;
import com.yahoo.mobile.client.android.apactv.model.content.Video;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public class VodHistoryViewModel extends AndroidViewModel {

    private TvDatabase database;
    private LiveData<List<VodHistory>> vodHistories;
    /**
     * One mapping shared by getVodHistories and getVodHistoriesForTag, so both streams build their
     * lists the same way.
     */
    private Function1<List<VodHistoryAndVideo>, List<VodHistory>> historyTransformFunction =
            VodHistoryViewModel::buildHistories;

    public VodHistoryViewModel(@NonNull Application application) throws IOException {
        super(application);
        database = TvDatabase.getDatabase(application);
        RoomDatabaseUtilsKt.checkIfDatabaseCorrupted(database, application.getApplicationContext());
        // Transformations.map calls buildHistories on the main thread each time the DAO's LiveData
        // emits. The result is created once here and cached for getVodHistories.
        vodHistories = Transformations.map(database.vodHistoryModel().loadAllHistories(),
                historyTransformFunction);
    }


    /**
     * Public static entry to the same list building, returned as a raw List.
     */
    public static List transformVodHistories(List<VodHistoryAndVideo> vodHistoryAndVideos) {
        return buildHistories(vodHistoryAndVideos);
    }

    /**
     * Keeps input order and skips rows without a video. For example, three joined rows where one
     * has no video give a list of two, and an empty input gives an empty list.
     */
    private static List<VodHistory> buildHistories(List<VodHistoryAndVideo> vodHistoryAndVideos) {
        ArrayList<VodHistory> vodHistories = new ArrayList<>();

        for (VodHistoryAndVideo vodHistoryAndVideo : vodHistoryAndVideos) {
            VodHistory vodHistory = transformVodHistory(vodHistoryAndVideo);
            if (vodHistory != null) {
                vodHistories.add(vodHistory);
            }
        }

        return vodHistories;
    }

    /**
     * Writes nothing when the video has null or empty tags. Otherwise each tag becomes a TagEntity
     * keyed by the video uuid: tags ["a","b"] give two rows sharing one id, inserted in a single
     * call.
     */
    private void storeTagsForVideo(Video video) {
        List<String> tags = video.getTags();

        if (tags != null && tags.size() != 0) {
            List<TagEntity> tagEntities = new ArrayList<>();

            for (String tag : tags) {
                TagEntity tagEntity = new TagEntity();
                tagEntity.id = video.getUuid();
                tagEntity.tag = tag;
                tagEntities.add(tagEntity);
            }
            database.tagModel().insertTags(
                    tagEntities.toArray(new TagEntity[tagEntities.size()]));
        }
    }

    /**
     * Copies each stored column back into a Video. It mirrors storeVideo, so a field added to one
     * side needs adding to the other.
     */
    private static Video transformVideo(VideoEntity videoEntity) {
        return new Video.Builder().uuid(videoEntity.id)
                .type(videoEntity.type)
                .title(videoEntity.title)
                .category(videoEntity.category)
                .link(videoEntity.link)
                .publishedAt(videoEntity.publishedAt)
                .summary(videoEntity.summary)
                .summarySrc(videoEntity.summarySrc)
                .publisher(videoEntity.publisher)
                .image(videoEntity.image)
                .liveState(videoEntity.liveState)
                .viewCount(videoEntity.viewCount)
                .widthHeight(videoEntity.width, videoEntity.height)
                .streams(videoEntity.streams)
                .tags(videoEntity.tags)
                .duration(videoEntity.duration)
                .build();
    }

    /**
     * Only the first joined video is used when there are several, and null is returned when there
     * are none. videoEntities is read without a null check, so the DAO has to supply a list.
     */
    public static VodHistory transformVodHistory(VodHistoryAndVideo vodHistoryAndVideo) {
        List<VideoEntity> videoEntities = vodHistoryAndVideo.videoEntities;

        if (videoEntities.size() > 0) {
            VodHistoryEntity vodHistoryEntity = vodHistoryAndVideo.vodHistoryEntity;

            Video video = transformVideo(videoEntities.get(0));
            return new VodHistory.Builder().id(vodHistoryEntity.id)
                    .guid(vodHistoryEntity.guid)
                    .videoViewTime(vodHistoryEntity.viewed_time)
                    .lastViewMili(vodHistoryEntity.updated_time)
                    .video(video)
                    .channelId(vodHistoryEntity.channelId)
                    .channelAvatar(vodHistoryEntity.channelAvatar)
                    .channelTitle(vodHistoryEntity.channelTitle)
                    .channelSubtitle(vodHistoryEntity.channelSubtitle)
                    .channelAlias(vodHistoryEntity.channelAlias)
                    .build();
        }

        return null;
    }

    /**
     * Removes every history row stored under this guid.
     */
    public void clearVodHistoriesOfUser(String guid) {
        database.vodHistoryModel().clearHistoriesOfUser(guid);
    }

    /**
     * A null history is ignored. The entity passed to the DAO carries only guid and id, which
     * identify the row to remove; its other fields stay at defaults.
     */
    public void deleteVodHistory(VodHistory vodHistory) {
        if (vodHistory == null) {
            return;
        }

        // delete vod history
        VodHistoryEntity vodHistoryEntity = new VodHistoryEntity();
        vodHistoryEntity.guid = vodHistory.getGuid();
        vodHistoryEntity.id = vodHistory.getId();
        database.vodHistoryModel().deleteHistory(vodHistoryEntity);
    }

    public LiveData<List<VodHistory>> getVodHistories() {
        return this.vodHistories;
    }

    /**
     * Unlike getVodHistories, this builds a new LiveData on every call, so callers should keep and
     * observe the returned instance.
     */
    public LiveData<List<VodHistory>> getVodHistoriesForTag(String tag) {
        return Transformations.map(database.vodHistoryModel().loadHistoriesForTag(tag),
                historyTransformFunction);
    }

    /**
     * Get associated vod history and video by id
     */
    public VodHistory getVodHistoryById(String id) {
        // A missing row gives null. Otherwise the row is loaded a second time and transformed,
        // which can still return null when it has no joined video.
        if (database.vodHistoryModel().loadById(id) == null) {
            return null;
        }
        return transformVodHistory(database.vodHistoryModel().loadById(id));
    }

    /**
     * The video uuid keys both the video row and its tag rows.
     */
    public void storeVideo(Video video) {
        VideoEntity videoEntity = new VideoEntity();
        videoEntity.id = video.getUuid();
        videoEntity.link = video.getLink();
        videoEntity.title = video.getTitle();
        videoEntity.type = video.getType();
        videoEntity.category = video.getCategory();
        videoEntity.publishedAt = video.getPublishedAt();
        videoEntity.publisher = video.getPublisher();
        videoEntity.summary = video.getSummary();
        videoEntity.summarySrc = video.getSummarySrc();
        videoEntity.image = video.getImage();
        videoEntity.duration = video.getDuration();
        videoEntity.liveState = video.getLiveStateString();
        videoEntity.viewCount = video.getViewCount();
        videoEntity.width = video.getWidth();
        videoEntity.height = video.getHeight();
        videoEntity.streams = video.getStreams();
        videoEntity.tags = video.getTags();

        // The video row is written before its tags.
        database.videoModel().insertVideos(videoEntity);

        storeTagsForVideo(video);
    }

    /**
     * Null video means nothing is stored, because the history row takes the video uuid as its id.
     */
    public void storeVodHistory(
            String guid,
            long viewedTime,
            Video video,
            String channelId,
            String channelAlias,
            String channelTitle,
            String channelSubtitle,
            String channelAvatar,
            String category
    ) {
        if (video == null) {
            return;
        }

        // construct vodhistory object
        VodHistoryEntity vodHistoryEntity = new VodHistoryEntity();
        vodHistoryEntity.guid = guid;
        vodHistoryEntity.id = video.getUuid();
        // Stamped with the current time here; read back as lastViewMili in transformVodHistory,
        // while viewedTime is stored separately as viewed_time.
        vodHistoryEntity.updated_time = System.currentTimeMillis();
        vodHistoryEntity.viewed_time = viewedTime;
        vodHistoryEntity.channelId = channelId;
        vodHistoryEntity.channelAlias = channelAlias;
        vodHistoryEntity.channelTitle = channelTitle;
        vodHistoryEntity.channelSubtitle = channelSubtitle;
        vodHistoryEntity.channelAvatar = channelAvatar;
        vodHistoryEntity.category = category;

        database.vodHistoryModel().insertVodHistories(vodHistoryEntity);

        // store video and tag
        storeVideo(video);
    }
}
