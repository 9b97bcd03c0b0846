package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt

/**
 * Whether [char] occurs more than [moreThan] times in this string, e.g. a second '.' in an amount.
 */
fun String.isCharacterOccursOver(char: Char, moreThan: Int): Boolean = count { it == char } > moreThan
