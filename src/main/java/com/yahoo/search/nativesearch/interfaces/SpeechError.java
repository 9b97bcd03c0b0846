package com.yahoo.search.nativesearch.interfaces;

/** Why a recording gave no query. */
public interface SpeechError {
    int VOICE_RECOGNITION_ERROR = 0;

    int QUERY_CANCELLED = 1;

    int getErrorCode();

    String getErrorDetail();
}
