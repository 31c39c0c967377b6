/*
 * Checks the graph's ScheduleLogic against a StandInServer. The checks cover caching of day
 * schedules and etags, the user schedule and waiting list, slot reservations and alarm reminders.
 * The helpers block on each Observable, and the clock is Joda's, which some tests fix and tearDown
 * restores. Ids follow the server's pattern of a class name plus a day.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import android.app.AlarmManager
import com.elsanor.mobifitnessdemo.App
import com.elsanor.mobifitnessdemo.api.MobiScheduleException
import com.elsanor.mobifitnessdemo.domain.model.dto.ScheduleRequestProperties
import com.elsanor.mobifitnessdemo.stubs.server.StandInServer
import com.elsanor.mobifitnessdemo.useImmediateSchedulers
import java.time.LocalDate
import java.time.format.DateTimeFormatter.BASIC_ISO_DATE
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rx.Observable

/** The graph's ScheduleLogic against the stand-in server (data.json: club 1 has yoga 08:00, boxing 13:00, pilates 23:00 daily). */
@RunWith(RobolectricTestRunner::class)
class ScheduleLogicImplTest {
    private val server = StandInServer()
    /**
     * Captured once, so every week offset and fixed time in a test is relative to the same
     * instant.
     */
    private val now = DateTime.now()
    /**
     * Lazy, so the graph is only read on first use, which comes after setUp has set the base URL.
     */
    private val logic by lazy { App.component.scheduleLogic.get() }
    private val db by lazy { App.component.databaseHelper.get() }

    @Before
    fun setUp() {
        useImmediateSchedulers()
        App.component.serverPrefs.get().baseUrl = server.url
    }

    @After
    fun tearDown() {
        server.close()
        // Undoes setCurrentMillisFixed so later tests see the real clock again.
        DateTimeUtils.setCurrentMillisSystem()
    }

    /**
     * An error surfaces as a thrown exception; the tests inspect its cause.
     */
    private fun <T> Observable<T>.get(): T = toBlocking().first()
    /**
     * The request is for club 1 on the week-year, week and weekday of now shifted by the given
     * number of weeks.
     */
    private fun load(weeks: Int = 0, force: Boolean = false) = now.plusWeeks(weeks)
        .let { logic.getSchedule(ScheduleRequestProperties(1, it.weekyear, it.weekOfWeekyear, it.dayOfWeek), force).get() }
    private fun serverLoads() = server.requests.count { it.startsWith("GET /clubs/1/schedule?") }
    /**
     * Gives the name, a hyphen and the day in yyyyMMdd form; for example, id("yoga", 7) is the id
     * of next week's yoga.
     */
    private fun id(name: String, days: Long = 0) = name + "-" + LocalDate.now().plusDays(days).format(BASIC_ISO_DATE)

    @Test
    fun mainScheduleOfADayFromTheServerThenTheCache() {
        val ids = load().map { it.id }
        assertEquals(listOf(id("yoga"), id("boxing"), id("pilates")), ids)
        // The second load comes from the cache, so only one server request has been made so far.
        assertEquals(ids, load().map { it.id })
        assertEquals(1, serverLoads())
        assertEquals(ids, load(force = true).map { it.id })
        assertEquals(2, serverLoads())
        // The previous week is rejected with a MobiScheduleException as the cause.
        assertTrue(runCatching { load(weeks = -1) }.exceptionOrNull()?.cause is MobiScheduleException)
        server.close()
        // With the server gone, a forced load still returns the stored day.
        assertEquals(ids, load(force = true).map { it.id })
        // Next week was never loaded, so with no server and no cache it fails.
        assertNotNull(runCatching { load(weeks = 1) }.exceptionOrNull())
    }

    @Test
    fun cachedLaterWeekExpiresAfterTheClubsCacheHours() {
        load(weeks = 1)
        // Two hours later the cached week no longer counts as fresh.
        DateTimeUtils.setCurrentMillisFixed(now.plusHours(2).millis)
        load(weeks = 1)
        assertEquals(2, serverLoads())
    }

    @Test
    fun nearestScheduleIsTheNextClassesOfToday() {
        // At 10:00, yoga (08:00) has passed, and the result is boxing alone, not pilates at 23:00
        // as well.
        DateTimeUtils.setCurrentMillisFixed(now.withTime(10, 0, 0, 0).millis)
        assertEquals(listOf(id("boxing")), logic.getNearestSchedule(1).get().map { it.id })
    }

    @Test
    fun userScheduleAndWaitingList() {
        val (yoga, _, pilates) = load()
        // The first check reports updates and the second reports none.
        assertTrue(logic.checkUserScheduleUpdates().get())
        assertFalse(logic.checkUserScheduleUpdates().get())
        val added = logic.addToUserSchedule(yoga.id).get()
        assertTrue(added.isUserItem)
        // After the add, no stored etag remains for user-schedule requests.
        assertEquals(0L, db.etagDao.queryBuilder().where().like("request", "USER_SCHEDULE%").countOf())
        assertTrue(logic.addToScheduleItemWaitingList(pilates.id, "").get().customers[0].waitingListRecord.id.isNotEmpty())
        logic.getUserSchedule("").get().run {
            assertEquals(listOf(yoga.id), user.map { it.id })
            assertEquals(listOf(pilates.id), waitingList.map { it.id })
        }
        assertFalse(logic.removeFromUserSchedule(yoga.id, added.subscriptionId).get().isUserItem)
        assertEquals("", logic.removeFromScheduleItemWaitingList(pilates.id, "").get().customers[0].waitingListRecord.id)
        logic.getUserSchedule("").get().run { assertEquals(0, user.size + waitingList.size) }
    }

    @Test
    fun itemsTheServerNoLongerListsAreUnmarkedOrDeleted() {
        val yoga = load()[0]
        // Subscribes on the server side only, including next week's yoga, which was never loaded
        // locally.
        val subscriptions = listOf(server.subscribe("", yoga.id), server.subscribe("", id("yoga", 7)))
        assertEquals(listOf(yoga.id, id("yoga", 7)), logic.getUserSchedule("").get().user.map { it.id })
        subscriptions.forEach { server.unsubscribe(it) }
        assertEquals(0, logic.getUserSchedule("").get().user.size)
        // Today's yoga stays stored, since it was loaded as part of the main schedule, but it is
        // no longer marked as a user item.
        assertFalse(db.scheduleItemDao.queryForId(yoga.id).isUserItem)
        // Next week's yoga, known only through the user schedule, is deleted.
        assertNull(db.scheduleItemDao.queryForId(id("yoga", 7)))
    }

    @Test
    fun reservesFreeSlotsAndItemDetails() {
        // A reservation made before loading, so the yoga count already excludes the friend's slot.
        server.reserve(id("yoga"), "friend")
        val (yoga, boxing) = load()
        assertEquals(listOf(11, 6, 1), load().map { it.availableSlots })
        val details = logic.getItem(yoga.id, "1").get()
        // The current customer has an empty id and is not reserved; the friend is reserved.
        assertEquals(listOf("" to false, "friend" to true), details.customers.map { it.customerId to it.isReserved })
        assertEquals(details.customers, logic.getItem(yoga.id, "1").get().customers)
        assertTrue(logic.createReserve(yoga.id, "").get())
        assertFalse(logic.createReserve(boxing.id, "").get())
        // A cancel succeeds once; the second finds nothing to cancel.
        assertTrue(logic.cancelReserve(yoga, "").get())
        assertFalse(logic.cancelReserve(yoga, "").get())
    }

    @Test
    fun remindersBeforeTheUsersClassesAndWhenBookingOpens() {
        // Next week's boxing is used so that both alarm times lie in the future; index 1 is
        // boxing.
        val boxing = load(weeks = 1)[1]
        val alarmManager = RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java)
        val alarms = { shadowOf(alarmManager).scheduledAlarms.map { it.triggerAtMs }.sorted() }
        logic.addToUserSchedule(boxing.id).get()
        // 3_600_000 ms is one hour before the class.
        val hourBefore = boxing.date - 3_600_000
        assertEquals(listOf(hourBefore), alarms())
        logic.updateReminder(boxing.id, true, true).get()
        // Enabling the booking-open reminder adds an alarm at preEntryStartDate, which sorts
        // first.
        assertEquals(listOf(boxing.preEntryStartDate, hourBefore), alarms())
        logic.updateReminder(boxing.id, true, false).get()
        assertEquals(listOf(hourBefore), alarms())
    }
}
