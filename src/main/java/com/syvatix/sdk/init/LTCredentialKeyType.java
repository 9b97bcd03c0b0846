/*
 * Numeric keys for stored credential fields, where each constant reads its field out of a
 * Credentials object as a string and writes a stored string back into it. getData produces the
 * text to save and setCredentials parses saved text back, so for most keys the two form a round
 * trip; the update-time and version keys produce their text without reading credentials. create
 * turns a stored integer back into a constant. Jackson reads and writes the numbers, not the
 * ordinals.
 */
package com.syvatix.sdk.init;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.syvatix.sdk.http.response.Credentials;
import com.syvatix.sdk.utils.extensions.StringsKt;

/** @exclude */
public enum LTCredentialKeyType {
    /**
     * Returned by create for negative or unmatched numbers; it keeps the base methods, so it reads
     * as an empty string and ignores writes.
     */
    UNKNOWN(-1),

    CREDENTIAL_KEY_TYPE_BRAND_ID(0) {
        public String getData(Credentials credentials) { return credentials.getBrandID(); }
        public void setCredentials(Credentials credentials, String value) {
            credentials.setBrandID(value);
        }
    },
    /**
     * getData ignores credentials and returns the current clock in milliseconds, so saving this
     * key records when the save happened; reading back turns null or empty text into 0, otherwise
     * Long.parseLong, which throws NumberFormatException on non-numeric text.
     */
    CREDENTIAL_KEY_TYPE_UPDATE_TIME(1) {
        public String getData(Credentials credentials) {
            return String.valueOf(System.currentTimeMillis());
        }
        public void setCredentials(Credentials credentials, String value) {
            credentials.setUpdateTime(StringsKt.isNullOrEmpty(value) ? 0 : Long.parseLong(value));
        }
    },
    /**
     * getData always returns the fixed literal rather than a field of credentials, while
     * setCredentials stores whatever text was saved into the version field.
     */
    CREDENTIAL_KEY_TYPE_LAST_VERSION(2) {
        public String getData(Credentials credentials) { return "5.2.132"; }
        public void setCredentials(Credentials credentials, String value) { credentials.setVersion(value); }
    },
    CREDENTIAL_KEY_TYPE_BASE_ENDPOINT(100) {
        public String getData(Credentials credentials) { return credentials.getBaseEndpoint(); }
        public void setCredentials(Credentials credentials, String value) {
            credentials.setBaseEndpoint(value);
        }
    },
    CREDENTIAL_KEY_TYPE_CONTEXT_ENDPOINT(101) {
        public String getData(Credentials credentials) { return credentials.getContextEndpoint(); }
        public void setCredentials(Credentials credentials, String value) {
            credentials.setContextEndpoint(value);
        }
    },
    CREDENTIAL_KEY_TYPE_STUNE_ID(200) {
        public String getData(Credentials credentials) {
            return credentials.getsTuneClientID();
        }
        public void setCredentials(Credentials credentials, String value) {
            credentials.setsTuneClientID(value);
        }
    },
    CREDENTIAL_KEY_TYPE_STUNE_SECRET(201) {
        public String getData(Credentials credentials) {
            return credentials.getsTuneClientSecret();
        }
        public void setCredentials(Credentials credentials, String value) {
            credentials.setsTuneClientSecret(value);
        }
    },
    CREDENTIAL_KEY_TYPE_API_ID(300) {
        public String getData(Credentials credentials) {
            return credentials.getClientID();
        }
        public void setCredentials(Credentials credentials, String value) {
            credentials.setClientID(value);
        }
    },
    CREDENTIAL_KEY_TYPE_API_SECRET(301) {
        public String getData(Credentials credentials) {
            return credentials.getClientSecret();
        }
        public void setCredentials(Credentials credentials, String value) {
            credentials.setClientSecret(value);
        }
    },
    CREDENTIAL_KEY_TYPE_IMAPI_ID(400) {
        public String getData(Credentials credentials) {
            return credentials.getIMAPIID();
        }
        public void setCredentials(Credentials credentials, String value) {
            credentials.setImAPIID(value);
        }
    },
    CREDENTIAL_KEY_TYPE_IMAPI_SECRET(401) {
        public String getData(Credentials credentials) {
            return credentials.getIMAPISecret();
        }
        public void setCredentials(Credentials credentials, String value) {
            credentials.setImAPISecret(value);
        }
    },
    CREDENTIAL_KEY_TYPE_IM_ACCESS(500) {
        public String getData(Credentials credentials) {
            return String.valueOf(credentials.getIMAccess());
        }
        public void setCredentials(Credentials credentials, String value) {
            // Null or empty text becomes false before parsing, and Boolean.parseBoolean gives
            // false for anything but a case-insensitive "true", so bad text never throws; the
            // access keys below repeat this rule.
            boolean b = !StringsKt.isNullOrEmpty(value) && Boolean.parseBoolean(value);
            credentials.setImAccess(b);
        }
    },
    CREDENTIAL_KEY_TYPE_VOICE_ACCESS(501) {
        public String getData(Credentials credentials) {
            return String.valueOf(credentials.getCallAccess());
        }
        public void setCredentials(Credentials credentials, String value) {
            boolean b = !StringsKt.isNullOrEmpty(value) && Boolean.parseBoolean(value);
            credentials.setCallAccess(b);
        }
    },
    CREDENTIAL_KEY_TYPE_STUNE_ACCESS(502) {
        public String getData(Credentials credentials) {
            return String.valueOf(credentials.getsTuneAccess());
        }
        public void setCredentials(Credentials credentials, String value) {
            boolean b = !StringsKt.isNullOrEmpty(value) && Boolean.parseBoolean(value);
            credentials.setsTuneAccess(b);
        }
    },
    /**
     * Same boolean text round trip as the access keys above, written through setsVideoAccess.
     */
    JKCredentialVideoAccess(503) {
        public String getData(Credentials credentials) {
            return String.valueOf(credentials.getVideoAccess());
        }
        public void setCredentials(Credentials credentials, String value) {
            boolean b = !StringsKt.isNullOrEmpty(value) && Boolean.parseBoolean(value);
            credentials.setsVideoAccess(b);
        }
    },
    ;

    private final int value;

    LTCredentialKeyType(int value) {
        this.value = value;
    }

    /**
     * Defaults that only UNKNOWN uses, since every other constant overrides both methods: nothing
     * is read and writes are dropped.
     */
    public String getData(Credentials credentials) {
        return "";
    }
    public void setCredentials(Credentials credentials, String value) {}

    @JsonCreator
    public static LTCredentialKeyType create(int value) {
        // Negative input returns UNKNOWN at once, so -1 needs no scan.
        if(value < 0) {
            return UNKNOWN;
        }

        // Linear scan comparing the numeric value, e.g. 301 returns
        // CREDENTIAL_KEY_TYPE_API_SECRET, while a gap such as 3 falls through to UNKNOWN.
        for(LTCredentialKeyType type : LTCredentialKeyType.values()) {
            if(value == type.getValue()) {
                return type;
            }
        }

        return UNKNOWN;
    }

    /**
     * Jackson writes the constant as this number, the same one create accepts, so stored keys do
     * not depend on declaration order.
     */
    @JsonValue
    public int getValue() {
        return value;
    }
}
