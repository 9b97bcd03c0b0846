/*
 * Defines a private key string for storing a context id.
 */
@file:JvmName("EntityDetailFragmentKt")

package com.yahoo.mobile.client.android.apactv.channel

private const val KEY_CONTEXT_ID = "key_context_id"
