/*
 * Turns audio-track updates from a VDMSPlayerImpl into language-level events. On each track
 * notification it rebuilds the sorted set of track languages and the selected language. It
 * forwards them to its listener only when something changed and more than one language exists. The
 * last set and selection are kept as state for the next comparison.
 */
package com.dratemex.mobile.client.android.player;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.player.listeners.MultiAudioLanguageListener;
import com.dratemex.mobile.client.android.player.listeners.MultiAudioTrackListener;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Adapter from {@link MultiAudioTrackListener} to {@link MultiAudioLanguageListener} for use with
 * {@link VDMSPlayerImpl}.
 */
public final class MultiAudioLanguageListenerAdapter implements MultiAudioTrackListener {

    public final VDMSPlayerImpl player;

    public final MultiAudioLanguageListener.Base languageListener;

    public SortedSet<String> availableLanguages;

    @Nullable
    public String selectedLanguage;

    public MultiAudioLanguageListenerAdapter(final VDMSPlayerImpl player) {
        this.player = player;
        languageListener = new MultiAudioLanguageListener.Base();
        availableLanguages = new TreeSet<>();
        selectedLanguage = null;
        // Registration comes last, so any callback from the player already finds the fields
        // initialised.
        player.addMultiAudioTrackListener(this);
    }

    @Override
    public void onMultiAudioTrackAvailable() {
        final List<MediaTrack> audioTracks = player.getAudioTracks();
        final SortedSet<String> newLanguages = new TreeSet<>();
        @Nullable
        String newSelectedLanguage = null;
        for (MediaTrack track : audioTracks) {
            final String language = track.getLanguage();
            if (track.isSelected()) {
                newSelectedLanguage = language;
            }
            if (language != null) {
                newLanguages.add(language);
            }
        }

        // Example: tracks en (selected), en, fr give {en, fr} with en selected and are reported.
        // An identical later update is ignored. A change to only {en} updates the state without
        // notifying.
        if (!newLanguages.equals(availableLanguages) || !Objects.equals(newSelectedLanguage, selectedLanguage)) {
            this.availableLanguages = Collections.unmodifiableSortedSet(newLanguages);
            this.selectedLanguage = newSelectedLanguage;
            if (availableLanguages.size() > 1) {
                languageListener.onMultiAudioLanguageAvailable(availableLanguages, selectedLanguage);
            }
        }
    }
}
