/*
 * Checks both ArgsStorageImpl data sources against one contract: put with or without an id, get
 * back or fall back to a default. It also checks that removeDeprecated on the database source
 * removes only old rows.
 */
package com.elsanor.mobifitnessdemo.api.datasource

import com.elsanor.mobifitnessdemo.App
import com.elsanor.mobifitnessdemo.database.StateStorageItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArgsStorageImplTest {

    /**
     * The defaults let Args() serve as the fallback value, and data class equality lets
     * assertEquals compare what was read back.
     */
    data class Args(val name: String = "", val count: Int = 0)

    private val db get() = App.component.databaseHelper.get()

    @Test
    fun putThenGetThroughEitherDataSource() {
        listOf(ArgsStorageImpl.inMemory(), ArgsStorageImpl.inDatabase(db)).forEach { storage ->
            val id = storage.putArgs(Args("yoga", 3)).toBlocking().first()
            assertEquals(Args("yoga", 3), storage.getArgs(id, Args()).toBlocking().first())
            assertEquals("fixed", storage.putArgs("fixed", Args("box", 1)).toBlocking().first())
            assertEquals(Args("box", 1), storage.getArgs("fixed", Args()).toBlocking().first())
            // A missing id gives the default.
            assertEquals(Args("default"), storage.getArgs("missing", Args("default")).toBlocking().first())
        }
    }

    @Test
    fun removeDeprecatedDropsOnlyEntriesOlderThanTwoDays() {
        val storage = ArgsStorageImpl.inDatabase(db)
        val hour = 60 * 60 * 1000L
        val now = System.currentTimeMillis()
        // Rows are written directly under the "state_storage_args:" prefix, yet getArgs reads them
        // by the bare id. Ages of 49 and 47 hours fall on either side of the two-day line.
        db.stateStorageItemDao.create(StateStorageItem("state_storage_args:old", "{\"name\":\"old\"}", now - 49 * hour))
        db.stateStorageItemDao.create(StateStorageItem("state_storage_args:recent", "{\"name\":\"recent\"}", now - 47 * hour))

        storage.removeDeprecated().toBlocking().first()

        // The old row is gone, so the fallback comes back.
        assertEquals(Args("gone"), storage.getArgs("old", Args("gone")).toBlocking().first())
        assertEquals(Args("recent"), storage.getArgs("recent", Args("gone")).toBlocking().first())
    }
}
