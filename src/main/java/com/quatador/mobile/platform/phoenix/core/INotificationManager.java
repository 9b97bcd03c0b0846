/*
 * Package-private contract with one call that takes an account;
 * getPhoenixCustomPushNotificationManager returns this type.
 */
package com.quatador.mobile.platform.phoenix.core;

interface INotificationManager {
    void subscribe(IAccount account);
}
