/*
 * Shows a customer profile screen with personal and passport fields, card actions, loyalty points
 * and logout, driven by an MVP presenter through the ProfileOldView callbacks. When the view is
 * created, the fragment builds a list of field holders bound to layout views and wires click
 * listeners. When the screen is ready it asks the presenter to load data. onDataLoaded then
 * replaces the shared model and phone formatter and pushes everything into the views. Some
 * navigation starts directly from click handlers, while renew-card, documents and logout go
 * through the presenter, which answers via the navigateTo and logout callbacks.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.ProfileOldPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ProfileOldView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileOldViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.restartApplication
import com.elsanor.mobifitnessdemo.ui.common.startDesignBarcode
import com.elsanor.mobifitnessdemo.ui.common.startDesignClubList
import com.elsanor.mobifitnessdemo.ui.common.startDesignPoints
import com.elsanor.mobifitnessdemo.ui.common.startDesignProfileOldEdit
import com.elsanor.mobifitnessdemo.ui.common.startDesignRenewCard
import com.elsanor.mobifitnessdemo.ui.common.startDesignSuspendCard
import com.elsanor.mobifitnessdemo.ui.common.startProfileDocuments
import com.elsanor.mobifitnessdemo.ui.widgets.FieldHolder
import com.elsanor.mobifitnessdemo.ui.widgets.FieldHolderListBuilder
import com.elsanor.mobifitnessdemo.ui.widgets.phone.PhoneHelper
import com.elsanor.mobifitnessdemo.utils.info.InfoId
import kotlinx.android.synthetic.main.component_profile_old_canvas.*

class ProfileOldFragment : DesignMvpFragment<ProfileOldView, ProfileOldPresenter>(), ProfileOldView {

    // Request codes passed when starting the club list, suspend-card and edit screens, each a
    // distinct value so the three launches can be told apart.
    companion object {
        private const val REQUEST_SELECT_CLUB = 1
        private const val REQUEST_CARD_ACTION_SUSPEND = 2
        private const val REQUEST_EDIT_PROFILE = 4

        /**
         * Sets arguments from getArgBundle(screenName), so create the fragment through this method
         * rather than the bare constructor.
         */
        fun newInstance(screenName: String): ProfileOldFragment {
            val fragment = ProfileOldFragment()
            fragment.arguments = DesignFragment.getArgBundle(screenName)
            return fragment
        }
    }

    override fun getComponentName(): String = "profile_old"

    private lateinit var profileOldPersonalContainer: View
    private lateinit var profileOldPassportContainer: View
    private lateinit var profileOldLoyaltyContainer: View

    // Empty until initFieldHolders runs in onViewCreated, so an earlier updateFields would touch
    // no fields.
    private var fieldHolders: List<FieldHolder> = emptyList()

    // Holds a blank model until the presenter delivers data; the card click handler and
    // applyViewModelData both read whatever is stored here at that moment.
    private var model: ProfileOldViewModel = ProfileOldViewModel()

    private lateinit var fieldsBuilder: FieldHolderListBuilder

    // Replaced in onDataLoaded with a helper built from the loaded phone mask; the phone field's
    // applyData reads this property when it runs, so it always uses the newest helper.
    internal var phoneHelper = PhoneHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the options menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.profile_old_menu, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The ?. skips the assignment if the inflated menu has no edit item; otherwise visibility
        // follows the account settings' edit permission.
        menu.findItem(R.id.menu_edit)?.isVisible = accountPrefs.getSettings().isEditAllowed
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_edit -> {
                startDesignProfileOldEdit(this, REQUEST_EDIT_PROFILE)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // Order matters: fieldsBuilder must exist before initFieldHolders uses it, and initView must
    // assign the containers before initViewsListeners attaches a listener to
    // profileOldLoyaltyContainer.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fieldsBuilder = FieldHolderListBuilder(view.context)
        initView(view)
        initFieldHolders()
        initViewsListeners()
    }

    private fun initView(view: View) {
        profileOldPersonalContainer = view.findViewById(R.id.profileOldPersonalContainer)
        profileOldPassportContainer = view.findViewById(R.id.profileOldPassportContainer)
        profileOldLoyaltyContainer = view.findViewById(R.id.profileOldLoyaltyContainer)
    }

    // Each addField pairs an InfoId with its layout view; the optional block links an icon view to
    // the field, and for the phone also replaces applyData so the number is shown through
    // phoneHelper. view?.findViewById yields null when the fragment has no view, so a linked list
    // may hold a null entry.
    private fun initFieldHolders() {
        fieldHolders = fieldsBuilder
            .addField(InfoId.PHONE, profileOldPhoneField) { field ->
                field.setLinkedViews(listOf(view?.findViewById<View>(R.id.profileOldPhoneIconView)))
                field.applyData = { data ->
                    val formattedPhone = phoneHelper.getFullPhoneFormatted(data.phone)
                    profileOldPhoneField.text = formattedPhone
                }
            }
            .addField(InfoId.FIRST_NAME, profileOldFirstNameField)
            .addField(InfoId.LAST_NAME, profileOldLastNameField)
            .addField(InfoId.MIDDLE_NAME, profileOldSecondNameField)
            .addField(InfoId.BIRTHDAY_FRAME, profileOldBirthdayField) { field ->
                field.setLinkedViews(listOf(view?.findViewById<View>(R.id.profileOldBirthdayIconView)))
            }
            .addField(InfoId.GENDER_SPINNER, profileOldGenderField) { field ->
                field.setLinkedViews(listOf(view?.findViewById<View>(R.id.profileOldGenderIconView)))
            }
            .addField(InfoId.EMAIL, profileOldEmailField) { field ->
                field.setLinkedViews(listOf(view?.findViewById<View>(R.id.profileOldEmailIconView)))
            }
            .addField(InfoId.CARD, profileOldCardField) { field ->
                field.setLinkedViews(listOf(view?.findViewById<View>(R.id.profileOldCardIconView)))
            }
            .addField(InfoId.PHONE_ADD, profileOldAdditionalPhoneField) { field ->
                field.setLinkedViews(listOf(view?.findViewById<View>(R.id.profileOldAdditionalPhoneIconView)))
            }
            .addField(InfoId.CAR_NUMBER, profileOldCarField) { field ->
                field.setLinkedViews(listOf(view?.findViewById<View>(R.id.profileOldCarIconView)))
            }
            .addField(InfoId.PROMO_CODE, profileOldPromoCodeField) { field ->
                field.setLinkedViews(listOf(view?.findViewById<View>(R.id.profileOldPromoCodeIconView)))
            }
            .addField(InfoId.PASS_SERIES, profileOldPassportSerialField)
            .addField(InfoId.PASS_NUMBER, profileOldPassportNumberField)
            .addField(InfoId.PASS_DATE_FRAME, profileOldPassportDateField)
            .addField(InfoId.PASS_CREATE_PLACE, profileOldPassportPlaceField)
            .addField(InfoId.PASS_RES_PLACE, profileOldPassportResidenceField)
            .build()
    }

    private fun initViewsListeners() {
        // Opens the club list with both club flags required and tagged with REQUEST_SELECT_CLUB.
        profileOldClubButton.setOnClickListener {
            startDesignClubList(
                isClubRequired = true,
                isUserClubRequired = true,
                requestCode = REQUEST_SELECT_CLUB
            )
        }

        profileOldFreezeCardButton.setOnClickListener {
            startDesignSuspendCard(this, REQUEST_CARD_ACTION_SUSPEND)
        }

        profileOldRenewCardButton.setOnClickListener {
            presenter.selectRenewCard()
        }

        // Forwards to the card field's listener, so tapping the icon opens the same barcode
        // screen.
        profileOldCardIconView.setOnClickListener {
            profileOldCardField.performClick()
        }

        profileOldCardField.setOnClickListener {
            activity?.let {
                // Reads model.card at click time, so after a load it uses the loaded card rather
                // than the initial blank model.
                startDesignBarcode(it, model.card)
            }
        }

        profileOldDocumentsButton.setOnClickListener {
            presenter.selectDocuments()
        }

        profileOldLoyaltyContainer.setOnClickListener {
            activity?.let(::startDesignPoints)
        }

        profileOldLogoutButton.setOnClickListener {
            presenter.logout()
        }
    }

    // The club title comes from spellingResHelper; loadData then makes the presenter answer
    // through onDataLoaded.
    override fun onScreenReady() {
        super.onScreenReady()
        profileOldClubTitle.text = spellingResHelper.getString(R.string.club)
        presenter.loadData()
    }

    override fun onDataLoaded(data: ProfileOldViewModel) {
        model = data
        // A new helper is built on every load with the model's phoneMask; the phone text only
        // changes when updateFields later calls applyData.
        phoneHelper = PhoneHelper(format = model.phoneMask, isFullPhoneFormatted = true)
        applyViewModelData()
    }

    override fun onSaveSuccess() {
    }

    private fun applyViewModelData() {
        profileOldClubButton.text = model.clubTitle

        profileOldFreezeCardButton.isVisible = model.isCardSuspensionAllowed
        profileOldFreezeCardDivider.isVisible = model.isCardSuspensionAllowed

        profileOldRenewCardButton.isVisible = model.isCardProlongationAllowed
        profileOldRenewCardDivider.isVisible = model.isCardProlongationAllowed

        profileOldDocumentsButton.isVisible = model.isDocumentsAllowed
        profileOldDocumentsDivider.isVisible = model.isDocumentsAllowed

        profileOldLoyaltyRankView.text = model.statusTitle
        // getQuantityString picks the plural form for model.points and also formats that number
        // into it, so 5 points selects the form for 5 and inserts 5.
        profileOldLoyaltyPointsView.text = resources.getQuantityString(R.plurals.points, model.points, model.points)

        // The progress view mirrors model.isLoading, so a model delivered with isLoading true
        // leaves the spinner showing.
        profileOldProgressView.isVisible = model.isLoading

        updateFields()
    }

    private fun updateFields() {
        val scheme = model.scheme
        val data = model.customer

        // Scheme is applied before data for each holder, and visibility is then taken from
        // holder.isUsed after both calls.
        fieldHolders.forEach { holder ->
            holder.applyScheme(scheme)
            holder.applyData(data)
            holder.isVisible = holder.isUsed
        }

        // Depends on the visibility set in the loop above, so it must run after it; any one
        // visible name field shows the icon.
        profileOldProfileIconView.isVisible =
            (profileOldFirstNameField.isVisible || profileOldSecondNameField.isVisible || profileOldLastNameField.isVisible)

        // If every holder tagged "data_personal" is hidden, both the title and container hide; a
        // single visible one shows both. The passport section below follows the same rule with
        // "data_passport".
        val personalFieldHolderVisible = fieldHolders.any { it.tag == "data_personal" && it.isVisible }
        listOf(profileOldPersonalTitle, profileOldPersonalContainer).forEach {
            it.isVisible = personalFieldHolderVisible
        }

        val passportFieldHolderVisible = fieldHolders.any { it.tag == "data_passport" && it.isVisible }
        listOf(profileOldPassportTitle, profileOldPassportContainer).forEach {
            it.isVisible = passportFieldHolderVisible
        }

        // The loyalty section depends only on isBonusesEnabled, not on any field holder.
        profileOldLoyaltyTitle.isVisible = model.isBonusesEnabled
        profileOldLoyaltyContainer.isVisible = model.isBonusesEnabled
    }

    // Does nothing when the fragment is not attached to an activity; the same holds for the
    // documents and logout callbacks below.
    override fun navigateToRenewCard(paramId: String) {
        activity?.let { it.startDesignRenewCard(paramId) }
    }

    override fun navigateToDocuments(paramId: String) {
        activity?.let { it.startProfileDocuments(paramId) }
    }

    // After a successful logout the application is restarted from the host activity instead of
    // navigating within this screen.
    override fun onLogoutSuccess() {
        activity?.let(::restartApplication)
    }

    // The user stays on the profile and sees a retry message.
    override fun onLogoutFailure() {
        showSnackbar(R.string.message_default_error_retry)
    }

    // Returns the same canvas layout for every variant; getCardsLayoutId below does the same for
    // the cards layout.
    override fun getCanvasLayoutId(variant: String): Int {
        return R.layout.component_profile_old_canvas
    }

    override fun getCardsLayoutId(variant: String): Int {
        return R.layout.component_profile_old_cards
    }
}
