/*
 * Renders a payment form that the presenter drives and sends the user's input back to it.
 * onViewCreated binds the containers and wires the listeners. Each onDataChanged push then hides
 * every container, shows the ones that match model.status, and refreshes the promo code, amounts,
 * buttons and progress bar. State is shared between these paths: model (read by the debt switch
 * listener), moneyFormat (set by onMoneyFormatChanged and used by every amount text) and
 * accountFieldTextWatcher (detached during programmatic writes). Payment starts through a web URL,
 * through paymentManager for Google Pay (the client is created in onResume and results come back
 * in onPaymentFinished), or through a deep link with a fallback URL. The form closes the host
 * activity with RESULT_OK or RESULT_CANCELED.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.android.integration.PaymentManager
import com.elsanor.mobifitnessdemo.domain.model.entity.PaymentModel
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PaymentFormViewModel
import com.elsanor.mobifitnessdemo.mvp.view.PaymentFormView
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignPromoCodeEdit
import com.elsanor.mobifitnessdemo.ui.common.startDesignSelectPaymentDeposit
import com.elsanor.mobifitnessdemo.ui.common.startDesignSelectPaymentVariant
import com.elsanor.mobifitnessdemo.ui.dialog.AlertDialogFragment
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialEditText4
import com.elsanor.mobifitnessdemo.ui.widgets.AppSlider
import com.elsanor.mobifitnessdemo.ui.widgets.AppSwitch
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.elsanor.mobifitnessdemo.ui.widgets.DecimalDigitsInputFilter
import com.elsanor.mobifitnessdemo.ui.widgets.setTextOrHide
import com.elsanor.mobifitnessdemo.utils.IntentUtils
import com.elsanor.mobifitnessdemo.utils.ThemeUtils
import com.elsanor.mobifitnessdemo.utils.paramId
import com.elsanor.mobifitnessdemo.utils.toFloatNumberOrZero
import com.elsanor.mobifitnessdemo.mvp.presenter.PaymentFormPresenter
import kotlin.math.min

/**
 * Acts as the PaymentFormView of PaymentFormPresenter and as a PaymentManager.PaymentProcessor.
 * The overrides below come from these interfaces or from DesignMvpFragment.
 */
class PaymentFormFragment : DesignMvpFragment<PaymentFormView, PaymentFormPresenter>(), PaymentFormView,
    PaymentManager.PaymentProcessor {

    /**
     * Assigned from outside this class. onResume, startGooglePayFlow and onPaymentFinished all
     * read it, so it must be set before the fragment first resumes; otherwise reading the lateinit
     * throws.
     */
    lateinit var paymentManager: PaymentManager

    /**
     * Stays null until onMoneyFormatChanged runs. Every use is a safe call, so amounts fall back
     * to raw toString, an empty string or null text until a format arrives.
     */
    private var moneyFormat: MoneyFormat? = null
    /**
     * Holds the last snapshot from onDataChanged. It starts as EMPTY so the debt switch listener
     * can read model.fields before the first push.
     */
    private var model: PaymentFormViewModel = PaymentFormViewModel.EMPTY

    /**
     * The same instance is kept so setAccountField can detach and reattach it; otherwise every
     * programmatic setText would be echoed back to presenter.setAccountAmount.
     */
    private var accountFieldTextWatcher: TextWatcher? = null

    private lateinit var paymentFormPromoCodeContainer: View
    private lateinit var paymentFormBonusDepositContainer: View
    private lateinit var paymentFormAccountDepositContainer: View
    private lateinit var paymentFormCardContainer: View
    private lateinit var paymentFormDebtContainer: View
    private lateinit var paymentFormButtonsContainer: View

    /**
     * initPaymentButtons picks the light or dark variant of this button and of gpayButton. Later
     * visibility, enabled and clickable changes touch only the picked views.
     */
    private lateinit var sberButton: View
    private lateinit var gpayButton: View

    override fun getComponentName() = "payment_mixed"

    override fun getCanvasLayoutId(variant: String) = R.layout.component_payment_form_canvas

    override fun getCardsLayoutId(variant: String) = R.layout.component_payment_form_cards

    /**
     * The containers must be bound before initFields runs, because initFields attaches a click
     * listener to paymentFormPromoCodeContainer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        paymentFormPromoCodeContainer = view.findViewById(R.id.paymentFormPromoCodeContainer)
        paymentFormBonusDepositContainer = view.findViewById(R.id.paymentFormBonusDepositContainer)
        paymentFormAccountDepositContainer = view.findViewById(R.id.paymentFormAccountDepositContainer)
        paymentFormCardContainer = view.findViewById(R.id.paymentFormCardContainer)
        paymentFormDebtContainer = view.findViewById(R.id.paymentFormDebtContainer)
        paymentFormButtonsContainer = view.findViewById(R.id.paymentFormButtonsContainer)

        initFields()
        initPaymentButtons()
    }

    /**
     * Инициализация полей
     */
    private fun initFields() {
        // Зачеркивание полной суммы
        requireView().findViewById<AppTextView4>(R.id.paymentFormOriginAmountView).paintFlags =
            Paint.STRIKE_THRU_TEXT_FLAG

        // Установка обработчиков нажатий
        paymentFormPromoCodeContainer.setOnClickListener { presenter.selectPromoCode() }
        // Only user drags reach the presenter. updateBonusDeposit sets the value in code (fromUser
        // false), so pushing the model back into the slider does not loop.
        requireView().findViewById<AppSlider>(R.id.paymentFormBonusDepositSlider).addOnChangeListener { _, value, fromUser ->
            if (fromUser) presenter.setBonusAmount(value)
        }

        // Фильтр ввода для счета
        requireView().findViewById<AppMaterialEditText4>(R.id.paymentFormAccountDepositField).filters =
            DecimalDigitsInputFilter().inArray()
        // Обработчик ввода для счета
        accountFieldTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Every edit, including deletion down to empty text, is parsed with
            // toFloatNumberOrZero and forwarded, so the presenter receives each intermediate
            // value.
            override fun afterTextChanged(editable: Editable?) {
                presenter.setAccountAmount(getAccountFieldValue())
            }
        }.also { requireView().findViewById<AppMaterialEditText4>(R.id.paymentFormAccountDepositField).addTextChangedListener(it) }

        // The new state is compared with the model, so updateDebt syncing isChecked to debt.isOn
        // does not trigger a toggle. Example: the model has isOn=false and the user checks the
        // switch, so true != false and toggleDebtActivated is called once.
        requireView().findViewById<AppSwitch>(R.id.paymentFormDebtSwitch).setOnCheckedChangeListener { _, checked ->
            if (checked != model.fields.debt.isOn)
                presenter.toggleDebtActivated()
        }

        requireView().findViewById<AppMaterialButton>(R.id.paymentFormAccountDepositChangeButton).setOnClickListener {
            presenter.selectDeposit()
        }
    }

    /**
     * Инициализация кнопок оплаты
     */
    private fun initPaymentButtons() {
        // Обработка кнопки оплаты основным способом
        requireView().findViewById<AppMaterialButton>(R.id.paymentFormPayButton).setOnClickListener {
            presenter.payment(PaymentModel.PAYMENT_GATE)
        }

        // Обработка кнопки оплаты по гугл пей
        val isLightPaletteColor = ThemeUtils.isLightColor(palette.background)
        // The button variant follows the palette background brightness: a light background uses
        // the standard views, otherwise the Black ones.
        gpayButton = when {
            isLightPaletteColor -> requireView().findViewById<View>(R.id.paymentFormGooglePayButton)
            else -> requireView().findViewById<View>(R.id.paymentFormGooglePayButtonBlack)
        }
        gpayButton.setOnClickListener { presenter.startGooglePayment() }

        // Обработка кнопки оплаты по сбер пей
        sberButton = when {
            isLightPaletteColor -> requireView().findViewById<View>(R.id.paymentFormSberPayButton)
            else -> requireView().findViewById<View>(R.id.paymentFormSberPayButtonBlack)
        }
        sberButton.setOnClickListener {
            // The deep link comes from IntentUtils.getSberDeepLink() and is handed to the
            // presenter together with the SBER_PAY method.
            presenter.payment(PaymentModel.SBER_PAY, deepLink = IntentUtils.getSberDeepLink())
        }
    }

    /**
     * Delegates to the inherited performPurchase with the same url and orderId.
     */
    override fun startWebPayFlow(url: String, orderId: String?) {
        performPurchase(url, orderId)
    }

    override fun startGooglePayFlow(properties: PaymentManager.PaymentProperties.GooglePay) {
        // Clicks are blocked while the Google Pay flow is running; onPaymentFinished turns them
        // back on. isEnabled is managed separately by updateButtons.
        gpayButton.isClickable = false
        paymentManager.performPayment(requireActivity(), 52, PaymentModel.GOOGLE_PAY, properties)
    }

    override fun startSberPayFlow(deepLink: String, fallbackUrl: String) {
        // Clicks are blocked before leaving the app so repeated taps do not open the flow twice.
        sberButton.isClickable = false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
        // The deep link is opened only if some app can handle it; otherwise fallbackUrl is opened
        // as a plain ACTION_VIEW intent.
        if (IntentUtils.isIntentCanBeHandled(context, intent)) {
            IntentUtils.open(context, intent)
        } else {
            IntentUtils.open(context, Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)))
        }
    }

    override fun onSberpayPaymentSucceed() {
        presenter.onPaymentCompleted(PaymentModel.SBER_PAY)
    }

    override fun onPromoCodeWrong() {
        // Shown on childFragmentManager with a null tag, so the dialog's lifetime is tied to this
        // fragment.
        AlertDialogFragment.AlertDialogBuilder(requireContext())
            .setMessage(R.string.promo_code_entered_incorrectly)
            .build()
            .show(childFragmentManager, null)
    }

    override fun navigateToEditPromoCode(paramId: String) {
        // All three navigation calls go through activity?.let, so a call that arrives while the
        // fragment is detached does nothing.
        activity?.let { startDesignPromoCodeEdit(it, paramId) }
    }

    override fun navigateToSelectingPaymentVariant(paramId: String) {
        activity?.let { startDesignSelectPaymentVariant(it, paramId) }
    }

    override fun navigateToSelectingPaymentDeposit(paramId: String) {
        activity?.let { startDesignSelectPaymentDeposit(it, paramId) }
    }

    /**
     * Создание платежного клиента и проверка готовности Google Pay
     */
    override fun onResume() {
        super.onResume()
        // The payments client is rebuilt with the current activity on every resume, before the
        // readiness check. A successful check passes its result straight to onGooglePayReady; the
        // failure lambda reports false.
        paymentManager.createPaymentsClient(requireActivity())
        paymentManager.preparePlatformPay(
            presenter::onGooglePayReady,
            { presenter.onGooglePayReady(false) }
        )
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // The screen's paramId comes from the fragment arguments and falls back to an empty string
        // when there are no arguments.
        presenter.setData(arguments?.paramId ?: "")
    }

    override fun onMoneyFormatChanged(moneyFormat: MoneyFormat?) {
        this.moneyFormat = moneyFormat
    }

    override fun onDataChanged(data: PaymentFormViewModel) {
        model = data
        // Focus is captured before any visibility change and requested again at the end. Hiding
        // and reshowing containers can drop focus, for example from the account field while the
        // user is typing.
        val lastFocusedView = view?.findFocus()

        // Everything is hidden first, then only the branch for the current status shows its parts.
        // For an unknown status every status-specific container stays hidden; promo code and
        // buttons are still set by the calls below.
        hideAllContainers()
        when (model.status) {
            "form" -> updateViewStateForm()
            "empty" -> updateViewStateEmpty()
            "finish_with_success" -> updateViewStateSuccessFinish()
            "finish_with_timeout" -> updateViewStateTimeoutFinish()
            "finish_with_failure" -> updateViewStateFailureFinish()
        }

        updatePromoCodeInfo()
        updateAmountInfo()
        updateButtons()

        requireView().findViewById<View>(R.id.paymentFormProgressBar).visibility =
            if (model.isLoading) VISIBLE else GONE
        // The options menu is rebuilt so it reflects the new model.
        activity?.invalidateOptionsMenu()
        lastFocusedView?.requestFocus()
    }

    /**
     * Скрытие всех контейнеров
     */
    private fun hideAllContainers() {
        // Every container that any status branch may show is reset here, including the result
        // message container below.
        paymentFormPromoCodeContainer.visibility = GONE
        paymentFormBonusDepositContainer.visibility = GONE
        paymentFormAccountDepositContainer.visibility = GONE
        paymentFormCardContainer.visibility = GONE
        paymentFormDebtContainer.visibility = GONE
        paymentFormButtonsContainer.visibility = GONE
        requireView().findViewById<View>(R.id.paymentFormResultMessageContainer).visibility = GONE
    }


    /**
     * Обновление блока промо-кода
     */
    private fun updatePromoCodeInfo() {
        // When promo codes are not allowed the container is hidden and nothing else in the block
        // is updated.
        paymentFormPromoCodeContainer.visibility = if (model.isPromoCodeAllowed) VISIBLE else GONE
        if (!model.isPromoCodeAllowed) {
            return
        }
        // A blank code counts as absent. Example: "  " shows the action view and hides the label
        // and value.
        val hasPromoCode = model.promoCode.isNotBlank()

        // A non-editable code leaves the block visible, but the container is disabled and the edit
        // icon is hidden.
        paymentFormPromoCodeContainer.isEnabled = model.isPromoCodeEditable
        requireView().findViewById<View>(R.id.paymentFormPromoCodeIconView).visibility =
            if (model.isPromoCodeEditable) VISIBLE else GONE

        requireView().findViewById<View>(R.id.paymentFormPromoCodeActionView).visibility = if (hasPromoCode) GONE else VISIBLE

        requireView().findViewById<View>(R.id.paymentFormPromoCodeLabelView).visibility = if (hasPromoCode) VISIBLE else GONE
        requireView().findViewById<View>(R.id.paymentFormPromoCodeValueView).visibility = if (hasPromoCode) VISIBLE else GONE
        requireView().findViewById<AppTextView4>(R.id.paymentFormPromoCodeValueView).text = model.promoCode
    }

    /**
     * Обновление информации по сумме
     */
    private fun updateAmountInfo() {
        requireView().findViewById<View>(R.id.paymentFormGiftIconView).visibility = if (model.isGift) VISIBLE else GONE

        // getAmountText returns "" for amounts of zero or less, so each view's visibility is
        // decided by setTextOrHide with that text.
        setTextOrHide(requireView().findViewById(R.id.paymentFormTotalAmountView), getAmountText(model.amount))
        setTextOrHide(requireView().findViewById(R.id.paymentFormOriginAmountView), getAmountText(model.amountFull))

        requireView().findViewById<AppTextView4>(R.id.paymentFormAmountLabelView).apply {
            // The label copies the total view's visibility, so it appears exactly when the total
            // amount is shown.
            visibility = requireView().findViewById<AppTextView4>(R.id.paymentFormTotalAmountView).visibility
        }
    }

    /**
     * Обновление отображения кнопок
     */
    private fun updateButtons() {
        // видимость и enabled кнопки оплаты
        requireView().findViewById<AppMaterialButton>(R.id.paymentFormPayButton).text = if (model.fields.debt.isOn)
            getString(R.string.payment_by_debt)
        else
            getString(R.string.pay)
        requireView().findViewById<View>(R.id.paymentFormPayButton).visibility = if (model.isSelectionEnabled) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Visibility follows isSelectionEnabled while enabled follows isPaymentEnabled, so the
        // button can be shown but disabled.
        requireView().findViewById<AppMaterialButton>(R.id.paymentFormPayButton).isEnabled = model.isPaymentEnabled

        // видимость и enabled кнопки сбер пей
        sberButton.visibility = when (model.isSberPayAllowed) {
            true -> VISIBLE
            else -> GONE
        }
        sberButton.isEnabled = model.isSberPayEnabled

        // видимость и enabled кнопки гугл пей
        gpayButton.visibility = when (model.isGooglePayAllowed) {
            true -> VISIBLE
            else -> GONE
        }
        gpayButton.isEnabled = model.isGooglePayEnabled

        // видимость кнопок
        paymentFormButtonsContainer.visibility = when {
            gpayButton.visibility == VISIBLE -> VISIBLE
            sberButton.visibility == VISIBLE -> VISIBLE
            requireView().findViewById<View>(R.id.paymentFormPayButton).visibility == VISIBLE -> VISIBLE
            else -> GONE
        }
    }

    /**
     * Показ сообщения
     */
    private fun showMessage(message: String?, closeButtonClickListener: () -> Unit) {
        // The close listener is replaced on every call, so the status from the latest push decides
        // whether closing reports success or cancel.
        requireView().findViewById<View>(R.id.paymentFormResultMessageContainer).visibility = VISIBLE
        setTextOrHide(requireView().findViewById(R.id.paymentFormResultMessageView), message)
        requireView().findViewById<AppMaterialButton>(R.id.paymentFormResultCLoseButton).setOnClickListener {
            closeButtonClickListener()
        }
    }

    /**
     * Обновление блока оплаты со счета
     */
    private fun updateAccountDeposit() {
        val account = model.fields.account
        paymentFormAccountDepositContainer.visibility = if (account.isAllowed) VISIBLE else GONE
        if (!account.isAllowed) {
            return
        }

        setAlphaByEnabled(paymentFormAccountDepositContainer, account.isEnabled)

        val totalAmount = model.amount.toFloat()
        // Every '0' character is stripped from the formatted zero, and what remains is shown next
        // to the input field. It is empty when moneyFormat is null.
        val moneyCurrencyPlaceholder = moneyFormat?.format(0)?.replace("0", "") ?: ""
        val accountAmount = account.amount.toFloat()
        val bonusBalance = model.fields.bonus.balance.toFloat()
        val balance = account.balance.toFloat()
        val hasBalance = balance > 0
        val hasReqByCard = model.fields.card.isAllowed
        // True if card payment is allowed or the bonus plus account balances cover the total.
        // Example: total 1000, bonus balance 300, account balance 500, no card: 1000 > 800, so the
        // insufficient funds text is shown.
        val hasReqByAccount = hasReqByCard || totalAmount <= bonusBalance + balance

        val sBalance = moneyFormat?.format(balance)
        requireView().findViewById<AppTextView4>(R.id.paymentFormAccountDepositBalanceView)
            .text = getString(R.string.payment_type_balance_template, sBalance)
        // The balance text and background tint depend on whether the account balance is above
        // zero.
        updateColors(requireView().findViewById(R.id.paymentFormAccountDepositBalanceView), balance)
        requireView().findViewById<View>(R.id.paymentFormAccountDepositField).visibility = if (hasBalance) VISIBLE else GONE
        requireView().findViewById<AppMaterialEditText4>(R.id.paymentFormAccountDepositField).isEnabled =
            account.isEnabled && account.isEditable
        requireView().findViewById<View>(R.id.paymentFormAccountDepositCurrencyView).visibility =
            if (hasBalance) VISIBLE else GONE
        requireView().findViewById<AppTextView4>(R.id.paymentFormAccountDepositCurrencyView).text = moneyCurrencyPlaceholder
        requireView().findViewById<View>(R.id.paymentFormAccountDepositChangeButton).visibility =
            if (account.canChange) VISIBLE else GONE
        requireView().findViewById<AppMaterialButton>(R.id.paymentFormAccountDepositChangeButton).isEnabled = account.isEnabled

        //работа с полем "значение средств со счета"
        setAccountField(accountAmount)
        requireView().findViewById<View>(R.id.paymentFormAccountDepositDescriptionView).visibility =
            if (hasBalance) VISIBLE else GONE
        requireView().findViewById<AppTextView4>(R.id.paymentFormAccountDepositDescriptionView).text =
            when {
                // The first matching case wins. A bonus balance equal to the total is checked
                // before sufficiency; a zero balance falls through to an empty description.
                bonusBalance == totalAmount -> getString(R.string.payment_full_by_bonus_account)
                !hasReqByAccount -> getString(R.string.payment_insufficient_funds_available)
                hasBalance -> getString(R.string.payment_with_usage_deposit_account)
                else -> ""
            }
    }

    /**
     * Обновление блока бонусами
     */
    private fun updateBonusDeposit() {
        val bonus = model.fields.bonus
        paymentFormBonusDepositContainer.visibility = if (bonus.isAllowed) VISIBLE else GONE
        if (!bonus.isAllowed) {
            return
        }

        setAlphaByEnabled(paymentFormBonusDepositContainer, bonus.isEnabled)

        // Max and balance are truncated to Int for the plural strings and slider bounds, while the
        // selected amount stays a Float.
        val maxAmount = bonus.max.toInt()
        val balance = bonus.balance.toInt()
        val amount = bonus.amount.toFloat()

        val sBalance = resources.getQuantityString(R.plurals.bonuses, balance, balance)
        val sMax = resources.getQuantityString(R.plurals.bonuses, maxAmount, maxAmount)

        requireView().findViewById<AppTextView4>(R.id.paymentFormBonusDepositBalanceView)
            .text = getString(R.string.payment_type_balance_template, sBalance)
        updateColors(requireView().findViewById(R.id.paymentFormBonusDepositBalanceView), balance)
        requireView().findViewById<View>(R.id.paymentFormBonusDepositValueView).visibility = if (balance > 0) VISIBLE else GONE
        requireView().findViewById<AppTextView4>(R.id.paymentFormBonusDepositValueView).text =
            moneyFormat?.priceDisplayFormat?.format(amount)
        requireView().findViewById<View>(R.id.paymentFormBonusDepositDescriptionView).visibility =
            if (balance > 0) VISIBLE else GONE
        requireView().findViewById<AppTextView4>(R.id.paymentFormBonusDepositDescriptionView).text =
            getString(R.string.payment_by_bonus_max, sMax)

        requireView().findViewById<View>(R.id.paymentFormBonusDepositSlider).visibility = if (balance > 0) VISIBLE else GONE

        requireView().findViewById<AppSlider>(R.id.paymentFormBonusDepositSlider).isEnabled = bonus.isEnabled && bonus.isEditable
        requireView().findViewById<AppSlider>(R.id.paymentFormBonusDepositSlider).valueFrom = 0f
        // The upper bound is the smaller of the balance and the cap. Example: balance 500 and max
        // 300 give 300.
        requireView().findViewById<AppSlider>(R.id.paymentFormBonusDepositSlider).valueTo = min(balance, maxAmount).toFloat()
        requireView().findViewById<AppSlider>(R.id.paymentFormBonusDepositSlider).run {
            // The value is set only when it differs, so a push that echoes the user's own drag
            // leaves the slider untouched.
            if (value != amount) {
                value = amount
            }
        }
    }

    /**
     * Обновление блока оплаты по карте
     */
    private fun updateCard() {
        val card = model.fields.card
        paymentFormCardContainer.visibility = if (card.isAllowed) VISIBLE else GONE
        if (!card.isAllowed) {
            return
        }

        // A disabled block stays visible at half opacity, through setAlphaByEnabled.
        setAlphaByEnabled(paymentFormCardContainer, card.isEnabled)

        // Значение суммы оплаты картой
        requireView().findViewById<AppTextView4>(R.id.paymentFormCardValueField).text =
            moneyFormat?.format(card.amount) ?: ""
        // Описание оплаты картой
        val totalAmount = model.amount
        val bonusAmount = model.fields.bonus.amount
        val accountAmount = model.fields.account.amount
        val cardAmount = card.amount
        requireView().findViewById<AppTextView4>(R.id.paymentFormCardDescriptionView).text =
            when {
                cardAmount == totalAmount -> getString(R.string.payment_full_by_card)
                cardAmount > 0 -> getString(R.string.payment_part_by_card)
                bonusAmount == totalAmount -> getString(R.string.payment_full_by_bonus_account)
                accountAmount + bonusAmount == totalAmount -> getString(R.string.payment_full_by_deposit_account)
                else -> ""
            }
    }

    /**
     * Обновление блока оплаты в долг
     */
    private fun updateDebt() {
        val debt = model.fields.debt
        // There is no early return here, unlike the other blocks, so the switch and description
        // are updated even while the container is hidden.
        paymentFormDebtContainer.visibility = if (debt.isAllowed) VISIBLE else GONE

        requireView().findViewById<View>(R.id.paymentFormDebtSwitch).visibility = if (debt.isEditable) VISIBLE else GONE
        requireView().findViewById<View>(R.id.paymentFormDebtDescriptionView).visibility =
            if (!debt.isAllowed) GONE else VISIBLE
        // isChecked is assigned only when it differs from debt.isOn. The switch listener compares
        // against the same model value, so this sync does not toggle debt.
        requireView().findViewById<AppSwitch>(R.id.paymentFormDebtSwitch).takeIf { it.isChecked != debt.isOn }?.run {
            isChecked = debt.isOn
        }
    }

    /**
     * The "empty" status shows a no-variants message whose close button reports cancel.
     */
    private fun updateViewStateEmpty() {
        val message = getString(R.string.payment_without_variants)
        val closeButtonClickListener = ::closeWithCancel
        showMessage(message, closeButtonClickListener)
    }

    /**
     * Отображение сообщения об успешном платеже
     */
    private fun updateViewStateSuccessFinish() {
        val message = getString(R.string.purchase_snackbar_success)
        val closeButtonClickListener = ::closeWithSuccess
        showMessage(message, closeButtonClickListener)
    }

    /**
     * Отображение сообщения об отказе в платеже
     */
    private fun updateViewStateFailureFinish() {
        // Unlike the other finish messages, this text comes from spellingResHelper rather than
        // getString.
        val message = spellingResHelper.getString(R.string.payment_refused)
        val closeButtonClickListener = ::closeWithCancel
        showMessage(message, closeButtonClickListener)
    }

    /**
     * Отображение сообщения об истечении времени ожидания платежа
     */
    private fun updateViewStateTimeoutFinish() {
        val message = getString(R.string.payment_waiting_timeout)
        // The timeout message closes with RESULT_OK, the same as success; only "empty" and failure
        // close with cancel.
        val closeButtonClickListener = ::closeWithSuccess
        showMessage(message, closeButtonClickListener)
    }

    override fun finishWithResult(success: Boolean) {
        // Lets the presenter close the screen directly with the same results the message close
        // buttons use.
        when (success) {
            true -> closeWithSuccess()
            false -> closeWithCancel()
        }
    }

    private fun closeWithSuccess() {
        // Sets the result and finishes the host activity; nothing happens if the fragment is
        // detached.
        activity?.apply {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun closeWithCancel() {
        activity?.apply {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * The four payment blocks are refreshed only in the "form" status; in every other status their
     * containers stay hidden.
     */
    private fun updateViewStateForm() {
        updateBonusDeposit()
        updateAccountDeposit()
        updateCard()
        updateDebt()
    }

    /* Установка полупрозрачности блоков оплат */
    private fun setAlphaByEnabled(view: View, enabled: Boolean) {
        view.alpha = if (enabled) 1f else .5f
    }

    /*
    Обновление цветов текста и подложки в зависимости от того, есть ли положительная сумма
     */
    private fun updateColors(view: AppTextView4, amount: Number) {
        // коды оттенков палитры
        val tint = if (amount.toFloat() > 0) 15 else 8
        // A positive amount picks one palette tint code and zero or less picks the other. Text and
        // background get the same code, then withPalette is called.
        view.setTextTintEnum(tint)
        view.setBgTintEnum(tint)
        view.withPalette()
    }

    /*
    Обновление тектса поля "Значение со счета"
    Сравниваем значение в поле и то что передали. Если они равны, выходим. Иначе ставим значение
     */
    private fun setAccountField(amount: Float) {
        // The field's parsed value is compared with the model value as Floats, so equal values
        // skip rewriting the text.
        if (getAccountFieldValue() == amount) {
            return
        }

        requireView().findViewById<AppMaterialEditText4>(R.id.paymentFormAccountDepositField).apply {
            // The watcher is removed around setText so the presenter is not called back with its
            // own value. The cursor is then moved to the end of the new text.
            removeTextChangedListener(accountFieldTextWatcher)
            setText(moneyFormat?.priceDisplayFormat?.format(amount))
            setSelection(text.length)
            addTextChangedListener(accountFieldTextWatcher)
        }
    }

    private fun getAccountFieldValue(): Float {
        // Null or empty text is parsed by toFloatNumberOrZero, the same parser the watcher uses.
        val value = requireView().findViewById<AppMaterialEditText4>(R.id.paymentFormAccountDepositField).text?.toString()
        return toFloatNumberOrZero(value)
    }

    private fun getAmountText(amount: Number): String {
        return when {
            // Amounts of zero or less become "". Otherwise the amount is formatted, or given as a
            // raw toString while moneyFormat is null.
            amount.toDouble() <= 0 -> ""
            else -> moneyFormat?.format(amount) ?: amount.toString()
        }
    }

    override fun onPaymentFinished(requestCode: Int, data: Intent?) {
        // A token passed to onResult is sent to the presenter as a GOOGLE_PAY payment.
        paymentManager.onPaymentFinished(
            requestCode,
            data,
            onResult = { token -> presenter.payment(PaymentModel.GOOGLE_PAY, token) }
        )
        // Clicks are restored after every result, whether or not onResult was invoked.
        gpayButton.isClickable = true
    }

    companion object {
        fun newInstance(screen: String, bundle: Bundle? = null): PaymentFormFragment =
            PaymentFormFragment().apply {
                // Starts from the base arguments for screen; putAll then copies the extra bundle
                // in, so its keys overwrite equal keys.
                arguments = DesignFragment.getArgBundle(screen).apply {
                    bundle?.let { putAll(it) }
                }
            }
    }
}
