/*
 * Stores two independent sets of topic subscription state, for push topics and user topics, in one
 * private SharedPreferences file. Each set is a JSON array string of objects with "id" and
 * "isSubscribed" fields, written by the save methods and parsed back by the JSON helpers at the
 * end. Each set also has an upgrade version integer that its setter only ever raises. Reads check
 * stored entries against the caller's current topic ids: known ids are applied or reported as
 * subscribed, and unknown ids are collected as deprecated. Restoring push topics changes the
 * passed PushTopic objects in place and can carry a deprecated topic's flag over to its
 * replacement.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import android.content.Context
import androidx.core.content.edit

import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NotificationPreferences(context: Context) {

    /**
     * One stored entry, written as one object in the JSON array.
     */
    data class TopicState(
        val id: String,
        val isSubscribed: Boolean
    )

    /**
     * subscribed holds only ids that are current and subscribed; deprecated holds every stored id
     * missing from the current ids, whatever its flag.
     */
    data class TopicSubscriptionState(
        val subscribed: Set<String>,
        val deprecated: Set<String>
    )

    companion object {
        private const val PREF_NAME = "message_subscribe_manager"

        private const val KEY_PUSH_TOPIC_SUBSCRIPTION_STATE = "key_push_topic_subscription_state"
        private const val KEY_PUSH_TOPIC_DEFAULT_UPGRADE_VERSION = "key_topic_default_upgrade_version"
        private const val KEY_USER_TOPIC_SUBSCRIPTION_STATE = "key_user_topic_subscription_state"
        private const val KEY_USER_TOPIC_DEFAULT_UPGRADE_VERSION = "key_user_topic_default_upgrade_version"
    }

    private val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    fun getLastDefaultPushTopicUpgradeVersion(): Int = prefs.getInt(KEY_PUSH_TOPIC_DEFAULT_UPGRADE_VERSION, 0)

    /**
     * Writes are one-way: a version equal to or below the stored one (default 0) is ignored, so
     * with 3 stored, a call with 2 leaves 3, and 0 or a negative value is never written.
     */
    fun setLastDefaultPushTopicUpgradeVersion(version: Int) {
        if (version <= getLastDefaultPushTopicUpgradeVersion()) return
        prefs.edit {
            putInt(KEY_PUSH_TOPIC_DEFAULT_UPGRADE_VERSION, version)
        }
    }

    /**
     * Returns null when nothing has been saved, so callers can tell "never saved" apart from
     * "saved with no subscriptions".
     */
    fun getPushTopicSubscriptionState(topicIds: Set<String>): TopicSubscriptionState? {
        return getTopicSubscriptionState(KEY_PUSH_TOPIC_SUBSCRIPTION_STATE, topicIds)
    }

    /**
     * Null both when nothing is saved and when the id is not in the stored list.
     */
    fun isPushTopicSubscribed(topicId: String): Boolean? =
        getTopicSubscriptionState(KEY_PUSH_TOPIC_SUBSCRIPTION_STATE, topicId)

    /**
     * Returns false when nothing is stored or the JSON fails to parse, otherwise true. Stored ids
     * found in map set that topic's flag, with fixed topics forced on. Other ids go through
     * applyMigration, and the subscribed ones among them are passed to handleDeprecatedList.
     * Topics in map with no stored entry keep their current flag.
     */
    fun initPushTopicWithSavedSubscriptionState(
        map: Map<String, PushTopic>,
        handleDeprecatedList: ((Set<String>) -> Unit)?
    ): Boolean {
        return applyTopicSubscriptionState(
            key = KEY_PUSH_TOPIC_SUBSCRIPTION_STATE,
            topicMap = map,
            handleDeprecatedTopics = handleDeprecatedList,
            handleAssignTopic = { assignSubscribed(it) },
            handleNotInUseMap = { topics, stateId, stateSubscribed ->
                applyMigration(this, topics, stateId, stateSubscribed)
            }
        )
    }

    /**
     * Replaces the whole stored list, so topics left out of list lose their saved state.
     */
    fun savePushTopicSubscriptionState(list: List<PushTopic>) {
        val topicStateList = list.map { TopicState(id = it.id, isSubscribed = it.isSubscribed) }
        val json = toJSONArray(topicStateList).toString()
        prefs.edit { putString(KEY_PUSH_TOPIC_SUBSCRIPTION_STATE, json) }
    }

    fun getLastDefaultUserTopicUpgradeVersion(): Int = prefs.getInt(KEY_USER_TOPIC_DEFAULT_UPGRADE_VERSION, 0)

    fun setLastDefaultUserTopicUpgradeVersion(version: Int) {
        if (version <= getLastDefaultUserTopicUpgradeVersion()) return
        prefs.edit {
            putInt(KEY_USER_TOPIC_DEFAULT_UPGRADE_VERSION, version)
        }
    }

    /**
     * Removing the version as well resets it to 0, so the next positive version passed to
     * setLastDefaultUserTopicUpgradeVersion is accepted.
     */
    fun clearUserTopicSubscriptionState() {
        prefs.edit {
            remove(KEY_USER_TOPIC_SUBSCRIPTION_STATE)
            remove(KEY_USER_TOPIC_DEFAULT_UPGRADE_VERSION)
        }
    }

    fun getUserTopicSubscriptionState(topicIds: Set<String>): TopicSubscriptionState? {
        return getTopicSubscriptionState(KEY_USER_TOPIC_SUBSCRIPTION_STATE, topicIds)
    }

    fun isUserTopicSubscribed(topicId: String): Boolean? =
        getTopicSubscriptionState(KEY_USER_TOPIC_SUBSCRIPTION_STATE, topicId)

    /**
     * Does not check against current ids. Returns an empty set both when nothing is saved and when
     * parsing fails, because the whole array is parsed before any id is added.
     */
    fun getUserTopicSavedSubscriptionState(): Set<String> {
        val json = prefs.getString(KEY_USER_TOPIC_SUBSCRIPTION_STATE, null) ?: return emptySet()
        val subscribedTopics = mutableSetOf<String>()
        try {
            val jsonArray = JSONArray(json)
            val topicStateList = jsonArray.toTopicStateList()
            for (topicState in topicStateList) {
                if (topicState.isSubscribed) {
                    subscribedTopics.add(topicState.id)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return subscribedTopics
    }

    fun saveUserTopicSubscriptionState(list: List<UserTopic>) {
        val topicStateList = list.map { TopicState(id = it.id, isSubscribed = it.isSubscribed) }
        val json = toJSONArray(topicStateList).toString()
        prefs.edit { putString(KEY_USER_TOPIC_SUBSCRIPTION_STATE, json) }
    }

    /**
     * Uses the same defaults as the getters, so an unsaved list appears as "null".
     */
    fun debugString(): String {
        val lastPushTopicUpgradeVersion = prefs.getInt(KEY_PUSH_TOPIC_DEFAULT_UPGRADE_VERSION, 0)
        val pushTopic = prefs.getString(KEY_PUSH_TOPIC_SUBSCRIPTION_STATE, null)
        val lastUserTopicUpgradeVersion = prefs.getInt(KEY_USER_TOPIC_DEFAULT_UPGRADE_VERSION, 0)
        val userTopic = prefs.getString(KEY_USER_TOPIC_SUBSCRIPTION_STATE, null)
        return "prefs lastPushTopicUpgradeVersion: $lastPushTopicUpgradeVersion" +
                "\nprefs topic: $pushTopic" +
                "\nprefs lastUserTopicUpgradeVersion: $lastUserTopicUpgradeVersion" +
                "\nprefs  user: $userTopic"
    }

    /**
     * Ids absent from the map are skipped without error.
     */
    private inline fun Map<String, PushTopic>.assignSubscribed(
        topicState: TopicState
    ) {
        this[topicState.id]?.let {
            assignSubscribed(it, topicState.isSubscribed)
        }
    }

    // Fixed topics always stay subscribed
    private fun assignSubscribed(
        topic: PushTopic,
        isSubscribed: Boolean
    ) {
        if (topic.isFixed) {
            topic.isSubscribed = true
        } else {
            topic.isSubscribed = isSubscribed
        }
    }

    /**
     * savedDeprecatedList is the set built by applyTopicSubscriptionState, and only subscribed
     * unknown ids are added to it. Migration runs whatever the flag, so an unsubscribed old entry
     * also switches its replacement off, unless the replacement is fixed.
     */
    private fun applyMigration(
        savedDeprecatedList: MutableSet<String>,
        topicMap: Map<String, PushTopic>,
        stateId: String,
        stateSubscribed: Boolean
    ) {
        if (stateSubscribed) {
            savedDeprecatedList.add(stateId)
            migrateSevereWeatherIfNecessary(stateId)
        }
        migratePushTopics(topicMap, stateId, stateSubscribed)
    }

    /**
     * MIGRATE_MAP is used as old id to replacement id. Nothing happens when it is null, when id
     * has no mapping, or when the replacement is not in topicMap.
     */
    private fun migratePushTopics(topicMap: Map<String, PushTopic>, id: String, isSubscribed: Boolean) {
        DeprecatedTopicProvider.MIGRATE_MAP?.let { map ->
            if (map.contains(id)) {
                topicMap[map.getValue(id)]?.let { topic ->
                    assignSubscribed(topic, isSubscribed)
                }
            }
        }
    }

    /**
     * Called only for subscribed entries, so this only ever sets the switch to true.
     */
    private fun migrateSevereWeatherIfNecessary(id: String) {
        if ("twsuper_weather_severe" == id) {
            EverydayPreferences.saveEverydayNotifySevereWeatherSwitch(true)
        }
    }

    /**
     * The whole array is parsed before any topic changes, so malformed JSON leaves topicMap
     * untouched and the handler is not called. Example: stored [{a,true},{old,true}] with topicMap
     * {a,b} sets a on, sends old to handleNotInUseMap, leaves b alone and passes the final
     * deprecated set to the handler. handleDeprecatedTopics is noinline because it is nullable.
     */
    private inline fun applyTopicSubscriptionState(
        key: String,
        topicMap: Map<String, PushTopic>,
        noinline handleDeprecatedTopics: ((Set<String>) -> Unit)?,
        handleAssignTopic: Map<String, PushTopic>.(TopicState) -> Unit,
        handleNotInUseMap: MutableSet<String>.(
            topics: Map<String, PushTopic>,
            stateId: String,
            stateSubscribed: Boolean
        ) -> Unit
    ): Boolean {
        val json = prefs.getString(key, null) ?: return false
        try {
            val jsonArray = JSONArray(json)
            val topicStateList = jsonArray.toTopicStateList()
            val deprecatedTopics = mutableSetOf<String>()
            topicStateList.forEach { topicState ->
                if (topicMap.containsKey(topicState.id)) {
                    topicMap.handleAssignTopic(topicState)
                } else {
                    deprecatedTopics.handleNotInUseMap(
                        topicMap,
                        topicState.id,
                        topicState.isSubscribed
                    )
                }
            }
            handleDeprecatedTopics?.invoke(deprecatedTopics)
        } catch (e: JSONException) {
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * Example: stored [{a,true},{b,false},{x,true}] with upToDateTopics {a,b} gives subscribed {a}
     * and deprecated {x}. A JSONException from malformed stored JSON is not caught here and
     * reaches the caller.
     */
    private fun getTopicSubscriptionState(key: String, upToDateTopics: Set<String>): TopicSubscriptionState? {
        val json = prefs.getString(key, null) ?: return null
        val jsonArray = JSONArray(json)
        val topicStateList = jsonArray.toTopicStateList()
        val subscribedTopics = mutableSetOf<String>()
        val deprecatedTopics = mutableSetOf<String>()
        topicStateList.forEach {
            val upToDate = it.id in upToDateTopics
            if (upToDate) {
                if (it.isSubscribed) {
                    subscribedTopics.add(it.id)
                }
            } else {
                deprecatedTopics.add(it.id)
            }
        }
        return TopicSubscriptionState(
            subscribed = subscribedTopics,
            deprecated = deprecatedTopics
        )
    }

    /**
     * If an id is stored more than once, the first entry wins.
     */
    private fun getTopicSubscriptionState(key: String, topicId: String): Boolean? {
        val json = prefs.getString(key, null) ?: return null
        val jsonArray = JSONArray(json)
        val topicState = jsonArray.toTopicStateList().firstOrNull { it.id == topicId }
        return topicState?.isSubscribed
    }

    // region JSON Parser
    private fun toJSONArray(topicStateList: List<TopicState>): JSONArray {
        val jsonArray = JSONArray()
        topicStateList.forEach { jsonArray.put(it.toJSONObject()) }
        return jsonArray
    }

    /**
     * getString and getBoolean throw JSONException when a field is missing or has the wrong type,
     * and that aborts the whole list parse.
     */
    private fun toTopicState(jsonObject: JSONObject): TopicState {
        return TopicState(
            id = jsonObject.getString("id"),
            isSubscribed = jsonObject.getBoolean("isSubscribed")
        )
    }

    private fun TopicState.toJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("id", id)
        jsonObject.put("isSubscribed", isSubscribed)
        return jsonObject
    }

    /**
     * Lets the loop below read the array length as size.
     */
    private val JSONArray.size: Int
        inline get() = this.length()
    /**
     * getJSONObject throws if an element is not an object, so one bad element fails the whole
     * array.
     */
    private inline fun JSONArray.iterateTopicStateList(init: (TopicState) -> Unit) {
        for (i in 0 until size) {
            init(getJSONObject(i).toTopicState())
        }
    }

    /**
     * The JvmName keeps this extension's JVM signature from clashing with the member
     * toTopicState(JSONObject), since both would take a JSONObject and return TopicState.
     */
    @JvmName("toTopicStateOf")
    private inline fun JSONObject.toTopicState(): TopicState {
        return toTopicState(this)
    }

    @JvmName("toTopicStateListOf")
    private inline fun JSONArray.toTopicStateList() = toTopicStateList(this)

    /**
     * Builds a new list in array order and keeps any duplicate ids.
     */
    private fun toTopicStateList(jsonArray: JSONArray): List<TopicState> {
        return mutableListOf<TopicState>().apply {
            jsonArray.iterateTopicStateList { add(it) }
        }
    }
    // endregion
}
