/*
 * Turns a Gson-deserialized media response into a list of SapiMediaItem objects, from either the
 * video tree (query.results.mediaObj) or the audio tree (audio results). The two-argument
 * getMediaItemList picks the branch from the caller's item. Each entry then either reuses that
 * item, when its identifier matches, or gets a fresh one. Status, metadata, stream source,
 * markers, annotations, ads and license data are copied onto it. Private helpers turn raw marker
 * JSON into segments and cues, map stream formats to content types and pick a thumbnail for the
 * screen width. Index-based getters read titles and descriptions straight from the tree.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.log.TinyLoggerBase;
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.BucketResolver;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.BCData;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.MarkerMetadata;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiCue;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMetaData;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiSource;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.ThumbnailDetailsResponse;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.annotation.AnnotationParserFactoryRegistry;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.annotation.AnnotationParserI;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.RandomGenerator;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.ScreenDimensionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@InternalApi
public class SapiMediaItemResponse {
   private static final String TAG = "SapiMediaItemResponse";
   private static final RandomGenerator RANDOM_GENERATOR = new RandomGenerator();
   /**
    * Format values from a stream's format field that getMimeType maps to the two HLS content
    * types.
    */
   private static final String M3U8_PLAYLIST = "m3u8_playlist";
   private static final String M3U8_FMP4 = "m3u8:fmp4";

   /**
    * Root of the video response; isValidVideoResponse requires query.results.mediaObj to be
    * non-null and non-empty before the video loop walks it.
    */
   @SerializedName("query")
   Query query;

   /**
    * Root of the audio response, read only when audio is requested and isValidAudioResponse
    * passes.
    */
   @SerializedName("audio")
   Audio audio;

   public interface IMASapiBreakFactory{
      @AnyThread
      void onIMASapiBreakResolved();
   }

   /**
    * Takes the audio branch only when a non-null caller item reports isAudioOnly; a null item
    * always goes to the video branch.
    */
   public List<SapiMediaItem> getMediaItemList(
       SapiMediaItem mediaItem,
       @NonNull SapiMediaItemProviderConfig config) {
      if (mediaItem != null && mediaItem.isAudioOnly()) {
         return getMediaItemList(mediaItem, config, true);
      } else {
         return getMediaItemList(mediaItem, config, false);
      }
   }

   /**
    * Returns a new list on every call, left empty when the chosen branch fails its validity check,
    * so the result is never null. For video, each non-null mediaObj that is kept adds one item, in
    * response order.
    */
   public List<SapiMediaItem> getMediaItemList(SapiMediaItem mediaItem,
                                               @NonNull SapiMediaItemProviderConfig config,
                                               boolean isAudio) {
      List<SapiMediaItem> sapiMediaItems = new ArrayList<>();
      if (isAudio) {
         // The audio helper fills this same list and returns it.
         if (isValidAudioResponse()) {
            return getAudioMediaItemList(sapiMediaItems, mediaItem, config);
         }
      } else {
         if (isValidVideoResponse()) {
            for (MediaObj obj : query.results.mediaObj) {
               if (obj != null) {
                  SapiMediaItem sapiMediaItem;
                  // The caller's item is reused only when its id equals this entry's id, so
                  // whatever it already holds is kept unless overwritten below. Any other entry
                  // gets a new item keyed by obj.id.
                  if (mediaItem != null && mediaItem.getMediaItemIdentifier() != null
                          && mediaItem.getMediaItemIdentifier().getId() != null &&
                          mediaItem.getMediaItemIdentifier().getId().equals(obj.id)) {
                     sapiMediaItem = mediaItem;
                  } else {
                     sapiMediaItem = new SapiMediaItem();
                     sapiMediaItem.setMediaItemIdentifier(SapiMediaItemIdentifier.builder().id(obj.id).build());
                  }

                  if (obj.status != null) {
                     sapiMediaItem.setStatusCode(obj.status.code);
                     sapiMediaItem.setStatusMessage(obj.status.msg);

                     // Any status code other than the string "100" adds the item with only its
                     // status fields and skips all further parsing. A missing status object counts
                     // as success. For example, code "404" yields an item with no metadata or
                     // source.
                     if (!"100".equals(obj.status.code)) {
                        sapiMediaItems.add(sapiMediaItem);
                        continue;
                     }
                  }

                  // Everything up to the final add sits inside this check, so an entry that passes
                  // the status test but has no meta is left out of the result entirely.
                  if (obj.meta != null) {
                     SapiMetaData.Builder builder = SapiMetaData.builder();
                     if (obj.meta.title != null) {
                        // Html.fromHtml strips markup and decodes entities, so "A &amp; B" becomes
                        // "A & B"; getTitle and getDescription return the raw strings instead.
                        builder.title(Html.fromHtml(obj.meta.title).toString());
                     }
                     builder.articleUrl(obj.meta.url);
                     // One chosen thumbnail URL serves as both thumbnail and poster.
                     builder.thumbnailUrl(getThumbnailUrl(obj.meta));
                     builder.posterUrl(getThumbnailUrl(obj.meta));
                     builder.duration(obj.meta.duration);
                     builder.showName(obj.meta.showName);
                     builder.genre(obj.meta.genre);
                     if (obj.meta.description != null) {
                        builder.description(Html.fromHtml(obj.meta.description).toString());
                     }
                     builder.publishTime(obj.meta.publishTime);
                     builder.viewCount(obj.meta.viewCount);
                     builder.liveLabel(obj.meta.liveLabel);
                     if (obj.meta.provider != null) {
                        builder.providerName(obj.meta.provider.name);
                        builder.providerId(obj.meta.provider.providerId);
                     }

                     if (obj.meta.credits != null) {
                        // Credits arrive as comma-separated strings; optStringList does not trim,
                        // so "A, B" becomes ["A", " B"].
                        builder.featuredArtistList(optStringList(obj.meta.credits.featuredArtists));
                        builder.directorList(optStringList(obj.meta.credits.director));
                        builder.mainArtistList(optStringList(obj.meta.credits.mainArtists));
                        builder.labelList(optStringList(obj.meta.credits.label));
                     }

                     List<String> videoTypes = obj.meta.videoTypes;
                     if (videoTypes != null) {
                        builder.videoTypes(videoTypes);
                     }

                     // Segment titles are copied from the caller's item, even when that item was
                     // not the one matched above.
                     if (mediaItem != null) {
                        builder.videoSegmentTitlesMap(mediaItem.getVideoSegmentTitlesMap());
                     }

                     sapiMediaItem.setLiveState(obj.meta.liveState);
                     sapiMediaItem.setEventStart(obj.meta.eventStart);
                     sapiMediaItem.setEventEnd(obj.meta.eventStop);
                     sapiMediaItem.setIsCastable(obj.meta.castable);
                     // This reads metrics only when present, like the metrics block further
                     // down.
                     if (obj.metrics != null) {
                        sapiMediaItem.setVideoMetricClassificationComscore6(obj.metrics.comscore6);
                     }

                     // Markers are converted once and reused for both segments and cues. The raw
                     // JSON array goes along so each cue carries the original object at the same
                     // index.
                     if (obj.meta.videoMarkers != null) {
                        Marker[] markers = getMarkers(obj.meta.videoMarkers.markers);

                        List<MarkerMetadata> videoSegments = parseMarkerMetadata(markers);
                        sapiMediaItem.setSegments(videoSegments);


                        List<Cue> markerCues = parseMarkerMetadataAsCues(markers, obj.meta.videoMarkers.markers);

                        // When annotation parsing below yields a list, it is passed to this same
                        // builder.cues setter afterwards.
                        builder.cues(markerCues);
                     }

                     // Annotations are serialized back to a JSON string and stored only on an item
                     // that already has annotation details. Cues are then parsed with the parser
                     // registered for the item's annotation type.
                     if (obj.annotations != null) {
                        if (sapiMediaItem.getVideoAnnotationDetails() != null) {
                           try {
                              Gson gson = new Gson();
                              String annotations = gson.toJson(obj.annotations);

                              sapiMediaItem.getVideoAnnotationDetails().setAnnotationData(annotations);
                           } catch (JsonParseException exception) {
                              TinyLoggerBase.Companion.logE(TAG, "json parse exception: ", exception);
                           }
                        }

                        AnnotationParserI annotationParser = getParser(sapiMediaItem.getAnnotationType());

                        List<Cue> annotationCueList = null;

                        // Parsing needs both a registered parser and stored annotation data. Any
                        // exception is logged and leaves annotationCueList null, so no annotation
                        // cues are passed to the builder.
                        if (annotationParser != null && sapiMediaItem.getVideoAnnotationDetails() != null
                                && sapiMediaItem.getVideoAnnotationDetails().getAnnotationData() != null) {
                           try {
                              annotationCueList = annotationParser.parseAnnotationDataWithAssociatedType(
                                      sapiMediaItem.getVideoAnnotationDetails().getAnnotationData());
                           } catch (Exception exception) {
                              TinyLoggerBase.Companion.logE(TAG, "Parsing did not happen successfully: exception - $exception ", exception);
                           }
                        } else {
                           sapiMediaItem.getAnnotationType();
                        }

                        if (annotationCueList != null) {
                           builder.cues(annotationCueList);
                        }
                     }
                     // Metadata is built at this point, so the tickers, flags, source and ad data
                     // set afterwards go directly on the item, not into SapiMetaData.
                     SapiMetaData sapiMetaData = builder.build();
                     sapiMediaItem.setMetaData(sapiMetaData);

                     Map<String, Double> financeTicker = obj.meta.financeTicker;
                     if (financeTicker != null) {
                        sapiMediaItem.setFinanceTickers(financeTicker);
                     }

                     // Wi-Fi counts as allowed unless the allowed-connection list contains exactly
                     // "mobile wireless"; an absent list leaves it true. For example, ["wifi",
                     // "mobile wireless"] sets it to false.
                     boolean isWifiAllowed = true;
                     if (obj.meta.allowedConnectionTypes != null) {
                        for (String type : obj.meta.allowedConnectionTypes) {
                           if ("mobile wireless".equals(type)) {
                              isWifiAllowed = false;
                              break;
                           }
                        }
                     }
                     sapiMediaItem.setWifiAllowed(isWifiAllowed);

                     // Reads the ISRC, activity id and space id from the metrics block when
                     // present; pspid becomes the space id.
                     Metrics metrics = obj.metrics;
                     if (metrics != null) {
                        sapiMediaItem.setIsrc(metrics.isrc);
                        sapiMediaItem.setMmActivityId(obj.metrics.mmActivityId);
                        sapiMediaItem.setSpaceId(obj.metrics.pspid);
                     }

                     // The license's salesforceId becomes the item's LMS id, and isDrm sets the
                     // DRM-protected flag.
                     License license = obj.license;
                     if (license != null) {
                        sapiMediaItem.setLmsId(license.salesforceId);
                        sapiMediaItem.isDrmProtected(obj.license.isDrm);
                     }

                     sapiMediaItem.setMidrollAdoptDur(obj.meta.midrollAdpodDur);

                     // Only the first stream is used and any later entries are ignored. A missing,
                     // empty or null-first streams array leaves source, size, type and captions
                     // unset.
                     if (obj.streams != null && obj.streams.length > 0 && obj.streams[0] != null) {
                        SapiSource.Builder sourceBuilder = SapiSource.builder();
                        // When the caller's item has a nonzero uplynk timestamp, the whole seconds
                        // elapsed since then are appended as &ts. For example, a timestamp 90,500
                        // ms in the past gives "&ts=90" by integer division.
                        if (mediaItem != null && mediaItem.getUplynkTsMs() != 0) {
                           //append time
                           String streamingUrl = obj.streams[0].host + obj.streams[0].path;
                           long timePassedSec = (System.currentTimeMillis() - mediaItem.getUplynkTsMs()) / 1000;
                           String timeSubstr = "&ts=" + timePassedSec;
                           sourceBuilder.streamingUrl(SapiSource.getValidStreamingUrl(streamingUrl + timeSubstr));
                        } else {
                           sourceBuilder.streamingUrl(SapiSource.getValidStreamingUrl(obj.streams[0].host + obj.streams[0].path));
                        }
                        // getMimeType returns null for formats it does not know, so the content
                        // type can be null.
                        sourceBuilder.contentType(getMimeType(obj.streams[0]));

                        sapiMediaItem.setSource(sourceBuilder.build());
                        sapiMediaItem.setWidth(obj.streams[0].width);
                        sapiMediaItem.setHeight(obj.streams[0].height);
                        sapiMediaItem.setCdn(obj.streams[0].cdn);
                        // The boolean live flag maps to "live" or "vod", and a missing rc_mode is
                        // stored as "none".
                        String streamType = obj.streams[0].live ? "live" : "vod";
                        sapiMediaItem.setType(streamType);
                        String rcMode = obj.streams[0].rcmode;
                        sapiMediaItem.setRcMode(rcMode == null ? "none" : rcMode);
                        sapiMediaItem.setDrmType(obj.streams[0].drmType);
                        sapiMediaItem.setAspectRatio(obj.streams[0].aspectRatio);
                        sapiMediaItem.setCaptions(obj.closedCaptions);
                     }

                     // The IMA block and the vrm block below each ask BucketResolver for an ads
                     // delegate. A failure is only logged and leaves whatever delegate the item
                     // already had.
                     Ima ima = obj.ima;
                     if (ima != null) {
                        sapiMediaItem.setAdTagUri(ima.vmapTag);
                        sapiMediaItem.setImaAdStatus(obj.ima.status);
                        try {
                           sapiMediaItem.setAdsDelegate(BucketResolver.provideAdsDelegate(config));
                        } catch (Exception exception) {
                           TinyLoggerBase.Companion.logE(TAG, "Error setting up AdsDelegate", exception);
                        }
                     }

                     BCP bcp = obj.bcp;
                     if (bcp != null) {
                        // A missing vId becomes an empty string before BCData is built; the other
                        // two values pass through as received.
                        String vId = bcp.getVId() != null ? obj.bcp.getVId() : "";
                        sapiMediaItem.setBCData(new BCData(obj.bcp.getAId(),
                                vId, obj.bcp.getDcToken()));
                     }

                     JsonObject vrm = obj.vrm;
                     if (vrm != null) {
                        try {
                           sapiMediaItem.setVrm(vrm);

                           try {
                              sapiMediaItem.setAdsDelegate(BucketResolver.provideAdsDelegate(config));
                           } catch (Exception exception) {
                              TinyLoggerBase.Companion.logE(TAG, "Error setting up AdsDelegate", exception);
                           }
                        } catch (Exception exception) {
                           exception.toString();
                        }
                     }

                     if (sapiMediaItem.isDrmProtected() && sapiMediaItem.getDrmType() != null) {
                        sapiMediaItem.getDrmType().equals("fairplay");
                     }

                     sapiMediaItem.getSource();

                     sapiMediaItems.add(sapiMediaItem);
                  }
               }
            }
         }
      }
      return sapiMediaItems;
   }

   /**
    * Fills the given list from the audio results and returns that same list. Id matching and
    * status recording follow the video path. Metadata is limited to description, title and
    * provider name, plus the first stream's URL, type "audio" and duration.
    */
   private List<SapiMediaItem> getAudioMediaItemList(List<SapiMediaItem> sapiMediaItems,
                                                  SapiMediaItem mediaItem,
                                                  @NonNull SapiMediaItemProviderConfig config) {
      for (Result result : audio.getResult()) {
         if (result != null) {
            SapiMediaItem sapiMediaItem = null;

            if (mediaItem != null && mediaItem.getMediaItemIdentifier() != null
                    && mediaItem.getMediaItemIdentifier().getId() != null &&
                    mediaItem.getMediaItemIdentifier().getId().equals(result.getId())) {
               sapiMediaItem = mediaItem;
            } else {
               sapiMediaItem = new SapiMediaItem();
               sapiMediaItem.setMediaItemIdentifier(SapiMediaItemIdentifier.builder().id(result.getId()).build());
            }

            if (result.getStatus() != null) {
               sapiMediaItem.setStatusCode(result.getStatus().code);
               sapiMediaItem.setStatusMessage(result.getStatus().msg);

               if (!"100".equals(result.getStatus().code)) {
                  sapiMediaItems.add(sapiMediaItem);
                  break;
               }
            }

            if (result.getMeta() != null) {
               SapiMetaData.Builder builder = SapiMetaData.builder();
               // Unlike the video path, title and description are stored as received, without HTML
               // stripping.
               builder.description(result.getMeta().description);
               builder.title(result.getMeta().title);
               if (result.getMeta().provider != null) {
                  builder.providerName(result.getMeta().provider.name);
               }


               // Only the first stream is read, and no content type is set for audio.
               if (result.getStreams() != null && result.getStreams().length != 0) {
                  SapiSource.Builder sourceBuilder = SapiSource.builder();
                  sourceBuilder.streamingUrl(SapiSource.getValidStreamingUrl(result.getStreams()[0].host + result.getStreams()[0].path));

                  sapiMediaItem.setSource(sourceBuilder.build());

                  String type = "audio";
                  sapiMediaItem.setType(type);

                  builder.duration(result.getStreams()[0].duration);
               }

               if (result.getBcp() != null) {
                  String vId = result.getBcp().getVId() != null ? result.getBcp().getVId() : "";
                  sapiMediaItem.setBCData(new BCData(result.getBcp().getAId(),
                          vId, result.getBcp().getDcToken()));
               }

               SapiMetaData sapiMetaData = builder.build();
               sapiMediaItem.setMetaData(sapiMetaData);

               sapiMediaItem.getSource();

               sapiMediaItems.add(sapiMediaItem);
            }
         }
      }
      return sapiMediaItems;
   }

   /**
    * Converts each raw marker with Gson, keeping index order so markers[i] matches jsonMarkers[i];
    * a null array gives an empty one.
    */
   private Marker[] getMarkers(JsonObject[] jsonMarkers) {
      if (jsonMarkers == null) return new Marker[0];
      Marker[] markers = new Marker[jsonMarkers.length];
      for (int i = 0; i < jsonMarkers.length; ++i) {
         JsonObject markerJson = jsonMarkers[i];
         Gson gson = new Gson();
         Marker marker = gson.fromJson(markerJson, Marker.class);
         markers[i] = marker;
      }
      return markers;
   }

   /**
    * Maps a stream format to a content type string: "m3u8" and "m3u8_playlist" give "hls",
    * "m3u8:fmp4" gives "hls-fmp4", "mp4" and "mpd" keep their names, and anything else gives null.
    */
   private String getMimeType(Stream stream) {
      String mimeType;
      switch (stream.format) {
         case "mp4":
            mimeType = "mp4";
            break;
         case "m3u8":
         case M3U8_PLAYLIST:
            mimeType = "hls";
            break;
         case M3U8_FMP4:
            mimeType = "hls-fmp4";
            break;
         case "mpd":
            mimeType = "mpd";
            break;
         default:
            mimeType = null;
      }
      return mimeType;
   }

   @VisibleForTesting
   public static List<String> optStringList(String value) {
      List<String> list = null;
      if (value != null) {
         String[] arr = value.split(",");
         list = Arrays.asList(arr);
      }
      return list;
   }

   /**
    * Builds one segment per marker, in marker order, from its start seconds, its label color and
    * its expand-action label.
    */
   private List<MarkerMetadata> parseMarkerMetadata(@NonNull Marker[] markers) {
      List<MarkerMetadata> markerList = new ArrayList<>();
      for (Marker marker : markers) {
         String color = marker.color;

         // Integer.MIN_VALUE means "no color" when the string is empty or Color.parseColor rejects
         // it. For example, "#FF0000" parses but "red-ish" does not.
         int markerLabelColor = Integer.MIN_VALUE;
         if (!TextUtils.isEmpty(color)) {
            try {
               markerLabelColor = Color.parseColor(color);
            } catch (IllegalArgumentException exception) {
               // unparsable color keeps Integer.MIN_VALUE
            }
         }

         MarkerMetadata markerMetadata = new MarkerMetadata(marker.startTimeSec,
                 markerLabelColor,
                 marker.expandActionLabel);

         markerList.add(markerMetadata);
      }

      return markerList;
   }

   /**
    * Parse marker metadata into Cue.
    *
    * @param markers parsed markers
    * @param jsonObjects raw marker json, same order as markers
    * @return List<Cue>
    */
   private List<Cue> parseMarkerMetadataAsCues(Marker[] markers, JsonObject[] jsonObjects) {
      // Each cue gets its index in the marker array, the marker's type, the same value for both
      // start-time fields and underlying type "sapi". jsonObjects must be at least as long as
      // markers.
      List<Cue> list = new ArrayList<>();

      for (int i = 0; i < markers.length; i++) {
         Marker marker = markers[i];
         JsonObject obj = jsonObjects[i];
         Cue cue = SapiCue.builder()
                 .type(marker.type)
                 .underlyingType("sapi")
                 .startTimeMS(marker.getStartTimeMs())
                 .rawStartTimeMS(marker.getStartTimeMs())
                 .cueIndex(i)
                 .durationMS(marker.getDurationMs())
                 .parsedContent(obj)
                 .build();
         list.add(cue);
      }
      list.toString();
      return list;
   }

   /**
    * Returns the description as received, not HTML-stripped. mediaObj must be non-null and the
    * index within its length. A null query, results, entry or meta gives null.
    */
   public String getDescription(int mediaObjIndex) {

      if (query != null && query.results != null && query.results.mediaObj[mediaObjIndex] != null && query.results.mediaObj[mediaObjIndex].meta != null) {

         return query.results.mediaObj[mediaObjIndex].meta.description;

      }

      return null;
   }

   /**
    * Returns the instrument element's JSON text when present, otherwise null.
    */
   public String getInstrumentString() {
      if (query != null && query.results != null && query.results.instrument != null) {
         return query.results.instrument.toString();
      }
      return null;
   }

   @VisibleForTesting
   public JSONObject getJSONResultFromJsonResult(JsonObject originalResultObject) {
      JSONObject result;

      try {
         result = new JSONObject(originalResultObject.toString());
      } catch (JSONException | NullPointerException e) {
         result = null;

      }
      return result;
   }

   @Nullable
   public AnnotationParserI getParser(@NonNull String annotationType) {
      return AnnotationParserFactoryRegistry.Companion.getInstance().createParser(annotationType);
   }

   @VisibleForTesting
   public String getThumbnailUrl(Meta meta) {
      ThumbnailDetailsResponse[] thumbnails = meta.resizedThumbnails;

      if (thumbnails != null && thumbnails.length > 0) {
         if (thumbnails[0].mUrl != null && thumbnails.length > 1) {

            String screenWidth = String.valueOf(ScreenDimensionUtils.getMaxScreenWidth());

            for (ThumbnailDetailsResponse thumbnail : thumbnails) {
               if (screenWidth.equalsIgnoreCase(thumbnail.mTag)) {
                  return thumbnail.mUrl;
               }
            }
         }
         return thumbnails[0].mUrl;
      } else {
         return meta.thumbnail;
      }
   }

   /**
    * Returns the title as received, not HTML-stripped, under the same index and null rules as
    * getDescription.
    */
   public String getTitle(int mediaObjIndex) {

      if (query != null && query.results != null && query.results.mediaObj[mediaObjIndex] != null && query.results.mediaObj[mediaObjIndex].meta != null) {

         return query.results.mediaObj[mediaObjIndex].meta.title;

      }

      return null;
   }

   /**
    * Valid only when the audio object has a non-null, non-empty result array.
    */
   public boolean isValidAudioResponse() {
      return audio != null && audio.getResult() != null && audio.getResult().length != 0;
   }

   /**
    * Valid only when query, results and a non-empty mediaObj array are all present.
    */
   public boolean isValidVideoResponse() {
      return query != null && query.results != null && query.results.mediaObj != null &&
              query.results.mediaObj.length != 0;
   }
}
