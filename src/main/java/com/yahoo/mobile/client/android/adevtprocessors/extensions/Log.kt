/*
 * Builds log tags as "adEvent-" plus a class name of at most 23 characters: anonymous classes keep
 * the end of their full name, other classes the start of their simple name.
 */
package com.yahoo.mobile.client.android.adevtprocessors.extensions

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
const val CLASS_NAME_MAX_LENGTH = 23

@InternalApi
val Any.TAG: String
    get() {
        val clsName: String
        if (javaClass.isAnonymousClass) {
            val name = javaClass.name
            val len = name.length
            clsName = if (len > CLASS_NAME_MAX_LENGTH) name.substring(len - CLASS_NAME_MAX_LENGTH, len) else name
        } else {
            val classSimpleName = javaClass.simpleName
            val len = classSimpleName.length
            clsName = if (len > CLASS_NAME_MAX_LENGTH) classSimpleName.substring(0, CLASS_NAME_MAX_LENGTH) else classSimpleName
        }
        return "adEvent-$clsName"
    }
