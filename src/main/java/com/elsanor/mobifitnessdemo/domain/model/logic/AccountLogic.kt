package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.domain.model.dto.AccountSettings
import com.elsanor.mobifitnessdemo.mvp.model.dto.CardBarcodeDto
import rx.Observable

/** The signed-in customer's account. */
interface AccountLogic {

    /** The stored settings first (when there are some), then the server's; "" for the signed-in customer. */
    fun getSettingsDbFirst(customerId: String = ""): Observable<AccountSettings>

    /** The server's settings, stored for later. */
    fun getAccountSettings(): Observable<AccountSettings>

    /**
     * The customer's card barcode from the server; a default CardBarcodeDto when the answer has no
     * result.
     */
    fun getCardBarcode(): Observable<CardBarcodeDto>

    /** Saves the profile on the server; true when it was saved. */
    fun setProfileData(customer: Customer): Observable<Boolean>

    /** Forgets the account; true when done. */
    fun logout(): Observable<Boolean>
}
