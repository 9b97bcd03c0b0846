package com.yahoo.search.yhssdk.interfaces;

/** A speech recognizer whose recording an {@link IVoiceRecognizerListener} follows. */
public interface IVoiceRecognizer {
}
