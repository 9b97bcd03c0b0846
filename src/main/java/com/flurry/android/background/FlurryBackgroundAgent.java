/*
 * Provides background-session start and end hooks that currently do nothing with the given
 * context.
 */
package com.flurry.android.background;

import android.content.Context;

public class FlurryBackgroundAgent {

    public static void onStartBackgroundSession(Context context) {
    }

    public static void onEndBackgroundSession(Context context) {
    }
}
