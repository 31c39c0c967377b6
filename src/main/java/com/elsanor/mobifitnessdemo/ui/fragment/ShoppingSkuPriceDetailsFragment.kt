/*
 * Shows the price details of a shopping item and drives its purchase, with a presenter in an MVP
 * pairing. Once the screen is ready, the param id from the arguments goes to the presenter, which
 * pushes view models back through onDataChanged. The latest model is kept in a field so the
 * agreement link and the rules block can read it later. Checkbox and purchase taps go back to the
 * presenter, which answers with navigateToPayment or finishWithSuccess. onDataChanged reads the
 * containers bound in onViewCreated, so it depends on that having run first.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.view.isVisible

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingSkuPriceDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ShoppingSkuPriceDetailsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ShoppingSkuPriceDetailsViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignPaymentForm
import com.elsanor.mobifitnessdemo.ui.common.startDesignWeb
import com.elsanor.mobifitnessdemo.ui.widgets.AppIconCheckableView
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.elsanor.mobifitnessdemo.ui.widgets.setTextOrHide
import com.elsanor.mobifitnessdemo.utils.getParamId

class ShoppingSkuPriceDetailsFragment : DesignMvpFragment<ShoppingSkuPriceDetailsView, ShoppingSkuPriceDetailsPresenter>(),
                                        ShoppingSkuPriceDetailsView {

    companion object {
        /**
         * Starts from the base screen arguments and merges the optional bundle over them, so a key
         * present in both takes the bundle's value.
         */
        fun newInstance(screenName: String, bundle: Bundle? = null): ShoppingSkuPriceDetailsFragment {
            return ShoppingSkuPriceDetailsFragment().apply {
                arguments = DesignFragment.getArgBundle(screenName).also { argBundle ->
                    bundle?.let { argBundle.putAll(it) }
                }
            }
        }
    }

    /**
     * Starts as a default model so openAgreementLink has a value before the first onDataChanged;
     * each update replaces it whole.
     */
    private var model = ShoppingSkuPriceDetailsViewModel()

    private lateinit var descriptionContainer: View

    private lateinit var rulesContainer: View

    override fun getComponentName(): String = "shopping_sku_price_detail"

    override fun getCanvasLayoutId(variant: String): Int = R.layout.component_shopping_sku_details_1_canvas

    override fun getCardsLayoutId(variant: String): Int = R.layout.component_shopping_sku_details_1_cards

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        descriptionContainer = view.findViewById(R.id.shoppingSkuDetailsDescriptionContainer)
        rulesContainer = view.findViewById(R.id.shoppingSkuDetailsRulesContainer)

        // эти блоки здесь не нужны
        view.findViewById<View>(R.id.shoppingSkuDetailsRestrictionContainer).isVisible = false
        view.findViewById<View>(R.id.shoppingSkuDetailsChoosePriceTypeButton).isVisible = false

        // The underlined text opens the agreement page, taking the URL from the model current at
        // tap time.
        view.findViewById<AppTextView4>(R.id.shoppingSkuDetailsRulesLink).apply {
            paint.isUnderlineText = true
            setOnClickListener { openAgreementLink() }
        }

        // Each change is only forwarded; updateRulesBlock later sets the box from
        // model.agreementConfirmed, so the presenter's state decides what is shown.
        view.findViewById<AppIconCheckableView>(R.id.shoppingSkuDetailsRulesCheckView).apply {
            setCheckedChangeListener { checked ->
                presenter.setAgreementConfirmed(checked)
            }
        }

        view.findViewById<AppMaterialButton>(R.id.shoppingSkuDetailsPurchaseButton).apply {
            setOnClickListener {
                presenter.confirm()
            }
        }

    }

    /**
     * Does nothing while the fragment has no activity.
     */
    private fun openAgreementLink() {
        activity?.let { activity ->
            activity.startDesignWeb(model.agreementUrl, getString(R.string.activity_title_agreement))
        }
    }

    /**
     * RESULT_OK lets the caller tell a finished purchase from a plain close, which leaves the
     * default result.
     */
    override fun finishWithSuccess() {
        activity?.apply {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun navigateToPayment(paramId: String) {
        activity?.startDesignPaymentForm(paramId)
    }

    override fun onScreenReady() {
        super.onScreenReady()

        // A missing param id is passed on as an empty string rather than null.
        presenter.setData(arguments?.getParamId().orEmpty())
    }

    override fun onDataChanged(data: ShoppingSkuPriceDetailsViewModel) {
        model = data
        view!!.findViewById<AppTextView4>(R.id.shoppingSkuDetailsTitleView).text = data.title
        // With no money format the subtitle text falls back to empty.
        view!!.findViewById<TextView>(R.id.shoppingSkuDetailsSubtitleView).setTextOrHide(data.moneyFormat?.format(data.price, true).orEmpty())

        // The container is hidden for blank or whitespace-only descriptions.
        descriptionContainer.isVisible = data.description.isNotBlank()
        updateRulesBlock()

        view!!.findViewById<AppTextView4>(R.id.shoppingSkuDetailsDescriptionView).apply { text = data.description }

        view!!.findViewById<View>(R.id.shoppingSkuDetailsProgressBar).isVisible = data.isLoading
        view!!.findViewById<AppMaterialButton>(R.id.shoppingSkuDetailsPurchaseButton).apply {
            isEnabled = model.purchaseEnabled
            // Visibility and enabled state are separate, so the button can show while disabled; it
            // is hidden while loading or when the id is blank.
            isVisible = data.id.isNotBlank() && !data.isLoading
        }
    }

    private fun updateRulesBlock() {
        // For example, with a link present but loading true the block is hidden, and the early
        // return skips the text and checkbox updates.
        val visible = model.hasAgreementLink && !model.isLoading
        rulesContainer.isVisible = visible

        if (!visible) return

        // When confirmation is needed, the longer read-and-agree text is used and the checkbox
        // shown; otherwise the box is hidden, though its checked state is still set.
        val linkText = if (model.agreementConfirmNeeded) R.string.read_and_agree_with_buy_offer else R.string.agree_with_buy_offer
        view!!.findViewById<AppTextView4>(R.id.shoppingSkuDetailsRulesLink).setText(linkText)

        view!!.findViewById<View>(R.id.shoppingSkuDetailsRulesCheckView).isVisible = model.agreementConfirmNeeded
        view!!.findViewById<AppIconCheckableView>(R.id.shoppingSkuDetailsRulesCheckView).isChecked = model.agreementConfirmed
    }

}
