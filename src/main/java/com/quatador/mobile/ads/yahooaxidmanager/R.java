package com.quatador.mobile.ads.yahooaxidmanager;

public final class R {

    public static final class xml {
        public static final int network_security_config = 2132279305;
    }
}
