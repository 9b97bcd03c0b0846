/*
 * Gson-mapped credentials response holding endpoints, a brand id, per-service client id and secret
 * pairs, and access flags. Each pair comes either from its explicit field or from the secrets map
 * entry keyed "android", "sTune" or "im". Each flag comes either from its explicit field or from
 * the access map entry keyed "im", "voice", "sTune" or "video". The capitalized getters derive a
 * value on first use and cache it in the field, so later changes to either map do not affect a
 * value already filled. Equality and hashing go through these derived getters, so calling them can
 * fill cached fields.
 */
package com.syvatix.sdk.http.response;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class Credentials extends LTResponse {

    /**
     * Shared empty instance. Every field is null, so the derived getters on it return "" or FALSE.
     * Its public setters can still change it.
     */
    public static final Credentials NULL = new Credentials();

    /**
     * Id and secret pair read from one entry of the secrets map. Equality compares both values,
     * and two nulls count as equal.
     */
    public class Client {
        @SerializedName("client_id")
        String clientID;
        @SerializedName("client_secret")
        String clientSecret;

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Client)) {
                return false;
            }
            Client other = (Client) o;
            return same(clientID, other.clientID) && same(clientSecret, other.clientSecret);
        }

        /**
         * A null part counts as 43. For example, with both parts null the hash is 43 * 59 + 43 =
         * 2580.
         */
        @Override
        public int hashCode() {
            return (clientID == null ? 43 : clientID.hashCode()) * 59
                    + (clientSecret == null ? 43 : clientSecret.hashCode());
        }
    }

    @SerializedName("base_endpoint")
    String baseEndpoint;

    @SerializedName("context_endpoint")
    String contextEndpoint;

    @SerializedName("brand_id")
    String brandID;

    /**
     * Keyed by service name; the getters look up the "android", "sTune" and "im" entries to fill
     * the matching flat id and secret fields.
     */
    @SerializedName("secrets")
    Map<String, Client> secrets;

    /**
     * Maps a service name to a text flag. The access getters turn a value into TRUE only if it
     * reads "true", ignoring case.
     */
    @SerializedName("access")
    Map<String, String> access;

    /**
     * These flat fields act as caches: a non-null value wins over the secrets map and is returned
     * as it is.
     */
    String clientID;
    String clientSecret;

    String sTuneClientID;
    String sTuneClientSecret;

    String imAPIID;
    String imAPISecret;

    Long updateTime;
    String version;

    /**
     * Null means not yet derived; the access getters fill these from the access map on first call.
     */
    Boolean imAccess;
    Boolean callAccess;
    Boolean sTuneAccess;
    Boolean sVideoAccess;

    /**
     * Lets equals require that both sides accept each other, so a subclass that overrides this can
     * refuse to equal a plain Credentials.
     */
    public boolean canEqual(Object o) {
        return o instanceof Credentials;
    }

    /**
     * Null-safe comparison: two nulls match, and otherwise the first value's equals decides.
     */
    private static boolean same(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Credentials)) {
            return false;
        }
        Credentials other = (Credentials) o;
        // Checked from the other side so that a subclass narrowing canEqual keeps equality
        // symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        // Compares derived getter values rather than raw fields. An object with an explicit
        // clientID therefore equals one whose secrets map yields the same id. The calls may fill
        // cache fields on both objects.
        return same(getBaseEndpoint(), other.getBaseEndpoint())
                && same(getContextEndpoint(), other.getContextEndpoint())
                && same(getBrandID(), other.getBrandID())
                && same(getSecrets(), other.getSecrets())
                && same(getAccess(), other.getAccess())
                && same(getClientID(), other.getClientID())
                && same(getClientSecret(), other.getClientSecret())
                && same(getsTuneClientID(), other.getsTuneClientID())
                && same(getsTuneClientSecret(), other.getsTuneClientSecret())
                && same(getIMAPIID(), other.getIMAPIID())
                && same(getIMAPISecret(), other.getIMAPISecret())
                && same(getUpdateTime(), other.getUpdateTime())
                && same(getVersion(), other.getVersion())
                && same(getIMAccess(), other.getIMAccess())
                && same(getCallAccess(), other.getCallAccess())
                && same(getsTuneAccess(), other.getsTuneAccess())
                && same(getVideoAccess(), other.getVideoAccess());
    }

    @Override
    public int hashCode() {
        // Uses the same derived getters as equals, so equal objects hash alike. An empty result
        // adds the hash of "" (0) or of FALSE (1237), not 43.
        Object[] values = {
                getBaseEndpoint(), getContextEndpoint(), getBrandID(), getSecrets(), getAccess(),
                getClientID(), getClientSecret(), getsTuneClientID(), getsTuneClientSecret(),
                getIMAPIID(), getIMAPISecret(), getUpdateTime(), getVersion(),
                getIMAccess(), getCallAccess(), getsTuneAccess(), getVideoAccess()
        };
        int result = 1;
        for (Object value : values) {
            // Folds in each value as result * 59 + hash, with null counting as 43. For example, a
            // null base endpoint first gives 1 * 59 + 43 = 102.
            result = result * 59 + (value == null ? 43 : value.hashCode());
        }
        return result;
    }

    public Map<String, String> getAccess() {
        return access;
    }

    public String getBaseEndpoint() {
        return baseEndpoint;
    }

    public String getBrandID() {
        return brandID;
    }

    public String getContextEndpoint() {
        return contextEndpoint;
    }

    /**
     * Returns the raw field only, unlike getIMAPIID, which falls back to the secrets map.
     */
    public String getImAPIID() {
        return imAPIID;
    }

    public String getImAPISecret() {
        return imAPISecret;
    }

    /**
     * Returns the raw field; getIMAccess derives the value from the access map when this is null.
     */
    public Boolean getImAccess() {
        return imAccess;
    }

    public Map<String, Client> getSecrets() {
        return secrets;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns the raw field; getVideoAccess reads the "video" access entry when this is null.
     */
    public Boolean getsVideoAccess() {
        return sVideoAccess;
    }

    public void setAccess(Map<String, String> access) {
        this.access = access;
    }

    public void setBaseEndpoint(String baseEndpoint) {
        this.baseEndpoint = baseEndpoint;
    }

    public void setBrandID(String brandID) {
        this.brandID = brandID;
    }

    public void setCallAccess(Boolean callAccess) {
        this.callAccess = callAccess;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setContextEndpoint(String contextEndpoint) {
        this.contextEndpoint = contextEndpoint;
    }

    public void setImAPIID(String imAPIID) {
        this.imAPIID = imAPIID;
    }

    public void setImAPISecret(String imAPISecret) {
        this.imAPISecret = imAPISecret;
    }

    public void setImAccess(Boolean imAccess) {
        this.imAccess = imAccess;
    }

    public void setSecrets(Map<String, Client> secrets) {
        this.secrets = secrets;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setsTuneAccess(Boolean sTuneAccess) {
        this.sTuneAccess = sTuneAccess;
    }

    public void setsTuneClientID(String sTuneClientID) {
        this.sTuneClientID = sTuneClientID;
    }

    public void setsTuneClientSecret(String sTuneClientSecret) {
        this.sTuneClientSecret = sTuneClientSecret;
    }

    public void setsVideoAccess(Boolean sVideoAccess) {
        this.sVideoAccess = sVideoAccess;
    }

    /**
     * Returns the cached id, or else copies it from the "android" secrets entry. If neither exists
     * it returns "" without caching, so a secrets map set later can still supply the id. If the
     * entry exists but its id is null, null is returned and the field stays null.
     */
    public String getClientID() {
        if (this.clientID != null) {
            return this.clientID;
        }

        if (this.secrets != null) {
            Client client = this.secrets.get("android");
            if (client != null) {
                this.clientID = client.clientID;
                return this.clientID;
            }
        }
        return "";
    }

    public String getClientSecret() {
        if (this.clientSecret != null) {
            return this.clientSecret;
        }

        if (this.secrets != null) {
            Client client = this.secrets.get("android");
            if (client != null) {
                this.clientSecret = client.clientSecret;
                return this.clientSecret;
            }
        }
        return "";
    }

    /**
     * Same lookup as getClientID, made against the "sTune" entry, with the result cached in
     * sTuneClientID.
     */
    public String getsTuneClientID() {
        if (this.sTuneClientID != null) {
            return this.sTuneClientID;
        }

        if (this.secrets != null) {
            Client client = this.secrets.get("sTune");
            if (client != null) {
                this.sTuneClientID = client.clientID;
                return this.sTuneClientID;
            }
        }
        return "";
    }

    public String getsTuneClientSecret() {
        if (this.sTuneClientSecret != null) {
            return this.sTuneClientSecret;
        }

        if (this.secrets != null) {
            Client client = this.secrets.get("sTune");
            if (client != null) {
                this.sTuneClientSecret = client.clientSecret;
                return this.sTuneClientSecret;
            }
        }
        return "";
    }

    /**
     * Same lookup made against the "im" entry; the result is cached in imAPIID, which getImAPIID
     * then also returns.
     */
    public String getIMAPIID() {
        if (this.imAPIID != null) {
            return this.imAPIID;
        }

        if (this.secrets != null) {
            Client client = this.secrets.get("im");
            if (client != null) {
                this.imAPIID = client.clientID;
                return this.imAPIID;
            }
        }
        return "";
    }

    public String getIMAPISecret() {
        if (this.imAPISecret != null) {
            return this.imAPISecret;
        }

        if (this.secrets != null) {
            Client client = this.secrets.get("im");
            if (client != null) {
                this.imAPISecret = client.clientSecret;
                return this.imAPISecret;
            }
        }
        return "";
    }

    public String getContextDomain() {
        return contextEndpoint != null ? contextEndpoint.replace("https://", "") : "";
    }

    /**
     * Returns the cached flag, or else parses the "im" access entry and caches it, so later
     * changes to the access map are ignored. A missing entry parses as FALSE. With no access map,
     * FALSE is returned without caching.
     */
    public Boolean getIMAccess() {
        if (this.imAccess != null) {
            return this.imAccess;
        }

        if (this.access != null) {
            this.imAccess = Boolean.valueOf(this.access.get("im"));
            return this.imAccess;
        }
        return Boolean.FALSE;
    }

    /**
     * Same derivation as getIMAccess, but read from the "voice" entry.
     */
    public Boolean getCallAccess() {
        if (this.callAccess != null) {
            return this.callAccess;
        }

        if (this.access != null) {
            this.callAccess = Boolean.valueOf(this.access.get("voice"));
            return this.callAccess;
        }
        return Boolean.FALSE;
    }

    /**
     * Reads the "sTune" access entry and caches the result in sTuneAccess.
     */
    public Boolean getsTuneAccess() {
        if (this.sTuneAccess != null) {
            return this.sTuneAccess;
        }

        if (this.access != null) {
            this.sTuneAccess = Boolean.valueOf(this.access.get("sTune"));
            return this.sTuneAccess;
        }
        return Boolean.FALSE;
    }

    /**
     * Reads the "video" access entry and caches the result in sVideoAccess.
     */
    public Boolean getVideoAccess() {
        if (this.sVideoAccess != null) {
            return this.sVideoAccess;
        }

        if (this.access != null) {
            this.sVideoAccess = Boolean.valueOf(this.access.get("video"));
            return this.sVideoAccess;
        }
        return Boolean.FALSE;
    }
}
