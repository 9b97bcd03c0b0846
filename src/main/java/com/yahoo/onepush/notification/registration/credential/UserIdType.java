package com.yahoo.onepush.notification.registration.credential;

/**
 * Kinds of user ID a credential can carry.
 * @hide
 */
public enum UserIdType {
  YAHOO_GUID
}
