/*
 * Declares the core chat service contract: connection lifecycle, core and channel listener
 * registration, a lifecycle-bound user profile observer, and remote calls for messages, channels,
 * users, auto Q&A and business entities. Every remote call except replyTextMessage comes in a pair
 * with the same parameters and defaults. One version takes a TDSCallback and returns a
 * TDSCancellableRequest handle. The other is a suspend function that returns a TDSApiResult. The
 * companion object turns the SortBy and SortOrder enums into a single sort string.
 */
package com.yahoo.mobile.client.android.tripledots.manager.coreservice

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.yahoo.mobile.client.android.tripledots.TDSBadWordTreatment
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.listener.TDSApiResult
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSCoreListener
import com.yahoo.mobile.client.android.tripledots.model.TDSAutoQna
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannels
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessages
import com.yahoo.mobile.client.android.tripledots.model.TDSTab
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest

interface TDSCoreService {

    /**
     * The flag defaults to true, so a plain init() call passes isInitWithConnect = true.
     */
    fun init(isInitWithConnect: Boolean = true)

    /**
     * Unlike connect and disconnect, this check is a suspend function and must be called from a
     * coroutine.
     */
    suspend fun checkConnection()

    fun connect()

    fun registerCoreListener(listener: TDSCoreListener)

    fun isConnected(): Boolean

    fun disconnect()

    /**
     * channelId is optional, so a listener can be registered without naming a channel;
     * unregisterChannelListener takes the same optional id.
     */
    fun registerChannelListener(listener: TDSChannelListener, channelId: String? = null)

    fun destroy()

    fun getDefaultTab(context: Context): TDSTab

    fun getTabList(context: Context): List<TDSTab>

    /**
     * Callback form of the pair below: the result arrives through the callback, and the returned
     * TDSCancellableRequest is the handle for that request.
     */
    fun putImUser(imUser: TDSImUser, callback: TDSCallback<Unit>): TDSCancellableRequest

    /**
     * Suspend form: the same operation returns its outcome as a TDSApiResult instead of using a
     * callback.
     */
    suspend fun putImUser(imUser: TDSImUser): TDSApiResult<Unit>

    /**
     * The defaults ask for the first 50 messages, oldest first by creation time; that
     * sortBy/sortOrder pair maps to "createdTs" in getValueForSortBy.
     */
    fun getMessages(
        channelId: String?, channelType: TDSChannelType? = null, msgId: String? = null,
        msgType: TDSMessageType? = null, content: String? = null,
        createdTsBegin: String? = null, createdTsEnd: String? = null,
        sortBy: SortBy? = SortBy.CREATE_TIME, sortOrder: SortOrder? = SortOrder.ASCENDING,
        senderId: String? = null, offset: Int? = 0, limit: Int? = 50, participator: String? = null,
        callback: TDSCallback<TDSMessages>
    ): TDSCancellableRequest

    /**
     * Suspend twin of the call above, with identical defaults and no callback.
     */
    suspend fun getMessages(
        channelId: String?, channelType: TDSChannelType? = null, msgId: String? = null,
        msgType: TDSMessageType? = null, content: String? = null,
        createdTsBegin: String? = null, createdTsEnd: String? = null,
        sortBy: SortBy? = SortBy.CREATE_TIME, sortOrder: SortOrder? = SortOrder.ASCENDING,
        senderId: String? = null, offset: Int? = 0, limit: Int? = 50, participator: String? = null,
    ): TDSApiResult<TDSMessages>

    fun getChannel(channelId: String, callback: TDSCallback<TDSChannel>): TDSCancellableRequest

    suspend fun getChannel(channelId: String): TDSApiResult<TDSChannel>

    /**
     * Every filter is nullable and defaults to null, so any combination of keyword, paging, ids
     * and alias may be left unset.
     */
    fun getBizConnectEntities(
        keyword: String? = null,
        offset: Int? = null,
        limit: Int? = null,
        isRecommend: Boolean? = null,
        includedFields: String? = null,
        imChannelId: String? = null,
        mallStoreId: String? = null,
        imUserId: String? = null,
        alias: String? = null,
        callback: TDSCallback<List<TDSBizConnectEntity>>
    ): TDSCancellableRequest

    suspend fun getBizConnectEntities(
        keyword: String? = null,
        offset: Int? = null,
        limit: Int? = null,
        isRecommend: Boolean? = null,
        includedFields: String? = null,
        imChannelId: String? = null,
        mallStoreId: String? = null,
        imUserId: String? = null,
        alias: String? = null
    ): TDSApiResult<List<TDSBizConnectEntity>>

    fun getImUserId(guid: String, callback: TDSCallback<String>): TDSCancellableRequest

    suspend fun getImUserId(guid: String): TDSApiResult<String>

    fun getAutoQnaList(
        userId: String,
        callback: TDSCallback<List<TDSAutoQna>>
    ): TDSCancellableRequest

    suspend fun getAutoQnaList(userId: String): TDSApiResult<List<TDSAutoQna>>

    fun getAutoQnaWelcome(
        userId: String,
        callback: TDSCallback<String>
    ): TDSCancellableRequest

    suspend fun getAutoQnaWelcome(userId: String): TDSApiResult<String>

    /**
     * Channel defaults differ from getMessages: newest first, which getValueForSortBy maps to
     * "-createdTs", a page size of 20, and an offset typed as a String rather than an Int.
     */
    fun getChannels(
        channelIdList: List<String>? = null,
        categoryId: String? = null,
        subject: String? = null,
        hashtag: String? = null,
        channelType: TDSChannelType? = null,
        createdTs: String? = null,
        creatorId: String? = null,
        withMemberIdList: List<String>? = null,
        withMember: Boolean = false,
        offset: String? = null, limit: Int? = 20,
        sortBy: SortBy? = SortBy.CREATE_TIME,
        sortOrder: SortOrder? = SortOrder.DESCENDING,
        callback: TDSCallback<TDSChannels>
    ): TDSCancellableRequest

    /**
     * The long-parameter-list suppression is applied only to this suspend twin, not to the
     * callback form above.
     */
    @Suppress("LongParameterList")
    suspend fun getChannels(
        channelIdList: List<String>? = null,
        categoryId: String? = null,
        subject: String? = null,
        hashtag: String? = null,
        channelType: TDSChannelType? = null,
        createdTs: String? = null,
        creatorId: String? = null,
        withMemberIdList: List<String>? = null,
        withMember: Boolean = false,
        offset: String? = null, limit: Int? = 20,
        sortBy: SortBy? = SortBy.CREATE_TIME,
        sortOrder: SortOrder? = SortOrder.DESCENDING,
    ): TDSApiResult<TDSChannels>

    fun getImUsers(
        userIds: List<String>,
        callback: TDSCallback<List<TDSImUser>>
    ): TDSCancellableRequest

    suspend fun getImUsers(userIds: List<String>): TDSApiResult<List<TDSImUser>>

    /**
     * The validated message comes back as the result value, so callers receive a TDSMessage rather
     * than a flag.
     */
    fun validateMessage(
        message: TDSMessage,
        badWordTreatment: TDSBadWordTreatment,
        channelId: String,
        enableMediaLongExpiryDate: Boolean,
        callback: TDSCallback<TDSMessage>
    ): TDSCancellableRequest

    suspend fun validateMessage(
        message: TDSMessage,
        badWordTreatment: TDSBadWordTreatment,
        channelId: String,
        enableMediaLongExpiryDate: Boolean
    ): TDSApiResult<TDSMessage>

    /**
     * The observer is bound to the given LifecycleOwner, and the profile it receives may be null.
     */
    fun observeUserProfile(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<TDSUserProfile?>
    )

    /**
     * Removal takes only the observer, not the lifecycle owner it was registered with.
     */
    fun removeObserveUserProfile(observer: Observer<TDSUserProfile?>)

    fun unregisterCoreListener(listener: TDSCoreListener)

    fun unregisterChannelListener(listener: TDSChannelListener, channelId: String? = null)

    /**
     * Pairs with getPeerIdFromSingleTypeChannelId below, which takes such a channel id and the
     * caller's own id and returns a peer id.
     */
    fun buildSingleTypeChannelId(myId: String, peerId: String): String

    /**
     * The nullable return leaves room for channel ids that yield no peer.
     */
    fun getPeerIdFromSingleTypeChannelId(channelId: String, myId: String): String?

    suspend fun replyTextMessage(peerUserId: String, messageContent: TDSMessageContentText): TDSApiResult<TDSMessage>

    /**
     * CREATE_TIME is the only sort key, so getValueForSortBy returns a value only for it.
     */
    enum class SortBy {
        CREATE_TIME,
    }

    enum class SortOrder {
        ASCENDING,
        DESCENDING
    }

    companion object {
        // A leading "-" marks descending order in the sort value.
        internal fun getValueForSortBy(sortBy: SortBy?, orderBy: SortOrder?): String? {
            // Any order other than DESCENDING gives no prefix, including a null order.
            val sortDirection = if(orderBy == SortOrder.DESCENDING) "-" else ""
            // Examples: CREATE_TIME with DESCENDING gives "-createdTs", CREATE_TIME with ASCENDING
            // or null gives "createdTs", and a null sortBy gives null.
            return when(sortBy) {
                SortBy.CREATE_TIME -> "${sortDirection}createdTs"
                else -> null
            }
        }
    }
}
