/*
 * Hosts a promo code form whose value reaches the presenter three ways: the keyboard send action,
 * the confirm button, or the reset menu item, which sends an empty code. When the screen is ready,
 * the code from the arguments goes to presenter.setData. The presenter answers through
 * onDataChanged, which fills the field, and through finishWithResult, which closes the host
 * activity with a result. The field is looked up with requireView() in every handler, so each
 * handler needs the view to exist.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.PromoCodeEditPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PromoCodeEditView
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.utils.KeyboardHelper
import com.elsanor.mobifitnessdemo.ui.widgets.AppIconView
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialEditText4
import com.elsanor.mobifitnessdemo.utils.getParamId

class PromoCodeEditFragment : DesignMvpFragment<PromoCodeEditView, PromoCodeEditPresenter>(),
    PromoCodeEditView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        KeyboardHelper().setFragment(this).setLifecycleOwner(this)
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be called.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Of this menu resource, only menu_reset is handled below; other items go to the
        // superclass.
        inflater.inflate(R.menu.schedule_filter_activity_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_reset -> {
                requireView().findViewById<AppMaterialEditText4>(R.id.promoCodeEditField).text?.clear()
                // Reset clears the field and also confirms an empty string, so the presenter gets
                // "" instead of the previous code. The clear button does not do this.
                presenter.confirmPromoCode("")
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The send action makes the keyboard's action key report IME_ACTION_SEND, which is the
        // only action the editor listener below accepts.
        requireView().findViewById<AppMaterialEditText4>(R.id.promoCodeEditField).imeOptions =
            EditorInfo.IME_ACTION_SEND
        val promoCodeEditField = requireView().findViewById<TextView>(R.id.promoCodeEditField)
        promoCodeEditField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear icon follows the text. Typing "A" shows it, and deleting back to ""
                // hides it with GONE.
                requireView().findViewById<View>(R.id.promoCodeEditClearView).visibility =
                    if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        requireView().findViewById<AppMaterialEditText4>(R.id.promoCodeEditField)
            .setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    requireView().findViewById<AppMaterialEditText4>(R.id.promoCodeEditField)
                        .clearFocus()
                    presenter.confirmPromoCode(getFieldPromoCode())
                    true
                } else {
                    // Returning false leaves other editor actions to the default handling.
                    false
                }
            }
        requireView().findViewById<AppIconView>(R.id.promoCodeEditClearView).setOnClickListener {
            // This only empties the field and does not notify the presenter. The text watcher then
            // hides this icon.
            requireView().findViewById<AppMaterialEditText4>(R.id.promoCodeEditField).text?.clear()
        }
        requireView().findViewById<AppMaterialButton>(R.id.promoCodeEditConfirmButton)
            .setOnClickListener { presenter.confirmPromoCode(getFieldPromoCode()) }
    }

    private fun getFieldPromoCode(): String {
        // Returns the trimmed text, so "  SALE10 " becomes "SALE10". A null Editable gives "".
        return requireView().findViewById<AppMaterialEditText4>(R.id.promoCodeEditField).text?.toString()?.trim()
            ?: ""
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // Missing arguments or a missing id both give an empty code, which is still passed to
        // setData.
        val promoCode = arguments?.getParamId() ?: ""
        presenter.setData(promoCode)
    }

    override fun onDataChanged(promoCode: String) {
        // The field is written only when blank, so text the user has typed is never overwritten.
        // Whitespace-only text counts as blank and is replaced.
        if (requireView().findViewById<AppMaterialEditText4>(R.id.promoCodeEditField).text.isNullOrBlank()) {
            requireView().findViewById<AppMaterialEditText4>(R.id.promoCodeEditField)
                .setText(promoCode)
        }
    }

    override fun finishWithResult(promoCodeSelected: Boolean) {
        // When the fragment has no activity, neither the result nor finish is applied.
        activity?.setResult(if (promoCodeSelected) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        activity?.finish()
    }

    override fun getCanvasLayoutId(variant: String): Int {
        return R.layout.component_promo_code_edit_canvas
    }

    override fun getCardsLayoutId(variant: String): Int {
        return R.layout.component_promo_code_edit_cards
    }

    override fun getComponentName(): String {
        return "payment_promocode_confirmation"
    }

    companion object {
        /**
         * The screen's argument bundle comes first, then args is merged in. Keys in args replace
         * equal keys from getArgBundle.
         */
        fun newInstance(screen: String, args: Bundle? = null): PromoCodeEditFragment {
            return PromoCodeEditFragment().apply {
                arguments = getArgBundle(screen).apply {
                    args?.let { putAll(it) }
                }
            }
        }
    }
}
