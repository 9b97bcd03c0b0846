/*
 * Builds lookup tables of push topics and user topics from a PushConfig once, then answers queries
 * by id, type, alias, subscription state and default version. init fills the push list, adding one
 * generated topic per Horoscope value when enabled. It then groups that list by type and indexes
 * it by id, indexes user topics by id, and finally runs and clears the registered init listeners.
 * The lateinit maps throw if they are read before init. The lazy values (alias map, latest
 * versions, comment, follow and expiry topics) are fixed at first read, so reading them before
 * init caches empty or null results for good.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import com.yahoo.mobile.client.android.home.everydayplus.Horoscope
import com.yahoo.mobile.client.android.oldpilot.feature.PushConfig
import com.yahoo.mobile.client.share.logging.Log

private const val TAG = "PushTopicManager"

object PushTopicManager {
    private const val TAG = "PushTopicManager"

    /**
     * The alias as the config and callers write it: the lower-case name, e.g. "weather".
     */
    private val Topic.aliasKey: String
        get() = alias.name.lowercase()

    @JvmStatic
    var isInitialized = false
        private set
    /**
     * Run once by notifyInitDone and then cleared. A listener added after init has finished is
     * stored but never called.
     */
    private val initListeners = mutableSetOf<() -> Unit>()

    @JvmStatic
    var allUserTopicList: List<UserTopic> = emptyList()
        private set

    @JvmStatic
    var allPushTopicList: List<PushTopic> = emptyList()
        private set

    /**
     * Assigned only by preparePushTopicData and prepareUserTopicData, so any getter that reads
     * these before init throws UninitializedPropertyAccessException.
     */
    private lateinit var pushTopicListMap: Map<PushTopicType, List<PushTopic>>
    private lateinit var pushTopicMap: Map<String, PushTopic>
    private lateinit var userTopicMap: Map<String, UserTopic>

    @JvmStatic
    val userCommentTopic: UserTopic? by lazy {
        getUserTopicById("comment")
    }

    @JvmStatic
    val userFollowTopic: UserTopic? by lazy {
        getUserTopicById("")
    }

    @JvmStatic
    val userMemberExpiryTopic: Topic? by lazy {
        getTopicByAlias(UserTopicType.MEMBER_EXPIRY.alias)
    }

    @JvmStatic
    val latestPushTopicDefaultVersion: Int by lazy {
        // Highest defaultVersion among push topics, or 0 for an empty list. For example, versions
        // 3, 5 and 2 give 5.
        if (allPushTopicList.isEmpty()) 0 else allPushTopicList.maxOf { it.defaultVersion }
    }

    @JvmStatic
    val latestUserTopicDefaultVersion: Int by lazy {
        if (allUserTopicList.isEmpty()) 0 else allUserTopicList.maxOf { it.defaultVersion }
    }

    /**
     * Keys are lower-case alias names. User topics are written after push topics, so a user topic
     * with the same key replaces the push topic.
     */
    private val aliasMap: Map<String, Topic> by lazy {
        mutableMapOf<String, Topic>().also { map ->
            allPushTopicList.forEach {
                map[it.aliasKey] = it
            }

            allUserTopicList.forEach {
                map[it.aliasKey] = it
            }
        }
    }

    @JvmStatic
    fun init(pushConfig: PushConfig) {
        // The flag is set before the data is built, so every later call returns here whatever
        // happened in the first one.
        if (isInitialized) {
            Log.d(TAG, "duplicate init is ignored!!")
            return
        }
        isInitialized = true
        preparePushTopicData(pushConfig)
        prepareUserTopicData(pushConfig)
        // Runs only after both lists and maps are built, so listeners can query any lookup.
        notifyInitDone()
    }

    private fun notifyInitDone() {
        // Listeners must not add or remove listeners while they run, because the set is being
        // iterated.
        initListeners.forEach { listener ->
            listener()
        }

        initListeners.clear()
    }

    @JvmStatic
    fun addInitListener(listener: () -> Unit) {
        initListeners.add(listener)
    }

    @JvmStatic
    fun removeInitListener(listener: () -> Unit) {
        initListeners.remove(listener)
    }

    private fun preparePushTopicData(pushConfig: PushConfig) {
        allPushTopicList =
            if (pushConfig.enableHoroscopeTopicList) {
                val prefix = pushConfig.horoscopeTopicIdPrefix
                // A null config value counts as false.
                val isSendToMboxTopic = pushConfig.horoscopeTopicInMbox ?: false
                pushConfig.pushTopicList.toMutableList().apply {
                    addAll(
                        Horoscope.values().map { h ->
                            var topicId = h.id

                            prefix?.let {
                                // A non-null prefix is prepended to the horoscope id, so prefix
                                // "p" and id "x" give "px".
                                topicId = it + topicId
                            }

                            PushTopic(
                                id = topicId,
                                type = PushTopicType.HOROSCOPE,
                                alias = TopicListProvider.TopicAlias.valueOf(h.name),
                                tag = h,
                                isInMbox = isSendToMboxTopic
                            )
                        }
                    )
                }
            } else {
                pushConfig.pushTopicList
            }

        pushTopicListMap =
            allPushTopicList.groupBy {
                it.type
            }

        // associateBy keeps the last topic for a duplicated id, so a generated horoscope topic
        // overrides a config topic with the same id.
        pushTopicMap =
            allPushTopicList.associateBy {
                it.id
            }
    }

    private fun prepareUserTopicData(pushConfig: PushConfig) {
        allUserTopicList = pushConfig.userTopicList

        userTopicMap =
            allUserTopicList.associateBy {
                it.id
            }
    }

    @JvmStatic
    fun getPushTopicMap(): Map<String, PushTopic> {
        return pushTopicMap
    }

    @JvmStatic
    fun getPushTopicById(id: String): PushTopic? {
        return pushTopicMap[id]
    }

    @JvmStatic
    fun getPushTopicListByType(type: PushTopicType): List<PushTopic>? {
        return pushTopicListMap[type]
    }

    // first horoscope topic shown as subscribed, or null if there is none
    @JvmStatic
    fun getSubscribedHoroscopeTopic(): PushTopic? {
        // Takes the first match in list order, and config topics come before generated horoscope
        // topics.
        return getPushTopicListByType(PushTopicType.HOROSCOPE)
            ?.firstOrNull { it.shouldUiShowSubscribed() }
    }

    @JvmStatic
    fun getSubscribedHoroscope(): Horoscope? {
        return with(getSubscribedHoroscopeTopic()) {
            this?.let { findHoroscopeByHoroscopeTopic(it) }
        }
    }

    @JvmStatic
    fun getHoroscopeTopic(horoscope: Horoscope): PushTopic? {
        return getPushTopicListByType(PushTopicType.HOROSCOPE)
            ?.firstOrNull { it.tag == horoscope }
    }

    @JvmStatic
    fun getUserTopicById(id: String): UserTopic? {
        return userTopicMap[id]
    }

    @JvmStatic
    fun getTopicById(id: String): Topic? {
        // When an id exists in both maps, the push topic wins.
        return getPushTopicById(id) ?: getUserTopicById(id)
    }

    @JvmStatic
    fun getTopicByAlias(alias: String): Topic? {
        // Keys are lower-case, so a mixed-case alias finds nothing.
        return aliasMap[alias]
    }

    @JvmStatic
    fun getTopicAliasById(id: String): String? {
        return getPushTopicById(id)?.aliasKey ?: getUserTopicById(id)?.aliasKey
    }

    @JvmStatic
    fun getSubscribedPushTopicList(): List<PushTopic> {
        return allPushTopicList.filter { it.shouldUiShowSubscribed() }
    }

    @JvmStatic
    fun getSubscribedUserTopicList(): List<UserTopic> {
        return allUserTopicList.filter { it.isSubscribed }
    }

    @JvmStatic
    fun getDefaultPushTopicList(): List<PushTopic> {
        return allPushTopicList.filter { it.isDefault }
    }

    @JvmStatic
    fun getDefaultPushTopicListDefaultVersionBetween(
        versionCodeThreshold: Int,
        maxSupportVersion: Int
    ): List<PushTopic> {
        // The lower bound is exclusive and the upper inclusive. Threshold 3 with max 5 keeps
        // versions 4 and 5.
        return allPushTopicList.filter {
            (versionCodeThreshold + 1) <= it.defaultVersion && it.defaultVersion <= maxSupportVersion
        }
    }

    @JvmStatic
    fun getDefaultUserTopicListDefaultVersionBetween(
        versionCodeThreshold: Int,
        maxSupportVersion: Int
    ): List<UserTopic> {
        return allUserTopicList.filter {
            (versionCodeThreshold + 1) <= it.defaultVersion && it.defaultVersion <= maxSupportVersion
        }
    }

    @JvmStatic
    fun getFixedUserTopicList(): List<UserTopic> {
        return allUserTopicList.filter { it.isFixed }
    }

    @JvmStatic
    fun findHoroscopeByHoroscopeTopic(topic: PushTopic): Horoscope? {
        // Returns the tag only when the type is HOROSCOPE and the tag really is a Horoscope.
        // Otherwise it returns null.
        if (topic.type == PushTopicType.HOROSCOPE) {
            (topic.tag as? Horoscope)?.let {
                return it
            }
        }
        return null
    }

    @JvmStatic
    fun hasAnySubscribedTopic(type: PushTopicType): Boolean {
        // With no topics of this type the list is null, and the result is false.
        return getPushTopicListByType(type)?.any {
            it.shouldUiShowSubscribed()
        } ?: false
    }

    @JvmStatic
    fun debugString(): String {
        val pa = allPushTopicList.joinToString(separator = ",\n") { "Topic:${it.id}:${it.isSubscribed}" }
        val ua = allUserTopicList.joinToString(separator = ",\n") { "User:${it.id}:${it.isSubscribed}-${it.guid}" }
        return """=PushTopic:
$pa
> =UserTopic:
$ua
        """.trimIndent()
    }
}
