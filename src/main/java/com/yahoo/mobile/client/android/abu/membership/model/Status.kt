/*
 * Maps numeric response codes to named statuses, and falls back to UNKNOWN for any code not
 * listed.
 */
package com.yahoo.mobile.client.android.abu.membership.model

import java.util.NoSuchElementException

enum class Status(val value:Int) {
    SUCCESS(200), INVALID_REFERRAL(400), UNAUTHORIZED(401), UNAGREED(403), CHALLENGE_FINISH(404), ERROR(
            500), UNKNOWN(-1);

    companion object {

        fun statusOf(value:Int): Status {
            return try {
                // first throws when no entry matches (for example, 302), and the catch turns that
                // into UNKNOWN.
                enumValues<Status>().first { it.value == value }
            } catch (exception: NoSuchElementException) {
                UNKNOWN
            }
        }

    }

}
