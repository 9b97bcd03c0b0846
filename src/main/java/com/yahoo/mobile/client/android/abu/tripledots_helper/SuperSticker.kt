/*
 * Fixed set of sticker kinds, each tied to a constant id string, so a sticker can be found by
 * matching its id field.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper

enum class SuperSticker(val id: String) {
    HUNI("abc20cc1-036c-4901-a15b-5ad55a8684c7"),
    BABYISLAND("abc71d81-6ca0-4b85-92dc-8601796a61f8"),
    BIRDY("abc7b292-18c3-474f-b788-f068f76f8daf"),
    TVSTICKER("abc27918-c4a3-426c-b1ae-2823f1d880f7"),
    COOKIE("abc03885-e3ff-4eb5-a805-0bccf918d4a7"),
    TIGER4("abc93d5d-b092-4e45-af55-686b3c68391d"),
    ESPORTS("abc8cf55-c08a-4414-8912-1037426f0096")
}
