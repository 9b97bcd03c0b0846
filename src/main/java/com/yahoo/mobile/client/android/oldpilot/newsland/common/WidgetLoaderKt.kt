/*
 * Chooses the suspend function that turns a widget's JSON response into stream adapter items,
 * keyed on widget type and presentation style. A non-null cgRequest selects one table of cg
 * parsers; otherwise a second table applies. A null result means no parser exists for that
 * combination.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.common

import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab
import com.yahoo.mobile.client.android.oldpilot.newsland.model.WidgetResultParseHelper
import org.json.JSONObject

fun NewslandTab.Widget.getStreamParser(
    checkValid: Boolean = true
): (suspend (JSONObject) -> List<StreamAdapterItem>)? {
    // By default a widget missing its type or presentation style gets no parser; with checkValid
    // false the lookup proceeds, and a null type falls to an else branch and gives null.
    if (checkValid && !isValidWidget()) {
        return null
    }

    val presentationStyle = this.presentationStyle

    val cgRequest = this.cgRequest
    // Each branch of this when returns, so the second table is reached only when cgRequest is
    // null.
    if (cgRequest != null) {
        return when (this.type) {
            NewslandTab.Widget.Type.Ntk -> WidgetResultParseHelper.cgHomeTabNtkParser
            NewslandTab.Widget.Type.NtkGroup -> null
            NewslandTab.Widget.Type.BreakingNews -> WidgetResultParseHelper.cgBreakingNewsStreamParser
            NewslandTab.Widget.Type.EmbedBlock -> null
            // For example, ContentList with Ntk gives cgCategoryTabNtkParser and StandpointColumn
            // gives null; any other style, including a null style when validation is skipped,
            // gives cgContentListStreamParser.
            NewslandTab.Widget.Type.ContentList -> when (presentationStyle) {
                NewslandTab.Widget.PresentationStyle.Ntk -> WidgetResultParseHelper.cgCategoryTabNtkParser
                NewslandTab.Widget.PresentationStyle.StandpointColumn -> null
                else -> WidgetResultParseHelper.cgContentListStreamParser
            }

            // ContentPlacement has parsers only in this cg table; without cgRequest it maps to
            // null.
            NewslandTab.Widget.Type.ContentPlacement -> when (presentationStyle) {
                NewslandTab.Widget.PresentationStyle.Ntk -> WidgetResultParseHelper.cgContentPlacementNtkParser
                NewslandTab.Widget.PresentationStyle.BreakingNews -> WidgetResultParseHelper.cgContentPlacementBreakingNewsParser
                else -> WidgetResultParseHelper.cgContentPlacementHomeTabNtkParser
            }

            NewslandTab.Widget.Type.Stream, NewslandTab.Widget.Type.NtkStream -> WidgetResultParseHelper.cgStreamParser
            NewslandTab.Widget.Type.Editorial -> null
            NewslandTab.Widget.Type.MultiStream -> null
            NewslandTab.Widget.Type.MarketingBanner -> null
            NewslandTab.Widget.Type.Shortcuts -> null
            NewslandTab.Widget.Type.StreamLumos -> WidgetResultParseHelper.cgLumosParser
            else -> null
        }
    }

    // Unlike the cg table, this one has parsers for NtkGroup, EmbedBlock, Editorial, MultiStream,
    // MarketingBanner and Shortcuts, while StreamLumos falls to else and gets null.
    return when (this.type) {
        NewslandTab.Widget.Type.Ntk -> WidgetResultParseHelper.homeTabNtkParser
        NewslandTab.Widget.Type.NtkGroup -> WidgetResultParseHelper.homeTabSuperHomeNtkParser
        NewslandTab.Widget.Type.BreakingNews -> WidgetResultParseHelper.breakingNewsStreamParser
        NewslandTab.Widget.Type.EmbedBlock -> WidgetResultParseHelper.embedBlockParser

        NewslandTab.Widget.Type.ContentList -> when (presentationStyle) {
            NewslandTab.Widget.PresentationStyle.Ntk -> WidgetResultParseHelper.categoryTabNtkParser
            NewslandTab.Widget.PresentationStyle.StandpointColumn -> WidgetResultParseHelper.standpointStreamParser
            else -> WidgetResultParseHelper.contentListStreamParser
        }

        NewslandTab.Widget.Type.ContentPlacement -> null

        NewslandTab.Widget.Type.Stream, NewslandTab.Widget.Type.NtkStream -> WidgetResultParseHelper.streamParser
        NewslandTab.Widget.Type.Editorial -> WidgetResultParseHelper.editorialStreamParser
        NewslandTab.Widget.Type.MultiStream -> WidgetResultParseHelper.multiStreamStreamParser
        NewslandTab.Widget.Type.MarketingBanner -> WidgetResultParseHelper.marketingBannerParser
        NewslandTab.Widget.Type.Shortcuts -> WidgetResultParseHelper.shortcutsParser
        else -> null
    }
}

/**
 * A widget counts as valid only when both its type and its presentation style are non-null.
 */
private fun NewslandTab.Widget.isValidWidget(): Boolean {
    return this.type != null && this.presentationStyle != null
}
