package com.dratemex.mobile.client.android.player.ui.widget;

import android.content.res.Resources;
import android.util.TypedValue;

import com.dratemex.mobile.client.android.InternalApi;

/**
 * Helper class used by UI elements to resolve resource ids.
 */
@InternalApi
public class ResourceResolver {

    /**
     * For a passed theme and one or more attr ids, returns a resource id.
     * @param theme theme capable of resolving attr ids
     * @param attrs one or more attr ids
     * @return first valid resource id found, or 0 if none
     */
    public static int resolveThemeResourceId(Resources.Theme theme, int... attrs) {
        TypedValue typedValue;
        int resId;
        for (int attr : attrs) {
            typedValue = new TypedValue();
            // resolveRefs is true, so references are followed to the final resource before its id
            // is read.
            theme.resolveAttribute(attr, typedValue, true);
            resId = typedValue.resourceId;
            // A resourceId of 0 means the attr gave no resource, so the next attr is tried.
            if (resId != 0) {
                return resId;
            }
        }
        return 0;
    }

}
