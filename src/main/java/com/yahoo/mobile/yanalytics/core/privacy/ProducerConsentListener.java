/*
 * Adapts consent-change callbacks into a Kotlin coroutine producer: each new ConsentRecord is
 * handed to YAPrivacyManagerKt.trySendRecord together with the producer scope given at
 * construction.
 */
package com.yahoo.mobile.yanalytics.core.privacy;

import com.quatador.mobile.privacy.ConsentRecord;
import com.quatador.mobile.privacy.ICurrentAccountConsentListener;

import kotlinx.coroutines.channels.ProducerScope;

public final class ProducerConsentListener implements ICurrentAccountConsentListener {
    public final ProducerScope<ConsentRecord> producerScope;

    public ProducerConsentListener(ProducerScope<ConsentRecord> producerScope) {
        this.producerScope = producerScope;
    }

    @Override
    public final void onConsentChanged(ConsentRecord newValue) {
        // The record is passed through unchanged, and the send runs on whatever thread delivers
        // the callback.
        YAPrivacyManagerKt.trySendRecord(producerScope, newValue);
    }
}
