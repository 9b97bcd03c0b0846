package com.yahoo.canvass.stream.ui.view.fragment

/**
 * Reasons a reader can give when reporting a message; [value] is the reason sent with the report.
 */
enum class AbuseOptions(val value: String) {
    INAPPROPRIATE("inappropriate"),
    DOES_NOT_BELONG("doesNotBelong"),
    SPAM("spam"),
    COPYRIGHT("copyright"),
    SOMETHING_ELSE("somethingElse")
}
