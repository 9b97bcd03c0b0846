/*
 * Holds one shared current Author whose reads and replacements both run under the instance lock.
 */
package com.yahoo.canvass.stream.store

import com.yahoo.canvass.stream.data.entity.message.Author
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Centralized data store for author
 */
@Singleton
class AuthorStore @Inject constructor() {
    @get:Synchronized
    @set:Synchronized
    var author: Author = Author()
}
