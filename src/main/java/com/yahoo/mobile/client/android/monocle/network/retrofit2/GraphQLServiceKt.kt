/*
 * Maps each MNCAppProperty to the property codes that backend requests send, with one naming
 * scheme per function.
 */
@file:JvmName("GraphQLServiceKt")

package com.yahoo.mobile.client.android.monocle.network.retrofit2

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.util.exhaustive

/**
 * The when has no else branch, so adding an MNCAppProperty constant breaks compilation until every
 * mapper handles it.
 */
fun MNCAppProperty.toGraphQLProperty(): String = when (this) {
    MNCAppProperty.Yahoo -> "SA"
    MNCAppProperty.Sas -> "SP"
    MNCAppProperty.Auction -> "AU"
}.exhaustive

fun MNCAppProperty.toGraphQLPropertyV2(): String = when (this) {
    MNCAppProperty.Yahoo -> "superApp"
    MNCAppProperty.Sas -> "shopping"
    MNCAppProperty.Auction -> "auction"
}.exhaustive

/**
 * Only Auction has a code here; Yahoo and Sas yield null, which callers must handle.
 */
fun MNCAppProperty.toGraphQLPropertyForCms(): String? = when (this) {
    MNCAppProperty.Yahoo -> null
    MNCAppProperty.Sas -> null
    MNCAppProperty.Auction -> "auction2"
}.exhaustive
