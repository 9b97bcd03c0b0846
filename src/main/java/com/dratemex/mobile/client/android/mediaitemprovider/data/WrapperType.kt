/*
 * Enumerates two wrapper kinds, NO_OP and REAL_OP, with no attached values.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

enum class WrapperType {
    NO_OP,
    REAL_OP
}
