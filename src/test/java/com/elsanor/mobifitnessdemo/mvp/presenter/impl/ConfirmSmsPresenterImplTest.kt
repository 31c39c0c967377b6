/*
 * Drives the graph's ConfirmSmsPresenter through a recording view against a StandInServer. Each
 * callback appends a word to events, so the assertions check the exact order of outcomes. The last
 * test holds io work in a TestScheduler to show that taps made while a confirm is pending are
 * dropped.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.App
import com.elsanor.mobifitnessdemo.mvp.presenter.ConfirmSmsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ConfirmSmsView
import com.elsanor.mobifitnessdemo.stubs.server.StandInServer
import com.elsanor.mobifitnessdemo.useImmediateSchedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler

@RunWith(RobolectricTestRunner::class)
class ConfirmSmsPresenterImplTest {

    private val server = StandInServer()
    private val events = mutableListOf<String>()
    private lateinit var presenter: ConfirmSmsPresenter

    private val view = object : ConfirmSmsView {
        override fun onConfirmSuccess() { events += "success" }
        override fun onRegistrationRequired(card: String) { events += "registration $card" }
        override fun onConfirmError() { events += "confirm error" }
        override fun onSmsSend() { events += "sent" }
        override fun onGetSmsError() { events += "send error" }
        override fun onError(throwable: Throwable) { events += "error" }
    }

    @Before
    fun setUp() {
        useImmediateSchedulers()
        App.component.serverPrefs.get().baseUrl = server.url
        // The view is attached before any call, so every callback is recorded.
        presenter = App.component.presenter(ConfirmSmsPresenter::class.java).also { it.attachView(view) }
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun aRightCodeSignsTheCustomerIn() {
        presenter.resendSms(KNOWN_PHONE)
        // smsCode gives the code the server issued for that phone; it is non-null only after
        // resendSms.
        presenter.sendCode(server.smsCode(KNOWN_PHONE)!!)

        assertEquals(listOf("sent", "success"), events)
        assertEquals("Maria", App.component.accountPrefs.get().getSettings().customer.firstName)
    }

    @Test
    fun aWrongCodeIsAnErrorAndAnUnknownPhoneNeedsRegistrationWithACard() {
        presenter.resendSms(NEW_PHONE)
        // A wrong code gives "confirm error" followed by "error".
        presenter.sendCode("0")
        presenter.sendCode(server.smsCode(NEW_PHONE)!!)

        assertEquals(listOf("sent", "confirm error", "error"), events.take(3))
        // The registration callback carries a card number made of digits.
        assertTrue(events.drop(3).single(), events.drop(3).single().matches(Regex("registration \\d+")))
        assertFalse(App.component.accountPrefs.get().hasSettings)
    }

    @Test
    fun tapsWhileACodeIsBeingConfirmedAreDropped() {
        val io = TestScheduler()
        // Set after useImmediateSchedulers, because that resets the hooks; io work now waits for
        // triggerActions while the main thread stays immediate.
        RxJavaHooks.setOnIOScheduler { io }
        presenter.resendSms(KNOWN_PHONE)
        // Flushes the SMS request so that "sent" is recorded.
        io.triggerActions()

        presenter.sendCode(server.smsCode(KNOWN_PHONE)!!)
        presenter.sendCode(server.smsCode(KNOWN_PHONE)!!)
        presenter.resendSms(KNOWN_PHONE)
        // Only the first sendCode reached the server; the second sendCode and the resend made
        // while it was pending sent no request.
        io.triggerActions()

        assertEquals(listOf("sent", "success"), events)
        assertEquals(listOf("POST /auth/sms", "POST /auth/confirm"), server.requests.filter { it.startsWith("POST") })
    }

    private companion object {
        const val KNOWN_PHONE = "79123456789"
        const val NEW_PHONE = "79990001122"
    }
}
