package com.yahoo.mobile.client.android.abu.everyday

import java.util.Locale

/**
 * Check if the specified module is on blacklist or not.
 *
 * @param cardId Module id
 */
internal fun isEverydayNativeViewSupported(cardId: String?) = when {
    // Any card id containing "dictionary", in any letter case, is excluded; a null id counts as
    // supported.
    cardId?.lowercase(Locale.ROOT)?.contains("dictionary") ?: false -> false
    else -> true
}
