/*
 * Turns a buffer of analytics events into a compressed, Base64-encoded upload body and writes it
 * to a timestamped file through the VNodeDataProvider. Work runs as tasks on this actor's queue.
 * serializeAsync calls buildQueryPayload, which loads cookie data if it is still missing, stamps
 * the batch with a sequence number and persists the next number. Cookie changes arrive through
 * onCookieChanged and are applied on the same queue, so cookie updates are ordered with the
 * serialize tasks queued there.
 */
package com.yahoo.uda.yi13n.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.uda.yi13n.internal.Callback;
import com.yahoo.uda.yi13n.internal.Event;
import com.yahoo.uda.yi13n.internal.I13NEventBuffer;
import com.yahoo.uda.yi13n.internal.Utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkSerializer extends Actor implements BCookieProvider.OnCookieChangeObserver {
    public static final String TAG = NetworkSerializer.class.getSimpleName();

    /**
     * Sequence number stamped on the next batch. It starts at 1 and buildQueryPayload advances it
     * each time it builds a payload.
     */
    public long batchNumber;
    /**
     * Not assigned by the constructor. buildQueryPayload uses it to persist the next batch number
     * and ignores any failure, including a null editor.
     */
    public SharedPreferences.Editor prefsEditor;

    public static String EMPTY_STRING = "";
    public final Context context;
    public final VNodeDataProvider vNodeDataProvider;
    public final BCookieProvider bCookieProvider;
    /**
     * Loaded by the first payload build if still null, and replaced by onCookieChanged.
     * serializeAsync reads its device id.
     */
    public CookieData cookieData;

    public NetworkSerializer(QueueBase inQueue, Properties properties, String libVersion, Context context,
                      VNodeDataProvider vNodeDataProvider, BCookieProvider bCookieProvider) {
        super(TAG, inQueue);
        batchNumber = 1;
        this.context = context;
        this.vNodeDataProvider = vNodeDataProvider;
        this.bCookieProvider = bCookieProvider;

        // Batch state setup is queued on the actor rather than run inside the constructor.
        runAsync(new BatchStateInitializer(this));
    }

    /**
     * Builds the form body "q=<url-encoded insert statement>", whose value holds the compressed,
     * Base64-encoded JSON {"r": events, "bp": batch params}. Errors are logged and the buffer is
     * returned as it stands, which is an empty string when any step before the final append fails.
     */
    public static String buildQueryPayload(NetworkSerializer instance, JSONArray eventArray) {
        final StringBuilder sb = new StringBuilder();
        final JSONObject bIntelPerfGet = new JSONObject();
        try {
            if (instance.cookieData == null) {
                instance.cookieData = instance.bCookieProvider.getCookieData();
            }
            // Post-increment: with batchNumber 5 the params carry 5 and the field becomes 6, and 6
            // is what gets persisted below.
            final JSONObject bp = Utils.createTransferParams(instance.cookieData, instance.batchNumber++);
            bp.put("_evcnt", eventArray.length());

            // Once we got the current batch parameter persist the next one into the SharedPreferences file
            try {
                instance.prefsEditor.putLong("I13NBATCHNUM", instance.batchNumber);
                instance.prefsEditor.apply();
            } catch (Exception e) {
                // Do nothing
            }

            bIntelPerfGet.put("r", eventArray);
            bIntelPerfGet.put("bp", bp);

            Logger.d(TAG, "JSON Written into file : " + bIntelPerfGet.toString());
            Logger.d(TAG, "Batch param : " + bp.toString());

            final String s = bIntelPerfGet.toString();
            final String encoding = "UTF-8";
            final String payload = new String(s.getBytes(encoding), encoding);

            final ByteArrayOutputStream bos = new ByteArrayOutputStream();

            final OutputStream compressedStream
                    = new BufferedOutputStream(new CompressedOutputStream(bos), 4096);
            compressedStream.write(payload.getBytes(encoding));
            // Closing flushes the 4096-byte buffer through the compressor into bos; reading bos
            // before this could miss buffered bytes.
            compressedStream.close();

            // Base64 encoding the data
            final String encoded = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            final String query = "INSERT INTO data.track2 (trackdata) VALUES ('" + encoded + "')";

            sb.append(URLEncoder.encode("q", "UTF-8")).append("=").append(URLEncoder.encode(query, "UTF-8"));
        } catch (Exception e) {
            Logger.e(TAG, "Error happened when constructing payload : ", e);
        }
        return sb.toString();
    }

    public boolean serializeSynchronous(ArrayList<Event> newEvents) {
        return true;
    }

    /**
     * Runs on the actor queue. A null or empty buffer completes the callback with 0 and writes no
     * file. Otherwise the payload is wrapped with fileversion 1 and the device id, and written as
     * "<current millis>.YI13N".
     */
    public void serializeAsync(final I13NEventBuffer eventBuffer, final Callback.FlushCallback flushCallback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                if (eventBuffer == null || eventBuffer.length() == 0) {
                    if (flushCallback != null) {
                        flushCallback.onCompleted(0);
                    }

                    return;
                }

                final JSONObject targetFileContent = new JSONObject();

                JSONArray eventArray = eventBuffer.getEventArray();
                try {
                    targetFileContent.put("fileversion", 1);

                    String data = buildQueryPayload(NetworkSerializer.this, eventArray);
                    targetFileContent.put("body", data);
                    targetFileContent.put("_di", cookieData.deviceId);

                } catch (JSONException e) {
                    // Do nothing
                }

                final String timeStampInMillis = "" + System.currentTimeMillis();
                // TransferManager uses the .YI13N suffix to pick up the file and the millisecond
                // prefix to judge its age.
                vNodeDataProvider.writeJsonToFile(timeStampInMillis + ".YI13N", targetFileContent,
                        new Callback.FileContentWriteCallback() {
                            @Override
                            public void onCompleted(final int status) {
                                // The writer's completion is re-posted onto this actor, so
                                // flushCallback runs as one of its tasks.
                                runAsync(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (flushCallback != null) {
                                            flushCallback.onCompleted(status);
                                        }
                                    }
                                });
                            }
                        });
            }
        });
    }

    // BCookieProvider.OnCookieChangeObserver implementation

    @Override
    public void onCookieChanged(BCookieProvider provider, final CookieData data) {
        // Applied as a queued task so the swap is ordered with payload building; a null cookie
        // keeps the previous value.
        runAsync(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    NetworkSerializer.this.cookieData = data;
                }
            }
        });
    }
}
