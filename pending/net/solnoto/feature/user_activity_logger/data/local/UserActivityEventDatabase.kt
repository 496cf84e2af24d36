package net.solnoto.feature.user_activity_logger.data.local

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import dao.EventDao

/**
 * Module that used for creating user activity events database.
 */
abstract class UserActivityEventDatabase : RoomDatabase() {

    /**
     * Contains queries for daos.
     */
    abstract fun userActivityEventDao(): EventDao

    companion object {

        /**
         * Volatile plus the lock means one database per process, shared by all callers.
         */
        @Volatile
        private var instance: UserActivityEventDatabase? = null

        /**
         * Provide current instance of database.
         */
        fun getDatabase(context: Context): UserActivityEventDatabase {
            return synchronized(this) {
                // The application context keeps a passed Activity from being held by this
                // singleton.
                instance ?: Room
                    .databaseBuilder(context.applicationContext, UserActivityEventDatabase::class.java, "user_activity_events.db")
                    .build()
                    .also { instance = it }
            }
        }
    }
}
