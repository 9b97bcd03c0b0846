package com.yahoo.mobile.android.broadway.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** Helpers for layout identifiers. */
public class LayoutUtils {

    /** The layout ids joined by commas, in sorted order, as the layout server takes them. */
    public static String getLayoutIdString(Collection<String> layoutIds) {
        if (layoutIds == null || layoutIds.isEmpty()) {
            return "";
        }
        List<String> ids = new ArrayList<>(layoutIds);
        Collections.sort(ids);
        return TextUtils.join(",", ids);
    }
}
