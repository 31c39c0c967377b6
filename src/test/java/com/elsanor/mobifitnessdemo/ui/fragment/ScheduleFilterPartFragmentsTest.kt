/*
 * Tests the three schedule filter part screens, for workouts, instructors and rooms, through one
 * shared helper, checkPart. setUp writes the main schedule that the summaries take their titles
 * from. Each case saves a narrowed filter for club "7", opens its screen and checks the summary,
 * label and clear icon. It then clears the filter, checks what was stored and that both views
 * hide, and taps the part to open its editor. A last test checks the error for a blank club id.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.view.View
import android.widget.TextView
import com.elsanor.mobifitnessdemo.App
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.domain.model.entity.ScheduleFilter
import com.elsanor.mobifitnessdemo.ui.activity.DesignActivity
import com.elsanor.mobifitnessdemo.useImmediateSchedulers
import com.elsanor.mobifitnessdemo.utils.PARAM_ID
import com.elsanor.mobifitnessdemo.writeMainSchedule
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScheduleFilterPartFragmentsTest {

    @Before
    fun setUp() {
        useImmediateSchedulers()
        writeMainSchedule()
    }

    /**
     * The club id passed to newIntent is what the editor later receives as PARAM_ID.
     */
    private fun open(screen: String, clubId: String): DesignActivity = Robolectric.buildActivity(
        DesignActivity::class.java,
        DesignActivity.newIntent(RuntimeEnvironment.getApplication(), screen, clubId),
    ).setup().get()

    /**
     * Opens [screen] of club 7 over the [narrowed] filter: it shows [summary] with its label and clear
     * icon; clear gives back a filter that [isAll] accepts and hides both; a tap opens [editor].
     */
    private fun checkPart(
        screen: String, narrowed: ScheduleFilter, summary: String, isAll: (ScheduleFilter) -> Boolean,
        editor: String, labelId: Int, valueId: Int, clearId: Int,
    ) {
        val dataSource = App.component.scheduleFilterDataSource.get()
        // Subscribed before open so the screen starts from the narrowed filter.
        dataSource.saveFilter("7", narrowed).subscribe()
        val activity = open(screen, "7")
        val label = activity.findViewById<View>(labelId)
        val value = activity.findViewById<TextView>(valueId)
        val clear = activity.findViewById<View>(clearId)
        assertEquals(summary, value.text.toString())
        // A narrowed filter shows both the label and the clear icon.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(label.visibility, clear.visibility))

        clear.performClick()

        // Clearing writes the reset filter back to the data source; the given check decides
        // whether it means "all".
        assertEquals(true, isAll(dataSource.getFilter("7").toBlocking().first()))
        assertEquals("", value.text.toString())
        assertEquals(listOf(View.GONE, View.GONE), listOf(label.visibility, clear.visibility))

        // A tap anywhere on the part's root view opens its editor for the same club.
        activity.fragment!!.requireView().performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(editor, started.getStringExtra(DesignActivity.EXTRA_SCREEN_NAME))
        assertEquals("7", started.getStringExtra(PARAM_ID))
    }

    @Test
    fun workoutPartSummarisesClearsAndOpensItsEditor() = checkPart(
        "schedule_filter_activities",
        ScheduleFilter(allWorkouts = false, workouts = setOf("w1", "w3")),
        // Workouts are listed by title: Boxing, Pilates, Yoga.
        "Pilates +1 more",
        { it.allWorkouts && it.workouts.isEmpty() },
        "schedule_filter_activities_editor",
        R.id.scheduleFilterPartWorkoutLabelView, R.id.scheduleFilterPartWorkoutValueView,
        R.id.scheduleFilterPartWorkoutClearView,
    )

    @Test
    fun instructorPartSummarisesClearsAndOpensItsEditor() = checkPart(
        "schedule_filter_instructors",
        ScheduleFilter(allTrainers = false, trainers = setOf("t3", "t2")),
        "Boris +1 more",
        { it.allTrainers && it.trainers.isEmpty() },
        "schedule_filter_instructors_editor",
        R.id.scheduleFilterInstructorPartLabelView, R.id.scheduleFilterInstructorPartValueView,
        R.id.scheduleFilterInstructorPartClearView,
    )

    @Test
    fun roomPartSummarisesOnlyTheClubsRoomsClearsAndOpensItsEditor() = checkPart(
        "schedule_filter_rooms",
        // The Annex (r3) is another club's room: it is not listed for club 7, so Hall B comes first.
        ScheduleFilter(allRooms = false, rooms = setOf("r3", "r2")),
        "Hall B +1 more",
        { it.allRooms && it.rooms.isEmpty() },
        "schedule_filter_rooms_editor",
        R.id.scheduleFilterRoomPartLabelView, R.id.scheduleFilterRoomPartValueView,
        R.id.scheduleFilterRoomPartClearView,
    )

    @Test
    fun workoutPartShowsABlankClubIdAsAnError() {
        // An empty club id is reported as a toast rather than a crash.
        open("schedule_filter_activities", "")

        assertEquals("club id must be specified", ShadowToast.getTextOfLatestToast())
    }
}
