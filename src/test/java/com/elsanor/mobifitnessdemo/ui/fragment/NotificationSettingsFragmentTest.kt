/*
 * Runs the notification settings screen through DesignActivity. The stored prefs are interval 1,
 * the day reminder off, SAME_DAY and 09:30, and the first class of next week's schedule is added
 * to the user's schedule. A TestScheduler replaces the computation scheduler, so changes are saved
 * only when the test advances that clock, and idle then runs the main looper. The tests check what
 * is shown and that each saved change sets the AlarmManager alarms again. They also check that the
 * push notification type reaches the server and that invalid presenter input leaves the prefs
 * unchanged.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.AlarmManager
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.NumberPicker
import android.widget.TextView
import com.elsanor.mobifitnessdemo.App
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.models.NotificationType
import com.elsanor.mobifitnessdemo.database.ScheduleItem
import com.elsanor.mobifitnessdemo.domain.model.dto.ScheduleRequestProperties
import com.elsanor.mobifitnessdemo.domain.model.entity.NotifyAboutWorkoutDayType
import com.elsanor.mobifitnessdemo.mvp.viewmodel.NotificationSettingsViewModel
import com.elsanor.mobifitnessdemo.stubs.server.StandInServer
import com.elsanor.mobifitnessdemo.ui.activity.DesignActivity
import com.elsanor.mobifitnessdemo.useImmediateSchedulers
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rx.android.plugins.RxAndroidPlugins
import rx.android.schedulers.AndroidSchedulers
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler

/** The notification settings screen through DesignActivity; the user has next week's 08:00 yoga (data.json). */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsFragmentTest {

    private val server = StandInServer()
    private val scheduler = TestScheduler()
    private val appPrefs get() = App.component.appPrefs.get()
    private lateinit var yoga: ScheduleItem

    @Before
    fun setUp() {
        useImmediateSchedulers()
        AndroidSchedulers.reset()
        App.component.serverPrefs.get().baseUrl = server.url
        // Known starting prefs, so later asserts can tell a saved change from the default.
        with(appPrefs) {
            notifyBeforeWorkoutInterval = 1
            notifyAboutWorkoutEnabled = false
            notifyAboutWorkoutDayType = NotifyAboutWorkoutDayType.SAME_DAY
            notifyAboutWorkoutTime = minutes(9, 30)
        }
        // Asks for next week on the same weekday; the first item becomes yoga, and adding it gives
        // the reminders a class to target.
        val logic = App.component.scheduleLogic.get()
        val week = DateTime.now().plusWeeks(1)
        val properties = ScheduleRequestProperties(1, week.weekyear, week.weekOfWeekyear, week.dayOfWeek)
        yoga = logic.getSchedule(properties, false).toBlocking().first()[0]
        logic.addToUserSchedule(yoga.id).toBlocking().first()
        // The debounce runs on the test's clock; the main thread is the looper again, as the screen expects.
        RxJavaHooks.setOnComputationScheduler { scheduler }
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
    }

    @After
    fun tearDown() {
        server.close()
        // Clears the main-thread scheduler setup so it does not carry into the next test.
        AndroidSchedulers.reset()
    }

    /**
     * A time of day in milliseconds: minutes(9, 30) is (540 + 30) × 60000 = 34,200,000.
     */
    private fun minutes(hours: Int, minutes: Int) = (hours * 60L + minutes) * 60_000L

    private fun open(): DesignActivity = Robolectric.buildActivity(
        DesignActivity::class.java, DesignActivity.newIntent(RuntimeEnvironment.getApplication(), "notifications_settings"),
    ).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Moves the test clock, then runs the main-thread work that the clock released.
     */
    private fun pause(ms: Long) {
        scheduler.advanceTimeBy(ms, TimeUnit.MILLISECONDS)
        idle()
    }

    /**
     * Only trigger times are compared, as a set, so order and duplicates do not matter.
     */
    private fun alarms() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java))
        .scheduledAlarms.map { it.triggerAtMs }.toSet()

    /**
     * The expected day reminder is the yoga date moved back daysBefore days, at hours:minutes, in
     * milliseconds.
     */
    private fun at(hours: Int, minutes: Int, daysBefore: Int = 0) =
        DateTime(yoga.date).minusDays(daysBefore).withTime(hours, minutes, 0, 0).millis

    private fun DesignActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun DesignActivity.checked(id: Int) = findViewById<CompoundButton>(id).isChecked
    private fun DesignActivity.picker(id: Int) = findViewById<NumberPicker>(id)

    /**
     * Calls the listener with the old and new value, as a user's turn would; setting value alone
     * does not notify it.
     */
    private fun NumberPicker.turn(to: Int) = shadowOf(this).onValueChangeListener.onValueChange(this, value, to)

    @Test
    fun showsTheStoredSettings() {
        val activity = open()

        assertEquals("15 minutes before", activity.text(R.id.notificationSettingsRemindInterval))
        assertFalse(activity.checked(R.id.notificationSettingsInDaySwitch))
        val pickers = listOf(
            R.id.notificationSettingsInDayEnumPicker, R.id.notificationSettingsInDayHoursPicker,
            R.id.notificationSettingsInDayMinutesPicker,
        ).map { activity.picker(it) }
        // The day picker shows the stored SAME_DAY as 0, followed by the stored 9 and 30.
        assertEquals(listOf(0, 9, 30), pickers.map { it.value })
        // With the day switch off, all three pickers are disabled and dimmed to 0.3 alpha.
        assertTrue(pickers.all { !it.isEnabled && it.alpha == 0.3f })
        // The account allows schedule notifications and has chosen those of its schedule.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.notificationSettingsScheduleFrame).visibility)
        assertTrue(activity.checked(R.id.notificationSettingsNotifyAboutMyScheduleChangesButton))
        assertFalse(activity.checked(R.id.notificationSettingsNotNotifyAboutScheduleChangesButton))
    }

    @Test
    fun settingsWithScheduleNotificationsOffKeepTheirChoiceHidden() {
        // No answer from the server, so the screen is as first shown when these settings arrive.
        server.close()
        val activity = open()

        (activity.fragment as NotificationSettingsFragment).onDataLoaded(
            NotificationSettingsViewModel(isNotificationsScheduleEnabled = false, notificationType = NotificationType.USER_SCHEDULE),
        )

        // The frame is hidden, yet its buttons still reflect the chosen USER_SCHEDULE.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.notificationSettingsScheduleFrame).visibility)
        assertTrue(activity.checked(R.id.notificationSettingsNotifyAboutMyScheduleChangesButton))
        assertFalse(activity.checked(R.id.notificationSettingsNotNotifyAboutScheduleChangesButton))
    }

    @Test
    fun eachChangeIsSavedAfterThePauseAndSetsTheRemindersAgain() {
        val activity = open()
        // On opening, interval 1 already places the class reminder 15 minutes before the yoga.
        assertEquals(setOf(yoga.date - 15 * 60_000), alarms())

        activity.findViewById<View>(R.id.notificationSettingsRemindIntervalFrame).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 4, 4)
        assertEquals("2 hours before", activity.text(R.id.notificationSettingsRemindInterval))
        // Nothing is saved before 100 ms of quiet: at 99 ms the old 1 remains, and one more
        // millisecond saves 4.
        pause(99)
        assertEquals(1, appPrefs.notifyBeforeWorkoutInterval)
        pause(1)
        assertEquals(4, appPrefs.notifyBeforeWorkoutInterval)
        // The class reminder moves to 120 minutes before.
        assertEquals(setOf(yoga.date - 120 * 60_000), alarms())

        // Tapping the label switches the day reminder on and enables its pickers at once; saving
        // still waits for the pause.
        activity.findViewById<View>(R.id.notificationSettingsLabelDayView).performClick()
        assertTrue(activity.picker(R.id.notificationSettingsInDayHoursPicker).isEnabled)
        pause(100)
        assertTrue(appPrefs.notifyAboutWorkoutEnabled)
        // The day reminder uses the stored 09:30 on the class day.
        assertEquals(setOf(yoga.date - 120 * 60_000, at(9, 30)), alarms())

        // Only the hour changes, so the reminder becomes 07:30.
        activity.picker(R.id.notificationSettingsInDayHoursPicker).turn(7)
        pause(100)
        assertEquals(minutes(7, 30), appPrefs.notifyAboutWorkoutTime)
        assertEquals(setOf(at(7, 30), yoga.date - 120 * 60_000), alarms())

        // DAY_BEFORE moves the day reminder to 07:30 on the day before the class.
        activity.picker(R.id.notificationSettingsInDayEnumPicker).turn(NotifyAboutWorkoutDayType.DAY_BEFORE)
        pause(100)
        assertEquals(NotifyAboutWorkoutDayType.DAY_BEFORE, appPrefs.notifyAboutWorkoutDayType)
        assertEquals(setOf(at(7, 30, daysBefore = 1), yoga.date - 120 * 60_000), alarms())

        // The push notification type goes to the server.
        activity.findViewById<View>(R.id.notificationSettingsNotNotifyAboutScheduleChangesLabel).performClick()
        pause(100)
        // The settings are read back from the server, proving the change was sent.
        val settings = App.component.serverApi.get().getAccountSettings().toBlocking().first().result!!
        assertEquals(NotificationType.NONE, settings.notificationType)
        // No toast means no error was shown along the way.
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun anInvalidIntervalDayTypeOrTimeIsIgnored() {
        val activity = open()
        val presenter = (activity.fragment as NotificationSettingsFragment).presenter

        // Interval 5, day type 2, hour 24 and minute -1 are each invalid and dropped.
        presenter.setNotifyBeforeWorkoutIntervalType(5)
        presenter.notifyAboutWorkoutDayType(2)
        presenter.notifyAboutWorkoutTime(hours = 24)
        presenter.notifyAboutWorkoutTime(minutes = -1)
        // The pause would have saved any change that had been accepted.
        pause(100)

        assertEquals(1, appPrefs.notifyBeforeWorkoutInterval)
        assertEquals(NotifyAboutWorkoutDayType.SAME_DAY, appPrefs.notifyAboutWorkoutDayType)
        assertEquals(minutes(9, 30), appPrefs.notifyAboutWorkoutTime)
        // The label also keeps its first value.
        assertEquals("15 minutes before", activity.text(R.id.notificationSettingsRemindInterval))
        assertNull(ShadowToast.getLatestToast())
    }
}
