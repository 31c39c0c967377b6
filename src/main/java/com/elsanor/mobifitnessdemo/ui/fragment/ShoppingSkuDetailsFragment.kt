/*
 * Shows one shopping item's details and forwards the user's purchase choices to
 * ShoppingSkuDetailsPresenter. After onScreenReady, two lifecycle-bound subscriptions run:
 * presenter state goes into dataChanged, which redraws every widget, and one-off commands go to
 * onCommand, which either navigates or reports an error. The model field keeps the latest state,
 * so the agreement link and the rules block read the same values that were last drawn. The three
 * lateinit containers must be filled by initViews before any state arrives, or dataChanged throws
 * UninitializedPropertyAccessException.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.ApiErrorType
import com.elsanor.mobifitnessdemo.api.ApiException
import com.elsanor.mobifitnessdemo.domain.model.utils.SpellingResHelper
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.model.dto.NavigationCommand
import com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingSkuDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.SkuDetailsViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignPaymentForm
import com.elsanor.mobifitnessdemo.ui.common.startDesignShoppingSkuPrices
import com.elsanor.mobifitnessdemo.ui.common.startDesignWeb
import com.elsanor.mobifitnessdemo.ui.common.startShoppingPurchaseRecipient
import com.elsanor.mobifitnessdemo.ui.utils.UiLifecycleRxObserver
import com.elsanor.mobifitnessdemo.ui.widgets.setTextOrHide
import com.elsanor.mobifitnessdemo.utils.getParamId

import kotlinx.android.synthetic.main.component_shopping_sku_details_1_canvas.*

class ShoppingSkuDetailsFragment : DesignMvpFragment<MvpView, ShoppingSkuDetailsPresenter>() {

    private lateinit var shoppingSkuDetailsDescriptionContainer: View
    private lateinit var shoppingSkuDetailsRestrictionContainer: View
    private lateinit var shoppingSkuDetailsRulesContainer: View
    // Starts with an empty model so openAgreementLink has a value to read before the first
    // emission arrives.
    private var model: SkuDetailsViewModel = SkuDetailsViewModel()

    companion object {
        // Builds the arguments from the screen-name bundle, then copies in the optional extras;
        // because Bundle.putAll overwrites, an extra with the same key replaces the screen-name
        // entry.
        fun newInstance(screenName: String, bundle: Bundle? = null) = ShoppingSkuDetailsFragment().apply {
            val argBundle = DesignFragment.getArgBundle(screenName)
            bundle?.let { argBundle.putAll(it) }
            arguments = argBundle
        }
    }

    override fun getTitle(context: Context, spellingHelper: SpellingResHelper): String =
        spellingHelper.getString(R.string.activity_label_shopping_list)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        // Underlines the link text through the paint flag, without using spannable text.
        shoppingSkuDetailsRulesLink.paint.isUnderlineText = true
        shoppingSkuDetailsRulesLink.setOnClickListener { openAgreementLink() }
        shoppingSkuDetailsRulesCheckView.setCheckedChangeListener { presenter.setAgreementConfirmed(it) }
        shoppingSkuDetailsPurchaseButton.setOnClickListener { presenter.selectSku() }
        shoppingSkuDetailsPurchaseAsGiftButton.setOnClickListener { presenter.selectSkuAsGift() }
        shoppingSkuDetailsChoosePriceTypeButton.setOnClickListener { presenter.selectPriceTypes() }
        // This fixed label replaces any text the layout sets for the price-type button.
        shoppingSkuDetailsChoosePriceTypeButton.text = spellingResHelper.getString(R.string.select_trainer)
    }

    private fun initViews(view: View) {
        shoppingSkuDetailsDescriptionContainer = view.findViewById(R.id.shoppingSkuDetailsDescriptionContainer)
        shoppingSkuDetailsRestrictionContainer = view.findViewById(R.id.shoppingSkuDetailsRestrictionContainer)
        shoppingSkuDetailsRulesContainer = view.findViewById(R.id.shoppingSkuDetailsRulesContainer)
    }

    private fun openAgreementLink() {
        // Does nothing while the fragment has no activity.
        activity?.let { it.startDesignWeb(model.agreementUrl, getString(R.string.activity_title_agreement)) }
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // The item id comes from the arguments and falls back to an empty string when the
        // arguments or the id are absent.
        UiLifecycleRxObserver(this, presenter.observeState(arguments?.getParamId().orEmpty()), ::dataChanged)
        UiLifecycleRxObserver(this, presenter.observeCommands(), ::onCommand)
    }

    private fun dataChanged(model: SkuDetailsViewModel) {
        this.model = model
        // When price types exist the subtitle shows a fixed notice instead of a price; otherwise
        // it shows the formatted price, or empty text if moneyFormat is null.
        val priceText = when {
            model.hasPriceTypes -> getString(R.string.price_types_available)
            else -> model.moneyFormat?.format(model.price, true).orEmpty()
        }
        shoppingSkuDetailsTitleView.setTextOrHide(model.title)
        shoppingSkuDetailsSubtitleView.setTextOrHide(priceText)
        shoppingSkuDetailsDescriptionContainer.isVisible = model.description.isNotBlank()
        shoppingSkuDetailsRestrictionContainer.isVisible = model.restriction.isNotBlank()
        shoppingSkuDetailsDescriptionView.text = model.description
        shoppingSkuDetailsRestrictionView.text = model.restriction
        updateRulesBlock()
        shoppingSkuDetailsPurchaseButton.isEnabled = model.purchaseEnabled
        shoppingSkuDetailsPurchaseButton.isVisible = model.purchaseAllowed
        shoppingSkuDetailsPurchaseAsGiftButton.isEnabled = model.purchaseEnabled
        shoppingSkuDetailsPurchaseAsGiftButton.isVisible = model.purchaseAsGiftAllowed
        shoppingSkuDetailsPurchaseAsGiftButton.isEnabled = model.purchaseAsGiftEnabled
        // The price-type button stays hidden while loading, even when price types exist.
        shoppingSkuDetailsChoosePriceTypeButton.isVisible = !model.isLoading && model.hasPriceTypes
        shoppingSkuDetailsProgressBar.isVisible = model.isLoading
    }

    private fun updateRulesBlock() {
        // For example, hasPriceTypes = true hides the whole rules block even when an agreement
        // link exists, and so does isLoading = true.
        val rulesVisible = model.hasAgreementLink() && !model.hasPriceTypes && !model.isLoading
        shoppingSkuDetailsRulesContainer.isVisible = rulesVisible
        // While the block is hidden, the link text and checkbox keep their previous values.
        if (!rulesVisible) return
        // The wording depends on whether explicit confirmation is required, and the checkbox
        // appears only in that case.
        shoppingSkuDetailsRulesLink.setText(if (model.agreementConfirmNeeded) R.string.read_and_agree_with_buy_offer else R.string.agree_with_buy_offer)
        shoppingSkuDetailsRulesCheckView.isVisible = model.agreementConfirmNeeded
        // Sets the checked state from the model on every render, so the box always matches the
        // presenter's value.
        shoppingSkuDetailsRulesCheckView.setChecked(model.agreementConfirmed)
    }

    // Commands that are neither a NavigationCommand nor a Throwable are ignored.
    private fun onCommand(command: Any) {
        when (command) {
            is NavigationCommand -> onNavigation(command)
            is Throwable -> onError(command)
        }
    }

    private fun onNavigation(command: NavigationCommand) {
        // Unknown targets are ignored, and nothing happens while the fragment is detached from its
        // activity.
        when (command.target) {
            "nav_payment" -> activity?.let { it.startDesignPaymentForm(command.paramId) }
            "nav_price_types" -> activity?.let { it.startDesignShoppingSkuPrices(command.paramId) }
            "nav_gift_certificate" -> activity?.let { it.startShoppingPurchaseRecipient(command.paramId) }
            "nav_success_finish" -> activity?.run {
                // The result is set before finish so that the calling activity receives RESULT_OK.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun onError(throwable: Throwable) {
        // Number parsing failures are shown as a generic external error
        if(throwable is NumberFormatException){
            super.onError(ApiException(ApiErrorType.EXTERNAL_ERROR))
        } else {
            // All other errors go to the base handler unchanged.
            super.onError(throwable)
        }
    }

    override fun getComponentName(): String = "shopping_sku_detail"

    // The variant argument is ignored, so every variant gets the same canvas layout.
    override fun getCanvasLayoutId(variant: String): Int = R.layout.component_shopping_sku_details_1_canvas

    // As with the canvas layout, the same cards layout is returned for every variant.
    override fun getCardsLayoutId(variant: String): Int = R.layout.component_shopping_sku_details_1_cards
}
