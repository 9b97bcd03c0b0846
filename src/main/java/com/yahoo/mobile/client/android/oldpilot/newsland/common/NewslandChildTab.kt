/*
 * Combines the navigation page, back-to-top and content feedback info contracts into the single
 * type that Newsland child tabs implement.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.common

import com.yahoo.mobile.client.android.abu.common.navigation.BackToTop
import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPage
import com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.ContentFeedbackEventHandler

interface NewslandChildTab : NavigationItemPage, BackToTop, ContentFeedbackEventHandler.ContentFeedbackInfoProvider
