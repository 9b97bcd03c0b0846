package com.quatador.mobile.shadowfax.fcm

import com.quatador.mobile.shadowfax.ShadowfaxNotificationManager

/**
 * The FCM module that carries the SDK's own PSA filter; its own type lets clearPsaModuleFilter tell
 * it apart from app-created modules (as ADMPsaModule does for ADM).
 */
internal class FCMPsaModule(shadowfaxNotificationManager: ShadowfaxNotificationManager, config: FCMNotificationListenerConfig, endpointType: Int) : ShadowfaxFCMNotificationModule(shadowfaxNotificationManager, config, endpointType)
