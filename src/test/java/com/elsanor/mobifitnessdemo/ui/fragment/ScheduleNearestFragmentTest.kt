/*
 * Tests the nearest classes screen opened as "schedule_nearest" with Joda-Time's clock pinned.
 * openAt fixes "now" to today at the given hour and minute before building the activity, so which
 * classes count as still ahead depends only on that time. One test checks the listed titles, the
 * hidden header and the link to the club's group schedule with its args. The other checks that the
 * whole screen hides when nothing is left today.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.view.View
import com.elsanor.mobifitnessdemo.App
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.model.dto.GroupScheduleArgsDto
import com.elsanor.mobifitnessdemo.stubs.server.StandInServer
import com.elsanor.mobifitnessdemo.ui.activity.DesignActivity
import com.elsanor.mobifitnessdemo.useImmediateSchedulers
import com.elsanor.mobifitnessdemo.utils.PARAM_ID
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The nearest classes of the default club 1 (data.json: yoga 08:00, boxing 13:00, pilates 23:00), amount 2. */
@RunWith(RobolectricTestRunner::class)
class ScheduleNearestFragmentTest {
    private val server = StandInServer()

    @Before
    fun setUp() {
        useImmediateSchedulers()
        App.component.serverPrefs.get().baseUrl = server.url
    }

    @After
    fun tearDown() {
        server.close()
        // Joda-Time's current-time provider is static, so without this reset the fixed clock would
        // carry into later tests in the same JVM.
        DateTimeUtils.setCurrentMillisSystem()
    }

    private fun openAt(hour: Int, minute: Int = 0): DesignActivity {
        // DateTime.now() is read before the clock is fixed, so the fixed time keeps today's real
        // date.
        DateTimeUtils.setCurrentMillisFixed(DateTime.now().withTime(hour, minute, 0, 0).millis)
        return Robolectric.buildActivity(
            DesignActivity::class.java,
            DesignActivity.newIntent(RuntimeEnvironment.getApplication(), "schedule_nearest"),
        ).setup().get()
    }

    @Test
    fun showsTheNextClassesOfTodayWithoutAHeaderAndLinksToTheClubsGroupSchedule() {
        val activity = openAt(7)

        // At 07:00 all three classes lie ahead, and the limit of two leaves out pilates.
        assertEquals(listOf("Yoga", "Boxing"), activity.shownClassTitles(R.id.scheduleNearestRecyclerView))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.scheduleNearestHeaderTitleView).visibility)

        activity.findViewById<View>(R.id.scheduleNearestLinkView).performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals("schedule", started.getStringExtra(DesignActivity.EXTRA_SCREEN_NAME))
        assertEquals("1", started.getStringExtra(PARAM_ID))
        // Only silences the deprecation warning on the string-key getSerializableExtra.
        @Suppress("DEPRECATION")
        val args = started.getSerializableExtra(DesignActivity.EXTRA_GROUP_SCHEDULE_ARGS) as GroupScheduleArgsDto
        assertEquals("1", args.clubId)
    }

    @Test
    fun hidesItselfWithoutClassesLeftToday() {
        // At 23:30 even the 23:00 class has passed, so the fragment's root view is GONE.
        val activity = openAt(23, 30)

        assertEquals(View.GONE, activity.fragment!!.requireView().visibility)
    }
}
