/*
 * Maps URIs to integer codes by checking routes in the order they were added. addURI appends a
 * route whose path is split into segments once, and match walks the list and returns the code of
 * the first route whose authority and segment pattern both fit. removeURI drops every route with
 * the given authority and path. All three methods synchronize on the matcher, so routes can be
 * added or removed while other threads match.
 */
package com.yahoo.mobile.android.broadway.util;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches Broadway action URIs to handler codes, like Android's UriMatcher, and can also forget a
 * route. A path segment "*" matches any text and "#" any number; the first added route that
 * matches wins.
 */
public class BWUriMatcher {

    private static final class Route {
        final String authority;
        final String[] segments;
        final String path;
        final int code;

        Route(String authority, String path, int code) {
            this.authority = authority;
            this.path = path;
            // The path is split once here so match compares segment arrays without reparsing; the
            // raw path is kept for removeURI's comparison.
            this.segments = split(path);
            this.code = code;
        }
    }

    private final int mNoMatchCode;
    private final List<Route> mRoutes = new ArrayList<>();

    /** @param noMatchCode The code match gives when no route matches. */
    public BWUriMatcher(int noMatchCode) {
        mNoMatchCode = noMatchCode;
    }

    public synchronized void addURI(String authority, String path, int code) {
        mRoutes.add(new Route(authority, path, code));
    }

    public synchronized void removeURI(String authority, String path) {
        // Walking backwards means remove(i) shifts only entries already checked, so every
        // duplicate route is removed, not just the first.
        for (int i = mRoutes.size() - 1; i >= 0; i--) {
            Route route = mRoutes.get(i);
            if (equal(route.authority, authority) && equal(route.path, path)) {
                mRoutes.remove(i);
            }
        }
    }

    public synchronized int match(Uri uri) {
        if (uri == null) {
            return mNoMatchCode;
        }
        List<String> segments = uri.getPathSegments();
        for (Route route : mRoutes) {
            // A route authority of "*" accepts any URI authority.
            if (!route.authority.equals("*") && !route.authority.equals(uri.getAuthority())) {
                continue;
            }
            if (route.segments.length != segments.size()) {
                continue;
            }
            boolean matches = true;
            for (int i = 0; i < route.segments.length && matches; i++) {
                String pattern = route.segments[i];
                String segment = segments.get(i);
                if (pattern.equals("#")) {
                    // "#" takes only all-digit segments: "42" fits, while "4a" and "-1" do not.
                    matches = segment.matches("\\d+");
                } else if (!pattern.equals("*")) {
                    matches = pattern.equals(segment);
                }
            }
            if (matches) {
                return route.code;
            }
        }
        return mNoMatchCode;
    }

    private static String[] split(String path) {
        if (path == null) {
            return new String[0];
        }
        // String.split drops trailing empty strings, so "/a/b/" gives ["a","b"]; "" or "/" gives
        // no segments and so matches only URIs without a path.
        String trimmed = path.startsWith("/") ? path.substring(1) : path;
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/");
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
