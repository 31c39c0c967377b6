/*
 * Tests the old profile screen opened as "profile_old". setUp points the server preferences at a
 * StandInServer, sets the club title, and fills the franchise preferences: a four-field customer
 * scheme, bonuses on, two loyalty statuses and card prolongation allowed. Single tests override
 * some of these before opening. The RxJava computation scheduler is swapped for a TestScheduler
 * that open advances by 50 ms once setup is done. Timed work on that scheduler therefore runs only
 * at that point, before the assertions. The tests check which fields and sections show, saving the
 * profile, logout with the server up and down, and the args passed to the renew and documents
 * screens.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.App
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.models.CustomerScheme
import com.elsanor.mobifitnessdemo.domain.model.dto.AccountSettings
import com.elsanor.mobifitnessdemo.domain.model.dto.CustomerStatus
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.mvp.model.dto.ProfileOldProlongateArgs
import com.elsanor.mobifitnessdemo.stubs.server.StandInServer
import com.elsanor.mobifitnessdemo.ui.activity.DesignActivity
import com.elsanor.mobifitnessdemo.useImmediateSchedulers
import com.elsanor.mobifitnessdemo.utils.PARAM_ID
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
import org.robolectric.shadows.ShadowToast
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler

@RunWith(RobolectricTestRunner::class)
class ProfileOldFragmentTest {

    private val server = StandInServer()
    /**
     * A TestScheduler runs nothing until its clock is advanced, which open does.
     */
    private val scheduler = TestScheduler()
    /**
     * Getters re-read the component on each use instead of holding an instance from construction.
     */
    private val franchisePrefs get() = App.component.franchisePrefs.get()
    private val accountPrefs get() = App.component.accountPrefs.get()

    @Before
    fun setUp() {
        useImmediateSchedulers()
        // Routes every Schedulers.computation() use to the test scheduler, so work delayed on it
        // waits for advanceTimeBy.
        RxJavaHooks.setOnComputationScheduler { scheduler }
        App.component.serverPrefs.get().baseUrl = server.url
        App.component.clubPrefs.get().title = "City Centre"
        // The scheme leaves out e-mail and the passport series, which the first test relies on to
        // hide those fields.
        franchisePrefs.customerScheme = scheme(InfoId.PHONE, InfoId.FIRST_NAME, InfoId.LAST_NAME, InfoId.PASS_NUMBER)
        franchisePrefs.features = FranchisePrefs.Features(isBonusesEnabled = true)
        // The customer has 150 points and is expected to rank Gold, so a customer at or above 100
        // reaches Gold and one below stays Silver.
        franchisePrefs.statuses = listOf(CustomerStatus("Silver", 0), CustomerStatus("Gold", 100))
        franchisePrefs.isCardProlongationAllowed = true
    }

    @After
    fun tearDown() = server.close()

    /**
     * associateWith turns each id into a key mapped to false.
     */
    private fun scheme(vararg ids: String) = CustomerScheme(ids.associateWith { false })

    /**
     * The 50 ms advance happens after setup(), when the screen has already scheduled its timed
     * work.
     */
    private fun open(): DesignActivity = Robolectric.buildActivity(
        DesignActivity::class.java, DesignActivity.newIntent(RuntimeEnvironment.getApplication(), "profile_old"),
    ).setup().get().also { scheduler.advanceTimeBy(50, TimeUnit.MILLISECONDS) }

    /** The view's text while it shows, else null. */
    private fun DesignActivity.shown(id: Int): String? =
        findViewById<TextView>(id).takeIf { it.isVisible }?.text?.toString()

    private fun DesignActivity.visible(id: Int): Boolean = findViewById<View>(id).isVisible

    @Test
    fun showsTheCustomersFieldsOfTheSchemeInSectionsThatFollowThem() {
        var activity = open()
        // The stored phone is shown in a formatted form, not as raw digits.
        assertEquals("+7 (912) 345-67-89", activity.shown(R.id.profileOldPhoneField))
        assertEquals("Maria", activity.shown(R.id.profileOldFirstNameField))
        // The customer has an e-mail, but the scheme leaves it out; the field hides with its icon.
        assertNull(activity.shown(R.id.profileOldEmailField))
        assertFalse(activity.visible(R.id.profileOldEmailIconView))
        // The scheme's only passport field is empty: the section hides.
        assertFalse(activity.visible(R.id.profileOldPassportTitle) || activity.visible(R.id.profileOldPassportContainer))
        assertEquals("City Centre", activity.shown(R.id.profileOldClubButton))
        assertEquals("Gold", activity.shown(R.id.profileOldLoyaltyRankView))
        assertEquals("150 points", activity.shown(R.id.profileOldLoyaltyPointsView))
        // The renew button follows isCardProlongationAllowed from setUp, and the documents button
        // shows because the server has documents.
        assertTrue(activity.visible(R.id.profileOldRenewCardButton) && activity.visible(R.id.profileOldDocumentsButton))
        assertFalse(activity.visible(R.id.profileOldFreezeCardButton))

        // Preferences are read when the screen opens, so the changed scheme and features need a
        // fresh activity. With only the passport series in the scheme, the passport section shows
        // and the personal section hides. With bonuses off, the loyalty block and its icon hide.
        franchisePrefs.customerScheme = scheme(InfoId.PASS_SERIES)
        franchisePrefs.features = FranchisePrefs.Features(isBonusesEnabled = false)
        activity = open()
        assertEquals("4510", activity.shown(R.id.profileOldPassportSerialField))
        assertTrue(activity.visible(R.id.profileOldPassportTitle) && activity.visible(R.id.profileOldPassportContainer))
        assertFalse(activity.visible(R.id.profileOldPersonalTitle) || activity.visible(R.id.profileOldPersonalContainer))
        assertFalse(activity.visible(R.id.profileOldProfileIconView) || activity.visible(R.id.profileOldLoyaltyContainer))
    }

    @Test
    fun documentsButtonShowsOnlyWithDocuments() {
        // Empties the server's documents before opening, so the screen's first load finds none.
        server.clearDocuments()

        val activity = open()

        assertFalse(activity.visible(R.id.profileOldDocumentsButton) || activity.visible(R.id.profileOldDocumentsDivider))
    }

    @Test
    fun aSavedProfileIsWhatTheServerThenSends() {
        // Calls the presenter directly to save, without going through the form's views.
        val fragment = open().fragment as ProfileOldFragment
        val customer = accountPrefs.getSettings().customer

        fragment.presenter.saveData(customer.copy(firstName = "Marie"))

        // Reading the settings back through the account logic checks that the saved change is what
        // comes back afterwards.
        val settings = App.component.accountLogic.get().getAccountSettings().toBlocking().first()
        assertEquals(customer.copy(firstName = "Marie"), settings.customer)
    }

    @Test
    fun logoutEndsTheSignInAndRestartsTheApp() {
        val activity = open()

        // On logout the app restarts DesignActivity with FLAG_ACTIVITY_CLEAR_TASK, the screen
        // finishes and the account preferences return to a default AccountSettings.
        activity.findViewById<View>(R.id.profileOldLogoutButton).performClick()

        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(DesignActivity::class.java.name, restart.component?.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(activity.isFinishing)
        assertEquals(AccountSettings(), accountPrefs.getSettings())
        val loginLogic = App.component.loginLogic.get()
        // Signing in again with the phone and the SMS code the server issued brings the same
        // customer back, so logout cleared only the local account.
        loginLogic.recoverAccount("79123456789").toBlocking().first()
        loginLogic.confirmSmsCode(server.smsCode("79123456789")!!).toBlocking().first()
        assertEquals("Maria", accountPrefs.getSettings().customer.firstName)
    }

    @Test
    fun logoutWithTheServerDownReportsTheFailureAndKeepsTheAccount() {
        val activity = open()
        // Closed after the screen has loaded, so only the logout request fails. It shows the retry
        // toast, keeps the account and starts nothing.
        server.close()

        activity.findViewById<View>(R.id.profileOldLogoutButton).performClick()

        assertEquals(activity.getString(R.string.message_default_error_retry), ShadowToast.getTextOfLatestToast())
        assertEquals("Maria", accountPrefs.getSettings().customer.firstName)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun renewCardAndDocumentsStartTheirScreensWithTheStoredArgs() {
        val activity = open()
        val argsStorage = App.component.argsStorage.get()

        activity.findViewById<View>(R.id.profileOldRenewCardButton).performClick()
        val renew = shadowOf(activity).nextStartedActivity
        assertEquals("card_renew", renew.getStringExtra(DesignActivity.EXTRA_SCREEN_NAME))
        // The fallback passed to getArgs differs from the expected value, so the assertion cannot
        // pass by echoing that fallback back.
        assertEquals(
            ProfileOldProlongateArgs(),
            argsStorage.getArgs(renew.getStringExtra(PARAM_ID)!!, ProfileOldProlongateArgs("none")).toBlocking().first(),
        )

        activity.findViewById<View>(R.id.profileOldDocumentsButton).performClick()
        val documents = shadowOf(activity).nextStartedActivity
        assertEquals("profile_documents", documents.getStringExtra(DesignActivity.EXTRA_SCREEN_NAME))
        // The documents screen gets an empty string as its stored args; "none" again only guards
        // against reading the fallback.
        assertEquals("", argsStorage.getArgs(documents.getStringExtra(PARAM_ID)!!, "none").toBlocking().first())
    }
}
