/*
 * Shows a personal training booking summary (customer, club, service, trainer, time slot) with
 * submit, call and contact actions. The fragment holds one PersonalTrainingViewModel snapshot that
 * the presenter pushes through onDataLoaded; each push replaces it and redraws every section. User
 * actions go back to the presenter: clear icons and the submit button call it directly, the
 * customer choice arrives through the bottom sheet dialog callback, and the club choice arrives
 * through onActivityResult. On success the fragment opens the schedule, sets RESULT_OK and
 * finishes the host activity; on failure it shows a snackbar.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalTrainingSummaryPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PersonalTrainingSummaryView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PersonalTrainingViewModel
import com.elsanor.mobifitnessdemo.ui.activity.ClubListActivity
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignClubBooking
import com.elsanor.mobifitnessdemo.ui.common.startDesignClubList
import com.elsanor.mobifitnessdemo.ui.common.startDesignFeedback
import com.elsanor.mobifitnessdemo.ui.common.startDesignMySchedule
import com.elsanor.mobifitnessdemo.ui.common.startDesignPersonalTrainingInstructors
import com.elsanor.mobifitnessdemo.ui.common.startDesignPersonalTrainingSkus
import com.elsanor.mobifitnessdemo.ui.common.startDesignPersonalTrainingSlots
import com.elsanor.mobifitnessdemo.ui.common.startPhoneCall
import com.elsanor.mobifitnessdemo.ui.dialog.SingleChoiceBottomSheetDialogFragment
import com.elsanor.mobifitnessdemo.ui.widgets.AppConstraintLayout
import com.elsanor.mobifitnessdemo.ui.widgets.AppIconView
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4

class PersonalTrainingSummaryFragment :
    DesignMvpFragment<PersonalTrainingSummaryView, PersonalTrainingSummaryPresenter>(),
    PersonalTrainingSummaryView,
    SingleChoiceBottomSheetDialogFragment.OnFragmentListener {

    /**
     * Starts as a default model until the presenter's first onDataLoaded. Click handlers read this
     * field at click time, so before data arrives they see default values, such as a null club
     * phone.
     */
    private var model = PersonalTrainingViewModel()

    /**
     * The label texts are set once here. Listeners are attached after them because the handlers
     * rely on requireView, which is valid only once the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppTextView4>(R.id.personalTrainingSummaryInstructorLabel)
            .text = spellingResHelper.getString(R.string.activity_title_trainer_details)
        requireView().findViewById<AppTextView4>(R.id.personalTrainingSummaryClubLabel)
            .text = spellingResHelper.getString(R.string.club)
        requireView().findViewById<AppTextView4>(R.id.personalTrainingSummaryActionCall)
            .text = spellingResHelper.getString(R.string.call_club)

        initViewsListeners()
    }

    /**
     * Listeners are attached once per view. They read the current model when clicked rather than
     * capturing it, so they always act on the latest snapshot.
     */
    private fun initViewsListeners() {
        requireView().findViewById<AppConstraintLayout>(R.id.personalTrainingSummaryCustomerLayout)
            .setOnClickListener { selectCustomer() }
        requireView().findViewById<AppConstraintLayout>(R.id.personalTrainingSummaryClubLayout)
            .setOnClickListener { selectClub() }
        // The clear icons only ask the presenter to change state. The screen redraws only when the
        // presenter pushes a new model through onDataLoaded.
        requireView().findViewById<AppIconView>(R.id.personalTrainingSummarySkuActionClear)
            .setOnClickListener { presenter.clearSku() }
        requireView().findViewById<AppIconView>(R.id.personalTrainingSummarySlotActionClear)
            .setOnClickListener { presenter.clearSlot() }
        requireView().findViewById<AppIconView>(R.id.personalTrainingSummaryInstructorActionClear)
            .setOnClickListener { presenter.clearInstructor() }
        // The service, trainer and slot pickers are started with request codes 3, 4 and 5.
        // onActivityResult below reacts only to the club request code.
        requireView().findViewById<AppConstraintLayout>(R.id.personalTrainingSummarySkuLayout)
            .setOnClickListener {
                startDesignPersonalTrainingSkus(REQUEST_SELECT_SKU)
            }
        requireView().findViewById<AppConstraintLayout>(R.id.personalTrainingSummaryInstructorLayout)
            .setOnClickListener {
                startDesignPersonalTrainingInstructors(REQUEST_SELECT_INSTRUCTOR)
            }
        requireView().findViewById<AppConstraintLayout>(R.id.personalTrainingSummarySlotLayout)
            .setOnClickListener {
                startDesignPersonalTrainingSlots(REQUEST_SELECT_SLOT)
            }
        requireView().findViewById<AppMaterialButton>(R.id.personalTrainingSummaryActionSubmit)
            .setOnClickListener { presenter.selectBooking() }

        requireView().findViewById<AppTextView4>(R.id.personalTrainingSummaryActionCall).setOnClickListener {
            // activity?.let skips the action when the fragment is detached. The phone comes from
            // the current club and is null if no club is set.
            activity?.let { it.startPhoneCall(model.club?.phone) }
        }

        requireView().findViewById<AppTextView4>(R.id.personalTrainingSummaryActionContact)
            .setOnClickListener {
                activity?.let { it.startDesignFeedback() }
            }
    }

    override fun onDataLoaded(data: PersonalTrainingViewModel) {
        // The whole snapshot is replaced and every section is redrawn from it. There is no
        // diffing, so any field change is reflected everywhere.
        model = data
        updateUI()
    }

    private fun updateUI() {
        updateCustomerState()
        updateClubState()
        updateSkuState()
        updateInstructorState()
        updateSlotState()
        updateSubmitState()
    }

    private fun updateCustomerState() {
        // The customer row is hidden entirely when changing the customer is not allowed, but its
        // title is still filled.
        requireView().findViewById<View>(R.id.personalTrainingSummaryCustomerLayout)
            .visibility = if (model.changeCustomerAllowed) View.VISIBLE else View.GONE
        requireView().findViewById<AppTextView4>(R.id.personalTrainingSummaryCustomerTitle)
            .text = getCustomerTitle(model.customer)
    }

    private fun updateClubState() {
        // Unlike the customer row, the club row stays visible and is only disabled when changing
        // the club is not allowed.
        requireView().findViewById<AppConstraintLayout>(R.id.personalTrainingSummaryClubLayout)
            .isEnabled = model.changeClubAllowed

        requireView().findViewById<AppTextView4>(R.id.personalTrainingSummaryClubTitle).text =
            model.club?.title.orEmpty()
    }

    private fun updateSkuState() {
        // The label and the clear icon appear together only when a service is chosen. For example,
        // with sku null both are GONE and the title shows the select_personal_service prompt
        // instead.
        val hasSku = model.sku != null
        requireView().findViewById<View>(R.id.personalTrainingSummarySkuLabel)
            .visibility = if (hasSku) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.personalTrainingSummarySkuActionClear)
            .visibility = if (hasSku) View.VISIBLE else View.GONE
        requireView().findViewById<AppTextView4>(R.id.personalTrainingSummarySkuTitle).text = if (hasSku) {
            model.sku?.title
        } else getString(R.string.select_personal_service)
    }

    private fun updateInstructorState() {
        val hasInstructor = model.instructor != null

        requireView().findViewById<AppTextView4>(R.id.personalTrainingSummaryInstructorTitle).text = if (hasInstructor) {
            model.instructor?.title
        } else {
            spellingResHelper.getString(R.string.select_personal_trainer)
        }
        requireView().findViewById<View>(R.id.personalTrainingSummaryInstructorLabel)
            .visibility = if (hasInstructor) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.personalTrainingSummaryInstructorActionClear)
            .visibility = if (hasInstructor) View.VISIBLE else View.GONE
        // The hint is shown only when no trainer is chosen and the model allows booking without
        // one. Once a trainer is picked, it is hidden regardless of that flag.
        requireView().findViewById<View>(R.id.personalTrainingSummaryInstructorNotImportant)
            .visibility = if (!hasInstructor && model.withoutInstructorAllowed) View.VISIBLE else View.GONE
    }

    private fun updateSlotState() {
        val hasSlot = model.slot != null
        // The date pattern is read from a string resource, so the slot time follows the locale's
        // resource. When no slot is set, the title shows the select_time prompt.
        val dateFormat = getString(R.string.personal_training_date_time_format)
        requireView().findViewById<AppTextView4>(R.id.personalTrainingSummarySlotTitle).text = if (hasSlot) {
            model.slot?.dateTime?.toString(dateFormat)
        } else getString(R.string.select_time)
        requireView().findViewById<View>(R.id.personalTrainingSummarySlotLabel)
            .visibility = if (hasSlot) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.personalTrainingSummarySlotActionClear)
            .visibility = if (hasSlot) View.VISIBLE else View.GONE
    }

    private fun updateSubmitState() {
        // The button label depends on whether the selected customer is the user themself. Whether
        // it is enabled comes entirely from submitAllowed, which the model supplies.
        val titleRes = if (model.customer.isSelf) R.string.reserve else R.string.to_reserve
        requireView().findViewById<AppMaterialButton>(R.id.personalTrainingSummaryActionSubmit)
            .text = getString(titleRes)
        requireView().findViewById<AppMaterialButton>(R.id.personalTrainingSummaryActionSubmit)
            .isEnabled = model.submitAllowed
    }

    override fun navigateToBooking(paramId: String) {
        activity?.let { it.startDesignClubBooking(paramId) }
    }

    override fun onCreateTrainingSuccess() {
        // Order matters: the schedule screen is started first, then RESULT_OK is set before finish
        // so the caller receives success when this activity closes.
        activity?.let { it.startDesignMySchedule() }
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    override fun onCreateTrainingFailure() {
        showSnackbar(R.string.salon_reserve_failure)
    }

    private fun selectCustomer() {
        val customers = model.availableCustomers
        // indexOfFirst yields -1 when the current customer is not in the list, and that value is
        // passed as the dialog's selected position.
        val selectedIndex = customers.indexOfFirst { it.id == model.customer.id }
        // Titles are built in the same order as availableCustomers, so a dialog index maps
        // straight back to that list in onSingleChoiceDialogResult.
        val customersList = customers.map { getCustomerTitle(it) }
        SingleChoiceBottomSheetDialogFragment.newInstance(
            REQUEST_SELECT_CUSTOMER, selectedPosition = selectedIndex, items = customersList
        ).show(childFragmentManager, null)
    }

    override fun onSingleChoiceDialogResult(requestCode: Int, which: Int) {
        when (requestCode) {
            REQUEST_SELECT_CUSTOMER -> {
                // getOrNull returns null for an index outside the current list, and the result is
                // then ignored. This covers a list that changed while the dialog was open.
                val customer = model.availableCustomers.getOrNull(which) ?: return
                presenter.setCustomer(customer.id)
            }
        }
    }

    // The user's own account is marked with a suffix
    private fun getCustomerTitle(customer: PersonalTrainingViewModel.Customer): String {
        // For example, a self customer titled T is shown as "T (" + my_account text + ")", while
        // other customers show only their title.
        return if (customer.isSelf) {
            customer.title + " (" + getString(R.string.my_account) + ")"
        } else {
            customer.title
        }
    }

    private fun selectClub() {
        startDesignClubList(true, requestCode = REQUEST_SELECT_CLUB)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or unrelated results are ignored. A null club id in the result data returns
        // early, and a valid id is passed to the presenter as a string.
        if (requestCode == REQUEST_SELECT_CLUB && resultCode == Activity.RESULT_OK) {
            presenter.setClub((ClubListActivity.getClubIdFromData(data) ?: return).toString())
        }
    }

    override fun getComponentName(): String {
        return COMPONENT_NAME
    }

    /**
     * The variant is ignored: every variant uses the same canvas layout, and the same holds for
     * the cards layout below.
     */
    override fun getCanvasLayoutId(variant: String): Int {
        return R.layout.component_personal_training_summary
    }

    override fun getCardsLayoutId(variant: String): Int {
        return R.layout.component_personal_training_summary_cards
    }

    companion object {
        private const val COMPONENT_NAME: String = "personal_training"

        /**
         * Request codes must stay distinct. Code 1 identifies the bottom sheet dialog result, and
         * codes 2 to 5 identify the activity requests.
         */
        private const val REQUEST_SELECT_CUSTOMER: Int = 1
        private const val REQUEST_SELECT_CLUB: Int = 2
        private const val REQUEST_SELECT_SKU: Int = 3
        private const val REQUEST_SELECT_INSTRUCTOR: Int = 4
        private const val REQUEST_SELECT_SLOT: Int = 5

        fun newInstance(
            screen: String,
            args: Bundle? = null
        ): PersonalTrainingSummaryFragment {
            val fragment = PersonalTrainingSummaryFragment()
            // The base bundle is built from the screen, then the optional args are merged over it.
            // putAll overwrites any keys already in the base bundle.
            val bundle = DesignFragment.getArgBundle(screen)
            args?.let { bundle.putAll(it) }
            fragment.arguments = bundle
            return fragment
        }
    }
}
