/*
 * Marks whether a challenge applies to the user; unparseable values become INAPPLICABLE.
 */
package com.yahoo.mobile.client.android.abu.membership.model

enum class Applicability {
    APPLICABLE, INAPPLICABLE
}
