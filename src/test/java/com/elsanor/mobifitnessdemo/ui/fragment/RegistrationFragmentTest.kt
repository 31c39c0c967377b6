/*
 * Tests the registration screen opened as "registration", with an optional card argument. Each
 * field is found by a tag equal to its InfoId, and the scheme's flag for an id marks whether that
 * field is required. The first test signs in against a StandInServer through loginLogic to get a
 * registration card. It then fills the fields and the birthday picker, presses continue and reads
 * the saved customer back. The second checks that a blank required field stops registration with
 * an error and no POST request. As in the profile tests, the computation scheduler is a
 * TestScheduler that open advances by 50 ms.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.elsanor.mobifitnessdemo.App
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.models.CustomerScheme
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.stubs.server.StandInServer
import com.elsanor.mobifitnessdemo.ui.activity.DesignActivity
import com.elsanor.mobifitnessdemo.useImmediateSchedulers
import com.elsanor.mobifitnessdemo.utils.info.InfoId
import java.util.concurrent.TimeUnit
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
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler

@RunWith(RobolectricTestRunner::class)
class RegistrationFragmentTest {

    private val server = StandInServer()
    private val scheduler = TestScheduler()
    private val franchisePrefs get() = App.component.franchisePrefs.get()

    @Before
    fun setUp() {
        useImmediateSchedulers()
        RxJavaHooks.setOnComputationScheduler { scheduler }
        App.component.serverPrefs.get().baseUrl = server.url
    }

    @After
    fun tearDown() = server.close()

    private fun open(card: String?): DesignActivity = Robolectric.buildActivity(
        DesignActivity::class.java, DesignActivity.newIntent(RuntimeEnvironment.getApplication(), "registration", card),
    ).setup().get().also { scheduler.advanceTimeBy(50, TimeUnit.MILLISECONDS) }

    /**
     * Searches the whole window from its decor view, so the lookup does not depend on where in the
     * layout a field sits.
     */
    private fun DesignActivity.field(infoId: String): EditText = window.decorView.findViewWithTag(infoId)

    @Test
    fun validFieldsRegisterTheCustomerWithTheArgumentsCardAndCloseTheScreen() {
        // First name and birthday are required here, while card and passport number are optional.
        franchisePrefs.customerScheme = CustomerScheme(
            mapOf(InfoId.FIRST_NAME to true, InfoId.BIRTHDAY_FRAME to true, InfoId.CARD to false, InfoId.PASS_NUMBER to false)
        )
        franchisePrefs.welcomeScreenInfo = FranchisePrefs.WelcomeScreenInfo("Welcome")
        val loginLogic = App.component.loginLogic.get()
        // Recovering the account makes the server issue an SMS code for PHONE. Confirming that
        // code returns the card that registration must use.
        loginLogic.recoverAccount(PHONE).toBlocking().first()
        val card = loginLogic.confirmSmsCode(server.smsCode(PHONE)!!).toBlocking().first().registrationCard
        val activity = open(card)

        // The typed card differs from the card argument, and the saved customer is expected to
        // carry the argument's card.
        activity.field(InfoId.CARD).setText("111")
        // The padding is expected to be trimmed, so the saved first name is "Olga".
        activity.field(InfoId.FIRST_NAME).setText(" Olga ")
        activity.field(InfoId.PASS_NUMBER).setText("654321")
        // The birthday field opens a DialogFragment tagged with its InfoId in the child fragment
        // manager. The looper must idle before that dialog exists.
        activity.field(InfoId.BIRTHDAY_FRAME).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.fragment as RegistrationFragment
        val picker = (fragment.childFragmentManager.findFragmentByTag(InfoId.BIRTHDAY_FRAME) as DialogFragment).dialog as DatePickerDialog
        // DatePicker months count from zero, so month 2 is March and the saved birthday is
        // "1995-03-04".
        picker.updateDate(1995, 2, 4)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.registrationContinueButton).performClick()

        val customer = App.component.accountLogic.get().getAccountSettings().toBlocking().first().customer
        assertEquals(listOf(PHONE, card, "Olga", "1995-03-04", "654321"),
            with(customer) { listOf(phone, card, firstName, birthday, passportNumber) })
        // Registration ends with RESULT_FIRST_USER, finishes the screen and updates the push
        // messaging token once.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        assertEquals(1, App.component.serviceManager.get().pushMessagingTokenUpdates)
    }

    @Test
    fun anEmptyRequiredFieldStopsTheRegistrationWithItsError() {
        franchisePrefs.customerScheme = CustomerScheme(mapOf(InfoId.FIRST_NAME to true, InfoId.LAST_NAME to false))
        val activity = open(null)

        // Spaces alone count as empty, so the required first name gets "Required field" while the
        // optional last name gets no error.
        activity.field(InfoId.FIRST_NAME).setText("  ")
        activity.findViewById<View>(R.id.registrationContinueButton).performClick()

        assertEquals("Required field", activity.field(InfoId.FIRST_NAME).error?.toString())
        assertNull(activity.field(InfoId.LAST_NAME).error)
        assertFalse(activity.findViewById<View>(R.id.registrationPassportInfoGroup).isVisible)
        // Only POST requests are filtered out, so the check shows that registration never sent
        // data to the server.
        assertEquals(emptyList<String>(), server.requests.filter { it.startsWith("POST") })
        assertFalse(activity.isFinishing)
    }

    private companion object {
        /**
         * Used both to sign in and to check the saved phone.
         */
        const val PHONE = "79990001122"
    }
}
