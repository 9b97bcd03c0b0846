package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt

import com.yahoo.mobile.client.android.oldpilot.podcast.PodcastHelper

/**
 * Whether the belt card with this id may be listed: the podcast card only while the podcast
 * feature is on (as the settings' podcast rows); every other card always.
 */
fun String.shouldIncludeTheCard(): Boolean =
    this != BeltCard.CardKey.Podcast.fieldValue || PodcastHelper.isPodcastEnable
