/*
 * Declares the Room database that holds content feedback rows and hands out one shared instance of
 * it. The instance is built on the first getInstance call, under the companion's lock, and later
 * calls return that same object; feedbackDao gives access to the table's queries.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.db.dao.ContentFeedbackDao
import com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.db.dao.ContentFeedbackItem

@Database(entities = [ContentFeedbackItem::class], version = 1)
abstract class ContentFeedbackDatabase : RoomDatabase() {

    abstract fun feedbackDao(): ContentFeedbackDao

    companion object {
        private var instance: ContentFeedbackDatabase? = null
        /**
         * Shared by the entity and the DAO queries, and also passed as the database file name.
         */
        const val TABLE_NAME = "content_feedback"

        @Synchronized
        fun getInstance(context: Context = CommonModule.application): ContentFeedbackDatabase {
            if (instance == null) {
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    ContentFeedbackDatabase::class.java,
                    TABLE_NAME
                )
                    .fallbackToDestructiveMigration()
                    .build()
            }
            return instance!!
        }
    }
}
