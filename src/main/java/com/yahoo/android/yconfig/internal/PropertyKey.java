package com.yahoo.android.yconfig.internal;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Contains class details for a PropertyKey instance.
 */
public class PropertyKey {

    /**
     * Serialized by gson under this name.
     */
    @SerializedName("domain")
    private final String domain;
    /**
     * Serialized by gson under this name.
     */
    @SerializedName("key")
    private final String key;

    /**
     * Factory method for parsing the properyKey in the form <Domain>:<Property-Key>
     *
     * @param s Key to parse
     * @return PropertyKey instance if successful
     */
    public static final PropertyKey parse(String s) {
        if (TextUtils.isEmpty(s))
            throw new IllegalArgumentException("Invalid property: " + s);
        String domain = "";
        String key = null;
        int colon = s.indexOf(':');
        if (colon > 0) {
            domain = s.substring(0, colon);
        }
        if (colon >= 0) {
            key = s.substring(colon + 1);
        } else {
            key = s;
        }
        return new PropertyKey(domain, key);
    }

    /**
     * Construction for a new key.
     *
     * @param domain domain for the key
     * @param key    key name
     */
    public PropertyKey(String domain, String key) {
        // Both fields are non-null from here on, which equals, hashCode and toString depend on.
        if (domain == null || key == null) {
            throw new NullPointerException("Domain or key is null");
        }
        this.domain = domain;
        this.key = key;
    }

    /**
     * Compares equality with another property key
     *
     * @param o Another property key
     * @return true if the keys are equal false otherwise
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PropertyKey))
            return false;
        PropertyKey pk = (PropertyKey) o;
        if (!(domain.equals(pk.domain))) {
            return false;
        }
        if (!(key.equals(pk.key)))
            return false;
        return true;
    }

    /**
     * Accessor for the propertyKey domain
     *
     * @return
     */
    public String getDomain() {
        return domain;
    }

    /**
     * Accessor for the propertyKey name
     *
     * @return
     */
    public String getKey() {
        return key;
    }

    /**
     * Standard hashcode() implementation based on the fields.
     *
     * @return
     */
    @Override
    public int hashCode() {
        // The sum of the field hashes matches equals, which compares both fields. "a"+"b" and
        // "b"+"a" collide, but that only costs speed.
        int i = key.hashCode();
        return
                domain.hashCode() + i;
    }

    /**
     * Debug print
     *
     * @return
     */
    @Override
    public String toString() {
        int domainLen = domain.length();
        int keyLen = key.length();

        int len = 1 + domainLen + keyLen;
        StringBuilder sb = new StringBuilder(len);
        sb.append(domain).append(':').append(key);
        return sb.toString();
    }
}
