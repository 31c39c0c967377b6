/*
 * Opens the app's SQLite database through OrmLite and hands out a typed DAO for each entity class
 * listed in TABLES. onCreate creates every table in that list, and onUpgrade drops them all,
 * losing their rows, before calling onCreate again. The companion keeps one helper, set by init
 * and read by getInstance, which throws until init has run.
 */
package com.elsanor.mobifitnessdemo.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils

/** The app's SQLite database: one DAO per table the code uses. */
class DatabaseHelper(context: Context) :
    OrmLiteSqliteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * Each getter calls dao on every read instead of keeping the DAO in a field.
     */
    val stateStorageItemDao: Dao<StateStorageItem, String> get() = dao(StateStorageItem::class.java)
    val clubDao: Dao<Club, Long> get() = dao(Club::class.java)
    val scheduleItemDao: Dao<ScheduleItem, String> get() = dao(ScheduleItem::class.java)
    val workoutDao: Dao<Workout, String> get() = dao(Workout::class.java)
    val roomDao: Dao<Room, String> get() = dao(Room::class.java)
    val trainerDao: Dao<Trainer, String> get() = dao(Trainer::class.java)
    val trainerScheduleChainDao: Dao<TrainerScheduleChain, Long> get() = dao(TrainerScheduleChain::class.java)
    val workoutTypeDao: Dao<WorkoutType, String> get() = dao(WorkoutType::class.java)
    val customerScheduleChain: Dao<DbCustomerScheduleChain, Long> get() = dao(DbCustomerScheduleChain::class.java)
    val etagDao: Dao<Etag, String> get() = dao(Etag::class.java)
    val videoDao: Dao<Video, Long> get() = dao(Video::class.java)
    val videoClubDao: Dao<VideoClubChain, Long> get() = dao(VideoClubChain::class.java)

    /**
     * ID is taken only from the caller's declared type, so it must match the entity's id field:
     * Long for Club, String for Workout.
     */
    private fun <T, ID> dao(type: Class<T>): Dao<T, ID> = DaoManager.createDao<Dao<T, ID>, T>(connectionSource, type)

    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        // createTableIfNotExists leaves any table that already exists as it is.
        TABLES.forEach { TableUtils.createTableIfNotExists(connectionSource, it) }
    }

    override fun onUpgrade(database: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {
        // The cast fits dropTable's generic signature, and true makes a missing table not stop the
        // loop.
        @Suppress("UNCHECKED_CAST")
        TABLES.forEach { TableUtils.dropTable<Any, Any>(connectionSource, it as Class<Any>, true) }
        // Without this the database would be left with no tables after the drop.
        onCreate(database, connectionSource)
    }

    /** Deletes every row of the table of [type]. */
    fun clear(type: Class<*>) {
        TableUtils.clearTable(connectionSource, type)
    }

    companion object {
        private const val DATABASE_NAME = "mobifitness.db"
        /**
         * Raising this runs onUpgrade on existing installs, which wipes every table listed in
         * TABLES.
         */
        private const val DATABASE_VERSION = 1
        /**
         * An entity that is not listed here gets no table from onCreate or onUpgrade.
         */
        private val TABLES = listOf(
            StateStorageItem::class.java, Club::class.java, ScheduleItem::class.java, Workout::class.java,
            Room::class.java, Trainer::class.java, TrainerScheduleChain::class.java, WorkoutType::class.java,
            DbCustomerScheduleChain::class.java, Etag::class.java,
            Video::class.java, VideoClubChain::class.java,
        )

        /**
         * Volatile, so a thread other than the one that ran init sees the instance.
         */
        @Volatile
        private var instance: DatabaseHelper? = null

        /** Opens the database of the app's [context]; called once, by the object graph. */
        @JvmStatic
        fun init(context: Context): DatabaseHelper =
            DatabaseHelper(context.applicationContext).also { instance = it }

        /**
         * Throws IllegalStateException when init has not run yet.
         */
        @JvmStatic
        fun getInstance(): DatabaseHelper = instance ?: throw IllegalStateException("DatabaseHelper.init was not called")
    }
}
