/*
 * Tests the personal-training summary screen by opening DesignActivity on "personal_training" and
 * driving its views in Robolectric. Each test first seeds the shared personal training logic
 * through choose. It then reads the screen's titles and button states, clicks, and checks the
 * outcome through the next started activity, the result code, the latest toast, the args storage
 * and logic.observeSelection. setUp points the server preferences at a fresh StandInServer and
 * writes clubs 1 and 2 into the club DAO, which the club title and the club list draw on.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.App
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.database.Club
import com.elsanor.mobifitnessdemo.domain.model.dto.PersonalTrainingBooking
import com.elsanor.mobifitnessdemo.domain.model.dto.PersonalTrainingInstructor
import com.elsanor.mobifitnessdemo.domain.model.dto.PersonalTrainingSku
import com.elsanor.mobifitnessdemo.domain.model.dto.PersonalTrainingSlot
import com.elsanor.mobifitnessdemo.stubs.server.StandInServer
import com.elsanor.mobifitnessdemo.ui.activity.ClubListActivity
import com.elsanor.mobifitnessdemo.ui.activity.DesignActivity
import com.elsanor.mobifitnessdemo.useImmediateSchedulers
import com.elsanor.mobifitnessdemo.utils.PARAM_ID
import org.joda.time.DateTime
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The personal training summary of club 1 against the stand-in server (data.json: services intro, free and without instructor, and pt60, paid). */
@RunWith(RobolectricTestRunner::class)
class PersonalTrainingSummaryFragmentTest {

    /**
     * Built with the test instance; JUnit makes a new instance for each test method, so every test
     * gets its own server, which tearDown closes.
     */
    private val server = StandInServer()
    /**
     * A getter rather than a stored value, so each use asks the component again. The screen and
     * the test must share this logic: calling choose after open changes what the open screen
     * shows.
     */
    private val logic get() = App.component.personalTrainingLogic.get()
    /**
     * The only service here that allows booking without an instructor, which is why a null
     * instructor still enables submit with it.
     */
    private val intro = PersonalTrainingSku("intro", "Intro session", isWithoutInstructorAllowed = true)
    private val anna = PersonalTrainingInstructor("anna", "Anna Berg")
    /**
     * Tomorrow at 10:00 keeps the slot in the future whenever the test runs. The title check only
     * tests the "10:00" suffix, so the date format does not matter.
     */
    private val tomorrow = PersonalTrainingSlot(DateTime.now().plusDays(1).withTime(10, 0, 0, 0))

    @Before
    fun setUp() {
        useImmediateSchedulers()
        // Must run before any screen is opened so that its requests reach this test's server.
        App.component.serverPrefs.get().baseUrl = server.url
        App.component.databaseHelper.get().clubDao.apply {
            // Club 1 is the one whose title the summary shows. Club 2 is the row that
            // theClubPickedInTheClubListBecomesTheClub picks at list position 1.
            createOrUpdate(Club(1, "City Centre").apply { phone = "+100" })
            createOrUpdate(Club(2, "Riverside"))
        }
    }

    @After
    fun tearDown() = server.close()

    /**
     * The slot defaults to tomorrow; passing null for any part clears that part of the selection.
     */
    private fun choose(sku: PersonalTrainingSku?, instructor: PersonalTrainingInstructor?, slot: PersonalTrainingSlot? = tomorrow) {
        logic.setSku(sku)
        logic.setInstructor(instructor)
        logic.setSlot(slot)
    }

    /**
     * setup() drives the activity through create, start and resume, so views and their first data
     * are in place when this returns.
     */
    private fun open(): DesignActivity = Robolectric.buildActivity(
        DesignActivity::class.java, DesignActivity.newIntent(RuntimeEnvironment.getApplication(), "personal_training"),
    ).setup().get()

    private fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    private fun Activity.visible(id: Int): Boolean = findViewById<View>(id).isVisible

    private val Activity.submit: View get() = findViewById(R.id.personalTrainingSummaryActionSubmit)

    @Test
    fun showsTheChoiceAndBooksAFreeTraining() {
        choose(intro, anna)
        val activity = open()

        assertEquals("Maria Ivanova (my account)", activity.text(R.id.personalTrainingSummaryCustomerTitle))
        assertEquals("City Centre", activity.text(R.id.personalTrainingSummaryClubTitle))
        assertEquals("Intro session", activity.text(R.id.personalTrainingSummarySkuTitle))
        assertEquals("Anna Berg", activity.text(R.id.personalTrainingSummaryInstructorTitle))
        assertTrue(activity.text(R.id.personalTrainingSummarySlotTitle).endsWith("10:00"))
        assertEquals("Reserve", activity.text(R.id.personalTrainingSummaryActionSubmit))

        // For a free service the submit books at once: the screen opens "my_schedule", sets
        // RESULT_OK and finishes.
        activity.submit.performClick()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals("my_schedule", next.getStringExtra(DesignActivity.EXTRA_SCREEN_NAME))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aBookingToBePaidOpensTheClubBookingWithItsArgs() {
        // "pt60" does not set isWithoutInstructorAllowed, and the server treats it as paid, so
        // submit leads to payment rather than straight to a booking.
        choose(PersonalTrainingSku("pt60", "Personal training, 60 min"), anna)
        val activity = open()

        activity.submit.performClick()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals("club_booking", next.getStringExtra(DesignActivity.EXTRA_SCREEN_NAME))
        // The booking travels as stored args under the id the intent carries in PARAM_ID, so it is
        // read back from the args storage rather than from the intent.
        val booking = App.component.argsStorage.get()
            .getArgs(next.getStringExtra(PARAM_ID)!!, PersonalTrainingBooking()).toBlocking().first()
        // Status and price are compared as one pair, so a failure shows both values together.
        assertEquals(PersonalTrainingBooking.Status.PAYMENT_REQUIRED to 2000.0, booking.status to booking.price)
        // The summary stays open while the club booking screen handles payment.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aTakenTimeIsRefusedWithTheFailureMessage() {
        choose(intro, anna)
        // Books the same service, instructor and slot through the logic before the screen opens,
        // so the screen's own submit finds that time already taken.
        logic.book().toBlocking().first()
        val activity = open()

        activity.submit.performClick()

        assertEquals(activity.getString(R.string.salon_reserve_failure), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun submitNeedsAServiceATimeAndAnInstructorUnlessTheServiceNeedsNone() {
        // A paid service with no instructor leaves submit disabled and keeps the "instructor not
        // important" note hidden.
        choose(PersonalTrainingSku("pt60", "Personal training, 60 min"), null)
        val activity = open()
        assertFalse(activity.submit.isEnabled)
        assertFalse(activity.visible(R.id.personalTrainingSummaryInstructorNotImportant))

        // Changes the selection after the screen is open; the screen follows the logic without
        // being reopened. While a service is chosen, the club row is disabled.
        choose(intro, null)
        assertTrue(activity.submit.isEnabled && activity.visible(R.id.personalTrainingSummaryInstructorNotImportant))
        assertFalse(activity.findViewById<View>(R.id.personalTrainingSummaryClubLayout).isEnabled)

        // Clearing the service disables submit again, puts back the placeholder, hides its own
        // clear icon and re-enables the club row.
        activity.findViewById<View>(R.id.personalTrainingSummarySkuActionClear).performClick()
        assertFalse(activity.submit.isEnabled)
        assertEquals("Choose a service", activity.text(R.id.personalTrainingSummarySkuTitle))
        assertFalse(activity.visible(R.id.personalTrainingSummarySkuActionClear))
        assertTrue(activity.findViewById<View>(R.id.personalTrainingSummaryClubLayout).isEnabled)

        activity.findViewById<View>(R.id.personalTrainingSummarySlotActionClear).performClick()
        assertEquals("Choose a time", activity.text(R.id.personalTrainingSummarySlotTitle))
    }

    @Test
    fun aRelativePickedInTheDialogBecomesTheCustomer() {
        val activity = open()
        assertTrue(activity.visible(R.id.personalTrainingSummaryCustomerLayout))

        activity.findViewById<View>(R.id.personalTrainingSummaryCustomerLayout).performClick()
        // The dialog is shown through the main looper, so it must be idled before ShadowDialog can
        // return it.
        ShadowLooper.idleMainLooper()
        val list: ListView = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        assertEquals(listOf("Maria Ivanova (my account)", "Oleg Ivanov"), (0 until list.count).map { list.adapter.getItem(it).toString() })
        // Position 1 is the second entry, "Oleg Ivanov". Picking it makes that person the
        // customer, with customer id "c2" in the selection, and changes the submit label.
        list.performItemClick(null, 1, 1)

        assertEquals("Oleg Ivanov", activity.text(R.id.personalTrainingSummaryCustomerTitle))
        assertEquals("Book for them", activity.text(R.id.personalTrainingSummaryActionSubmit))
        assertEquals("c2", logic.observeSelection().toBlocking().first().customerId)
    }

    @Test
    fun theClubPickedInTheClubListBecomesTheClub() {
        val activity = open()

        activity.findViewById<View>(R.id.personalTrainingSummaryClubLayout).performClick()
        // The club row starts ClubListActivity for a result. Robolectric does not pass results
        // between activities by itself, so the test builds that activity from the same intent,
        // clicks a row and hands its result back with receiveResult.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(ClubListActivity::class.java.name, request.component?.className)
        val clubList = Robolectric.buildActivity(ClubListActivity::class.java, request).setup().get()
        val clubs = clubList.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        // Clicks list position 1, which carries item id 2.
        clubs.performItemClick(null, 1, 2)
        shadowOf(activity).receiveResult(request, shadowOf(clubList).resultCode, shadowOf(clubList).resultIntent)

        assertEquals("Riverside", activity.text(R.id.personalTrainingSummaryClubTitle))
        assertEquals("2", logic.observeSelection().toBlocking().first().clubId)
    }
}
