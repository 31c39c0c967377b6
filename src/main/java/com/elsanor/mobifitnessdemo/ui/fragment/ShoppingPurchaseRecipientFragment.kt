/*
 * A purchase-recipient form: it checks the phone and email fields, then passes the name, email and
 * digits-only phone to the presenter's selectPayment. The presenter drives the screen through two
 * streams, subscribed in onScreenReady: state updates the phone mask and loading display, and
 * commands report errors or navigate. Navigation opens the payment form or finishes the host
 * activity with RESULT_OK. A country picked in the bottom-sheet dialog goes to the presenter as a
 * country code. onViewCreated must run before purchase or onDataChanged, because both use the
 * phone controller it creates.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.TextView

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.model.dto.NavigationCommand
import com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingPurchaseRecipientPresenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PurchaseRecipientViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignPaymentForm
import com.elsanor.mobifitnessdemo.ui.dialog.CountrySelectionBottomSheetDialogFragment
import com.elsanor.mobifitnessdemo.ui.utils.UiLifecycleRxObserver
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialEditText4
import com.elsanor.mobifitnessdemo.ui.widgets.AppPrefixedEditTextLayout
import com.elsanor.mobifitnessdemo.ui.widgets.phone.PhoneFieldController
import com.elsanor.mobifitnessdemo.utils.getParamId
import com.elsanor.mobifitnessdemo.utils.ViewUtils

/**
 * Implements the country dialog's listener, so the chosen country arrives in
 * onSingleChoiceDialogResult.
 */
class ShoppingPurchaseRecipientFragment :
    DesignMvpFragment<MvpView, ShoppingPurchaseRecipientPresenter>(),
    CountrySelectionBottomSheetDialogFragment.OnFragmentListener {

    /**
     * Set in onViewCreated. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var phoneFieldController: PhoneFieldController
    private val emailPattern = Patterns.EMAIL_ADDRESS

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the email and phone hints get the suffix, so the name field is not shown as
        // required. For example, the hint "Email" becomes "Email *".
        addRequireHintSuffix(requireView().findViewById(R.id.purchaseRecipientFormEmailField))
        addRequireHintSuffix(requireView().findViewById<AppPrefixedEditTextLayout>(R.id.purchaseRecipientFormPhoneField).fieldView)
        requireView().findViewById<AppMaterialEditText4>(R.id.purchaseRecipientFormNameField)
            .setFilters(ViewUtils.nameFilter)
        requireView().findViewById<AppMaterialButton>(R.id.purchaseRecipientPurchaseButton)
            .setOnClickListener { purchase() }
        requireView().findViewById<AppPrefixedEditTextLayout>(R.id.purchaseRecipientFormPhoneField)
            .setOnPrefixClickListener { showSelectCountry() }
        // The controller wraps both the prefix view and the input view of the same phone layout.
        phoneFieldController = requireView().findViewById<AppPrefixedEditTextLayout>(R.id.purchaseRecipientFormPhoneField).run {
            PhoneFieldController(prefixView, fieldView)
        }
    }

    // Marks a field as required by appending a suffix to its hint, once.
    private fun addRequireHintSuffix(view: TextView) {
        // Blank hints are skipped so a hint never becomes a bare " *". The endsWith check stops a
        // recreated view from showing "Email * *".
        if (view.hint.isNullOrBlank() || view.hint.endsWith(REQUIRE_SUFFIX)) return
        view.setHint("${view.hint}$REQUIRE_SUFFIX")
    }

    private fun purchase() {
        // Old errors are cleared first, so a field fixed since the last tap loses its message. The
        // checks stop at the first failure, so at most one error shows at a time.
        requireView().findViewById<AppPrefixedEditTextLayout>(R.id.purchaseRecipientFormPhoneField).fieldView.error = null
        requireView().findViewById<AppMaterialEditText4>(R.id.purchaseRecipientFormEmailField).error = null

        if (!phoneFieldController.isValid) {
            requireView().findViewById<AppPrefixedEditTextLayout>(R.id.purchaseRecipientFormPhoneField).fieldView.error = getString(R.string.msg_not_entered_phone_number_of_recipient)
            return
        }

        // Null text becomes an empty string, which the pattern does not match, so an empty email
        // is rejected.
        val email = requireView().findViewById<AppMaterialEditText4>(R.id.purchaseRecipientFormEmailField).text?.toString().orEmpty()
        if (!emailPattern.matcher(email).matches()) {
            requireView().findViewById<AppMaterialEditText4>(R.id.purchaseRecipientFormEmailField).error = getString(R.string.msg_email_entered_incorrectly)
            return
        }

        // The name is not validated and may be empty. The phone is sent as digits only.
        val recipientPhone = phoneFieldController.phoneOnlyDigits
        val name = requireView().findViewById<AppMaterialEditText4>(R.id.purchaseRecipientFormNameField).text?.toString().orEmpty()
        val data = PurchaseRecipientViewModel.Input(name, email, recipientPhone)
        presenter.selectPayment(data)
    }

    internal fun showSelectCountry() {
        CountrySelectionBottomSheetDialogFragment.newInstance(DIALOG_COUNTRY).show(childFragmentManager, null)
    }

    override fun onSingleChoiceDialogResult(id: Int, selectedKey: String) {
        // Results from other dialog ids are ignored.
        if (id == DIALOG_COUNTRY) presenter.setCountryCode(selectedKey)
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // If the arguments or the id are missing, an empty id is passed instead.
        val paramId = arguments?.getParamId() ?: ""
        UiLifecycleRxObserver(this, presenter.observeState(paramId), ::onDataChanged)
        UiLifecycleRxObserver(this, presenter.observeCommands(), ::onCommand)
    }

    internal fun onDataChanged(data: PurchaseRecipientViewModel) {
        phoneFieldController.update(data.phoneMask)
        // The button and the progress bar are never visible together. While loading, the button is
        // hidden, so it cannot be tapped again.
        requireView().findViewById<View>(R.id.purchaseRecipientPurchaseButton).visibility = if (data.isLoading) View.GONE else View.VISIBLE
        requireView().findViewById<View>(R.id.purchaseRecipientProgressBar).visibility = if (!data.isLoading) View.GONE else View.VISIBLE
    }

    internal fun onCommand(data: Any) {
        // Commands of any other type are dropped silently.
        when (data) {
            is Throwable -> onError(data)
            is NavigationCommand -> onNavigate(data)
        }
    }

    private fun onNavigate(data: NavigationCommand) {
        // Unknown targets do nothing. If the fragment has no activity, neither branch acts.
        when (data.target) {
            "nav_payment" -> activity?.startDesignPaymentForm(data.paramId)
            "nav_finish_success" -> activity?.let {
                it.setResult(Activity.RESULT_OK)
                it.finish()
            }
        }
    }

    override fun getCanvasLayoutId(variant: String) =
        R.layout.component_purchase_recipient_canvas

    override fun getCardsLayoutId(variant: String) =
        R.layout.component_purchase_recipient_cards

    override fun getComponentName(): String =
        "shopping_sku_certificate_recipient"

    companion object {
        private const val DIALOG_COUNTRY = 10
        private const val REQUIRE_SUFFIX = " *"
        /**
         * Bundle.putAll replaces keys, so any key in the extra bundle overrides the same key set
         * by getArgBundle.
         */
        fun newInstance(screenName: String, bundle: Bundle? = null): ShoppingPurchaseRecipientFragment {
            return ShoppingPurchaseRecipientFragment().apply {
                arguments = DesignFragment.getArgBundle(screenName).apply {
                    bundle?.let { putAll(it) }
                }
            }
        }
    }
}
