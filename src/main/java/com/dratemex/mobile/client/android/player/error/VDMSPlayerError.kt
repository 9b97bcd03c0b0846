/*
 * Holds a player error's type, code, secure flag and a message whose newlines become spaces; the
 * longer constructor delegates to the primary one.
 */
package com.dratemex.mobile.client.android.player.error

/**
 * Models a player error.
 */

class VDMSPlayerError @JvmOverloads constructor(val errorType: Int,
                                                val errorCode: String,
                                                errorMessage: String,
                                                val isSecure: Boolean = false) {
    var errorMessage: String = errorMessage
        private set(msg) {
            field = msg.replace("\n", " ")
        }

    /**
     * The property initializer bypasses the setter, so this reassignment runs it: "a\nb" is stored
     * as "a b".
     */
    init {
        this.errorMessage = errorMessage
    }

    constructor(errorType: Int,
                errorCode: String,
                errorMessage: String,
                isSecure: Boolean = false,
                klass: ErrorCode.Class,
                phase: ErrorCode.Phase,
                category: ErrorCode.Category) : this(errorType, errorCode, errorMessage, isSecure)

}
