/*
 * Decides which actions a chat message offers, based on its message type, the channel type, and
 * whether the current user sent it or owns the channel. getActionList first takes actions from a
 * custom message view delegate when one is supplied and accepts the view type. Otherwise it looks
 * up a fixed list in one of three lazily built maps, chosen by channel type and keyed by message
 * type plus the role that getRole works out. BAN is then dropped for the user's own messages, and
 * each action whose feature the behavior delegate turns off is removed. The maps are filled
 * through the top-level putAndNextCondition helper, which stores one role's list and returns the
 * key for the next role of the same type.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.adapter.TDSCustomMessageViewDelegate
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.config.MessageActionConfig
import com.yahoo.mobile.client.android.tripledots.delegation.TDSBehaviorDelegate
import com.yahoo.mobile.client.android.tripledots.model.MessageType
import com.yahoo.mobile.client.android.tripledots.model.toActions

/**
 * A singleton, so the three maps are built at most once and then shared by every caller of
 * getActionList.
 */
internal object MessageActionUtils {

    /**
     * Holds the action lists for BROADCAST channels, keyed by message type and role. It has only
     * SENDER and VIEWER keys, which matches getRole never returning ADMIN outside GROUP. None of
     * its lists contain REPLY or BAN. Types without an entry here, such as AutoQna or AutoMsg,
     * resolve to an empty action list in getActionList.
     */
    private val broadcastChannelActionListMap: Map<MessageActionConfig.Condition, List<MessageActionConfig.Action>> by lazy {
        // mutableMapOf gives an insertion-ordered map, and apply returns that same map, so the
        // lazy value is the filled map seen through the read-only Map type.
        mutableMapOf<MessageActionConfig.Condition, List<MessageActionConfig.Action>>().apply {
            // Text entries are stored with literal keys instead of going through
            // putAndNextCondition. Each role gets its own list here: the SENDER list has PIN and
            // RECALL, and the VIEWER list has REPORT_ABUSE instead.
            put(
                MessageActionConfig.Condition(MessageType.Text, MessageActionConfig.Role.SENDER), listOf(
                    MessageActionConfig.Action.COPY,
                    MessageActionConfig.Action.PIN,
                    MessageActionConfig.Action.RECALL,
                    MessageActionConfig.Action.EMOJI
                )
            )
            // Text VIEWER key for broadcast. Because getRole ignores ownership outside GROUP, a
            // channel owner looking at someone else's broadcast text also lands here and gets
            // COPY, REPORT_ABUSE and EMOJI before config filtering.
            put(
                MessageActionConfig.Condition(MessageType.Text, MessageActionConfig.Role.VIEWER), listOf(
                    MessageActionConfig.Action.COPY,
                    MessageActionConfig.Action.REPORT_ABUSE,
                    MessageActionConfig.Action.EMOJI
                )
            )

            // In this and the following entries, the key passed to put is whatever
            // putAndNextCondition returns when given this map, a SENDER condition with its list,
            // and the VIEWER type and role. The value list is stored under that returned key. Keep
            // the argument order, because the map itself is passed in as the first argument.
            put(
                putAndNextCondition(
                    this,
                    MessageActionConfig.Condition(MessageType.Sticker, MessageActionConfig.Role.SENDER),
                    listOf(
                        MessageActionConfig.Action.PIN,
                        MessageActionConfig.Action.RECALL,
                        MessageActionConfig.Action.EMOJI
                    ),
                    MessageType.Sticker, MessageActionConfig.Role.VIEWER
                ),
                listOf(MessageActionConfig.Action.EMOJI)
            )

            // Collection
            put(putAndNextCondition(this, MessageActionConfig.Condition(MessageType.Collection, MessageActionConfig.Role.SENDER),
                listOf(
                    MessageActionConfig.Action.PIN,
                    MessageActionConfig.Action.RECALL,
                    MessageActionConfig.Action.EMOJI
                ),
                MessageType.Collection, MessageActionConfig.Role.VIEWER
                ), listOf(
                MessageActionConfig.Action.REPORT_ABUSE,
                MessageActionConfig.Action.EMOJI
            )
            )

            // Campaign
            put(putAndNextCondition(this, MessageActionConfig.Condition(
                MessageType.Campaign,
                MessageActionConfig.Role.SENDER
            ),
                listOf(
                    MessageActionConfig.Action.PIN,
                    MessageActionConfig.Action.RECALL,
                    MessageActionConfig.Action.EMOJI
                ),
                MessageType.Campaign, MessageActionConfig.Role.VIEWER
                ), listOf(
                MessageActionConfig.Action.REPORT_ABUSE,
                MessageActionConfig.Action.EMOJI
            )
            )

            // Listing
            put(putAndNextCondition(this, MessageActionConfig.Condition(
                MessageType.Listing,
                MessageActionConfig.Role.SENDER
            ),
                listOf(
                    MessageActionConfig.Action.PIN,
                    MessageActionConfig.Action.RECALL,
                    MessageActionConfig.Action.EMOJI
                ),
                MessageType.Listing, MessageActionConfig.Role.VIEWER
                ), listOf(
                MessageActionConfig.Action.REPORT_ABUSE,
                MessageActionConfig.Action.EMOJI
            )
            )

            // Order
            put(putAndNextCondition(this, MessageActionConfig.Condition(MessageType.Order, MessageActionConfig.Role.SENDER),
                listOf(
                    MessageActionConfig.Action.PIN,
                    MessageActionConfig.Action.RECALL,
                    MessageActionConfig.Action.EMOJI
                ),
                MessageType.Order, MessageActionConfig.Role.VIEWER
                ), listOf(
                MessageActionConfig.Action.REPORT_ABUSE,
                MessageActionConfig.Action.EMOJI
            )
            )

            // Image
            put(putAndNextCondition(this, MessageActionConfig.Condition(MessageType.Image, MessageActionConfig.Role.SENDER),
                listOf(
                    MessageActionConfig.Action.DOWNLOAD,
                    MessageActionConfig.Action.PIN,
                    MessageActionConfig.Action.RECALL,
                    MessageActionConfig.Action.EMOJI
                ),
                MessageType.Image, MessageActionConfig.Role.VIEWER
                ), listOf(
                MessageActionConfig.Action.DOWNLOAD,
                MessageActionConfig.Action.REPORT_ABUSE,
                MessageActionConfig.Action.EMOJI
            )
            )

            // Collection with lottery
            put(putAndNextCondition(this, MessageActionConfig.Condition(
                MessageType.CollectionWithLottery,
                MessageActionConfig.Role.SENDER
            ),
                listOf(
                    MessageActionConfig.Action.EMOJI,
                    MessageActionConfig.Action.PIN,
                    MessageActionConfig.Action.CANCEL_EVENT
                ),
                MessageType.CollectionWithLottery, MessageActionConfig.Role.VIEWER
                ), listOf(
                MessageActionConfig.Action.REPORT_ABUSE,
                MessageActionConfig.Action.EMOJI
            )
            )

            // Event with lottery
            put(putAndNextCondition(this, MessageActionConfig.Condition(
                MessageType.EventWithLottery,
                MessageActionConfig.Role.SENDER
            ),
                listOf(
                    MessageActionConfig.Action.EMOJI,
                    MessageActionConfig.Action.PIN
                ),
                MessageType.EventWithLottery, MessageActionConfig.Role.VIEWER
                ), listOf(
                MessageActionConfig.Action.EMOJI

            )
            )

            // Video
            put(
                putAndNextCondition(this, MessageActionConfig.Condition(
                    MessageType.Video,
                    MessageActionConfig.Role.SENDER
                ),
                    listOf(
                        MessageActionConfig.Action.PIN,
                        MessageActionConfig.Action.RECALL,
                        MessageActionConfig.Action.EMOJI
                    ),
                    MessageType.Video, MessageActionConfig.Role.VIEWER
                ), listOf(
                    MessageActionConfig.Action.REPORT_ABUSE,
                    MessageActionConfig.Action.EMOJI
                )
            )

            // Carousel
            put(
                putAndNextCondition(this, MessageActionConfig.Condition(
                    MessageType.Carousel,
                    MessageActionConfig.Role.SENDER
                ),
                    listOf(
                        MessageActionConfig.Action.PIN,
                        MessageActionConfig.Action.RECALL,
                        MessageActionConfig.Action.EMOJI
                    ),
                    MessageType.Carousel, MessageActionConfig.Role.VIEWER
                ), listOf(
                    MessageActionConfig.Action.REPORT_ABUSE,
                    MessageActionConfig.Action.EMOJI
                )
            )

            // BizConnect Coupon
            put(
                putAndNextCondition(this, MessageActionConfig.Condition(
                    MessageType.BizConnectCoupon,
                    MessageActionConfig.Role.SENDER
                ),
                    listOf(
                        MessageActionConfig.Action.PIN,
                        MessageActionConfig.Action.RECALL,
                        MessageActionConfig.Action.EMOJI
                    ),
                    MessageType.BizConnectCoupon, MessageActionConfig.Role.VIEWER
                ), listOf(
                    MessageActionConfig.Action.REPORT_ABUSE,
                    MessageActionConfig.Action.EMOJI
                )
            )
        }
    }

    /**
     * Holds the action lists for SINGLE channels, again with only SENDER and VIEWER keys. Compared
     * with the broadcast map, most lists add REPLY, and viewers can often PIN. This map has
     * AutoQna and AutoMsg entries but none for Carousel, BizConnectCoupon or
     * CollectionWithLottery, so those types get an empty list in a SINGLE channel unless custom
     * actions are supplied.
     */
    private val singleChannelActionListMap: Map<MessageActionConfig.Condition, List<MessageActionConfig.Action>> by lazy {
        mutableMapOf<MessageActionConfig.Condition, List<MessageActionConfig.Action>>().apply {
            // Text SENDER entry for SINGLE. A later put with an equal key would replace this list,
            // so each type and role pair should appear only once in the block.
            put(
                MessageActionConfig.Condition(MessageType.Text, MessageActionConfig.Role.SENDER), listOf(
                    MessageActionConfig.Action.COPY,
                    MessageActionConfig.Action.PIN,
                    MessageActionConfig.Action.RECALL,
                    MessageActionConfig.Action.REPLY,
                    MessageActionConfig.Action.EMOJI
                )
            )
            // Text VIEWER entry for SINGLE. Unlike the broadcast viewer list, it includes REPLY
            // and PIN. The list order is kept as written in the final result, apart from removals.
            put(
                MessageActionConfig.Condition(MessageType.Text, MessageActionConfig.Role.VIEWER), listOf(
                    MessageActionConfig.Action.COPY,
                    MessageActionConfig.Action.REPORT_ABUSE,
                    MessageActionConfig.Action.EMOJI,
                    MessageActionConfig.Action.REPLY,
                    MessageActionConfig.Action.PIN
                )
            )

            // From here on, entries go through putAndNextCondition in the same way as in the
            // broadcast map.
            put(
                putAndNextCondition(
                    this,
                    MessageActionConfig.Condition(MessageType.Sticker, MessageActionConfig.Role.SENDER),
                    listOf(
                        MessageActionConfig.Action.PIN,
                        MessageActionConfig.Action.RECALL,
                        MessageActionConfig.Action.EMOJI,
                        MessageActionConfig.Action.REPLY,
                    ),
                    MessageType.Sticker, MessageActionConfig.Role.VIEWER
                ),
                listOf(MessageActionConfig.Action.EMOJI, MessageActionConfig.Action.REPLY, MessageActionConfig.Action.PIN)
            )

            // Listing
            put(
                putAndNextCondition(
                    this,
                    MessageActionConfig.Condition(MessageType.Listing, MessageActionConfig.Role.SENDER),
                    listOf(
                        MessageActionConfig.Action.PIN,
                        MessageActionConfig.Action.RECALL,
                        MessageActionConfig.Action.EMOJI,
                        MessageActionConfig.Action.REPLY,
                    ),
                    MessageType.Listing, MessageActionConfig.Role.VIEWER
                ),
                listOf(
                    MessageActionConfig.Action.REPORT_ABUSE,
                    MessageActionConfig.Action.EMOJI,
                    MessageActionConfig.Action.REPLY,
                    MessageActionConfig.Action.PIN
                )
            )

            // Order
            put(
                putAndNextCondition(
                    this,
                    MessageActionConfig.Condition(MessageType.Order, MessageActionConfig.Role.SENDER),
                    listOf(
                        MessageActionConfig.Action.PIN,
                        MessageActionConfig.Action.RECALL,
                        MessageActionConfig.Action.EMOJI,
                        MessageActionConfig.Action.REPLY,
                    ),
                    MessageType.Order, MessageActionConfig.Role.VIEWER
                ),
                listOf(
                    MessageActionConfig.Action.REPORT_ABUSE,
                    MessageActionConfig.Action.EMOJI,
                    MessageActionConfig.Action.REPLY,
                    MessageActionConfig.Action.PIN
                )
            )

            // Image
            put(
                putAndNextCondition(
                    this, MessageActionConfig.Condition(MessageType.Image, MessageActionConfig.Role.SENDER),
                    listOf(
                        MessageActionConfig.Action.DOWNLOAD,
                        MessageActionConfig.Action.PIN,
                        MessageActionConfig.Action.RECALL,
                        MessageActionConfig.Action.EMOJI,
                        MessageActionConfig.Action.REPLY,
                    ),
                    MessageType.Image, MessageActionConfig.Role.VIEWER
                ),
                listOf(
                    MessageActionConfig.Action.DOWNLOAD,
                    MessageActionConfig.Action.REPORT_ABUSE,
                    MessageActionConfig.Action.EMOJI,
                    MessageActionConfig.Action.REPLY,
                    MessageActionConfig.Action.PIN
                )
            )

            // Event with lottery
            put(
                putAndNextCondition(
                    this,
                    MessageActionConfig.Condition(MessageType.EventWithLottery, MessageActionConfig.Role.SENDER),
                    listOf(
                        MessageActionConfig.Action.EMOJI,
                        MessageActionConfig.Action.PIN,
                        MessageActionConfig.Action.CANCEL_EVENT
                    ),
                    MessageType.EventWithLottery, MessageActionConfig.Role.VIEWER
                ), listOf(
                    MessageActionConfig.Action.REPORT_ABUSE,
                    MessageActionConfig.Action.EMOJI
                )
            )

            // Video
            put(
                putAndNextCondition(
                    this,
                    MessageActionConfig.Condition(MessageType.Video, MessageActionConfig.Role.SENDER),
                    listOf(
                        MessageActionConfig.Action.REPLY,
                        MessageActionConfig.Action.PIN,
                        MessageActionConfig.Action.RECALL,
                        MessageActionConfig.Action.EMOJI
                    ),
                    MessageType.Video, MessageActionConfig.Role.VIEWER
                ), listOf(
                    MessageActionConfig.Action.REPLY,
                    MessageActionConfig.Action.PIN,
                    MessageActionConfig.Action.REPORT_ABUSE,
                    MessageActionConfig.Action.EMOJI
                )
            )

            // Collection
            put(
                putAndNextCondition(
                    this, MessageActionConfig.Condition(MessageType.Collection, MessageActionConfig.Role.SENDER),
                    listOf(
                        MessageActionConfig.Action.REPLY,
                        MessageActionConfig.Action.PIN,
                        MessageActionConfig.Action.RECALL,
                        MessageActionConfig.Action.EMOJI
                    ),
                    MessageType.Collection, MessageActionConfig.Role.VIEWER
                ), listOf(
                    MessageActionConfig.Action.REPLY,
                    MessageActionConfig.Action.PIN,
                    MessageActionConfig.Action.EMOJI
                )
            )

            // Campaign
            put(
                putAndNextCondition(
                    this, MessageActionConfig.Condition(MessageType.Campaign, MessageActionConfig.Role.SENDER),
                    listOf(
                        MessageActionConfig.Action.REPLY,
                        MessageActionConfig.Action.PIN,
                        MessageActionConfig.Action.RECALL,
                        MessageActionConfig.Action.EMOJI
                    ),
                    MessageType.Campaign, MessageActionConfig.Role.VIEWER
                ), listOf(
                    MessageActionConfig.Action.REPLY,
                    MessageActionConfig.Action.PIN,
                    MessageActionConfig.Action.REPORT_ABUSE,
                    MessageActionConfig.Action.EMOJI
                )
            )

            // Auto Qna
            put(
                putAndNextCondition(
                    this, MessageActionConfig.Condition(MessageType.AutoQna, MessageActionConfig.Role.SENDER),
                    listOf(
                        MessageActionConfig.Action.REPLY,
                        MessageActionConfig.Action.PIN,
                        MessageActionConfig.Action.COPY,
                        MessageActionConfig.Action.EMOJI,
                    ),
                    MessageType.AutoQna, MessageActionConfig.Role.VIEWER
                ), listOf(
                    MessageActionConfig.Action.REPLY,
                    MessageActionConfig.Action.PIN,
                    MessageActionConfig.Action.COPY,
                    MessageActionConfig.Action.REPORT_ABUSE,
                    MessageActionConfig.Action.EMOJI
                )
            )

            // Auto Msg
            put(
                putAndNextCondition(
                    this, MessageActionConfig.Condition(MessageType.AutoMsg, MessageActionConfig.Role.SENDER),
                    listOf(
                        MessageActionConfig.Action.REPLY,
                        MessageActionConfig.Action.PIN,
                        MessageActionConfig.Action.COPY,
                        MessageActionConfig.Action.EMOJI,
                    ),
                    MessageType.AutoMsg, MessageActionConfig.Role.VIEWER
                ), listOf(
                    MessageActionConfig.Action.REPLY,
                    MessageActionConfig.Action.PIN,
                    MessageActionConfig.Action.COPY,
                    MessageActionConfig.Action.REPORT_ABUSE,
                    MessageActionConfig.Action.EMOJI
                )
            )
        }
    }

    /**
     * Holds the action lists for GROUP channels. It is the only map with ADMIN keys, which getRole
     * returns for the channel owner in a GROUP. Only Text, Sticker, Listing, Order, Image and
     * Video have entries, so any other message type in a GROUP yields an empty list unless custom
     * actions are supplied.
     */
    private val groupChannelActionListMap: Map<MessageActionConfig.Condition, List<MessageActionConfig.Action>> by lazy {
        mutableMapOf<MessageActionConfig.Condition, List<MessageActionConfig.Action>>().apply {
            // ADMIN list for Text, the only group list besides Sticker that reaches every
            // moderation action, BAN included. If the owner is also the sender, getActionList
            // strips BAN afterwards. Example: an owner's own text gives COPY, PIN, RECALL, REPLY,
            // EMOJI, REPORT_ABUSE before config filtering.
            put(
                MessageActionConfig.Condition(MessageType.Text, MessageActionConfig.Role.ADMIN),
                listOf(
                    MessageActionConfig.Action.COPY,
                    MessageActionConfig.Action.PIN,
                    MessageActionConfig.Action.RECALL,
                    MessageActionConfig.Action.REPLY,
                    MessageActionConfig.Action.EMOJI,
                    MessageActionConfig.Action.REPORT_ABUSE,
                    MessageActionConfig.Action.BAN
                )
            )

            // SENDER list for group Text. It is used only when the sender is not the owner, since
            // ownership is checked first in getRole. It has RECALL but no PIN or REPORT_ABUSE.
            put(
                MessageActionConfig.Condition(MessageType.Text, MessageActionConfig.Role.SENDER),
                listOf(
                    MessageActionConfig.Action.COPY,
                    MessageActionConfig.Action.EMOJI,
                    MessageActionConfig.Action.REPLY,
                    MessageActionConfig.Action.RECALL
                )
            )
            // VIEWER list for group Text. It is used for a message from someone else when the
            // current user does not own the group.
            put(
                MessageActionConfig.Condition(MessageType.Text, MessageActionConfig.Role.VIEWER),
                listOf(
                    MessageActionConfig.Action.COPY,
                    MessageActionConfig.Action.EMOJI,
                    MessageActionConfig.Action.REPLY,
                    MessageActionConfig.Action.REPORT_ABUSE
                )
            )

            // Group entries nest putAndNextCondition twice. The inner call receives the ADMIN
            // condition and its list with the SENDER type and role. Its result is then passed to
            // the outer call with the SENDER list and the VIEWER type and role. The outermost
            // value list is the one given to put here.
            put(
                putAndNextCondition(
                    this,
                    putAndNextCondition(
                        this, MessageActionConfig.Condition(MessageType.Sticker, MessageActionConfig.Role.ADMIN),
                        listOf(
                            MessageActionConfig.Action.PIN,
                            MessageActionConfig.Action.RECALL,
                            MessageActionConfig.Action.EMOJI,
                            MessageActionConfig.Action.REPLY,
                            MessageActionConfig.Action.BAN
                        ),
                        MessageType.Sticker, MessageActionConfig.Role.SENDER
                    ),
                    listOf(
                        MessageActionConfig.Action.EMOJI,
                        MessageActionConfig.Action.REPLY,
                        MessageActionConfig.Action.RECALL
                    ),
                    MessageType.Sticker, MessageActionConfig.Role.VIEWER
                ),
                listOf(
                    MessageActionConfig.Action.EMOJI,
                    MessageActionConfig.Action.REPLY
                )
            )

            // Listing follows the same nested pattern. The innermost call stores the ADMIN list,
            // the middle call stores the SENDER list, and this put stores the VIEWER list under
            // the key the middle call returns. All three keys share MessageType.Listing.
            put(
                putAndNextCondition(
                    this,
                    putAndNextCondition(
                        this, MessageActionConfig.Condition(MessageType.Listing, MessageActionConfig.Role.ADMIN),
                        listOf(
                            MessageActionConfig.Action.PIN,
                            MessageActionConfig.Action.RECALL,
                            MessageActionConfig.Action.EMOJI,
                            MessageActionConfig.Action.REPLY,
                            MessageActionConfig.Action.REPORT_ABUSE,
                            MessageActionConfig.Action.BAN
                        ),
                        MessageType.Listing, MessageActionConfig.Role.SENDER
                    ),
                    listOf(
                        MessageActionConfig.Action.EMOJI,
                        MessageActionConfig.Action.REPLY,
                        MessageActionConfig.Action.RECALL,
                    ),
                    MessageType.Listing, MessageActionConfig.Role.VIEWER
                ),
                listOf(
                    MessageActionConfig.Action.EMOJI,
                    MessageActionConfig.Action.REPLY,
                    MessageActionConfig.Action.REPORT_ABUSE
                )
            )

            // Order entries for the three roles, built the same way as Listing. The ADMIN list is
            // stored first, then SENDER, then VIEWER.
            put(
                putAndNextCondition(
                    this,
                    putAndNextCondition(
                        this, MessageActionConfig.Condition(MessageType.Order, MessageActionConfig.Role.ADMIN),
                        listOf(
                            MessageActionConfig.Action.PIN,
                            MessageActionConfig.Action.RECALL,
                            MessageActionConfig.Action.EMOJI,
                            MessageActionConfig.Action.REPLY,
                            MessageActionConfig.Action.REPORT_ABUSE,
                            MessageActionConfig.Action.BAN
                        ),
                        MessageType.Order, MessageActionConfig.Role.SENDER
                    ),
                    listOf(
                        MessageActionConfig.Action.EMOJI,
                        MessageActionConfig.Action.REPLY,
                        MessageActionConfig.Action.RECALL
                    ),
                    MessageType.Order, MessageActionConfig.Role.VIEWER
                ),
                listOf(
                    MessageActionConfig.Action.EMOJI,
                    MessageActionConfig.Action.REPLY,
                    MessageActionConfig.Action.REPORT_ABUSE
                )
            )

            // Image entries for the three roles. Every role here gets DOWNLOAD first in its list,
            // which config filtering never removes.
            put(
                putAndNextCondition(
                    this,
                    putAndNextCondition(
                        this, MessageActionConfig.Condition(MessageType.Image, MessageActionConfig.Role.ADMIN),
                        listOf(
                            MessageActionConfig.Action.DOWNLOAD,
                            MessageActionConfig.Action.PIN,
                            MessageActionConfig.Action.RECALL,
                            MessageActionConfig.Action.EMOJI,
                            MessageActionConfig.Action.REPLY,
                            MessageActionConfig.Action.REPORT_ABUSE,
                            MessageActionConfig.Action.BAN
                        ),
                        MessageType.Image, MessageActionConfig.Role.SENDER
                    ),
                    listOf(
                        MessageActionConfig.Action.DOWNLOAD,
                        MessageActionConfig.Action.EMOJI,
                        MessageActionConfig.Action.REPLY,
                        MessageActionConfig.Action.RECALL
                    ),
                    MessageType.Image, MessageActionConfig.Role.VIEWER
                ),
                listOf(
                    MessageActionConfig.Action.DOWNLOAD,
                    MessageActionConfig.Action.EMOJI,
                    MessageActionConfig.Action.REPLY,
                    MessageActionConfig.Action.REPORT_ABUSE
                )
            )

            // Video entries for the three roles. Unlike the other nested group entries, the ADMIN
            // list starts with REPLY, so that action comes first for an owner viewing a video.
            put(
                putAndNextCondition(
                    this,
                    putAndNextCondition(
                        this,
                        MessageActionConfig.Condition(MessageType.Video, MessageActionConfig.Role.ADMIN),
                        listOf(
                            MessageActionConfig.Action.REPLY,
                            MessageActionConfig.Action.PIN,
                            MessageActionConfig.Action.RECALL,
                            MessageActionConfig.Action.REPORT_ABUSE,
                            MessageActionConfig.Action.EMOJI,
                            MessageActionConfig.Action.BAN
                        ),
                        MessageType.Video, MessageActionConfig.Role.SENDER
                    ),
                    listOf(
                        MessageActionConfig.Action.REPLY,
                        MessageActionConfig.Action.RECALL,
                        MessageActionConfig.Action.EMOJI
                    ),
                    MessageType.Video, MessageActionConfig.Role.VIEWER
                ),
                listOf(
                    MessageActionConfig.Action.REPLY,
                    MessageActionConfig.Action.REPORT_ABUSE,
                    MessageActionConfig.Action.EMOJI
                )
            )
        }
    }

    /**
     * Maps the viewer's relation to a message onto the role part of a map key.
     */
    private fun getRole(
        isSentByMe: Boolean,
        isOwner: Boolean,
        channelType: TDSChannelType
    ): MessageActionConfig.Role {
        // The owner check comes first, so a GROUP owner gets ADMIN even for their own messages. In
        // BROADCAST and SINGLE, isOwner has no effect. Example: GROUP with isOwner true and
        // isSentByMe true gives ADMIN, while SINGLE with the same flags gives SENDER.
        return if (isOwner && channelType == TDSChannelType.GROUP) {
            MessageActionConfig.Role.ADMIN
        } else if (isSentByMe) {
            MessageActionConfig.Role.SENDER
        } else {
            // Any message not written by the current user and not seen by a GROUP owner.
            MessageActionConfig.Role.VIEWER
        }
    }

    /**
     * Removes, in place, each action whose feature the behavior delegate reports as off, and
     * returns the same list instance. COPY, DOWNLOAD and CANCEL_EVENT are never removed here.
     * Example: [COPY, PIN, RECALL, REPLY, EMOJI] with reply and pin disabled becomes [COPY,
     * RECALL, EMOJI].
     */
    private fun removeActionByConfig(
        list: MutableList<MessageActionConfig.Action>,
        behaviorDelegate: TDSBehaviorDelegate
    ): MutableList<MessageActionConfig.Action> {
        // An empty list returns at once without calling the delegate, so none of the enable checks
        // run for it.
        if (list.isEmpty()) return list
        // MutableList.remove drops only the first equal element, so an action listed twice would
        // still leave one copy after its check.
        if (!behaviorDelegate.enableReportAbuseMessage()) {
            list.remove(MessageActionConfig.Action.REPORT_ABUSE)
        }
        if (!behaviorDelegate.enableRecallMessage()) {
            list.remove(MessageActionConfig.Action.RECALL)
        }
        if (!behaviorDelegate.enableReplyMessage()) {
            list.remove(MessageActionConfig.Action.REPLY)
        }
        if (!behaviorDelegate.enablePinMessage()) {
            list.remove(MessageActionConfig.Action.PIN)
        }
        if (!behaviorDelegate.enableEmojiReaction()) {
            list.remove(MessageActionConfig.Action.EMOJI)
        }
        if (!behaviorDelegate.enableBanUser()) {
            list.remove(MessageActionConfig.Action.BAN)
        }
        return list
    }

    /**
     * Builds the final action list for one message. Read-only mode yields nothing. Otherwise it
     * takes custom or predefined actions, drops BAN for the user's own messages, and then applies
     * the behavior delegate's feature switches. The default behaviorDelegate is read from
     * TDSEnvironment.config at each call that omits it.
     */
    internal fun getActionList(
        messageType: MessageType,
        channelType: TDSChannelType,
        isSentByMe: Boolean,
        isOwner: Boolean,
        customMessageViewDelegate: TDSCustomMessageViewDelegate? = null,
        adapterViewType: TDSMessageAdapterViewType? = null,
        isReadOnly: Boolean = false,
        behaviorDelegate: TDSBehaviorDelegate = TDSEnvironment.config.behaviorDelegate
    ): List<MessageActionConfig.Action> {

        // Returns before the custom delegate, the maps and the behavior delegate are consulted, so
        // none of them is touched for read-only messages.
        if (isReadOnly) return emptyList()

        // A fresh list for each call. Removals below then never alter the lists held in the shared
        // maps or the list returned by the custom delegate.
        val result = mutableListOf<MessageActionConfig.Action>()
        // Custom actions are considered only when both the view type and the delegate are given.
        // If either is null, the result is null and the predefined maps are used.
        val customActions = if (adapterViewType != null && customMessageViewDelegate != null) {
            // When the delegate refuses this view type, getCustomMessageActions is not called. A
            // null return from getCustomMessageActions becomes an empty list through orEmpty, and
            // that empty list also leads to the predefined maps.
            if (customMessageViewDelegate.isCustomizable(adapterViewType)) {
                customMessageViewDelegate.getCustomMessageActions(adapterViewType, channelType, isSentByMe, isOwner)
                    .orEmpty()
                    .toActions()
            } else null
        } else null
        // Fall back to the predefined lists when no custom actions are provided
        val actions = customActions?.takeUnless { it.isEmpty() } ?: kotlin.run {

            // The role from getRole is combined with the message type into a new Condition used as
            // the lookup key. A match therefore needs Condition equality by type and role. A
            // missing key, or a channel type outside the three handled, gives null, which becomes
            // an empty list.
            when (channelType) {
                // Example: BROADCAST, Image, isSentByMe false gives VIEWER and the list DOWNLOAD,
                // REPORT_ABUSE, EMOJI.
                TDSChannelType.BROADCAST ->
                    broadcastChannelActionListMap[MessageActionConfig.Condition(messageType, getRole(isSentByMe, isOwner, channelType))]
                TDSChannelType.SINGLE ->
                    singleChannelActionListMap[MessageActionConfig.Condition(messageType, getRole(isSentByMe, isOwner, channelType))]
                // Only this branch can produce ADMIN keys, because getRole returns ADMIN only for
                // GROUP.
                TDSChannelType.GROUP ->
                    groupChannelActionListMap[MessageActionConfig.Condition(messageType, getRole(isSentByMe, isOwner, channelType))]
                else -> null
            } ?: listOf()
        }

        // Copies the chosen actions in their original order, so custom actions pass through the
        // same BAN removal and config filtering as predefined ones.
        result.addAll(actions)

        // The ban user option should not be enabled for message sender itself.
        if (isSentByMe) {
            // This also applies to custom actions and to a GROUP owner's own messages, whose ADMIN
            // list would otherwise include BAN.
            result.remove(MessageActionConfig.Action.BAN)
        }

        // The filtered copy is what the caller receives. If result is already empty, it is
        // returned without consulting the behavior delegate.
        return removeActionByConfig(result.toMutableList(), behaviorDelegate)
    }
}

/**
 * Puts the actions for the condition into the map and returns the condition of the given type and
 * role, the key of the next entry.
 */
private fun putAndNextCondition(
    map: MutableMap<MessageActionConfig.Condition, List<MessageActionConfig.Action>>,
    condition: MessageActionConfig.Condition,
    actions: List<MessageActionConfig.Action>,
    type: MessageType,
    role: MessageActionConfig.Role
): MessageActionConfig.Condition {
    // Assignment replaces any list already stored under an equal condition, so repeating a type
    // and role pair silently keeps only the last list.
    map[condition] = actions
    // The returned condition is not stored. The caller must put a list under it, or pass it as the
    // condition of another call. Otherwise that role has no entry, and its lookups return an empty
    // list.
    return MessageActionConfig.Condition(type, role)
}
