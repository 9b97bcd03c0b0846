/*
 * Accepts exactly the directory entries that NewslandRepository.isOutdatedCacheFile reports as
 * outdated.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland;

import java.io.File;
import java.io.FilenameFilter;

public final class NewslandFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File file, String name) {
        return NewslandRepository.isOutdatedCacheFile(file, name);
    }
}
