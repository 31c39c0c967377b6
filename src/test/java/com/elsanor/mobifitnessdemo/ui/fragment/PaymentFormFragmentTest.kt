/*
 * Exercises the payment form and the promo code screen in DesignActivity against a StandInServer.
 * Payment args are stored through argsStorage, and the returned id opens the "payment_mixed"
 * screen. The computation scheduler is a TestScheduler, so waiting on a gate payment and its
 * timeout move only when the test advances time. Helpers read visible text, drive the bonus slider
 * through its listener and read stored args back. The tests cover the split between bonuses,
 * deposit account and card, gate payment outcomes, paying wholly with bonuses, and promo code
 * confirm, error and reset.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.App
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.model.dto.PaymentArgs
import com.elsanor.mobifitnessdemo.stubs.server.StandInServer
import com.elsanor.mobifitnessdemo.ui.activity.DesignActivity
import com.elsanor.mobifitnessdemo.ui.widgets.AppSlider
import com.elsanor.mobifitnessdemo.useImmediateSchedulers
import com.elsanor.mobifitnessdemo.utils.PARAM_ID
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
import org.robolectric.shadows.ShadowAlertDialog
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler

/**
 * The payment form and the promo code screen over the stand-in server (data.json "payment": 200 bonuses, at most
 * half of a booking; deposit accounts of 300 and 1000; SPRING20 takes 20% off) and "skus" (a towel of 150 that bonuses
 * may pay whole). Boxing costs 500.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentFormFragmentTest {

    private val server = StandInServer()
    private val scheduler = TestScheduler()
    private val argsStorage get() = App.component.argsStorage.get()
    private val boxing = PaymentArgs(PaymentArgs.TYPE_BOOKING, "boxing-20300107", "1")

    @Before
    fun setUp() {
        useImmediateSchedulers()
        // The hook is set before any screen opens.
        RxJavaHooks.setOnComputationScheduler { scheduler }
        App.component.serverPrefs.get().baseUrl = server.url
    }

    @After
    fun tearDown() = server.close()

    private fun open(screen: String, argsId: String): DesignActivity = Robolectric.buildActivity(
        DesignActivity::class.java, DesignActivity.newIntent(RuntimeEnvironment.getApplication(), screen, argsId),
    ).setup().get()

    /**
     * Stores the args first; the id from putArgs is both the screen's argument and the key for
     * storedArgs.
     */
    private fun openForm(args: PaymentArgs = boxing): Pair<String, DesignActivity> =
        argsStorage.putArgs(args).toBlocking().first().let { it to open("payment_mixed", it) }

    /**
     * Null when the view is hidden, so assertNull checks that a row is not shown.
     */
    private fun DesignActivity.shown(id: Int): String? = findViewById<TextView>(id).takeIf { it.isVisible }?.text?.toString()

    private fun DesignActivity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Sets the progress, then calls the listener with fromUser true, as a drag would.
     */
    private fun DesignActivity.slideBonusesTo(value: Int) = findViewById<AppSlider>(R.id.paymentFormBonusDepositSlider).let {
        it.progress = value
        shadowOf(it as SeekBar).onSeekBarChangeListener.onProgressChanged(it, value, true)
    }

    private fun storedArgs(argsId: String) = argsStorage.getArgs(argsId, PaymentArgs()).toBlocking().first()

    @Test
    fun showsTheAmountAndEachPart() {
        val (_, activity) = openForm()

        assertEquals("500 RUB", activity.shown(R.id.paymentFormTotalAmountView))
        // Without a promo code no original amount is shown.
        assertNull(activity.shown(R.id.paymentFormOriginAmountView))
        assertEquals("Balance: 200 bonuses", activity.shown(R.id.paymentFormBonusDepositBalanceView))
        assertEquals("Bonuses can pay at most 250 bonuses", activity.shown(R.id.paymentFormBonusDepositDescriptionView))
        // The slider goes up to the lower of the balance (200) and the allowed maximum (250).
        assertEquals(200, activity.findViewById<SeekBar>(R.id.paymentFormBonusDepositSlider).max)
        assertEquals("Balance: 300 RUB", activity.shown(R.id.paymentFormAccountDepositBalanceView))
        assertTrue(activity.findViewById<View>(R.id.paymentFormAccountDepositChangeButton).isVisible)
        assertEquals("500 RUB", activity.shown(R.id.paymentFormCardValueField))
        assertEquals("Paid in full by card", activity.shown(R.id.paymentFormCardDescriptionView))
        assertTrue(activity.findViewById<View>(R.id.paymentFormDebtSwitch).isVisible)
        assertEquals("Pay", activity.shown(R.id.paymentFormPayButton))
        assertTrue(activity.findViewById<View>(R.id.paymentFormSberPayButton).isVisible)
        // The server offers Google Pay, but the stand-in payment service never gets ready.
        assertFalse(activity.findViewById<View>(R.id.paymentFormGooglePayButton).isVisible)
    }

    @Test
    fun bonusesAndTheAccountLeaveTheRestToTheCard() {
        val (_, activity) = openForm()

        activity.slideBonusesTo(150)
        // 500 less 150 in bonuses leaves 350 for the card.
        assertEquals("350 RUB", activity.shown(R.id.paymentFormCardValueField))
        assertEquals("The rest is paid by card", activity.shown(R.id.paymentFormCardDescriptionView))

        // More than the account holds is cut to its balance.
        activity.findViewById<TextView>(R.id.paymentFormAccountDepositField).text = "400"
        // The 400 typed is cut to the 300 balance, so 500 − 150 − 300 leaves 50 for the card.
        assertEquals("300", activity.shown(R.id.paymentFormAccountDepositField))
        assertEquals("50 RUB", activity.shown(R.id.paymentFormCardValueField))
    }

    /** Pays boxing by the payment gate; answers the payment's id, taken from the page that opened. */
    private fun payByGate(activity: DesignActivity): String {
        // Paying opens a view intent on the server's pay path, whose last path segment is the
        // payment id.
        activity.click(R.id.paymentFormPayButton)
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertTrue(page.dataString!!.startsWith(server.url + "pay/"))
        // After three seconds on the test clock the form is still waiting, with its progress bar
        // shown.
        scheduler.advanceTimeBy(3, TimeUnit.SECONDS)
        assertTrue(activity.findViewById<View>(R.id.paymentFormProgressBar).isVisible)
        return page.data!!.lastPathSegment!!
    }

    private fun DesignActivity.closeResult(): Int {
        // Closing finishes the activity, and the result code carries the outcome to the caller.
        click(R.id.paymentFormResultCLoseButton)
        assertTrue(isFinishing)
        return shadowOf(this).resultCode
    }

    @Test
    fun aGatePaymentSucceedsOnceThePaymentIsPaid() {
        val (_, activity) = openForm()
        val paymentId = payByGate(activity)

        // Marks the payment paid on the server; the next three seconds let the form see it.
        server.markPaid(paymentId)
        scheduler.advanceTimeBy(3, TimeUnit.SECONDS)

        assertEquals("Payment successful", activity.shown(R.id.paymentFormResultMessageView))
        assertFalse(activity.findViewById<View>(R.id.paymentFormProgressBar).isVisible)
        assertEquals(Activity.RESULT_OK, activity.closeResult())
    }

    @Test
    fun aRefusedGatePaymentFailsAndAnUnansweredOneTimesOut() {
        var (_, activity) = openForm()
        // A refused payment ends as a failure and closes with RESULT_CANCELED.
        server.refuse(payByGate(activity))
        scheduler.advanceTimeBy(3, TimeUnit.SECONDS)
        assertEquals("The payment was refused", activity.shown(R.id.paymentFormResultMessageView))
        assertEquals(Activity.RESULT_CANCELED, activity.closeResult())

        // A fresh form for the timeout case: five minutes with no answer ends the wait.
        activity = openForm().second
        payByGate(activity)
        scheduler.advanceTimeBy(5, TimeUnit.MINUTES)
        assertEquals(
            "The payment is taking long; it will show up once confirmed", activity.shown(R.id.paymentFormResultMessageView),
        )
        // The timed-out payment still closes with RESULT_OK, as its message says it may yet be
        // confirmed.
        assertEquals(Activity.RESULT_OK, activity.closeResult())
    }

    @Test
    fun bonusesThatPayItAllCompleteWithoutACard() {
        val towel = PaymentArgs(PaymentArgs.TYPE_SKU_PRICE, "towel", "1")
        val (_, activity) = openForm(towel)
        // Bonuses may pay the whole 150 here, less than the balance of 200.
        assertEquals(150, activity.findViewById<SeekBar>(R.id.paymentFormBonusDepositSlider).max)

        activity.slideBonusesTo(150)
        // With bonuses covering the whole price that button is hidden, and paying opens no page.
        assertFalse(activity.findViewById<View>(R.id.paymentFormSberPayButton).isVisible)
        activity.click(R.id.paymentFormPayButton)

        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("Payment successful", activity.shown(R.id.paymentFormResultMessageView))
        // The 200 balance drops by 150 to 50.
        assertEquals(50.0, App.component.paymentLogic.get().getPayment("", towel).toBlocking().first().bonusBalance, 0.0)
    }

    /** Opens the promo code screen from the form, as its promo code row does. */
    private fun editPromoCode(form: DesignActivity): DesignActivity {
        // The form hands the promo screen its own args id in PARAM_ID, which is then opened as a
        // separate activity.
        form.click(R.id.paymentFormPromoCodeContainer)
        val started = shadowOf(form).nextStartedActivity
        assertEquals("payment_promocode_confirmation", started.getStringExtra(DesignActivity.EXTRA_SCREEN_NAME))
        return open("payment_promocode_confirmation", started.getStringExtra(PARAM_ID)!!)
    }

    @Test
    fun aConfirmedPromoCodeIsSavedAndTheFormAsksAgainWithIt() {
        val (argsId, form) = openForm()
        var edit = editPromoCode(form)
        // The clear icon shows only once the field has text.
        assertFalse(edit.findViewById<View>(R.id.promoCodeEditClearView).isVisible)
        edit.findViewById<TextView>(R.id.promoCodeEditField).text = "SPRING20"
        assertTrue(edit.findViewById<View>(R.id.promoCodeEditClearView).isVisible)

        edit.click(R.id.promoCodeEditConfirmButton)

        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        assertTrue(edit.isFinishing)
        // Confirming stores the code in the form's args, and the form asks for the payment again
        // with it.
        assertEquals("SPRING20", storedArgs(argsId).promoCode)
        assertEquals("SPRING20", form.shown(R.id.paymentFormPromoCodeValueView))
        // SPRING20 takes 20% off, so 500 becomes 400 and 500 is shown as the original.
        assertEquals("400 RUB", form.shown(R.id.paymentFormTotalAmountView))
        assertEquals("500 RUB", form.shown(R.id.paymentFormOriginAmountView))

        // A wrong code, sent from the keyboard: the form says so and keeps the code it had.
        edit = editPromoCode(form)
        edit.findViewById<TextView>(R.id.promoCodeEditField).apply {
            assertEquals("SPRING20", text.toString())
            text = "WRONG"
            // IME_ACTION_SEND confirms just as the button does.
            onEditorAction(EditorInfo.IME_ACTION_SEND)
        }
        // Runs the main looper so the error dialog is shown.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("The promo code was entered incorrectly", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // The stored code and the price stay as they were before the wrong code.
        assertEquals("SPRING20", storedArgs(argsId).promoCode)
        assertEquals("400 RUB", form.shown(R.id.paymentFormTotalAmountView))
    }

    @Test
    fun resetConfirmsAnEmptyCode() {
        val (argsId, form) = openForm(boxing.copy(promoCode = "SPRING20"))
        val edit = editPromoCode(form)

        // Reset confirms an empty code, yet the screen finishes with RESULT_CANCELED.
        shadowOf(edit).clickMenuItem(R.id.menu_reset)

        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).resultCode)
        assertEquals("", storedArgs(argsId).promoCode)
        // Without a code the total is back to 500 and the original amount is hidden.
        assertEquals("500 RUB", form.shown(R.id.paymentFormTotalAmountView))
        assertNull(form.shown(R.id.paymentFormOriginAmountView))
    }
}
