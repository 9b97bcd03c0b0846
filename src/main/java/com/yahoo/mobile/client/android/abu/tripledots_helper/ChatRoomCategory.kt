package com.yahoo.mobile.client.android.abu.tripledots_helper

/**
 * chatroom list category
 */
enum class ChatRoomCategory(val categoryId: String) {
    /**
     * The group category uses a numeric-looking id while the others use words.
     */
    GROUP("0"),   // all group chatrooms except broadcast
    SINGLE("single"),   // all single chatrooms
    BROADCAST("broadcast")   // broadcast chatrooms
}
