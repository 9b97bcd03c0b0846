/*
 * Extension functions on NewsLandUserLogger that report home-tab taps and swipes through
 * Yi13nUtil.logEvent. Each one sends the logger's spaceId and adds its own keys to the logger's
 * basicParams. Map `+` lets a right-hand key replace a basicParams entry with the same name.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.logger

import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.getI13nCardId

/**
 * The pos value is logged exactly as given, with no +1 shift. The group name goes under "theme".
 */
fun NewsLandUserLogger.logNtkGroupSelection(pos: Int, groupName: String) {
    Yi13nUtil.logEvent(
        "newsland_ntkgroup_group_click",
        spaceId,
        basicParams + mapOf(
            "pos" to pos.toString(),
            "theme" to groupName
        ),
        eventTrigger = Yi13nUtil.EventTrigger.TAP
    )
}

/**
 * The caller's slk string is sent unchanged under Yi13nParam.SLK.
 */
fun NewsLandUserLogger.logNtkMoreItemClick(slk: String) {
    Yi13nUtil.logEvent(
        "newsland_ntkmore_click",
        spaceId,
        basicParams + mapOf(
            Yi13nParam.SLK to slk
        ),
        eventTrigger = Yi13nUtil.EventTrigger.TAP
    )
}

fun NewsLandUserLogger.logNewContentUpdateHintClick() {
    Yi13nUtil.logEvent(
        "newsland_newcontenthint_click",
        spaceId,
        basicParams,
        eventTrigger = Yi13nUtil.EventTrigger.TAP
    )
}

/**
 * This call converts a 0-based position to 1-based, so position 0 is logged as pos "1".
 */
fun NewsLandUserLogger.logBreakingNewsClick(position: Int) {
    Yi13nUtil.logEvent(
        "newsland_bn_click",
        spaceId,
        basicParams + mapOf("pos" to (position + 1).toString()),
        eventTrigger = Yi13nUtil.EventTrigger.TAP
    )
}

/**
 * A swipe carries no extra keys and uses the SWIPE trigger instead of TAP.
 */
fun NewsLandUserLogger.logBeltSwipe() {
    Yi13nUtil.logEvent(
        "newsland_belt_swipe",
        spaceId,
        basicParams,
        eventTrigger = Yi13nUtil.EventTrigger.SWIPE
    )
}

fun NewsLandUserLogger.logBeltClick(beltCard: BeltCard, position: Int) {
    // The card's tracking id goes under "pstcat". It is the same id the belt impression logger
    // uses.
    val i13nCardId = beltCard.getI13nCardId()
    Yi13nUtil.logEvent(
        "newsland_belt_click",
        spaceId,
        basicParams + mapOf(
            "pstcat" to i13nCardId,
            Yi13nParam.CPOS to position.toString()
        ),
        eventTrigger = Yi13nUtil.EventTrigger.TAP
    )
}
