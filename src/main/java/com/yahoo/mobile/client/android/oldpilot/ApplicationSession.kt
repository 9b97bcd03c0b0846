package com.yahoo.mobile.client.android.oldpilot

import java.util.HashSet

/**
 * Held only in memory, so the set is empty again after the process restarts.
 */
object ApplicationSession {
    // Store Newsland stream content that has already been read in the user's current App session
    // (haven't killed the app). String is newsuuid
    val newslandStreamContentAlreadyReadUuid: HashSet<String> = HashSet<String>()
}
