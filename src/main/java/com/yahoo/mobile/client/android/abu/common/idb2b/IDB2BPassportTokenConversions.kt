/*
 * Copies a PWPassportToken's token and expiry, plus the given email, into an IDB2BPassportToken;
 * JvmName sets the Java class name.
 */
@file:JvmName("IDB2BPassportTokenKt")

package com.yahoo.mobile.client.android.abu.common.idb2b

import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.PWPassportToken

fun PWPassportToken.toIDB2BPassportToken(email: String) = IDB2BPassportToken(email, passportToken, expirationTime)
