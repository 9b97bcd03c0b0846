/*
 * Holds one cookie as a name and value pair, both final and set only at construction.
 */
package com.yahoo.search.yhssdk.cookie;

/**
 * Model class for Search Cookie.
 *
 */
public class SearchCookie {

    public final String name;

    public final String value;

    public SearchCookie(final String name, final String value) {
        this.name = name;
        this.value = value;
    }
}
