/*
 * Tests the schedule time editor opened as "schedule_filter_time" for a club id. Its morning,
 * afternoon and evening toggles mirror the day intervals 0, 1 and 2 in that club's saved filter.
 * Clicks write straight back to the data source, a reopened screen shows the stored state and
 * another club's filter stays apart. A blank club id is reported as a toast.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import com.elsanor.mobifitnessdemo.App
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.domain.model.entity.ScheduleFilter
import com.elsanor.mobifitnessdemo.ui.activity.DesignActivity
import com.elsanor.mobifitnessdemo.ui.widgets.AppIconCheckableView
import com.elsanor.mobifitnessdemo.useImmediateSchedulers
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScheduleFilterTimeEditorFragmentTest {

    @Before
    fun setUp() {
        useImmediateSchedulers()
    }

    private fun open(clubId: String): DesignActivity = Robolectric.buildActivity(
        DesignActivity::class.java,
        DesignActivity.newIntent(RuntimeEnvironment.getApplication(), "schedule_filter_time", clubId),
    ).setup().get()

    /**
     * The order morning, afternoon, evening matches intervals 0, 1, 2, so saved intervals {0, 1}
     * read as true, true, false.
     */
    private fun DesignActivity.toggles(): List<Boolean> = listOf(
        R.id.scheduleTimeFilterMorningButton,
        R.id.scheduleTimeFilterAfternoonButton,
        R.id.scheduleTimeFilterEveningButton,
    ).map { findViewById<AppIconCheckableView>(it).isChecked }

    @Test
    fun togglesEditTheClubsSavedFilter() {
        val dataSource = App.component.scheduleFilterDataSource.get()
        dataSource.saveFilter("7", ScheduleFilter(dayIntervals = setOf(0, 1))).subscribe()
        val activity = open("7")
        assertEquals(listOf(true, true, false), activity.toggles())

        activity.findViewById<AppIconCheckableView>(R.id.scheduleTimeFilterMorningButton).performClick()
        // Clicking the evening title, not its button, also toggles evening. With morning turned
        // off this leaves {1, 2}.
        activity.findViewById<android.view.View>(R.id.scheduleTimeFilterEveningTitle).performClick()

        assertEquals(listOf(false, true, true), activity.toggles())
        assertEquals(setOf(1, 2), dataSource.getFilter("7").toBlocking().first().dayIntervals)
        // A new activity reads the stored filter, so the toggles outlive the screen.
        assertEquals(listOf(false, true, true), open("7").toggles())
        // Another club keeps its own filter.
        assertEquals(ScheduleFilter.ALL_DAY_PERIODS, dataSource.getFilter("8").toBlocking().first().dayIntervals)
    }

    @Test
    fun blankClubIdReachesTheViewAsAnError() {
        open("")

        assertEquals("club id must be specified", ShadowToast.getTextOfLatestToast())
    }
}
