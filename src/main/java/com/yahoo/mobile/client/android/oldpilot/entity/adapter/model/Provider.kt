/*
 * Provider profile fields; description, banner and alias default to null, while avatarUrl must be
 * passed.
 */
package com.yahoo.mobile.client.android.oldpilot.entity.adapter.model

data class Provider (
    val uuid: String,
    val displayName:String,
    val followCount: Int,
    val avatarUrl: String? ,
    val description: String? = null,
    val bannerUrl: String? = null,
    val alias: String? = null
)
