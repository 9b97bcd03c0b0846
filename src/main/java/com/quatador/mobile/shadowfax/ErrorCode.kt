/*
 * Holds named integer error-code constants so code can compare against names rather than raw
 * numbers.
 */
package com.quatador.mobile.shadowfax

object ErrorCode {
    const val RIVENDELL_INVALID_USER_SCOPE = 403002
    const val RIVENDELL_REG_ID_NOT_FOUND = 400001
    const val RIVENDELL_INVALID_USER_AUTH = 403001
}
