// Stand-in for the IMA Programmatic Access Library (PAL, an ad SDK that no build here serves): the nonce request.
package com.google.ads.interactivemedia.pal;

public final class NonceRequest {
    final String descriptionURL, omidVersion, omidPartnerName, omidPartnerVersion, playerType, playerVersion, ppid;
    final int videoPlayerHeight, videoPlayerWidth;
    final boolean willAdAutoPlay, willAdPlayMuted;

    private NonceRequest(Builder b) {
        descriptionURL = b.descriptionURL; omidVersion = b.omidVersion; omidPartnerName = b.omidPartnerName;
        omidPartnerVersion = b.omidPartnerVersion; playerType = b.playerType; playerVersion = b.playerVersion;
        ppid = b.ppid; videoPlayerHeight = b.videoPlayerHeight; videoPlayerWidth = b.videoPlayerWidth;
        willAdAutoPlay = b.willAdAutoPlay; willAdPlayMuted = b.willAdPlayMuted;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String descriptionURL, omidVersion, omidPartnerName, omidPartnerVersion, playerType, playerVersion, ppid;
        private int videoPlayerHeight, videoPlayerWidth;
        private boolean willAdAutoPlay, willAdPlayMuted;

        public Builder descriptionURL(String v) { descriptionURL = v; return this; }
        public Builder omidVersion(String v) { omidVersion = v; return this; }
        public Builder omidPartnerName(String v) { omidPartnerName = v; return this; }
        public Builder omidPartnerVersion(String v) { omidPartnerVersion = v; return this; }
        public Builder playerType(String v) { playerType = v; return this; }
        public Builder playerVersion(String v) { playerVersion = v; return this; }
        public Builder ppid(String v) { ppid = v; return this; }
        public Builder videoPlayerHeight(Integer v) { videoPlayerHeight = v; return this; }
        public Builder videoPlayerWidth(Integer v) { videoPlayerWidth = v; return this; }
        public Builder willAdAutoPlay(Boolean v) { willAdAutoPlay = v; return this; }
        public Builder willAdPlayMuted(Boolean v) { willAdPlayMuted = v; return this; }

        public NonceRequest build() {
            return new NonceRequest(this);
        }
    }
}
