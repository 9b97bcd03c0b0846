/*
 * Defines two top-level BusColor sets, built once, that map the shared light and dark palettes
 * onto the bus screens' own color roles. BusColorDay reads from superLightColors and BusColorNight
 * reads from superDarkColors. Both sets give each role the same source role name, so the two stay
 * parallel. Adding a role to BusColor means supplying it in both sets.
 */
package com.yahoo.mobile.client.android.traffic.ui.theme

import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperPalette
import com.yahoo.mobile.client.android.abu.common.compose.theme.superDarkColors
import com.yahoo.mobile.client.android.abu.common.compose.theme.superLightColors

/**
 * Light-mode mapping. Several roles share one source, so a change to that source moves all of
 * them. For example, calloutAreaGrey feeds calloutAreaGrey, calloutAreaPink and calloutAreaPurple,
 * and textPrimary also colors mapTierRed. The secondary button background roles take the palette's
 * secondary button border colors. toolbarBg and mapTierGreen come straight from SuperPalette
 * constants rather than from superLightColors.
 */
val BusColorDay =
    BusColor(
        backgroundLevel1 = superLightColors.backgroundLevel1,
        backgroundLevel2 = superLightColors.backgroundLevel2,
        backgroundLevel3 = superLightColors.backgroundLevel3,
        backgroundLevel4 = superLightColors.backgroundLevel4,
        calloutAreaBlue = superLightColors.embedPanelBg,
        calloutAreaGrey = superLightColors.calloutAreaGrey,
        calloutAreaOrange = superLightColors.tabUnderlineIndicator,
        calloutAreaPink = superLightColors.calloutAreaGrey,
        calloutAreaPurple = superLightColors.calloutAreaGrey,
        errorViewUnderline = superLightColors.redHighlight,
        liveCountdownBg = superLightColors.liveCountdownBg,
        mapIndicatorBg = superLightColors.pureDolphin,
        textPrimary = superLightColors.textPrimary,
        textSecondaryAlt = superLightColors.textSecondaryAlt,
        textSecondary = superLightColors.textSecondary,
        textInverted = superLightColors.textInverted,
        textLink = superLightColors.textLink,
        textTertiary = superLightColors.textTertiary,
        primaryButtonBgActive = superLightColors.buttonPrimary1BgActive,
        primaryButtonTextActive = superLightColors.buttonPrimary1TextActive,
        primaryButtonBgInactive = superLightColors.buttonPrimary1BgDisabled,
        primaryButtonTextInactive = superLightColors.buttonPrimary1TextDisabled,
        secondaryButtonBgActive = superLightColors.buttonSecondary1BorderActive,
        secondaryButtonTextActive = superLightColors.buttonSecondary1TextActive,
        secondaryButtonBgInactive = superLightColors.buttonSecondary1BorderDisabled,
        secondaryButtonTextInactive = superLightColors.buttonSecondary1TextDisabled,
        iconPrimary = superLightColors.iconPrimary,
        iconSecondary = superLightColors.iconSecondary,
        iconTertiary = superLightColors.iconTertiary,
        iconInverted = superLightColors.iconInverted,
        iconHighlight = superLightColors.iconHighlight,
        drawerBg = superLightColors.pureSoloCup,
        toolbarBg = SuperPalette.marshmallow,
        bottomSheetBg = superLightColors.singleLinePrimary,
        bottomSheetSlideIconColor = superLightColors.singleLineSecondary,
        mapFloatingBg = superLightColors.pureWhite,
        mapTierGreen = SuperPalette.bonsai,
        mapTierYellow = superLightColors.iconHighlight,
        mapTierRed = superLightColors.textPrimary,
        mapTierOutage = superLightColors.buttonPrimary1BgDisabled,
    )

/**
 * Dark-mode mapping, matching BusColorDay role for role except toolbarBg, which comes from
 * superDarkColors.pureMidnight here. mapTierGreen still uses SuperPalette.bonsai, so the green
 * tier color is the same in both modes.
 */
val BusColorNight =
    BusColor(
        backgroundLevel1 = superDarkColors.backgroundLevel1,
        backgroundLevel2 = superDarkColors.backgroundLevel2,
        backgroundLevel3 = superDarkColors.backgroundLevel3,
        backgroundLevel4 = superDarkColors.backgroundLevel4,
        calloutAreaBlue = superDarkColors.embedPanelBg,
        calloutAreaGrey = superDarkColors.calloutAreaGrey,
        calloutAreaOrange = superDarkColors.tabUnderlineIndicator,
        calloutAreaPink = superDarkColors.calloutAreaGrey,
        calloutAreaPurple = superDarkColors.calloutAreaGrey,
        errorViewUnderline = superDarkColors.redHighlight,
        liveCountdownBg = superDarkColors.liveCountdownBg,
        mapIndicatorBg = superDarkColors.pureDolphin,
        textPrimary = superDarkColors.textPrimary,
        textSecondaryAlt = superDarkColors.textSecondaryAlt,
        textSecondary = superDarkColors.textSecondary,
        textInverted = superDarkColors.textInverted,
        textLink = superDarkColors.textLink,
        textTertiary = superDarkColors.textTertiary,
        primaryButtonBgActive = superDarkColors.buttonPrimary1BgActive,
        primaryButtonTextActive = superDarkColors.buttonPrimary1TextActive,
        primaryButtonBgInactive = superDarkColors.buttonPrimary1BgDisabled,
        primaryButtonTextInactive = superDarkColors.buttonPrimary1TextDisabled,
        secondaryButtonBgActive = superDarkColors.buttonSecondary1BorderActive,
        secondaryButtonTextActive = superDarkColors.buttonSecondary1TextActive,
        secondaryButtonBgInactive = superDarkColors.buttonSecondary1BorderDisabled,
        secondaryButtonTextInactive = superDarkColors.buttonSecondary1TextDisabled,
        iconPrimary = superDarkColors.iconPrimary,
        iconSecondary = superDarkColors.iconSecondary,
        iconTertiary = superDarkColors.iconTertiary,
        iconInverted = superDarkColors.iconInverted,
        iconHighlight = superDarkColors.iconHighlight,
        drawerBg = superDarkColors.pureSoloCup,
        toolbarBg = superDarkColors.pureMidnight,
        bottomSheetBg = superDarkColors.singleLinePrimary,
        bottomSheetSlideIconColor = superDarkColors.singleLineSecondary,
        mapFloatingBg = superDarkColors.pureWhite,
        mapTierGreen = SuperPalette.bonsai,
        mapTierYellow = superDarkColors.iconHighlight,
        mapTierRed = superDarkColors.textPrimary,
        mapTierOutage = superDarkColors.buttonPrimary1BgDisabled,
    )
