/*
 * Holds ad stream settings: request counts and start positions, page-type strings, and fixed
 * TaboolaAdUnit triples. getTaboolaAdUnitConfiguration builds an SMAdUnitConfig for the memberland
 * and task-list card units, keyed by placement. getTaboolaAdUnitQueueConfig lists those same two
 * placements. The stream units are not put in either collection here.
 */
package com.yahoo.mobile.client.android.abu.common.ad

import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitConfig
import com.yahoo.mobile.client.android.abu.common.CommonModule

object TaboolaConfig {
    const val TABOOLA_PUBLISHER_NAME = "example-publisher-name"
    const val TABOOLA_AD_STREAM_REQUEST_COUNT = 5
    const val DEFAULT_STREAM_TABOOLA_SKIP_INTERVAL = 3
    /**
     * This is a getter, so it reads CommonModule.app.isKingKong on every access instead of once.
     * It returns 5 when that flag is true and 1 otherwise.
     */
    val DEFAULT_STREAM_TABOOLA_START_INDEX: Int
        get() = if (CommonModule.app.isKingKong) 5 else 1

    val TABOOLA_PAGETYPE_HOMEPAGE = "homepage"
    val TABOOLA_PAGETYPE_CATEGORY = "category"
    val TABOOLA_PAGETYPE_VIDEO = "video"

    /**
     * The homepage and category stream units share mode and placement and differ only in pageType.
     */
    val TABOOLA_HOMEPAGE_STREAM_UNIT =
        TaboolaAdUnit(
            mode = "stream-twhk-super-app-android-a",
            placement = "taboola-stream-",
            pageType = TABOOLA_PAGETYPE_HOMEPAGE
        )

    val TABOOLA_CATEGORY_STREAM_UNIT =
        TaboolaAdUnit(
            mode = "stream-twhk-super-app-android-a",
            placement = "taboola-stream-",
            pageType = TABOOLA_PAGETYPE_CATEGORY
        )

    val TABOOLA_TV_VIDEO_STREAM_UNIT =
        TaboolaAdUnit(
            mode = "stream-twhk-super-app-large-android-b",
            placement = "taboola-stream-large-",
            pageType = TABOOLA_PAGETYPE_VIDEO
        )

    val TABOOLA_TV_CATEGORY_VIDEO_STREAM_UNIT =
        TaboolaAdUnit(
            mode = "stream-twhk-super-app-large-android-a",
            placement = "taboola-stream-large-VODend-",
            pageType = TABOOLA_PAGETYPE_VIDEO
        )

    val TABOOLA_VOD_VIDEO_STREAM_UNIT =
        TaboolaAdUnit(
            mode = "stream-twhk-super-app-large-android-c",
            placement = "taboola-stream-large-VOD-",
            pageType = TABOOLA_PAGETYPE_VIDEO
        )

    val TABOOLA_MEMBERLAND_CARD_UNIT =
        TaboolaAdUnit(
            mode = "stream-twhk-super-app-large-android-a",
            placement = "taboola-stream-large-1-1",
            pageType = TABOOLA_PAGETYPE_CATEGORY
        )

    val TABOOLA_TASK_LIST_CARD_UNIT =
        TaboolaAdUnit(
            mode = "stream-twhk-super-app-large-android-a",
            placement = "taboola-stream-large-2-1",
            pageType = TABOOLA_PAGETYPE_CATEGORY
        )

    /**
     * Being a data class, two units with equal mode, placement and pageType compare equal.
     */
    data class TaboolaAdUnit(
        val mode: String,
        val placement: String,
        val pageType: String
    )

    /**
     * Builds a new map on each call. Entries are keyed by placement, so a second unit with the
     * same placement would replace the first; the two placements used here are different strings.
     */
    fun getTaboolaAdUnitConfiguration(): HashMap<String, SMAdUnitConfig> {
        val smConfig = HashMap<String, SMAdUnitConfig>()

        TABOOLA_MEMBERLAND_CARD_UNIT.let {
            val type = SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_CLASSIC
            // The constructor takes pageType before mode, the reverse of their order in
            // TaboolaAdUnit.
            val config = SMAdUnitConfig(type, "mix", it.pageType, it.mode)
            config.addAdunit(
                SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD,
                SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_TABOOLA_CLASSIC
            )
            smConfig[it.placement] = config
        }

        TABOOLA_TASK_LIST_CARD_UNIT.let {
            val type = SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_TABOOLA_CLASSIC
            val config = SMAdUnitConfig(type, "mix", it.pageType, it.mode)
            config.addAdunit(
                SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD,
                SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_TABOOLA_CLASSIC
            )
            smConfig[it.placement] = config
        }

        return smConfig
    }

    /**
     * Both placements are read from the same unit objects used as map keys above, so the two lists
     * stay in step if a placement string changes.
     */
    fun getTaboolaAdUnitQueueConfig(): List<Pair<String, Int>> =
        arrayListOf(TABOOLA_MEMBERLAND_CARD_UNIT.placement to 1, TABOOLA_TASK_LIST_CARD_UNIT.placement to 1)
}
