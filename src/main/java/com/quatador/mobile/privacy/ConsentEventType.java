package com.quatador.mobile.privacy;

/**
 * The consent events a consent record holds: each key and each value has the actual string that
 * the consent service reads and writes.
 */
public final class ConsentEventType {

    private ConsentEventType() {
    }

    public enum Key {
        FIRST_PARTY_ADS("firstPartyAds"),
        SELL_PERSONAL_INFORMATION(ConsentRecord.CONSENT_RECORD_SELL_PERSONAL_INFORMATION),
        CROSS_DEVICE_MAPPING("crossDeviceMapping"),
        ACCOUNT_MATCHING("accountMatching"),
        OATH_AS_THIRD_PARTY("oathAsThirdParty"),
        THIRD_PARTY_CONTENT_EMBED(ConsentRecord.CONSENT_RECORD_THIRD_PARTY_CONTENT_EMBED);

        private final String actual;

        Key(String actual) {
            this.actual = actual;
        }

        public String getActual() {
            return actual;
        }
    }

    public enum Value {
        OPTED_IN(ConsentRecord.CONSENT_RECORD_VALUE_OPTED_IN),
        OPTED_OUT(ConsentRecord.CONSENT_RECORD_VALUE_OPTED_OUT);

        private final String actual;

        Value(String actual) {
            this.actual = actual;
        }

        public String getActual() {
            return actual;
        }

        /** The value whose actual string this is (case ignored), or null for any other string. */
        public static Value fromActual(String actual) {
            for (Value value : values()) {
                if (value.actual.equalsIgnoreCase(actual)) {
                    return value;
                }
            }
            return null;
        }
    }
}
