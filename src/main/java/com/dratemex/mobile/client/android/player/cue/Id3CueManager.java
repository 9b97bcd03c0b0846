/*
 * Listens for timed metadata on the player and turns each supported entry into a cue for the
 * inherited cue listener. The constructor registers a nested listener on the wrapper player, and
 * destroy removes that same listener before the base teardown runs. For each metadata batch, the
 * listener walks the entries in order. It builds one cue per text information frame, PRIV frame or
 * event message, each carrying a JSON object of selected fields. The whole batch is then reported
 * in a single onCueEnter call together with the player's current position, and entries of any
 * other type are dropped.
 */
package com.dratemex.mobile.client.android.player.cue;

import androidx.annotation.OptIn;
import androidx.annotation.RequiresApi;
import androidx.media3.common.Metadata;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.extractor.metadata.emsg.EventMessage;
import androidx.media3.extractor.metadata.id3.PrivFrame;
import androidx.media3.extractor.metadata.id3.TextInformationFrame;

import com.google.gson.JsonObject;
import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue;
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Id3MessageCue;
import com.dratemex.mobile.client.android.player.extensions.VDMSExoPlayerWrapper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Our implementation of the AbstractCueManager. This only monitors streams for timed metadata.
 *
 * We currently support the following metadata types:
 *
 * Text information frames (e.g. TXXX)
 * PRIV
 * EMSG
 *
 * See `Cue.java` for more details on how to use these in your app
 */
@RequiresApi(24)

@InternalApi
public class Id3CueManager extends AbstractCueManager {

    /**
     * May be null; in that case the constructor attaches nothing and destroy has nothing to
     * detach.
     */
    public final VDMSExoPlayerWrapper player;
    /**
     * Always created, even without a player, so destroy removes the exact instance that the
     * constructor added.
     */
    public final MetadataListener metadataListener;

    /**
     * Instantiate with your player so we can monitor
     * when metadata changes.
     */
    @OptIn(markerClass = UnstableApi.class)
    public Id3CueManager(final VDMSExoPlayerWrapper player) {
        this.player = player;
        this.metadataListener = new MetadataListener();
        if(this.player != null) {
            this.player.addListener(this.metadataListener);
        }
    }

    @OptIn(markerClass = UnstableApi.class)
    // Detach the metadata listener before destroying
    @Override
    public void destroy() {
        // Removing the instance registered in the constructor stops later metadata events from
        // producing cues; this happens before the base class runs its own destroy.
        if(player != null) {
            player.removeListener(metadataListener);
        }
        super.destroy();
    }

    /**
     * Inner class rather than static, because onMetadata reads the outer player's position and the
     * inherited cueListener.
     */
    public final class MetadataListener implements Player.Listener {

        /**
         * Resolve the supported types of cues and return them back to the app
         */
        @OptIn(markerClass = UnstableApi.class)
        @Override
        public final void onMetadata(final Metadata metadata) {
            // A null or empty batch returns early, so onCueEnter is never called for it.
            if (metadata == null || metadata.length() == 0) {
                return;
            }
            // Cues from the whole batch are collected first, so the listener gets them in one call
            // and in entry order.
            List<Cue> cues = new ArrayList<>();
            for (int i = 0; i < metadata.length(); i++) {

                Metadata.Entry entry = metadata.get(i);
                if (entry instanceof TextInformationFrame) {
                    TextInformationFrame txxxFrame = (TextInformationFrame) entry;
                    final String metadataId = txxxFrame.id;
                    final String value = txxxFrame.value;
                    final String message = metadataId + ": value=" + value;

                   // The text-frame JSON holds id, value and description; unlike the other two
                   // types, no raw bytes are attached.
                   JsonObject metadataJsonObject = new JsonObject();
                   metadataJsonObject.addProperty("id", txxxFrame.id);
                   metadataJsonObject.addProperty("value", txxxFrame.value);
                   metadataJsonObject.addProperty("description", txxxFrame.description);
                   cues.add(Id3MessageCue.builder()
                           .type("metadata")
                           .underlyingType("textInformationMessage")
                           .parsedContent(metadataJsonObject)
                           .build());

                } else if (entry instanceof PrivFrame) {
                    PrivFrame privFrame = (PrivFrame) entry;
                    String message = new String(privFrame.privateData, StandardCharsets.UTF_8);

                    // The PRIV JSON holds only id and owner; the payload bytes travel unchanged as
                    // the cue's raw data.
                    JsonObject metadataJsonObject = new JsonObject();
                    metadataJsonObject.addProperty("id", privFrame.id);
                    metadataJsonObject.addProperty("owner", privFrame.owner);
                    cues.add(Id3MessageCue.builder()
                            .type("metadata")
                            .underlyingType("privMessage")
                            .parsedContent(metadataJsonObject)
                            .rawData(privFrame.privateData)
                            .build());
                } else if (entry instanceof EventMessage) {
                    EventMessage emsgFrame = (EventMessage) entry;

                    String message = String.format("EMSG: scheme=%s, id=%d, value=%s message=%s",
                            emsgFrame.schemeIdUri, emsgFrame.id, emsgFrame.value, new String(emsgFrame.messageData, StandardCharsets.UTF_8));

                    // The event-message JSON holds value and scheme URI; the message id is not
                    // included, and the payload bytes go in as raw data.
                    JsonObject metadataJsonObject = new JsonObject();
                    metadataJsonObject.addProperty("value", emsgFrame.value);
                    metadataJsonObject.addProperty("schemeIdUri", emsgFrame.schemeIdUri);
                    cues.add(Id3MessageCue.builder()
                            .type("metadata")
                            .underlyingType("eventMessage")
                            .parsedContent(metadataJsonObject)
                            .rawData(emsgFrame.messageData)
                            .build());
                }
            }
            // Only a non-empty list is reported. For example, a batch of three entries where none
            // is a supported type produces no call.
            if(!cues.isEmpty()) {
                cueListener.onCueEnter(cues, player.getCurrentPosition());
            }
        }
    }
}
