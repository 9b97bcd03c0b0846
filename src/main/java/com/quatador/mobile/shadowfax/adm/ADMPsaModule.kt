/*
 * Gives the PSA module its own type, and passes every constructor argument unchanged to
 * ShadowfaxADMNotificationModule.
 */
package com.quatador.mobile.shadowfax.adm

import com.quatador.mobile.shadowfax.ShadowfaxNotificationManager

internal class ADMPsaModule(shadowfaxNotificationManager: ShadowfaxNotificationManager, config: ADMNotificationListenerConfig, endpointType: Int) : ShadowfaxADMNotificationModule(shadowfaxNotificationManager, config, endpointType)
