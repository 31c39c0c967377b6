/*
 * Drives the group schedule screen of club 1 inside DesignActivity against a StandInServer.
 * shownClassTitles lists the titles of the rows that are shown once the main looper has drained.
 * It is internal so other screen tests can reuse it. The tests pick a day on the WeekStripView and
 * open a class. They also trigger pull-to-refresh through the SwipeRefreshLayout listener and
 * count the schedule requests the server logged. When the club's schedule opens a week ahead, a
 * refresh moves the strip to the opening day and asks for that week.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elsanor.mobifitnessdemo.App
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.database.Club
import com.elsanor.mobifitnessdemo.stubs.server.StandInServer
import com.elsanor.mobifitnessdemo.ui.activity.DesignActivity
import com.elsanor.mobifitnessdemo.ui.common.EXTRA_CLUB_ID
import com.elsanor.mobifitnessdemo.ui.widgets.WeekStripView
import com.elsanor.mobifitnessdemo.useImmediateSchedulers
import com.elsanor.mobifitnessdemo.utils.PARAM_ID
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The titles of the classes the screen's list shows now (laid out). */
internal fun Activity.shownClassTitles(listId: Int = R.id.groupScheduleRecycleView): List<String> {
    // Pending main-thread work runs first, so the list has laid out the latest data.
    ShadowLooper.idleMainLooper()
    val list = findViewById<RecyclerView>(listId)
    return (0 until list.childCount).mapNotNull {
        // Hidden rows are skipped, and rows without a title view drop out through mapNotNull.
        list.getChildAt(it).takeIf { row -> row.isShown }?.findViewById<TextView>(R.id.scheduleItemTitleView)?.text?.toString()
    }
}

/** The group schedule of club 1 against the stand-in server (data.json: yoga, boxing, pilates every day). */
@RunWith(RobolectricTestRunner::class)
class GroupScheduleFragmentTest {
    private val server = StandInServer()
    private lateinit var activity: DesignActivity

    @Before
    fun setUp() {
        useImmediateSchedulers()
        // Set before the activity is built, so the screen's first load reaches this server.
        App.component.serverPrefs.get().baseUrl = server.url
        activity = Robolectric.buildActivity(
            DesignActivity::class.java,
            DesignActivity.newIntent(RuntimeEnvironment.getApplication(), "schedule", "1"),
        ).setup().get()
    }

    @After
    fun tearDown() = server.close()

    private val strip get() = activity.findViewById<WeekStripView>(R.id.groupScheduleWeekView)
    private val swipe get() = activity.findViewById<SwipeRefreshLayout>(R.id.groupScheduleSwipeLayout)
    /**
     * Counts requests for club 1's schedule among those the server logged, whatever the query.
     */
    private fun scheduleLoads() = server.requests.count { it.startsWith("GET /clubs/1/schedule?") }

    /** What a pull on the list does: SwipeRefreshLayout tells its listener. */
    private fun pullToRefresh() {
        // The listener is kept in a private field, so it is read by reflection and then called as
        // a pull would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun anotherDayShowsThatDaysClassesAndATapOpensTheClassDetails() {
        val tomorrow = LocalDate.now().plusDays(1)
        // Day cells are found by their LocalDate tag.
        strip.findViewWithTag<View>(tomorrow).performClick()
        // Lets the chosen day's classes reach the list before a row is tapped.
        ShadowLooper.idleMainLooper()

        val list = activity.findViewById<RecyclerView>(R.id.groupScheduleRecycleView)
        // Position 0 is the header: 1 is the day's first class.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals("schedule_details", started.getStringExtra(DesignActivity.EXTRA_SCREEN_NAME))
        // The class id is the class name joined to the day written as yyyyMMdd.
        assertEquals("yoga-" + tomorrow.toString("yyyyMMdd"), started.getStringExtra(PARAM_ID))
        assertEquals("1", started.getStringExtra(EXTRA_CLUB_ID))
    }

    @Test
    fun pullToRefreshAsksTheServerAgainAndAWeekBeforeTheOpeningMovesToTheOpeningDay() {
        val titles = activity.shownClassTitles()
        // The request count before the refresh, so exactly one more load can be expected.
        val loads = scheduleLoads()

        pullToRefresh()

        assertEquals(loads + 1, scheduleLoads())
        // The refresh indicator is off again once the reload has finished.
        assertFalse(swipe.isRefreshing)

        val db = App.component.databaseHelper.get()
        val opening = DateTime.now().plusWeeks(1)
        // The opening is set on the stored club, or on a new club 1 if the database has none.
        db.clubDao.createOrUpdate((db.clubDao.queryForId(1L) ?: Club(1)).apply { scheduleOpenAt = opening })

        pullToRefresh()

        assertEquals(opening.toLocalDate(), strip.firstDay.toLocalDate())
        assertEquals(opening.toLocalDate(), strip.currentDay.toLocalDate())
        // The opening day shows the same titles, since every day has the same classes.
        assertEquals(titles, activity.shownClassTitles())
        // The week is named by its week-based year, not the calendar year, so a week crossing the
        // new year is asked for with the year that owns it.
        assertTrue("GET /clubs/1/schedule?year=${opening.weekyear}&week=${opening.weekOfWeekyear}" in server.requests)
        assertFalse(swipe.isRefreshing)
    }
}
