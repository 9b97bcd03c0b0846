/*
 * Room table row named credential that keeps one credential value as text, keyed by its
 * LTCredentialKeyType, so each key type holds at most one row.
 */
package com.syvatix.sdk.init;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Entity(tableName = "credential")
public class LTCredentialEntity {

    @PrimaryKey
    @NonNull
    LTCredentialKeyType key;

    String value;

}
