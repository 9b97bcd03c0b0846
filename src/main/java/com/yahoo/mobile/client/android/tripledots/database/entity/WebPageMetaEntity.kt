/*
 * Room entity for one row of the WebPageMeta table: a nullable integer primary key plus URL,
 * title, description, image URL and host columns that default to empty strings.
 */
package com.yahoo.mobile.client.android.tripledots.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "WebPageMeta")
data class WebPageMetaEntity (

    @PrimaryKey
    val id: Int?,

    @ColumnInfo(name = "url")
    val url: String? = "",

    @ColumnInfo(name = "title")
    val title: String? = "",

    @ColumnInfo(name = "description")
    val description: String? = "",

    @ColumnInfo(name = "imageUrl")
    val imageUrl: String? = "",

    @ColumnInfo(name = "host")
    val host: String? = ""
)
