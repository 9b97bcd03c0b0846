/*
 * Base for the ways configuration data is fetched. run() asks the subclass for a stream through
 * openStream(), reads it fully into payload as UTF-8 and records any failure in error. It then
 * always closes the stream and calls close(). Subclasses fill the protected fields, such as
 * response code, ETag, duration and request id, while opening the stream. Callers read them
 * through the getters after run() returns.
 */
package com.yahoo.android.yconfig.internal.transport;

import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.NetworkRequestType;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Transport implements Runnable {

    protected String mYUID;
    protected String mGUID;
    protected String mEtag;
    protected String mReasonCode;
    protected long mDuration;
    protected int mResponseCode;
    protected String mRequestId;
    protected String mCookieHeader = "";
    protected NetworkRequestType mRequestType;
    protected String endpoint = "";
    public ConfigManagerError error;

    // Response body read by run()
    public String payload;

    public abstract void close();

    public long getDuration() {
        return mDuration;
    }

    public String getETag() {
        return mEtag;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public ConfigManagerError getError() {
        return error;
    }

    public String getGUID() {
        return mGUID;
    }

    /**
     * Parses payload afresh on each call, and throws JSONException when the body is not a JSON
     * object.
     */
    public JSONObject getJsonPayload() throws JSONException {
        return new JSONObject(payload);
    }

    public String getPayload() {
        return payload;
    }

    public String getReasonCode() {
        return mReasonCode;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public NetworkRequestType getRequestType() {
        return mRequestType;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public String getYUID() {
        return mYUID;
    }

    public abstract InputStream openStream() throws IOException;

    @Override
    public void run() {
        // error is cleared first, so a rerun reports only its own outcome.
        error = null;
        InputStream in = null;
        try {
            in = openStream();
            if (in != null) {
                // copy the whole stream into memory through NIO channels
                ReadableByteChannel rbc = Channels.newChannel(in);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                WritableByteChannel channel = Channels.newChannel(out);
                ByteBuffer buffer = ByteBuffer.allocateDirect(16 * 1024);
                while (true) {
                    // The loop ends only when the channel is at end of stream and the buffer is
                    // empty. flip, write and compact keep any bytes a partial write left behind
                    // for the next pass. For example, a 20 KiB body may be read as 16 KiB and then
                    // 4 KiB, and the next -1 with an empty buffer stops the loop.
                    if (rbc.read(buffer) < 0 && buffer.position() <= 0) {
                        break;
                    }
                    ((Buffer) buffer).flip();
                    channel.write(buffer);
                    buffer.compact();
                }
                out.flush();

                payload = new String(out.toByteArray(), "utf-8");
            } else {
                Log.e("YCONFIG", "Null InputStream");
                error = new ConfigManagerError(ConfigManagerError.Category.IO, "Null InputStream");
            }
        } catch (MalformedURLException e) {
            ConfigManagerImpl.increaseErrorCounter();
            error = new ConfigManagerError(ConfigManagerError.Category.OTHER, e.toString());
        } catch (IOException e) {
            Log.e("YCONFIG", e.getMessage(), e);
            ConfigManagerImpl.increaseErrorCounter();
            error = new ConfigManagerError(ConfigManagerError.Category.IO, e.toString());
        } catch (Exception e) {
            ConfigManagerImpl.increaseErrorCounter();
            error = new ConfigManagerError(ConfigManagerError.Category.OTHER, e.toString());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.w("YCONFIG", e.getMessage(), e);
                }
            }
            // close() runs even after a failure, so HttpTransport disconnects its connection in
            // every case.
            close();
        }
    }

    public void setGuid(String guid) {
        mGUID = guid;
    }

    public void setReasonCode(final String reasonCode) {
        mReasonCode = reasonCode;
    }
}
