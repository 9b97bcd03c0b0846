package com.yahoo.mobile.client.android.ratingview.model

/**
 * The rating application a state belongs to; id is the numeric applicationId the server uses.
 */
enum class AppId(val id: Int) {
    UNKNOW(-1),
    LIKE(106);

    companion object {
        /**
         * Any id not listed maps to UNKNOW instead of throwing.
         */
        fun toAppId(id: Int): AppId = values().firstOrNull { it.id == id } ?: UNKNOW
    }
}
