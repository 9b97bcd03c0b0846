/*
 * Keeps a process-wide map from the string keys declared here to numeric space ids and serves
 * lookups from it. init or updateSpaceIdMapping fills the map from an ISpaceIdsGroup by calling
 * one getter per key, and setSpaceIdMapping replaces the contents directly. getSpaceId reads the
 * map and throws SpaceIdUtilsError for a key with no value, so the map has to be filled before the
 * first lookup. The map is one static HashMap instance that is cleared and refilled in place
 * rather than replaced.
 */
package com.yahoo.mobile.client.android.abu.core.utils;

import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.android.abu.core.utils.spaceid.ISpaceIdsGroup;

import java.util.HashMap;

/**
 * Utility class for centralizing the space id key-value mapping.
 *
 */
public class SpaceIdUtils {

    public final static String KEY_SPACE_ID_HOME = "spaceIdHome";
    public final static String KEY_SPACE_ID_HOME_SEARCH = "spaceIdHomeSearch";
    public final static String KEY_SPACE_ID_HOME_BOOKMARK = "spaceIdHomeBookmark";
    public final static String KEY_SPACE_ID_HOME_HISTORY = "spaceIdHomeHistory";

    public final static String KEY_SPACE_ID_TV = "spaceIdTv";
    public final static String KEY_SPACE_ID_TV_CATEGORY = "spaceIdTvCategory";
    public final static String KEY_SPACE_ID_TV_THEME_LIST = "spaceIdTvThemeList";
    public final static String KEY_SPACE_ID_TV_CHANNEL_LIST = "spaceIdTvChannelList";
    public final static String KEY_SPACE_ID_TV_DRAMA_LIST = "spaceIdTvDramaList";
    public final static String KEY_SPACE_ID_TV_CHANNEL_VIDEO_LIST = "spaceIdTvChannelVideoList";
    public final static String KEY_SPACE_ID_TV_CARD_LIST = "spaceIdTvCardList";
    public final static String KEY_SPACE_ID_TV_RANKING_LIST = "spaceIdTvRankingList";
    public final static String KEY_SPACE_ID_TV_UPCOMING_LIVE_LIST = "spaceIdTvUpcomingLiveList";
    public final static String KEY_SPACE_ID_TV_SEARCH = "spaceIdTvSearch";

    public final static String KEY_SPACE_ID_LIVE_CHAT = "spaceIdLiveChat";

    public final static String KEY_SPACE_ID_VOD = "spaceIdVod";

    public final static String KEY_SPACE_ID_COMMUNITY_CATEGORY = "spaceIdCommunityCategory";
    public final static String KEY_SPACE_ID_COMMUNITY_ENTITY = "spaceIdCommunityEntity";
    public final static String KEY_SPACE_ID_COMMUNITY_POST = "spaceIdCommunityPost";

    public final static String KEY_SPACE_ID_UTILITY = "spaceIdUtility";
    public final static String KEY_SPACE_ID_MY = "spaceIdMy";

    public final static String KEY_SPACE_ID_MBOX = "spaceIdMbox";
    public final static String KEY_SPACE_ID_ENTITY_PREVIEW = "spaceIdEntityPreview";
    public final static String KEY_SPACE_ID_CREATE_POST = "spaceIdCreatePost";
    public final static String KEY_SPACE_ID_PROGRESSIVE_REGISTRATION = "KEY_SPACE_ID_PROGRESSIVE_REGISTRATION";
    /**
     * updateSpaceIdMapping does not fill this key, so getSpaceId with it succeeds only after
     * setSpaceIdMapping supplies it.
     */
    public final static String KEY_SPACE_ID_IM_CHAT = "spaceIdIMChat";
    public final static String KEY_SPACE_ID_SHOPPING = "KEY_SPACE_ID_SHOPPING";

    public final static String KEY_SPACE_ID = "SPACE_ID";

    public final static String TAG = "SpaceIdUtils";

    // key to space id mapping
    private static final HashMap<String, Long> spaceIdMapping = new HashMap<>();

    public static long getSpaceId(String key) {
        // A missing key and a key mapped to null are treated alike; otherwise the Long is unboxed
        // into the long result.
        Long id = spaceIdMapping.get(key);

        if (id == null) {
            String errorMessage = "getSpaceId() Failed to get space id key " + key;
            Log.e(TAG, errorMessage);
            // SpaceIdUtilsError extends Error, so catch blocks for Exception do not stop it; the
            // message is written to the error log before the throw.
            throw new SpaceIdUtilsError(errorMessage);
        }

        return id;
    }

    /**
     * The function should be called once the app starts
     *
     * @param spaceIdsGroup the spaceIdsGroup object
     */
    public static void init(ISpaceIdsGroup spaceIdsGroup) {
        // Has the same effect as updateSpaceIdMapping, including keeping the old mapping when the
        // group is null.
        updateSpaceIdMapping(spaceIdsGroup);
    }

    @VisibleForTesting
    public static void setSpaceIdMapping(HashMap<String, Long> idMapping) {
        // Clearing first makes the map hold exactly the given entries while the final field keeps
        // the same instance; putAll copies the entries, so later changes to the argument map do
        // not reach this class.
        spaceIdMapping.clear();
        spaceIdMapping.putAll(idMapping);
    }

    public static void updateSpaceIdMapping(ISpaceIdsGroup spaceIdsGroup) {
        // A null group is logged and ignored, leaving any earlier mapping in place instead of
        // clearing it.
        if (spaceIdsGroup == null) {
            Log.e(TAG, "spaceIdsGroup null error in updateSpaceIdMapping()");
            return;
        }

        Log.d(TAG, "updateSpaceIdMapping()");
        // Clearing before refilling drops keys the new group no longer supplies; between this
        // clear and the last put, getSpaceId throws for keys not yet re-added.
        spaceIdMapping.clear();

        // Every key constant must hold a distinct string, since a duplicate would make the later
        // put overwrite the earlier one.
        spaceIdMapping.put(KEY_SPACE_ID, spaceIdsGroup.getSpaceId());

        spaceIdMapping.put(KEY_SPACE_ID_HOME, spaceIdsGroup.getSpaceIdHome());
        spaceIdMapping.put(KEY_SPACE_ID_HOME_SEARCH, spaceIdsGroup.getSpaceIdHomeSearch());
        spaceIdMapping.put(KEY_SPACE_ID_HOME_BOOKMARK, spaceIdsGroup.getSpaceIdHomeBookmark());
        spaceIdMapping.put(KEY_SPACE_ID_HOME_HISTORY, spaceIdsGroup.getSpaceIdHomeHistory());

        spaceIdMapping.put(KEY_SPACE_ID_TV, spaceIdsGroup.getSpaceIdTv());
        spaceIdMapping.put(KEY_SPACE_ID_TV_CATEGORY, spaceIdsGroup.getSpaceIdTvCategory());
        spaceIdMapping.put(KEY_SPACE_ID_TV_THEME_LIST, spaceIdsGroup.getSpaceIdTvThemeList());
        spaceIdMapping.put(KEY_SPACE_ID_TV_CHANNEL_LIST, spaceIdsGroup.getSpaceIdTvChannelList());
        spaceIdMapping.put(KEY_SPACE_ID_TV_DRAMA_LIST, spaceIdsGroup.getSpaceIdTvDramaList());
        spaceIdMapping.put(KEY_SPACE_ID_TV_CHANNEL_VIDEO_LIST, spaceIdsGroup.getSpaceIdTvChannelVideoList());
        spaceIdMapping.put(KEY_SPACE_ID_TV_CARD_LIST, spaceIdsGroup.getSpaceIdTvCardList());
        spaceIdMapping.put(KEY_SPACE_ID_TV_RANKING_LIST, spaceIdsGroup.getSpaceIdTvRankingList());
        spaceIdMapping.put(KEY_SPACE_ID_TV_UPCOMING_LIVE_LIST, spaceIdsGroup.getSpaceIdTvUpcomingLiveList());
        spaceIdMapping.put(KEY_SPACE_ID_TV_SEARCH, spaceIdsGroup.getSpaceIdTvSearch());

        spaceIdMapping.put(KEY_SPACE_ID_LIVE_CHAT, spaceIdsGroup.getSpaceIdLiveChat());

        spaceIdMapping.put(KEY_SPACE_ID_VOD, spaceIdsGroup.getSpaceIdVod());

        spaceIdMapping.put(KEY_SPACE_ID_COMMUNITY_CATEGORY, spaceIdsGroup.getSpaceIdCommunityCategory());
        spaceIdMapping.put(KEY_SPACE_ID_COMMUNITY_ENTITY, spaceIdsGroup.getSpaceIdCommunityEntity());
        spaceIdMapping.put(KEY_SPACE_ID_COMMUNITY_POST, spaceIdsGroup.getSpaceIdCommunityPost());

        spaceIdMapping.put(KEY_SPACE_ID_UTILITY, spaceIdsGroup.getSpaceIdUtility());
        spaceIdMapping.put(KEY_SPACE_ID_MY, spaceIdsGroup.getSpaceIdMy());

        spaceIdMapping.put(KEY_SPACE_ID_MBOX, spaceIdsGroup.getSpaceIdMbox());
        spaceIdMapping.put(KEY_SPACE_ID_ENTITY_PREVIEW, spaceIdsGroup.getSpaceIdEntityPreview());
        spaceIdMapping.put(KEY_SPACE_ID_CREATE_POST, spaceIdsGroup.getSpaceIdCreatePost());
        spaceIdMapping.put(KEY_SPACE_ID_PROGRESSIVE_REGISTRATION, spaceIdsGroup.getSpaceIdProgressiveRegistration());
        spaceIdMapping.put(KEY_SPACE_ID_SHOPPING, spaceIdsGroup.getSpaceIdShopping());
    }

    /**
     * The constructor is private, so only this class can create one, while callers can still catch
     * it by type.
     */
    public static class SpaceIdUtilsError extends Error {

        private SpaceIdUtilsError(String msg) {
            super(msg);
        }
    }
}
