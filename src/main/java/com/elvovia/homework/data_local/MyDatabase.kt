/*
 * Room database holding HistoryModel rows, with Converters storing the chat list as a column, and
 * one lazily built instance shared through getDatabase.
 */
package com.elvovia.homework.data_local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.elvovia.homework.data_local.models.HistoryModel
import com.elvovia.homework.utils.Converters
import com.elvovia.homework.utils.MyConstants

/**
 * Version 1 and no migrations are given to the builder, so changing HistoryModel's columns also
 * means changing the version.
 */
@Database(entities = [HistoryModel::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class MyDatabase : RoomDatabase() {
    abstract fun historyItemDao(): HistoryDao

    companion object {
        @Volatile
        private var INSTANCE: MyDatabase? = null

        /** One database per process; pages save their chats from the main thread. */
        fun getDatabase(context: Context): MyDatabase {
            // The unlocked read returns a ready instance; the second check inside the lock keeps
            // two threads that both saw null from building two databases.
            return INSTANCE ?: synchronized(this) {
                // The application context is used so the database holds no activity.
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    MyDatabase::class.java,
                    MyConstants().DATABASE_NAME
                ).allowMainThreadQueries().build().also { INSTANCE = it }
            }
        }
    }
}
