/*
 * Turns stream JSON into Entity objects. parseEntityContent checks the type against supportedType
 * and requires an id. It then gathers the common fields (host, timestamps, comment info, hashtags,
 * ratings, product cards) and, unless needLoadMore is set, builds a type-specific payload before
 * handing everything to Entity.Builder. parseEntityContents applies it to each element of an
 * array, skipping failures and optionally reporting them through telemetry. parseEntityGroup
 * builds a paged group of follow items. All members are static, and the only state they share is
 * the supportedType set.
 */
package com.yahoo.mobile.client.android.apactv.model.stream;

import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.core.telemetry.ApiRequestMethod;
import com.yahoo.mobile.client.android.abu.core.telemetry.ErrorCode;
import com.yahoo.mobile.client.android.abu.core.telemetry.LogLevel;
import com.yahoo.mobile.client.android.abu.core.telemetry.TelemetryLogUtil;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowItem;
import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;
import com.yahoo.mobile.client.android.apactv.community.CommunityEvent;
import com.yahoo.mobile.client.android.apactv.model.CanvassMessage;
import com.yahoo.mobile.client.android.apactv.model.Event;
import com.yahoo.mobile.client.android.apactv.model.HashTag;
import com.yahoo.mobile.client.android.apactv.model.Image;
import com.yahoo.mobile.client.android.apactv.model.Images;
import com.yahoo.mobile.client.android.apactv.model.OutLink;
import com.yahoo.mobile.client.android.apactv.model.SlideShow;
import com.yahoo.mobile.client.android.apactv.model.content.Story;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.apactv.model.smartlink.SmartlinkContent;
import com.yahoo.mobile.client.android.ratingview.model.RatingState;
import com.yahoo.mobile.client.android.ratingview.model.RatingStateKt;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityFactory {
    /**
     * Allow-list of types, checked before anything else is parsed. A type added here also needs a
     * case in the switch below, or parsing reaches the default branch and throws.
     */
    @VisibleForTesting
    static Set<String> supportedType = new HashSet<>(
            Arrays.asList(Entity.TYPE_CA_STORY,
                    Entity.TYPE_CA_VIDEO,
                    Entity.TYPE_CANVASS_TEXT,
                    Entity.TYPE_CA_OUTLINK,
                    Entity.TYPE_YOUCARD,
                    Entity.TYPE_IMAGES,
                    Entity.TYPE_RAFFLE,
                    Entity.TYPE_PK,
                    Entity.TYPE_POLL,
                    Entity.TYPE_SMARTLINK,
                    Entity.TYPE_VIDEOS,
                    Entity.TYPE_LIVES));
    private static final String TAG = "EntityFactory";

    /**
     * Uses the first element of a non-empty "videos" array, so {"videos":[A,B]} yields A. A
     * missing or empty array falls back to the object itself.
     */
    private static JSONObject getMidasVideoObject(JSONObject object) throws JSONException {
        JSONArray array = object.optJSONArray("videos");
        return array != null && array.length() > 0 ? array.getJSONObject(0) : object;
    }

    /**
     * Same fallback rule as getMidasVideoObject, applied to the "lives" array.
     */
    private static JSONObject getMidasLivesObject(JSONObject object) throws JSONException {
        JSONArray array = object.optJSONArray("lives");
        return array != null && array.length() > 0 ? array.getJSONObject(0) : object;
    }

    /**
     * Reports a parse failure as a warning-level API-failure event for a GET request. The event is
     * tagged with the necessary-field error code and carries the full stack trace as its message.
     */
    private static void logEntityError(Throwable error, String api) {
        HashMap<String, String> extraParams = new HashMap<>();
        extraParams.put(Yi13nParam.ERROR_CODE, ErrorCode.NECESSARY_FIELD.getValue());
        extraParams.put(
                Yi13nParam.MESSAGE,
                Log.getStackTraceString(error));
        TelemetryLogUtil.INSTANCE.logApiTelemetry(LogLevel.WARN,
                CommunityEvent.API_FAIL,
                api,
                ApiRequestMethod.GET,
                extraParams);
    }

    /**
     * Throws RuntimeException for an unsupported type or a missing id, and JSONException when a
     * required nested field is absent. It never returns null.
     */
    public static Entity parseEntityContent(JSONObject object, boolean needLoadMore)
            throws JSONException, RuntimeException {
        Entity.Host host = null;
        // curated_from is optional. When it is present but lacks entity_id, Host throws and the
        // whole item fails.
        if (object.optJSONObject("curated_from") != null) {
            host = new Entity.Host(object.optJSONObject("curated_from"));
        }

        String type = object.optString("type");
        if (!supportedType.contains(type)) {
            // toString(4) pretty-prints the object so the exception message shows the offending
            // JSON.
            throw new RuntimeException("Not support source for type = " + type +
                    " in object: " + object.toString(4));
        }

        // Example: {"uuid":"u7"} with no "id" gives id "u7"; with neither key the item is
        // rejected.
        String id = object.optString("id", null);
        if (id == null) {
            id = object.optString("uuid", null);
        }
        if (id == null) {
            throw new RuntimeException("Get wrong data without id");
        }
        String entityId = object.optString("entity_id");
        // Falls back to the curating host's entity id, so "entity_id":"" with a curated_from
        // entity_id of "h1" yields "h1". Without a host the value stays "".
        if (TextUtils.isEmpty(entityId) && host != null) {
            entityId = host.getEntityId();
        }

        String source = object.optString("source");
        String message = object.optString("text_message");
        long createTime = object.optLong("created_at");
        long updateTime = object.optLong("updated_at");

        JSONObject canvassObject = object.optJSONObject("canvass_info");
        String link = object.optString("link");
        CanvassInfo canvassInfo = null;
        // A malformed canvass_info is tolerated: the error is printed and the entity has no
        // comment info. The item's link becomes the context URL.
        if (canvassObject != null) {
            try {
                canvassInfo = new CanvassInfo(canvassObject, link);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        boolean isCreatorContent = object.optBoolean("is_creator_content", false);

        List<HashTag> hashTags = new ArrayList<>();
        JSONArray jsonArray = object.optJSONArray("hashtags");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each tag string is parsed against the item's text message, and a null result is
                // skipped rather than stored.
                HashTag hashTag = HashTag.parse(message ,jsonArray.getString(i));
                if (hashTag != null) {
                    hashTags.add(hashTag);
                }
            }
        }

        JSONObject ratingsObject = object.optJSONObject("ratings_info");
        // Uses the resolved entityId, so an id taken from the host also reaches the rating state.
        RatingState ratingState = ratingsObject != null ?
                RatingStateKt.parseRatingsInfo(ratingsObject, entityId, source) :
                null;

        List<ECProductCard> ecProductCards = ECProductCardKt.parseEcProductCards(object);

        JsonModel data = null;

        // With needLoadMore the payload is skipped and data stays null, leaving only the summary
        // fields.
        if (!needLoadMore) {
            switch (type) {
                case Entity.TYPE_CA_STORY:
                // Both story and youcard parse into Story.
                case Entity.TYPE_YOUCARD:
                    data = new Story(object);
                    break;
                case Entity.TYPE_CA_VIDEO:
                    data = new Video(object);
                    break;
                case Entity.TYPE_LIVES:
                    // lives and videos may wrap their payload in an array, so the first element is
                    // unwrapped before building the Video.
                    data = new Video(getMidasLivesObject(object));
                    break;
                case Entity.TYPE_VIDEOS:
                    data = new Video(getMidasVideoObject(object));
                    break;
                case Entity.TYPE_CA_SLIDE_SHOW:
                    data = new SlideShow(object);
                    break;
                case Entity.TYPE_RAFFLE:
                case Entity.TYPE_POLL:
                case Entity.TYPE_PK:
                    data = new Event(object);
                    break;
                case Entity.TYPE_SMARTLINK:
                    data = new SmartlinkContent(object);
                    break;
                case Entity.TYPE_CANVASS_TEXT:
                    data = new CanvassMessage(object);
                    break;
                case Entity.TYPE_IMAGES:
                    // "images" is required here; getJSONArray throws if it is absent.
                    JSONArray images = object.getJSONArray("images");
                    ArrayList<Image> imageList = new ArrayList<>();
                    for (int i = 0; i < images.length(); i++) {
                        imageList.add(new Image(images.getJSONObject(i)));
                    }
                    data = new Images(images);
                    break;
                case Entity.TYPE_CA_OUTLINK:
                    data = new OutLink(object);
                    break;
                default:
                    throw new RuntimeException("Not support source for type = " + type +
                            " in object: " + object.toString(4));
            }
        }

        // All collected values go through the Builder, with data null whenever needLoadMore is
        // true.
        return new Entity.Builder()
                .host(host)
                .id(id)
                .entityId(entityId)
                .type(type)
                .source(source)
                .createTime(createTime)
                .updateTime(updateTime)
                .canvassInfo(canvassInfo)
                .data(data)
                .message(message)
                .needLoadMore(needLoadMore)
                .link(link)
                .hashTags(hashTags)
                .isCreatorContent(isCreatorContent)
                .ratingState(ratingState)
                .ecProductCards(ecProductCards)
                .build();
    }

    public static List<Entity> parseEntityContents(JSONArray jsonArray, boolean needLoadMore) {
        // Delegates with telemetry logging turned off.
        return parseEntityContents(jsonArray, needLoadMore, false, null);
    }

    /**
     * total, offset and items are required, and a missing one throws. Each item becomes a
     * FollowItem in array order and is appended to a group built with the given info.
     */
    public static EntityGroup parseEntityGroup(JSONObject object, Info info)
            throws JSONException {
        int total = object.getInt("total");
        int offset = object.getInt("offset");
        JSONArray jsonArray = object.getJSONArray("items");

        ArrayList<FollowItem> entities = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            entities.add(new FollowItem(jsonObject));
        }
        EntityGroup entityGroup = new EntityGroup(total, offset ,info);
        entityGroup.getEntities().addAll(entities);
        return entityGroup;
    }

    /**
     * One bad element doesn't abort the batch. Its exception is caught and printed, and when
     * logErrors is set it is also sent with the api name to telemetry. The result keeps the order
     * of the elements that parsed, so three items where the second has an unsupported type yield a
     * list of the first and third.
     */
    public static List<Entity> parseEntityContents(JSONArray jsonArray, boolean needLoadMore,
                                                   boolean logErrors, String api) {
        List<Entity> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                Entity entity = parseEntityContent(object, needLoadMore);
                if (entity != null) {
                    list.add(entity);
                }
            } catch (Exception e) {
                if (logErrors) {
                    logEntityError(e, api);
                }
                e.printStackTrace();
            }
        }
        return list;
    }

}
