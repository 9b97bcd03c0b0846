/*
 * Builds the auction palettes as light and dark variants of MNCColors. Each one calls copy on the
 * base Monocle palette of the same mode and overrides only the named slots, so any slot not listed
 * keeps the base palette's value. The two variants share most overrides, such as the AucSub tags,
 * dividers and emphasized buttons and the Masala prices, and differ mainly in board, badge and
 * promotion backgrounds.
 */
package com.yahoo.mobile.client.android.monocle.compose.theme.colors

/**
 * The light variant puts the board on Marshmallow. Badges are solid Masala with White text.
 * Pressed emphasized buttons darken AucSub to AucSubInkwell20Percent.
 */
internal val AuctionLightColors: MNCColors = MonocleLightColors.copy(
    linkRestingForeground = Spirulina,

    boardBackground = Marshmallow,
    boardProminentBackground = Auc10Percent,

    buttonPrimaryForeground = Spirulina,
    buttonPrimaryOverlay = AucSub,

    priceForeground = Masala,

    putYourHandUpBorder = Masala,
    infoForeground = Dory,
    putYourHandUpBackground = Masala7Percent,
    putYourHandUpText = Masala,

    actionBackground = Auction,
    avatarPlaceHolderBackground = AuctionInkwell20Percent,
    actionForeground = Batcave,

    tagBackground = AucSub,
    tagBorder = AucSub,

    selectedForeground = AucSub,

    buttonEmphasizedBackground = AucSub,
    buttonEmphasizedForeground = White,
    buttonEmphasizedPressedBackground = AucSubInkwell20Percent,
    buttonEmphasizedPressedForeground = White,
    buttonDisabledBackground = DirtySeagull,
    buttonDisabledForeground = Batcave,

    badgeBackground = Masala,
    badgeForeground = White,

    promotionBackground = Masala10Percent,
    promotionForeground = Masala,
    discountBackground = Masala10Percent,

    dividerRegular = AucSub,
    dividerAlt = Auction,

    disabledIconForeground = Gandalf
)

/**
 * The dark variant differs from the light one in several slots: both board backgrounds are
 * Inkwell, links use AucSub instead of Spirulina, and info uses Sky. Badges and promotions sit on
 * Midnight with Masala text rather than on a Masala fill. Pressed buttons lighten to
 * AucSubDirtySeagull20Percent.
 */
internal val AuctionDarkColors: MNCColors = MonocleDarkColors.copy(
    linkRestingForeground = AucSub,

    boardBackground = Inkwell,
    boardProminentBackground = Inkwell,

    buttonPrimaryForeground = AucSub,
    buttonPrimaryOverlay = AucSub,

    priceForeground = Masala,

    putYourHandUpBorder = Masala,
    infoForeground = Sky,
    putYourHandUpBackground = Masala15PercentDark,
    putYourHandUpText = Masala,

    actionBackground = Auction,
    avatarPlaceHolderBackground = AuctionDirtySeagull20Percent,
    actionForeground = Batcave,

    tagBackground = AucSub,
    tagBorder = AucSub,

    selectedForeground = AucSub,

    buttonEmphasizedBackground = AucSub,
    buttonEmphasizedForeground = Marshmallow,
    buttonEmphasizedPressedBackground = AucSubDirtySeagull20Percent,
    buttonEmphasizedPressedForeground = Marshmallow,
    buttonDisabledBackground = Charcoal,
    buttonDisabledForeground = GreyHair,

    badgeBackground = Midnight,
    badgeForeground = Masala,

    promotionBackground = Midnight,
    promotionForeground = Masala,
    discountBackground = Midnight,

    dividerRegular = AucSub,
    dividerAlt = Auction,

    disabledIconForeground = Gandalf
)
