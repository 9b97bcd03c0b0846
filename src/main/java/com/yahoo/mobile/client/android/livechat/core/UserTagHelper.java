/*
 * Reads, sets and deletes a user's tags and loads their following list over JSON HTTP calls, for
 * users that are YUserInfo instances. A single shared instance takes host and region from string
 * resources on the first getInstance call that has a Context. Each public method rejects any other
 * user with a log line and no callback, fills a Param object, and runs a CoroutineTask on
 * AsyncTask's thread pool executor. The task's doInBackground sends the request with the user's
 * cookies and parses the reply. The anonymous onPostExecute override then turns that value into a
 * callback, so failures reach callers as null, an error flag or false, never as exceptions.
 */
package com.yahoo.mobile.client.android.livechat.core;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.yahoo.mobile.client.android.livechat.R;
import com.yahoo.mobile.client.android.livechat.core.http.JsonHttpClient;
import com.yahoo.mobile.client.android.livechat.core.model.UserFollowingList;
import com.yahoo.mobile.client.android.livechat.core.model.UserTag;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.CheckIn;
import com.yahoo.mobile.client.android.livechat.core.task.CoroutineTask;
import com.yahoo.mobile.client.android.livechat.core.user.UserInfo;
import com.yahoo.mobile.client.android.livechat.core.user.YUserInfo;
import com.yahoo.mobile.client.share.logging.Log;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gets, sets and deletes user tags and loads the following list of a {@link YUserInfo} user.
 */
public class UserTagHelper {

    private static final String TAG = "UserTagHelper";

    /**
     * Stays null until getInstance is called with a non-null Context; after that every call
     * returns this object and ignores its argument.
     */
    private static UserTagHelper instance;

    /**
     * Host and region are read once from resources and copied into every task's Param.
     */
    private String host;
    private String region;

    /**
     * Holds the application context rather than the caller's, so this static reference does not
     * keep an activity alive.
     */
    private static Context ctx;

    /**
     * onGetResult gets a non-null list; onGetError covers a null task result, which comes from any
     * exception or an empty "following_list" result array.
     */
    public interface GetFollowingChannelCallback {
        void onGetResult(UserFollowingList userFollowingList);

        void onGetError();
    }

    /**
     * onGetOptions receives the same UserInfo the caller passed in; onGetError fires whenever the
     * task's Return has error set.
     */
    public interface GetOptionCallback {
        void onGetOptions(UserInfo userInfo, boolean isSelf, boolean isPublic, List<UserTag> userTags);
        void onGetError();
    }

    /**
     * Shared by set and delete; the second argument is filled from checkIn.getId().
     */
    public interface SetOptionCallback {
        void onGetSettingResult(UserInfo userInfo, String channelId, boolean isSuccess);
    }

    private UserTagHelper(String host, String region) {
        this.host = host;
        this.region = region;
    }

    /**
     * A first call with a null context returns null and creates nothing, so a later call with a
     * context can still build the instance.
     */
    public static UserTagHelper getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        if (context != null) {
            ctx = context.getApplicationContext();
            instance = new UserTagHelper(ctx.getString(R.string.livechat_yql_host), ctx.getString(R.string.livechat_yql_region));
        }

        return instance;
    }

    /**
     * Also false for a null user, because instanceof is false for null, so every public method
     * silently does nothing for null.
     */
    private boolean isYUser(UserInfo userInfo) {
        if (userInfo instanceof YUserInfo) {
            return true;
        }

        return false;
    }

    public void getFollowingList(UserInfo userInfo, int start, int count, GetFollowingChannelCallback getFollowingChannelCallback) {
        if (!isYUser(userInfo)) {
            // No callback is invoked on this path, so a caller waiting for one gets nothing.
            Log.w(TAG, "only user implements YUserInfo can work!!");
            return;
        }

        GetFollowingListTask.Param param = new GetFollowingListTask.Param(host, region, (YUserInfo)userInfo, start, count);
        GetFollowingListTask followingListTask = new GetFollowingListTask() {
            @Override
            public void onPostExecute(UserFollowingList result) {
                super.onPostExecute(result);

                if (getFollowingChannelCallback != null) {
                    if (result != null) {
                        getFollowingChannelCallback.onGetResult(result);
                    } else {
                        getFollowingChannelCallback.onGetError();
                    }
                }
            }

        };

        // Started on AsyncTask's shared thread pool, so several requests can be in flight at once
        // and their callbacks may arrive in any order.
        followingListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
    }

    public void getUserTags(UserInfo userInfo, GetOptionCallback getOptionCallback) {
        // Passes a null qid, which leaves the "qid" key out of the request body.
        getUserTags(userInfo, null, getOptionCallback);
    }

    public void getUserTags(final UserInfo userInfo, String qid, final GetOptionCallback getOptionCallback) {
        if (!isYUser(userInfo)) {
            Log.w(TAG, "only user implements YUserInfo can work!!");
            return;
        }

        GetUserTagTask.Param param = new GetUserTagTask.Param();

        param.host = host;
        param.region = region;
        param.yUserInfo = (YUserInfo)userInfo;
        param.qid = qid;

        GetUserTagTask getUserTagTask = new GetUserTagTask() {
            @Override
            public void onPostExecute(Return result) {
                super.onPostExecute(result);

                if (getOptionCallback != null) {
                    // doInBackground always returns a Return object, never null, so result can be
                    // read without a null check.
                    if (!result.error) {
                        getOptionCallback.onGetOptions(userInfo, result.isSelf, result.isPublic, result.userTagList);
                    } else {
                        getOptionCallback.onGetError();
                    }
                }
            }
        };

        getUserTagTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
    }

    /**
     * optionIndex indexes checkIn.getOptions(); an out-of-range index throws on the calling thread
     * before any task starts, and checkIn must be non-null.
     */
    public void setUserTag(UserInfo userInfo, CheckIn checkIn, int optionIndex, String videoId, final SetOptionCallback setOptionCallback) {
        if (!isYUser(userInfo)) {
            Log.w(TAG, "only user implements YUserInfo can work!!");
            return;
        }

        SetUserTagTask.Param param = new SetUserTagTask.Param();

        param.host = host;
        param.method = SetUserTagTask.Param.METHOD_SET;
        param.yUserInfo = (YUserInfo)userInfo;

        param.region = region;
        param.qid = checkIn.getId();
        param.videoId = videoId;
        // Without a live channel the three channel fields stay null, and putting null into
        // org.json's JSONObject drops the key, so they are absent from the payload.
        if (checkIn.getLiveChannel() != null) {
            param.channelId = checkIn.getLiveChannel().getUuid();
            param.channelName = checkIn.getLiveChannel().getTitle();
            param.channelAvatar = checkIn.getLiveChannel().getAvatar();
        }

        CheckIn.Option option = checkIn.getOptions().get(optionIndex);

        param.type = checkIn.getType();
        param.oid = option.getId();
        param.color = option.getColorString();
        param.iconUrl = option.getIconUrl();
        // A null tint URL becomes "" so the "tintIconUrl" key is still sent for SET.
        param.tintColorUrl = (option.getTintIconUrl() == null) ? "" : option.getTintIconUrl();
        param.name = option.getName();
        param.desc = option.getDescription();

        SetUserTagTask setTagTask = new SetUserTagTask() {
            @Override
            public void onPostExecute(Boolean result) {
                super.onPostExecute(result);

                if (setOptionCallback != null) {
                    // The task returns true or false and never null, so the unboxing here cannot
                    // fail on a shown path.
                    setOptionCallback.onGetSettingResult(userInfo, checkIn.getId(), result);
                }
            }
        };

        setTagTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
    }

    /**
     * Only identity fields are filled; the option fields stay null and are never sent, because
     * doInBackground adds them only for METHOD_SET.
     */
    public void deleteUserTag(UserInfo userInfo, CheckIn checkIn, final SetOptionCallback setOptionCallback) {
        if (!isYUser(userInfo)) {
            Log.w(TAG, "only user implements YUserInfo can work!!");
            return;
        }

        SetUserTagTask.Param param = new SetUserTagTask.Param();

        param.host = host;
        param.method = SetUserTagTask.Param.METHOD_DEL;
        param.yUserInfo = (YUserInfo)userInfo;
        param.region = region;
        param.qid = checkIn.getId();

        SetUserTagTask setTagTask = new SetUserTagTask() {
            @Override
            public void onPostExecute(Boolean result) {
                super.onPostExecute(result);

                if (setOptionCallback != null) {
                    setOptionCallback.onGetSettingResult(userInfo, checkIn.getId(), result);
                }
            }
        };

        setTagTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
    }

    public static class GetFollowingListTask extends CoroutineTask<GetFollowingListTask.Param, UserFollowingList> {

        public static class Param{
            final String host;
            final String region;
            final YUserInfo yUserInfo;
            final int start;
            final int count;

            public Param(String host, String region, YUserInfo user, int start, int count) {
                this.host = host;
                this.region = region;
                this.yUserInfo = user;
                this.start = start;
                this.count = count;
            }
        }

        @Override
        public UserFollowingList doInBackground(Param... params) {
            UserFollowingList followingList = null;
            // Only the first Param is read; any extra ones are ignored.
            Param param = params[0];

            final Uri.Builder uriBuilder = new Uri.Builder();
            YUserInfo yUserInfo = param.yUserInfo;
            // Builds only a relative path and query, e.g. start 0 and count 20 give
            // "/v1/tv/user_following?region=R&guid=G&start=0&count=20"; the host is given to
            // JsonHttpClient separately.
            uriBuilder.path("/v1/tv/user_following");
            uriBuilder.appendQueryParameter("region", param.region);
            uriBuilder.appendQueryParameter("guid", yUserInfo.id());
            uriBuilder.appendQueryParameter("start", Integer.toString(param.start));
            uriBuilder.appendQueryParameter("count", Integer.toString(param.count));

            try {
                // devHost is true only when host equals the fixed staging URL string.
                JSONObject result = new JsonHttpClient.Builder(param.host)
                        .devHost("https://staging-host.example".equals(param.host))
                        .cookies(yUserInfo.getCookies()).build().get(uriBuilder.build().toString());

                // getJSONObject throws for a missing key instead of returning null, so a missing
                // key ends in the catch and the task returns null.
                JSONObject followingListJSONObj = result.getJSONObject("following_list");
                if (followingListJSONObj != null && followingListJSONObj.getJSONArray("result").length() > 0) {
                    // Only the first element of the result array is used.
                    followingList = new UserFollowingList(followingListJSONObj.getJSONArray("result").getJSONObject(0));
                    // If this key is missing, the exception comes after followingList was
                    // assigned, so the list is still returned, just without user settings.
                    JSONObject userSettingObject = result.getJSONObject("tv_user_setting");
                    if (userSettingObject != null && userSettingObject.getJSONArray("result").length() > 0) {
                        followingList.fillUserSetting(userSettingObject.getJSONArray("result").getJSONObject(0));
                    }
                }
            } catch (Exception e) {
                // Network and parse errors are all swallowed; the caller only sees the null
                // result.
                e.printStackTrace();
            }

            return followingList;
        }
    }

    public static class GetUserTagTask extends CoroutineTask<GetUserTagTask.Param, GetUserTagTask.Return> {
        public static class Param{
            String host;
            String region;
            YUserInfo yUserInfo;
            String qid;
        }

        /**
         * Defaults are error false, both flags false and an empty, non-null tag list, so fields
         * the reply never sets keep these values.
         */
        public static class Return{
            boolean error;
            boolean isSelf = false;
            boolean isPublic = false;
            List<UserTag> userTagList = new ArrayList<>();
        }

        @Override
        public Return doInBackground(Param... params) {
            JSONObject postData = new JSONObject();

            String host = params[0].host;
            String region = params[0].region;
            YUserInfo yUserInfo = params[0].yUserInfo;
            String qid = params[0].qid;
            Return aReturn = new Return();

            try {
                postData.put("guid", yUserInfo.id());
                postData.put("region", region);
                // qid is optional; when it is null the server gets no "qid" key.
                if (qid != null) {
                    postData.put("qid", qid);
                }

                // set url build & default params
                String resultStr = new JsonHttpClient.Builder(host)
                        .devHost("https://staging-host.example".equals(host))
                        .cookies(yUserInfo.getCookies()).build()
                        .postJson("/v1/tv/get_user_tag", postData);

                JSONObject result = new JSONObject(resultStr);

                JSONObject userSetting = result.getJSONObject("tv_user_setting");
                // With an empty settings array isSelf and isPublic stay false.
                if (userSetting.getJSONArray("result").length() > 0) {
                    userSetting = userSetting.getJSONArray("result").getJSONObject(0);
                    aReturn.isSelf = userSetting.getBoolean("isSelf");
                    aReturn.isPublic = userSetting.getBoolean("isPublic");
                }

                JSONObject userTagJsonObject = result.getJSONObject("tv_user_tags");
                // An empty tag array counts as an error even if the flags were already read, and
                // the callback then gets only onGetError.
                if (userTagJsonObject == null || userTagJsonObject.getJSONArray("result").length() <= 0) {
                    aReturn.error = true;
                    return aReturn;
                }

                // Tags come from tagList of the first result element; if any entry fails to parse,
                // the catch sets error and tags added earlier are not delivered.
                JSONArray userTags = userTagJsonObject.getJSONArray("result").getJSONObject(0).getJSONArray("tagList");
                for (int i = 0, size = userTags.length(); i < size; i++) {
                    UserTag userTag = new UserTag(userTags.getJSONObject(i));
                    aReturn.userTagList.add(userTag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                aReturn.error = true;
            }

            return aReturn;
        }

    }

    /**
     * Serves both setting and deleting; Param.method picks the query value and whether option
     * fields are added to the body.
     */
    public static class SetUserTagTask extends CoroutineTask<SetUserTagTask.Param, Boolean> {
        public static class Param {
            static final String METHOD_SET = "SET";
            static final String METHOD_DEL = "DEL";

            String host;
            YUserInfo yUserInfo;
            String method;
            String region;
            String qid;
            String videoId;
            String channelId;
            String channelName;
            String channelAvatar;

            String type;
            String oid;
            String color;
            String iconUrl;
            String tintColorUrl;
            String name;
            String desc;
        }

        @Override
        public Boolean doInBackground(Param... params) {
            JSONObject postData = new JSONObject();

            try {
                YUserInfo yUserInfo = params[0].yUserInfo;
                String method = params[0].method;

                // Fields common to SET and DEL; null values such as an absent videoId or channel
                // data drop their keys from the JSON.
                postData.put("guid", yUserInfo.id());
                postData.put("region", params[0].region);
                postData.put("qid", params[0].qid);
                postData.put("videoId", params[0].videoId);
                postData.put("channelId", params[0].channelId);
                postData.put("channelName", params[0].channelName);
                postData.put("channelAvatar", params[0].channelAvatar);

                if (params[0].method.equals(Param.METHOD_SET)) {
                    postData.put("type", params[0].type);
                    postData.put("oid", params[0].oid);
                    postData.put("color", params[0].color);
                    postData.put("iconUrl", params[0].iconUrl);
                    postData.put("tintIconUrl", params[0].tintColorUrl);
                    postData.put("name", params[0].name);
                    postData.put("desc", params[0].desc);
                    // Every SET request marks the tag public with the integer 1.
                    postData.put("isPublic", 1);
                }

                // set url build & default params
                final Uri.Builder uriBuilder = new Uri.Builder();
                uriBuilder.path("/v1/tv/set_user_tag");
                // The method travels in the query string while the body is JSON, e.g.
                // "/v1/tv/set_user_tag?method=DEL".
                uriBuilder.appendQueryParameter("method", method);
                String resultStr = new JsonHttpClient.Builder(params[0].host)
                        .devHost("https://staging-host.example".equals(params[0].host))
                        .cookies(yUserInfo.getCookies()).build()
                        .postJson(uriBuilder.build().toString(), postData);

                JSONObject result = new JSONObject(resultStr);

                JSONArray responses = result.getJSONObject("tv_user_tags").getJSONArray("result");
                // Success means the first response's ydht.status.code equals 200; any other code
                // falls through to false, and a missing key throws and also yields false.
                if (responses.getJSONObject(0).getJSONObject("ydht").getJSONObject("status").getInt("code") == HttpURLConnection.HTTP_OK) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();

                // return false if exception happen.
                return false;
            }
            return false;
        }
    }
}
