package com.syvatix.sdk.storage;

import java.io.File;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * Result of one storage action: its place in the request list, the action id, the link it was
 * given, how far the transfer got, and the local file that was sent or written.
 */
@Getter
@Setter
@ToString
@SuperBuilder
public class LTStorageResult {
    int index;
    String id;
    String link;
    LTStorageManager.StorageStatus status;
    long loadingBytes;
    long totalLength;
    File file;
}
