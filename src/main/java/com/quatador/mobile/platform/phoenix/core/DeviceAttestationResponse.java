package com.quatador.mobile.platform.phoenix.core;

/**
 * Tells whether device attestation was successful, and if not what caused it to fail
 */
@Deprecated
public interface DeviceAttestationResponse {

    /**
     * Error codes are negative and lie in the range -970 to -974.
     */
    int AUTHORIZATION_ERROR = -973;
    int DEVICE_ID_ERROR = -974;
    int GENERAL_ERROR = -970;
    int NETWORK_ERROR = -971;
    int RATE_LIMIT_REACHED = -972;

    void onSuccess();

    void onError(int error);
}
