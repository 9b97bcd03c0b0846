package com.dratemex.mobile.client.android.player.listeners;

import com.dratemex.mobile.client.android.InternalApi;

import java.util.SortedSet;

/**
 * The languages arrive as a SortedSet, so their iteration order is the set's sort order.
 */
public interface MultiAudioLanguageListener {
    /**
     * Occurs if multiple audio tracks are available, supplying the available languages.
     * @param languages languages found
     * @param defaultLanguage language selected by default
     */
    default void onMultiAudioLanguageAvailable(SortedSet<String> languages, String defaultLanguage){}

    @InternalApi
    class Base extends VideoEventListenerDispatcher<MultiAudioLanguageListener> implements MultiAudioLanguageListener {

        @Override
        public void onMultiAudioLanguageAvailable(SortedSet<String> languages, String defaultLanguage) {
            // The set and the default language are shared as is by every listener.
            for (MultiAudioLanguageListener listener : mListeners) {
                listener.onMultiAudioLanguageAvailable(languages, defaultLanguage);
            }
        }
    }
}
