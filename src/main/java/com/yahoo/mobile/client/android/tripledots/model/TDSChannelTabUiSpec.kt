package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import androidx.annotation.StyleRes
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSBadWordTreatment
import com.yahoo.mobile.client.android.tripledots.TDSChannelRegulationPosition
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSMessageStartPosition
import com.yahoo.mobile.client.android.tripledots.TDSTimestampDisplayMode
import com.yahoo.mobile.client.android.tripledots.config.TDSAdminNicknameStyle
import com.yahoo.mobile.client.android.tripledots.config.TDSBubbleStyle
import com.yahoo.mobile.client.android.tripledots.config.TDSSearchConfig
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelConfig
import kotlinx.parcelize.Parcelize

/**
 * TDS UI specification.
 *
 * @property forceThemeId Allows hardcoding theme ID in case the style isn't applied properly.
 * @property bubbleStyle [TDSBubbleStyle]
 * @property inputPanelConfig [TDSInputPanelConfig] contains button icons attached to input panel's
 *                            bottom layer.
 * @property attachedMessageContent [TDSMessageContent] contains custom components to be attached
 *                                  to new message away. It is used for quoting by default.
 * @property badWordTreatment [TDSBadWordTreatment] that determines how sdk should deal with bad
 *                                                 word filter.
 * @property regulationThresholdTime determines how long should tds hold a short message after block
 *                                  words are detected.
 * @property regulationPosition [TDSChannelRegulationPosition] determines regulation button
 *                                position.
 * @property messageStartPosition [TDSMessageStartPosition]
 * @property enableAutoQna Respects sdk configuration by default.
 * @property enableAutoExitChannel Automatically exit tds when the user hit the back button on the
 *                                 recycler view in the activity.
 * @property isInputPanelShownManually This flag is valid iff the channel is not restricted. When
 *                                     the channel leaves allow list, the input panel will always be
 *                                     enabled, no matter what the value this flag is.
 * @property windowsAnimationResId can pass 0(null) to disable ui animations
 * @property defaultScrolledToMessageId id of message that will be scrolled to by default.
 * @property timestampDisplayMode [TDSTimestampDisplayMode]
 * @property emojiList emoji category list.
 * @property searchConfig [TDSSearchConfig] determines whether to enable search function.
 *
 * @property isPreviewMode Start TDS on channel list page as usual with the input panel layer hidden
 *                         when isPreviewMode is enabled. The layer that contains the input panel
 *                         will be revealed when the user clicks the "TALK" button or access the
 *                         channel detail page.
 *
 * @property isTopicPreViewMode If true, turn off channel opening animation, show the channel with a
 *                              reduced loading time.
 */
@Parcelize
public class TDSChannelTabUiSpec(
    @StyleRes
    var forceThemeId: Int? = null,

    var inputPanelConfig: TDSInputPanelConfig = TDSInputPanelConfig.Builder().build(),

    var badWordTreatment: TDSBadWordTreatment = TDSBadWordTreatment.BLOCK,

    @Deprecated("regulationThresholdTime have been replaced regulationPosition.")
    var regulationThresholdTime: Long? = null,

    var regulationPosition: TDSChannelRegulationPosition? = null,

    var enableAutoQna: Boolean = TDSEnvironment.configProvider.enableAutoQna,

    var enableAutoExitChannel: Boolean = false,

    var isInputPanelShownManually: Boolean = false,

    @StyleRes
    var windowsAnimationResId: Int? = R.style.Animation_TripleDots_Default_Push,

    var messageStartPosition: TDSMessageStartPosition? = TDSMessageStartPosition.LATEST,

    var defaultScrolledToMessageId: String? = null,

    var bubbleStyle: TDSBubbleStyle = TDSBubbleStyle(
        TDSAdminNicknameStyle()
    ),

    var attachedMessageContent: TDSMessageContent? = null,

    var timestampDisplayMode: TDSTimestampDisplayMode = TDSTimestampDisplayMode.SESSION,

    @Deprecated("emoji have been replaced by feeling.")
    var emojiList: List<TDSEmojiType> = TDSEmojiType.DEFAULT_EMOJI_LIST,

    var searchConfig: TDSSearchConfig? = null,

    var launchTopicChannelInternal: Boolean? = null,
    var isPreviewMode: Boolean = false,
    var isTopicPreViewMode: Boolean = false,
    var stackFromEnd: Boolean = true,
    var relatedArticleTitle: String? = string(R.string.tds_topic_related_article_list_title),
    var isChallengeMode: Boolean = false,

    var optionMode: TDSOptionMode = TDSOptionMode.BOTTOM_SHEET,

    var rules: List<TDSChannel.Rule> = listOf(),
) : Parcelable
