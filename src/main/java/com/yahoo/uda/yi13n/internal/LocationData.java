/*
 * Holds one location fix as final fields (position, altitude, accuracy, speed, direction,
 * timestamp) together with a JSON array of nearby wifi entries and optional extra key/value pairs,
 * and turns them into a JSONObject keyed by the short names declared here. Only the third
 * constructor sets the extra pairs, by copying them into a fresh PageParams. toJSONObject nests
 * those pairs under "customAnnotations" and leaves that key out when there are none.
 */
package com.yahoo.uda.yi13n.internal;

import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.impl.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationData  extends DataCapsuleBase{
  public static final String CUSTOM_FIELDS = "customAnnotations";
  public static final String TAG = "LocationData";
  public static final String LATITUDE = "lat";
  public static final String LONGITUDE = "lon";
  public static final String HORIZONTAL_ACCURACY = "horacc";
  public static final String ALTITUDE = "altitude";
  public static final String SIGNALLVEL = "ss";
  public static final String TIMESTAMP = "ts";
  public static final String DIR_ANGLE = "dir_angle";
  public static final String SPEED = "speed";
  public static final String WIFI = "wifi";
  public static final String MAC = "mac";
  public static final String CONNECTED = "connected";
  public static final String SSID = "ssid";
  public final PageParams mAdditionalFields;

  public final double mLatitude;
  public final double mLongitude;
  public final double mAltitude;
  public final float mHorizontalAccuracy;
  public final float mSpeed;
  public final float mDirAngle;
  public final long mTimestamp;
  public final JSONArray mSurroundings;

  /**
   * Every number is zero and the wifi array is empty, while the extra pairs stay null, so
   * toJSONObject emits no custom fields for this instance.
   */
  public LocationData() {
    mLatitude = 0.0;
    mLongitude = 0.0;
    mAltitude = 0.0;
    mHorizontalAccuracy = 0;
    mSpeed = 0;
    mDirAngle = 0;
    mTimestamp = 0;
    mSurroundings = new JSONArray();
    mAdditionalFields = null;
  }

  /**
   * The surroundings array is kept by reference, so later changes the caller makes to it show up
   * in the JSON output.
   */
  public LocationData(double lat, double lon, double alt,
                      float hoa, float speed, float dirAngle,
                      long ts, JSONArray surrounding) {
    mLatitude = lat;
    mLongitude = lon;
    mAltitude = alt;
    mHorizontalAccuracy = hoa;
    mSpeed = speed;
    mDirAngle = dirAngle;
    mTimestamp = ts;
    mSurroundings = surrounding;
    mAdditionalFields = null;
  }

  public LocationData(double lat, double lon, double alt,
                      float hoa, float speed, float dirAngle,
                      long ts, JSONArray surrounding,
                      PageParams fields) {
    mLatitude = lat;
    mLongitude = lon;
    mAltitude = alt;
    mHorizontalAccuracy = hoa;
    mSpeed = speed;
    mDirAngle = dirAngle;
    mTimestamp = ts;
    mSurroundings = surrounding;

    // Copying into a new PageParams keeps later edits to the caller's object out of this record; a
    // null fields argument makes addToPageParams return early, leaving an empty but non-null map
    // that still yields an empty customAnnotations object.
    PageParams copyFields = new PageParams();
    Utils.addToPageParams(copyFields, fields);
    copyFields.validate();
    mAdditionalFields = copyFields;
  }

  public JSONObject toJSONObject() {

    JSONObject locationJSON = new JSONObject();

    try {
      locationJSON.put(LATITUDE, mLatitude);
      locationJSON.put(LONGITUDE, mLongitude);
      locationJSON.put(TIMESTAMP, mTimestamp);
      locationJSON.put(HORIZONTAL_ACCURACY, mHorizontalAccuracy);

      locationJSON.put(ALTITUDE, mAltitude);
      locationJSON.put(SPEED, mSpeed);
      locationJSON.put(DIR_ANGLE, mDirAngle);
      locationJSON.put(WIFI, mSurroundings);

      // custom fields
      if (mAdditionalFields != null) {
        JSONObject customJSON = new JSONObject();
        for (String pk : mAdditionalFields.getMap().keySet()) {
            // keep repeated key, value pair.
            customJSON.accumulate(
                    pk,
                    mAdditionalFields.getMap().get(pk)
                    );
        }
        locationJSON.put(CUSTOM_FIELDS, customJSON);
      }
    } catch (Exception e) {
      // Keys put before the failing step stay in the returned object, so a caller can receive
      // partial JSON instead of an exception.
      Logger.e(TAG,"Error happened when converting location data to JSON : " ,e);
    }
    return locationJSON;
  }

}
