/*
 * Shows a registration form whose fields are built, filled and validated by CustomerFieldsHelper
 * from a view model's scheme and customer. onViewCreated binds the views and creates the helper.
 * onScreenReady applies the current model and asks the presenter to load, and onDataLoaded swaps
 * in the loaded model and applies it again. Continue validates, collects the data and calls
 * presenter.register; on success the activity is finished with a result. Results from the date and
 * single-choice dialogs are forwarded to the helper.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.android.integration.ServiceManager
import com.elsanor.mobifitnessdemo.mvp.presenter.RegistrationFormPresenter
import com.elsanor.mobifitnessdemo.mvp.view.RegistrationFormView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.RegistrationFormViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.dialog.DatePickerDialogFragment
import com.elsanor.mobifitnessdemo.ui.dialog.SingleChoiceDialogFragment
import com.elsanor.mobifitnessdemo.ui.utils.CustomerFieldsHelper
import com.elsanor.mobifitnessdemo.utils.info.InfoId

class RegistrationFragment : DesignMvpFragment<RegistrationFormView, RegistrationFormPresenter>(),
    RegistrationFormView, DatePickerDialogFragment.OnFragmentListener,
    SingleChoiceDialogFragment.OnFragmentListener {

    /**
     * Must be assigned before onRegisterSuccess runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var serviceManager: ServiceManager

    /**
     * A default model lets the form be applied before the presenter delivers data in onDataLoaded.
     */
    private var model = RegistrationFormViewModel()

    /**
     * Assigned in onViewCreated, so every method below that uses it depends on that call having
     * happened first.
     */
    private lateinit var customerFieldsHelper: CustomerFieldsHelper

    private lateinit var registrationPersonalInfoGroup: View
    private lateinit var registrationPassportInfoGroup: View
    private lateinit var registrationContinueButton: View

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registrationPersonalInfoGroup = view.findViewById(R.id.registrationPersonalInfoGroup)
        registrationPassportInfoGroup = view.findViewById(R.id.registrationPassportInfoGroup)
        registrationContinueButton = view.findViewById(R.id.registrationContinueButton)
        registrationContinueButton.setOnClickListener { onContinueButtonClicked() }
        customerFieldsHelper =
            CustomerFieldsHelper(fragment = this, screen = view, onInputFieldReadyListener = { field ->
                if (field.infoId == InfoId.CARD) {
                    // For the card field, a card passed in the arguments wins over the customer's
                    // card. With argument "1234", "1234" is shown whatever it.card holds.
                    field.setApplyData {
                        field.field.setText(arguments?.getString(PARAM_CARD) ?: it.card)
                    }
                }
            })
    }

    override fun onScreenReady() {
        super.onScreenReady()
        applyViewModelData()
        presenter.loadData()
    }

    private fun applyViewModelData() {
        customerFieldsHelper.updateData(model.scheme, model.customer)

        // Group visibility is recomputed after each updateData, so a scheme with no passport
        // fields hides the whole passport group.
        registrationPersonalInfoGroup.isVisible = customerFieldsHelper.hasPersonalFields
        registrationPassportInfoGroup.isVisible = customerFieldsHelper.hasPassportFields
    }

    override fun onDataLoaded(data: RegistrationFormViewModel) {
        model = data
        applyViewModelData()
    }

    private fun onContinueButtonClicked() {
        if (!customerFieldsHelper.checkFields()) {
            // Failed validation stops here and register is not called.
            return
        }
        val info = customerFieldsHelper.getCustomerWithFieldsData()
        // Uses the same priority as the card field: the argument card first, and the entered card
        // only when the argument is absent or null.
        val card = arguments?.getString(PARAM_CARD) ?: info.card
        presenter.register(card, info)
    }

    override fun onDatePickerResult(requestCode: Int, year: Int, month: Int, day: Int) {
        customerFieldsHelper.handleDatePickerResult(requestCode, year, month, day)
    }

    override fun onSingleChoiceDialogResult(requestCode: Int, choice: Int) {
        customerFieldsHelper.handleGenderPickerResult(requestCode, choice)
    }

    override fun onRegisterSuccess() {
        // Without an activity, neither the token update nor the result happens.
        activity?.let {
            serviceManager.schedulePushMessagingTokenUpdate()
            // RESULT_FIRST_USER tells the caller that welcome screen info exists; otherwise
            // RESULT_OK is returned.
            it.setResult(if (model.hasWelcomeScreenInfo) Activity.RESULT_FIRST_USER else Activity.RESULT_OK)
            it.finish()
        }
    }

    override fun getCanvasLayoutId(variant: String) = R.layout.component_registration_canvas

    override fun getCardsLayoutId(variant: String) = R.layout.component_registration_cards

    override fun getComponentName(): String = "registration"

    companion object {

        fun newInstance(screenName: String, args: Bundle?) = RegistrationFragment().apply {
            arguments = getArgBundle(screenName).apply {
                if (args != null) {
                    putAll(args)
                }
            }
        }

        /**
         * Shared by withCard and both places that read the card argument.
         */
        private const val PARAM_CARD = "card"

        /**
         * Writes into the given bundle, or a new one if args is null. A null card is stored as
         * null, so the getString reads return null and fall back to the customer's card.
         */
        fun withCard(args: Bundle? = null, card: String?) =
            (args ?: Bundle()).apply {
                putString(PARAM_CARD, card)
            }
    }
}
