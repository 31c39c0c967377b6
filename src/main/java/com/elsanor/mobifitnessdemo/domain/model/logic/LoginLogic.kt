package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.api.models.settings.ConfirmSmsInfo
import rx.Observable

/** Signing in by a code the server texts to the customer's phone, and registering a new customer. */
interface LoginLogic {

    /** Asks the server to text a sign-in code to [phone]; true when sent. */
    fun recoverAccount(phone: String): Observable<Boolean>

    /** Checks the code texted to the last phone; a known customer is then signed in. A wrong code fails. */
    fun confirmSmsCode(code: String): Observable<ConfirmSmsInfo>

    /** Registers the confirmed phone's customer with [card]; true when registered, and the account is then signed in. */
    fun register(card: String, customer: Customer): Observable<Boolean>
}
