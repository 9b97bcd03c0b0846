package com.dratemex.mobile.ad.client.extensions

private const val CLASS_NAME_MAX_LENGTH = 23

/**
 * Log tag of the calling class: its simple name cut to 23 characters (the tail of the full name
 * for an anonymous class, where the simple name is empty).
 */
val Any.TAG: String
    get() {
        val name = if (javaClass.isAnonymousClass) javaClass.name else javaClass.simpleName
        return if (name.length <= CLASS_NAME_MAX_LENGTH) name
        else if (javaClass.isAnonymousClass) name.substring(name.length - CLASS_NAME_MAX_LENGTH)
        else name.substring(0, CLASS_NAME_MAX_LENGTH)
    }
