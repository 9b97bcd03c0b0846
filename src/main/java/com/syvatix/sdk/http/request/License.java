/*
 * Plain holder for a single license key string, with a getter and a setter.
 */
package com.syvatix.sdk.http.request;

public class License {

    String licenseKey;


    public String getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }
}
