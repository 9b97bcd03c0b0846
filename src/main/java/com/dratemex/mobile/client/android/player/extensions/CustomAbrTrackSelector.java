/*
 * Keeps an adaptive-bitrate selection's position across track reselection. Before the parent
 * selector picks new tracks, selectTracks snapshots the selected index and formats of the first
 * SwitchManager in the array last passed to setSelectionArray. After the parent returns, every
 * SwitchManager in the new selections is handed that snapshot. The caller must keep selectionArray
 * current, because with no array, an empty one, or no SwitchManager in it, nothing is restored.
 */
package com.dratemex.mobile.client.android.player.extensions;

import android.util.Pair;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererConfiguration;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.dratemex.mobile.client.android.InternalApi;
import com.yahoo.video.abr.SwitchManager;

@InternalApi
public class CustomAbrTrackSelector extends DefaultTrackSelector {
    public TrackSelectionArray selectionArray;
    /**
     * Holds the captured state: formats is an array of copies with the same length as the old
     * selection's formats, and selectedIndex is the index that selection reported.
     */
    public final class SelectionSnapshot {
        public Format[] formats;
        public int selectedIndex;
    }
    public CustomAbrTrackSelector(ExoTrackSelection.Factory trackSelectionFactory) {
        super(trackSelectionFactory);
    }
    @Override
    public Pair<RendererConfiguration[], ExoTrackSelection[]> selectTracks(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int[][][] rendererFormatSupports, int[] rendererMixedMimeTypeAdaptationSupports, MediaSource.MediaPeriodId periodId, Timeline timeline) throws ExoPlaybackException {
        // Stays null unless a SwitchManager is found, and a null snapshot skips the restore loop
        // below.
        SelectionSnapshot selectionSnapShot = null;


        // create snapshot of current selection array
        if (this.selectionArray != null && this.selectionArray.length != 0) {
            TrackSelection[] selections = this.selectionArray.getAll();
            for (TrackSelection selection : selections) {
                // Only the first SwitchManager is captured; the break ends the scan, so any later
                // ones are ignored.
                if (selection instanceof SwitchManager) {
                    SwitchManager switchManager = (SwitchManager) selection;
                    int selectedIndex = switchManager.getSelectedIndex();
                    Format[] formats = switchManager.getFormats();
                    selectionSnapShot = new SelectionSnapshot();
                    selectionSnapShot.selectedIndex = selectedIndex;
                    selectionSnapShot.formats = new Format[formats.length];
                    for (int i = 0; i < formats.length; i++) {
                        // Each entry comes from copyWithSubsampleOffsetUs called with the format's
                        // own offset, so that field keeps its value in the snapshot.
                        selectionSnapShot.formats[i] = formats[i].copyWithSubsampleOffsetUs(formats[i].subsampleOffsetUs);
                    }
                    break;
                }
            }
        }
        Pair<RendererConfiguration[], ExoTrackSelection[]> selectedTracks = super.selectTracks(mappedTrackInfo, rendererFormatSupports,
                rendererMixedMimeTypeAdaptationSupports, periodId, timeline);
        if (selectedTracks.second instanceof TrackSelection[]) {
            TrackSelection[] selections2 = (TrackSelection[])selectedTracks.second;
            TrackSelection[] newSelections = selections2;
            int count = selections2.length;

            for(int index = 0; index < count; ++index) {
                TrackSelection newSelection = newSelections[index];
                // Every new SwitchManager selection gets the same snapshot; for example, a
                // captured index 2 over four formats is passed unchanged to each of them.
                if (selectionSnapShot != null && newSelection instanceof SwitchManager) {
                    SwitchManager switchManager = (SwitchManager) newSelection;
                    switchManager.setCurrentSelectionFromPlayer(selectionSnapShot.selectedIndex, selectionSnapShot.formats);
                }
            }
        }
        return selectedTracks;
    }

    public void setSelectionArray(TrackSelectionArray array) {
        this.selectionArray = array;
    }
}
