// Stand-in for the ad SDK's ad capabilities: the kinds of ad an app says it can show, each with the id sent in a request.
package com.flurry.android.common.ads;

public enum AdCapability {
    CAROUSEL(1),
    VIDEO_END_CARD_HTML(2),
    AD_EXTENSION_TYPE_CALL(3),
    LREC(4),
    MAIL_SPONSORED(5),
    MOAT(6),
    VAST_NATIVE(7),
    GIF(8),
    VIDEO_SPLIT_INSTALL(9),
    LEADS_GEN(10),
    REENGAGEMENT(11),
    HTML_RENDERER_POST_TAP(12),
    HLS(13),
    STATIC_VIEWABILITY(14),
    TRAILER_ADS(15);

    public final int id;

    AdCapability(int id) {
        this.id = id;
    }
}
