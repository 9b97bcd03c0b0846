/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.syvatix.sdk.storage;

public class LTStorageDownloadLinkAction {
}
