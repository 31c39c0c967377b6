/*
 * Drives the shopping screens of DesignActivity under Robolectric against a StandInServer, whose
 * URL becomes the app's base URL before any screen opens. Each test stores the screen's args in
 * the app's args storage and builds the activity through its start-up with the returned key. It
 * then reads the activity's views and clicks them. A click that starts another screen is checked
 * by taking the next started intent and loading its args back from the same storage. The last test
 * binds the shopping list view holders to inflated layouts directly, with no activity.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.App
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.domain.model.dto.NomenclaturesArgs
import com.elsanor.mobifitnessdemo.mvp.model.dto.PaymentArgs
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PurchaseRecipientViewModel
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ShoppingListViewModel
import com.elsanor.mobifitnessdemo.stubs.server.StandInServer
import com.elsanor.mobifitnessdemo.ui.activity.DesignActivity
import com.elsanor.mobifitnessdemo.ui.widgets.AppPrefixedEditTextLayout
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.shopping.ItemViewHolder
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.shopping.SubHeaderViewHolder
import com.elsanor.mobifitnessdemo.useImmediateSchedulers
import com.elsanor.mobifitnessdemo.utils.PARAM_ID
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
import org.robolectric.shadows.ShadowToast

/** Shopping in club 1 of data.json: "month" (3500, its offer to be accepted), "personal" (price types), and a gift. */
@RunWith(RobolectricTestRunner::class)
class ShoppingFragmentsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh server with fresh state,
     * and tearDown stops it.
     */
    private val server = StandInServer()
    private val app = RuntimeEnvironment.getApplication()
    private val argsStorage get() = App.component.argsStorage.get()

    @Before
    fun setUp() {
        useImmediateSchedulers()
        // Set before any activity is built so that the screens' requests reach this test's server.
        App.component.serverPrefs.get().baseUrl = server.url
    }

    @After
    fun tearDown() = server.close()

    /**
     * Stores the args and blocks for their key, which newIntent carries with the screen name.
     * setup() takes the activity through create, start and resume, and the tests read loaded views
     * right after it returns.
     */
    private fun open(screen: String, args: Any): DesignActivity = Robolectric.buildActivity(
        DesignActivity::class.java, DesignActivity.newIntent(app, screen, argsStorage.putArgs(args).toBlocking().first()),
    ).setup().get()

    /**
     * performClick runs the listener even on a hidden or disabled view, which the tests use to
     * check that such buttons do nothing.
     */
    private fun DesignActivity.click(id: Int) = findViewById<View>(id).performClick()

    /** The view's text while it shows, else null. */
    private fun DesignActivity.shown(id: Int): String? = findViewById<TextView>(id).takeIf { it.isVisible }?.text?.toString()

    /** The args of the screen [screen] that the activity started last. */
    private fun <T : Any> DesignActivity.startedWith(screen: String, default: T): T {
        // nextStartedActivity removes the intent it returns, so successive calls see successive
        // starts, and a null after a click means nothing was started.
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(screen, intent.getStringExtra(DesignActivity.EXTRA_SCREEN_NAME))
        // PARAM_ID holds the storage key that open put into the intent; the !! fails the test when
        // the started intent has none.
        return argsStorage.getArgs(intent.getStringExtra(PARAM_ID)!!, default).toBlocking().first()
    }

    @Test
    fun skuDetailsShowTheSkuAndBuyOnlyOnceItsOfferIsAccepted() {
        val args = NomenclaturesArgs("1", "month")
        val activity = open("shopping_sku_detail", args)
        val buy = activity.findViewById<View>(R.id.shoppingSkuDetailsPurchaseButton)

        // shown returns null for a hidden view, so each of these equalities also checks that the
        // view is visible.
        assertEquals("Month membership", activity.shown(R.id.shoppingSkuDetailsTitleView))
        assertEquals("3,500.00 RUB", activity.shown(R.id.shoppingSkuDetailsSubtitleView))
        assertEquals("From 16 years", activity.shown(R.id.shoppingSkuDetailsRestrictionView))
        assertEquals(app.getString(R.string.read_and_agree_with_buy_offer), activity.shown(R.id.shoppingSkuDetailsRulesLink))
        assertFalse(activity.findViewById<View>(R.id.shoppingSkuDetailsChoosePriceTypeButton).isVisible)
        assertFalse(buy.isEnabled)

        // The disabled button still takes performClick. It starts nothing and shows the message
        // StandInServer's agreement answer builds from the SKU title.
        buy.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("Accept the offer of Month membership first", ShadowToast.getTextOfLatestToast())

        // The rules link opens the agreement URL, which StandInServer builds as offers/<SKU id>
        // under its own address.
        activity.click(R.id.shoppingSkuDetailsRulesLink)
        assertEquals("${server.url}offers/month", shadowOf(activity).nextStartedActivity.dataString)

        // Checking the box enables the button, and the purchase then reaches payment_mixed.
        activity.click(R.id.shoppingSkuDetailsRulesCheckView)
        assertTrue(buy.isEnabled)
        buy.performClick()
        val purchase = PaymentArgs(PaymentArgs.TYPE_SKU_PRICE, "month", "1")
        assertEquals(purchase, activity.startedWith("payment_mixed", PaymentArgs()))

        // Buying as a gift opens the recipient screen instead of the payment, with the same
        // purchase marked isGift.
        activity.click(R.id.shoppingSkuDetailsPurchaseAsGiftButton)
        assertEquals(purchase.copy(isGift = true), activity.startedWith("shopping_sku_certificate_recipient", PaymentArgs()))
    }

    @Test
    fun buyingASkuOpensThePaymentFormWithItsAmount() {
        // The towel is bought without checking any offer box, so the click alone starts the
        // payment screen.
        val sku = open("shopping_sku_detail", NomenclaturesArgs("1", "towel"))
        sku.click(R.id.shoppingSkuDetailsPurchaseButton)

        // The started intent is built into a real activity so that its payment form loads the
        // amount for that purchase.
        val form = Robolectric.buildActivity(DesignActivity::class.java, shadowOf(sku).nextStartedActivity).setup().get()
        assertEquals("150 RUB", form.shown(R.id.paymentFormTotalAmountView))
    }

    @Test
    fun aSkuWithPriceTypesIsBoughtByOneAndAnUnknownSkuIsAnError() {
        val args = NomenclaturesArgs("1", "personal")
        var activity = open("shopping_sku_detail", args)

        // A SKU with price types shows the price-types text in place of a price and hides buying,
        // gifting and the rules, leaving the price-type button as the only way on.
        assertEquals(app.getString(R.string.price_types_available), activity.shown(R.id.shoppingSkuDetailsSubtitleView))
        listOf(R.id.shoppingSkuDetailsPurchaseButton, R.id.shoppingSkuDetailsPurchaseAsGiftButton, R.id.shoppingSkuDetailsRulesContainer)
            .forEach { assertFalse(activity.findViewById<View>(it).isVisible) }
        activity.click(R.id.shoppingSkuDetailsChoosePriceTypeButton)
        // The price list screen gets the SKU screen's NomenclaturesArgs unchanged.
        assertEquals(args, activity.startedWith("shopping_sku_prices", NomenclaturesArgs()))

        // Club 2 does not sell month, so StandInServer answers 404 with this message, and the
        // screen shows it as a toast.
        activity = open("shopping_sku_detail", NomenclaturesArgs("2", "month"))
        assertEquals("No SKU month in club 2", ShadowToast.getTextOfLatestToast())
        listOf(R.id.shoppingSkuDetailsProgressBar, R.id.shoppingSkuDetailsPurchaseButton, R.id.shoppingSkuDetailsPurchaseAsGiftButton)
            .forEach { assertFalse(activity.findViewById<View>(it).isVisible) }
        // Clicking the hidden buy button neither finishes the screen nor starts another one.
        activity.click(R.id.shoppingSkuDetailsPurchaseButton)
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun priceDetailsConfirmPaysForThePriceOrClosesWhenItIsFree() {
        // The third argument selects the price type personal-5 of SKU personal in club 1.
        val args = NomenclaturesArgs("1", "personal", "personal-5")
        var activity = open("shopping_sku_price_detail", args)

        assertEquals("5 sessions", activity.shown(R.id.shoppingSkuDetailsTitleView))
        assertEquals("9,000.00 RUB", activity.shown(R.id.shoppingSkuDetailsSubtitleView))
        // The rules show the agree text without a check box, and gifting is hidden. Buying passes
        // the price type id, not the SKU id, to the payment.
        assertEquals(app.getString(R.string.agree_with_buy_offer), activity.shown(R.id.shoppingSkuDetailsRulesLink))
        assertFalse(activity.findViewById<View>(R.id.shoppingSkuDetailsRulesCheckView).isVisible)
        assertFalse(activity.findViewById<View>(R.id.shoppingSkuDetailsPurchaseAsGiftButton).isVisible)
        activity.click(R.id.shoppingSkuDetailsPurchaseButton)
        assertEquals(PaymentArgs(PaymentArgs.TYPE_SKU_PRICE, "personal-5", "1"), activity.startedWith("payment_mixed", PaymentArgs()))

        // For personal-intro, the button finishes the screen with RESULT_OK instead of starting a
        // payment.
        activity = open("shopping_sku_price_detail", args.copy(skuPriceId = "personal-intro"))
        activity.click(R.id.shoppingSkuDetailsPurchaseButton)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun theRecipientNeedsAWholePhoneThenAnEmailAndGoesToThePayment() {
        // A gift purchase as the SKU screen passes it on; the recipient is added to it on the way
        // to the payment.
        val purchase = PaymentArgs(PaymentArgs.TYPE_SKU_PRICE, "month", "1", isGift = true)
        val activity = open("shopping_sku_certificate_recipient", purchase)
        val phone = activity.findViewById<AppPrefixedEditTextLayout>(R.id.purchaseRecipientFormPhoneField)
        val email = activity.findViewById<TextView>(R.id.purchaseRecipientFormEmailField)
        activity.findViewById<TextView>(R.id.purchaseRecipientFormNameField).text = "Anna"
        assertEquals("+7", phone.prefixView.text.toString())

        // A short phone and a bad email show only the phone error, because the email is judged
        // only once the phone is whole.
        phone.fieldView.setText("912 345")
        email.text = "anna@"
        activity.click(R.id.purchaseRecipientPurchaseButton)
        assertEquals(app.getString(R.string.msg_not_entered_phone_number_of_recipient), phone.fieldView.error)
        assertNull(email.error)

        // The ten-digit number, typed with brackets and dashes, is accepted, and the email error
        // now appears; nothing starts while a field is wrong.
        phone.fieldView.setText("(912) 345-67-89")
        activity.click(R.id.purchaseRecipientPurchaseButton)
        assertNull(phone.fieldView.error)
        assertEquals(app.getString(R.string.msg_email_entered_incorrectly), email.error)
        assertNull(shadowOf(activity).nextStartedActivity)

        // Belarus (+375): nine digits.
        phone.prefixView.performClick()
        // The prefix click queues the dialog on the main looper, which has to run before the
        // dialog can be found.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals("+375", phone.prefixView.text.toString())
        phone.fieldView.setText("29 123 45 67")
        email.text = "anna@example.org"
        activity.click(R.id.purchaseRecipientPurchaseButton)
        // The recipient's phone is the prefix digits followed by the field digits: +375 and 29 123
        // 45 67 give 375291234567.
        val recipient = PurchaseRecipientViewModel.Input("Anna", "anna@example.org", "375291234567")
        assertEquals(purchase.copy(recipient = recipient), activity.startedWith("payment_mixed", PaymentArgs()))
    }

    @Test
    fun shoppingListHoldersBindTheirItemAndSection() {
        // Inflates with a FrameLayout as the parent for layout params, without attaching the view.
        val inflate = { layout: Int -> LayoutInflater.from(app).inflate(layout, FrameLayout(app), false) }
        val items = listOf(ShoppingListViewModel.Item("Towel", 150f, false), ShoppingListViewModel.Item("Personal", 0f, true))
        val clicks = mutableListOf<Pair<Int, Int>>()
        // The holder gets its item from the first lambda by section and index, formats prices with
        // the second and reports clicks to the third. Here the item ignores the section.
        val item = ItemViewHolder({ _, i -> items[i] }, { "%.0f RUB".format(it) }, { s, i -> clicks += s to i },
            inflate(R.layout.component_shopping_list_item))
        val text = { id: Int -> item.itemView.findViewById<TextView>(id).text.toString() }

        // 150f formats as 150 RUB.
        item.applyData(0, 0)
        assertEquals(listOf("Towel", "150 RUB"), listOf(text(R.id.shoppingListItemTitleView), text(R.id.shoppingListItemSubtitleView)))
        // The second item has its third field true, so its subtitle is the price-types text rather
        // than its 0 price.
        item.applyData(2, 1)
        assertEquals(app.getString(R.string.price_types_available), text(R.id.shoppingListItemSubtitleView))
        // A click reports the section and index that were bound last.
        item.itemView.performClick()
        assertEquals(listOf(2 to 1), clicks)

        // Section 0 makes both predicates true and section 2 both false; the third lambda turns
        // the section into the title.
        val header = SubHeaderViewHolder({ it == 0 }, { it != 2 }, { "Section $it" }, null,
            inflate(R.layout.component_shopping_list_header))
        val icon = header.itemView.findViewById<View>(R.id.shoppingListHeaderIconView)
        header.applyData(0)
        assertEquals("Section 0", header.itemView.findViewById<TextView>(R.id.shoppingListHeaderTitleView).text.toString())
        // For section 0 the icon is turned 180 degrees; for section 2 it is not turned and the
        // header is disabled.
        assertEquals(180f, icon.rotation)
        header.applyData(2)
        assertEquals(0f, icon.rotation)
        assertFalse(header.itemView.isEnabled)
    }
}
