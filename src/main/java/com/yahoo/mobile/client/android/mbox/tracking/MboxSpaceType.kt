package com.yahoo.mobile.client.android.mbox.tracking

/**
 * MboxSpace type
 *
 * @property id The id of this type
 */
enum class MboxSpaceType(val id: String) {
    /**
     * The id string is what identifies this space type; the enum name itself is not used as the
     * key.
     */
    MessageList("messagelist")
}
