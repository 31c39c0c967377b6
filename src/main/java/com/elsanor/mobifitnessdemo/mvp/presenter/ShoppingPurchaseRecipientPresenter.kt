/*
 * Presenter on a plain MvpView exposing recipient view-model state per id and untyped commands as
 * Rx streams; it takes a dial code and selects payment from the view-model's Input.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PurchaseRecipientViewModel

import rx.Observable

interface ShoppingPurchaseRecipientPresenter : Presenter<MvpView> {

    fun observeState(id: String): Observable<PurchaseRecipientViewModel>

    fun observeCommands(): Observable<Any>

    fun selectPayment(input: PurchaseRecipientViewModel.Input)

    fun setCountryCode(dialCode: String)
}
