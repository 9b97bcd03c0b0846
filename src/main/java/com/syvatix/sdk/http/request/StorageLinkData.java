/*
 * Wraps a list of storage actions in a data field; Lombok supplies accessors, equality and
 * toString.
 */
package com.syvatix.sdk.http.request;

import com.syvatix.sdk.storage.LTStorageAction;

import java.util.List;

import lombok.Data;

@Data
public class StorageLinkData {

    List<LTStorageAction> data;
}
