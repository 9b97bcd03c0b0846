/*
 * Holds one position reading: latitude, longitude, altitude, their accuracies, bearing, speed, a
 * long time stamp and two optional accuracy values. toString picks one of two layouts from
 * isBearingAndSpeedAccuracyAvailable, so that flag controls what a log of this object shows.
 */
package com.flurry.android.impl.ads.protocol.v14;

public class Location {
    public double lat;
    public double lon;
    public float horizontalAccuracy;
    public long timeStamp;
    public double altitude;
    public float verticalAccuracy;
    public float bearing;
    public float speed;
    /**
     * Only toString reads this flag; nothing here sets, clears or checks the two accuracy fields
     * below to match it.
     */
    public boolean isBearingAndSpeedAccuracyAvailable;
    public float bearingAccuracy;
    public float speedAccuracy;

    @Override
    public String toString() {
        // With the flag true, bearingAccuracy and speedAccuracy follow the flag as the last two
        // entries.
        if (this.isBearingAndSpeedAccuracyAvailable) {
            return "\n { \n lat " + this.lat + ",\n lon " + this.lon +
                    ",\n horizontalAccuracy " + this.horizontalAccuracy + ",\n timeStamp " +
                    this.timeStamp + ",\n altitude " + this.altitude + ",\n verticalAccuracy " +
                    this.verticalAccuracy + ",\n bearing " + this.bearing + ",\n speed " + this.speed +
                    ",\n isBearingAndSpeedAccuracyAvailable " + this.isBearingAndSpeedAccuracyAvailable +
                    ",\n bearingAccuracy " + this.bearingAccuracy + ",\n speedAccuracy " + this.speedAccuracy + "\n } \n";
        } else {
            // With the flag false, both accuracy fields are left out, so any values they hold
            // never print; the flag itself still prints, as false.
            return "\n { \n lat " + this.lat + ",\n lon " + this.lon +
                    ",\n horizontalAccuracy " + this.horizontalAccuracy + ",\n timeStamp " +
                    this.timeStamp + ",\n altitude " + this.altitude + ",\n verticalAccuracy " +
                    this.verticalAccuracy + ",\n bearing " + this.bearing + ",\n speed " + this.speed +
                    ",\n isBearingAndSpeedAccuracyAvailable " + this.isBearingAndSpeedAccuracyAvailable +
                    "\n } \n";
        }
    }
}
