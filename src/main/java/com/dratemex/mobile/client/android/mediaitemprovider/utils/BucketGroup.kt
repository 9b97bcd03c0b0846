package com.dratemex.mobile.client.android.mediaitemprovider.utils

/**
 * Bucket group, identified by its string [value].
 */
enum class BucketGroup(val value: String) {
    PROD("prod"),
    UNDEFINED("undefined")
}
