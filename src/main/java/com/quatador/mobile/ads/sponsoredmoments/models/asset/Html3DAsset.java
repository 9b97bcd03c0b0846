/*
 * Holds settings for a 3D HTML container asset: string key constants for its section, gradient
 * colors and text color, and public fields for two gradient colors, a CTA background color, a 3D
 * HTML URL and a text color.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.asset;

/**
 * Class responsible for adding support for 3D HTML.
 */
public class Html3DAsset extends ContainerAsset {
    public static final String SEC_3D_HTML = "sec3DHtml";
    public static final String CONTAINER_BG_GRADIENT_COLOR_1 = "bgColorGradientLinear1";
    public static final String CONTAINER_BG_GRADIENT_COLOR_2 = "bgColorGradientLinear2";
    public static final String CONTAINER_TEXT_COLOR = "textColor";

    public String htmlBgGradient1;
    public String htmlBgGradient2;
    public String htmlCTABgColor;
    public String html3DUrl;
    public String htmlTextColor;
}
