/*
 * One immutable snapshot of the profile screen. Its defaults describe an empty profile with no
 * points that offers no card suspension, prolongation, documents or bonus program.
 */
package com.elsanor.mobifitnessdemo.mvp.viewmodel

import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.api.models.CustomerScheme
import com.elsanor.mobifitnessdemo.api.models.PhoneMask
import com.elsanor.mobifitnessdemo.mvp.model.dto.CardBarcodeDto

/**
 * The profile screen's state. The presenter sets the constructor's names, the fragment reads the
 * names below them: each pair is one value.
 */
data class ProfileOldViewModel(
    /** The default club's title. */
    val clubTitle: String = "",
    val credits: Int = 0,
    val cardStatusTitle: String = "",
    val showCardSuspension: Boolean = false,
    val showProlongate: Boolean = false,
    val showAttachments: Boolean = false,
    val showBonusProgram: Boolean = false,
    val customer: Customer = Customer(),
    val customerScheme: CustomerScheme = CustomerScheme(),
    val cardBarcodeData: CardBarcodeDto = CardBarcodeDto(),
    val phoneMask: PhoneMask = PhoneMask(),
    val isLoading: Boolean = false,
) {
    /**
     * These getters are computed on each read and never stored, so a copy() with new credits also
     * changes points.
     */
    val points: Int get() = credits
    val statusTitle: String get() = cardStatusTitle
    val isCardSuspensionAllowed: Boolean get() = showCardSuspension
    val isCardProlongationAllowed: Boolean get() = showProlongate
    val isDocumentsAllowed: Boolean get() = showAttachments
    val isBonusesEnabled: Boolean get() = showBonusProgram
    val scheme: CustomerScheme get() = customerScheme
    /**
     * Of the barcode data, only the card number is read here; the rest of cardBarcodeData is not
     * exposed through these getters.
     */
    val card: String get() = cardBarcodeData.card
}
