/*
 * Performs one upload of an event batch read from disk and reports the result to every observer
 * registered on the uploader. A null batch is reported at once with code -1. Otherwise the JSON's
 * body and "_di" value, the cookie store and the uploader's URL and counters are used to build an
 * HTTPS POST, and its response code and text become a FileUploadStatusData. Runs share mutable
 * uploader state: cookieData is fetched once and cached, attemptCount rises on each attempt, and
 * vNodeDataProviderFlag is left true only after a 200 response.
 */
package com.yahoo.uda.yi13n.impl;

import android.net.Uri;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.uda.yi13n.internal.FileUploadStatusData;
import com.yahoo.uda.yi13n.internal.Observer;
import com.yahoo.uda.yi13n.internal.Utils;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Responsible for uploading the event batches and getting the response for observer
 */
public final class UploadRunnable implements Runnable {
    public final FileReadCallback fileReadCallback;
    public final JSONObject jsonObject;

    /**
     * jsonObject is the file content passed in by the read callback; run treats null as a
     * corrupted file.
     */
    public UploadRunnable(FileReadCallback fileReadCallback, JSONObject jsonObject) {
        this.fileReadCallback = fileReadCallback;
        this.jsonObject = jsonObject;
    }

    /**
     * This function constructs the URL string, makes the http POST call and uses HttpURLConnection
     * to get the response code and response body. It then notifies the observers of the response.
     */
    @Override
    public final void run() {
        // No request is made for a null batch, but observers still get the file path with code -1,
        // so the file's outcome is reported.
        if(jsonObject == null) {
            Logger.d("Uploader", "File is corrupted");
            final FileUploadStatusData fileUploadStatusData = new FileUploadStatusData(
                    fileReadCallback.fileUploadJob.filePath, -1, "File has been corrupted");

            // Notify observer of upload status
            for(Observer.OnDataChangeObserver i : fileReadCallback.fileUploadJob.uploader.mObservers) {
                i.onReceived(fileReadCallback.fileUploadJob.actor, fileUploadStatusData);
            }

            return;
        }

        // Gets the body and the di header from the json obtained from disk to make the upload POST
        final String body = jsonObject.optString("body");
        Logger.d("Uploader", "Post body is " + body);
        final String diHeader = jsonObject.optString("_di");

        // Prepare cookie header
        if(fileReadCallback.fileUploadJob.uploader.cookieData == null) {
            // Cookie data is fetched once and cached on the shared uploader, so later uploads
            // reuse the same store.
            fileReadCallback.fileUploadJob.uploader.cookieData = fileReadCallback.fileUploadJob.uploader.bCookieProvider.getCookieData();
        }
        final CookieStore cookieStore = fileReadCallback.fileUploadJob.uploader.cookieData.cookieStore;
        boolean yCookieFound = false;
        boolean tCookieFound = false;
        for(final HttpCookie cookie : cookieStore.getCookies()) {
            if(cookie.getName().equalsIgnoreCase("Y")) {
                yCookieFound = true;
            }
            if(cookie.getName().equalsIgnoreCase("T")) {
                tCookieFound = true;
            }
        }

        // Encodes which cookies were found: Y only gives "1", T only "2", both "3" and neither
        // "0". Names match case-insensitively, so a cookie named "y" counts as Y.
        String xYT;
        if(yCookieFound && !tCookieFound) {
            xYT = "1";
        } else if(!yCookieFound && tCookieFound) {
            xYT = "2";
        } else if(yCookieFound && tCookieFound) {
            xYT = "3";
        } else {
            xYT = "0";
        }
        final String cookieHeader = BCookieProviderFactory.generateCookieHeader(cookieStore, Uri.parse(fileReadCallback.fileUploadJob.uploader.yqlUrl));

        // Rest of the part is to make the http call
        int responseCode = 0;
        String responseBody;
        BufferedWriter writer = null;
        OutputStream out = null;
        HttpURLConnection urlConnection = null;
        Scanner inStream = null;
        try {
            // Parameters are appended with "&", so yqlUrl must already carry a query part. With
            // attemptCount 4 and retryCount 2, the URL ends in "&up=4&try=2&pl=5".
            final StringBuilder urlBuilder = new StringBuilder();
            urlBuilder
                    .append(fileReadCallback.fileUploadJob.uploader.yqlUrl)
                    .append("&up=")
                    .append(fileReadCallback.fileUploadJob.uploader.attemptCount);

            // The count sent is the value before this increment, and the counter advances even if
            // the request later fails.
            ++fileReadCallback.fileUploadJob.uploader.attemptCount;

            // A retryCount of 0 marks a first try and adds no "try" parameter.
            if(fileReadCallback.fileUploadJob.retryCount != 0) {
                urlBuilder.append("&try=").append(fileReadCallback.fileUploadJob.retryCount);
            }

            urlBuilder.append("&pl=5");

            final URL url = new URL(urlBuilder.toString());

            Logger.d("Uploader", "Endpoint URL is " + urlBuilder.toString());

            // The cast requires an https URL. Any other connection type throws ClassCastException,
            // which the catch below reports as an empty response.
            urlConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setReadTimeout(10000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestProperty("User-Agent", fileReadCallback.fileUploadJob.uploader.userAgent);
            urlConnection.setRequestProperty("X-GUC", "1");

            if(!Utils.isEmpty(diHeader)) {
                urlConnection.setRequestProperty("X-YDI", diHeader);
                Logger.d("Uploader", "X_YDI is set to " + diHeader);
            }

            if(!Utils.isEmpty(cookieHeader)) {
                urlConnection.setRequestProperty("Cookie", cookieHeader);
            }

            urlConnection.setRequestProperty("X-YT", xYT);

            // X-BCPEOL is sent only when the cookie data's bCookieSource equals 7.
            if(fileReadCallback.fileUploadJob.uploader.cookieData.bCookieSource == 7) {
                urlConnection.setRequestProperty("X-BCPEOL", "1");
                Logger.d("Uploader", "X-BCPEOL header is set to 1");
            }

            // The UTF-8 body must be written before getResponseCode, which completes the request
            // and reads the reply.
            out = urlConnection.getOutputStream();
            writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
            writer.write(body);
            writer.flush();
            responseCode = urlConnection.getResponseCode();
            final StringBuilder bodyBuilder = new StringBuilder();
            // Only 200 counts as success and sets the flag; any other code reads the error stream.
            // If getErrorStream returns null, the Scanner constructor throws and the catch clears
            // the body, while responseCode keeps the server's code.
            if(responseCode == 200) {
                inStream = new Scanner(urlConnection.getInputStream());
                fileReadCallback.fileUploadJob.uploader.vNodeDataProviderFlag = true;
            } else {
                inStream = new Scanner(urlConnection.getErrorStream());
                fileReadCallback.fileUploadJob.uploader.vNodeDataProviderFlag = false;
            }
            // Lines are joined with no separator, so a reply with lines "a" and "b" becomes "ab".
            while(inStream.hasNextLine()) {
                bodyBuilder.append(inStream.nextLine());
            }
            responseBody = bodyBuilder.toString();
        } catch (final Exception ex) {
            // Set response as empty string
            fileReadCallback.fileUploadJob.uploader.vNodeDataProviderFlag = false;
            // Any failure, from building the URL to reading the reply, ends here. The flag is
            // cleared, and observers get an empty body with responseCode still 0 unless the server
            // had already answered.
            Logger.e("Uploader", "Error happened when uploading to YQL" + ex.toString());
            responseBody = "";
        } finally {
            // Each resource is closed in its own try, so one failing close does not skip the
            // others.
            if (writer != null) {
                try {
                    writer.close();
                } catch (final Exception ex) {
                    // ignore
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (final Exception ex) {
                    // ignore
                }
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
            }

            if (inStream != null) {
                inStream.close();
            }
        }

        Logger.d("Uploader", "Upload done: " + responseBody);

        final FileUploadStatusData fileUploadStatusData = new FileUploadStatusData(
                fileReadCallback.fileUploadJob.filePath, responseCode, responseBody);

        // Notify observer of upload status
        for(Observer.OnDataChangeObserver i : fileReadCallback.fileUploadJob.uploader.mObservers) {
            i.onReceived(fileReadCallback.fileUploadJob.actor, fileUploadStatusData);
        }
    }
}
