/*
 * Room type converters that map a credential key type to the integer stored in its column, and map
 * a stored integer back to a key type.
 */
package com.syvatix.sdk.db;

import androidx.room.TypeConverter;

import com.syvatix.sdk.init.LTCredentialKeyType;

class Converters {
    @TypeConverter
    public static int dateToCredentialKeyType(LTCredentialKeyType date) {
        return date.getValue();
    }

    @TypeConverter
    public static LTCredentialKeyType fromCredentialKeyType(int type) {
        return LTCredentialKeyType.create(type);
    }
}
