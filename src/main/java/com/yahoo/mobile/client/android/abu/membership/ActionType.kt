/*
 * Maps membership action strings and 1-based numeric ids to ActionType constants, and sorts action
 * strings into manual-run and dual-type groups. String lookups go through getType, which both
 * classifiers reuse, so an unknown string gives null and is classed as false.
 */
package com.yahoo.mobile.client.android.abu.membership

import java.util.Locale

enum class ActionType(val value: String) {

    POLL("poll"),
    FOLLOW("follow"),
    SHARE("share"),
    CHECK_IN("checkin"),
    COMMUNITY_LIKE("community_like"),
    REDIRECT_GENERAL("redirect"),
    WELCOME_GIFT("welcome_gift"),
    MEMBER_GET_MEMBER("mgm"),
    INVOICE_DEVICE("invoice_device"),
    INVOICE_LIST("invoice_list"),
    WATCH_VIDEO("watch_video"),
    CHECKIN_SHP("checkin_shp"),
    READ_PRICE("read_price"),
    CHECKIN_EVENT("checkin_event"),
    CHECKIN_QUIZ("checkin_quiz");

    /**
     * Ids follow declaration order from 1, so POLL is 1 and CHECKIN_QUIZ is 15; inserting or
     * reordering constants changes every later id.
     */
    val id = this.ordinal + 1

    companion object {

        fun getTypeById(id: Int): ActionType? {
            return if (id in 1..values().size) {
                values()[id - 1]
            } else {
                null
            }
        }

        fun getType(value: String): ActionType? {
            return when {
                // This check runs first, so any string MemberShip.isRedirectTasks accepts maps to
                // REDIRECT_GENERAL before any exact-value check.
                MemberShip.isRedirectTasks(value) -> REDIRECT_GENERAL
                value == CHECK_IN.value -> CHECK_IN
                value == MEMBER_GET_MEMBER.value -> MEMBER_GET_MEMBER
                else -> {
                    try {
                        // This fallback matches the constant name, not value: "watch_video"
                        // uppercases to WATCH_VIDEO and matches, while "mgm" and "checkin" would
                        // not, which is why those two are checked above.
                        valueOf(value.uppercase(Locale.US))
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                        null
                    }
                }
            }
        }

        private val manualRunActions: Set<ActionType> = setOf(FOLLOW, COMMUNITY_LIKE, INVOICE_LIST)

        fun isManualRunAction(value: String): Boolean {
            return getType(value)?.let { actionType ->
                manualRunActions.contains(actionType)
            } ?: false
        }

        private val dualTypeActions: Set<ActionType> = setOf(INVOICE_DEVICE)

        fun isDualTypeAction(value: String): Boolean {
            return getType(value)?.let { actionType ->
                dualTypeActions.contains(actionType)
            } ?: false
        }
    }
}
