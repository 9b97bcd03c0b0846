// Stand-in for the IAB Open Measurement SDK (partner build): a plain stand-in that measures nothing. InteractionType values.
package com.iab.omid.library.yahooinc1.adsession.media;

public enum InteractionType {
    CLICK,
    INVITATION_ACCEPTED
}
