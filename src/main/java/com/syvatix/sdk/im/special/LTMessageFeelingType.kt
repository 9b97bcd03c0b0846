/*
 * Feeling type codes carried as strings: "null" for none, "-1" for all, and "1" to "9" for single
 * types.
 */
package com.syvatix.sdk.im.special

/**
 * Message Attachment Feeling Type
 *
 */
enum class LTMessageFeelingType(var value: String) {
    FEELING_Type_NONE("null"),
    FEELING_Type_ALL("-1"),
    FEELING_Type_1("1"),
    FEELING_Type_2("2"),
    FEELING_Type_3("3"),
    FEELING_Type_4("4"),
    FEELING_Type_5("5"),
    FEELING_Type_6("6"),
    FEELING_Type_7("7"),
    FEELING_Type_8("8"),
    FEELING_Type_9("9"),
}
