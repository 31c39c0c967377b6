/*
 * Presenter on a plain MvpView exposing SKU details state per id and untyped commands as Rx
 * streams, with calls to select the SKU for oneself or as a gift, select price types and set
 * agreement confirmation.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.SkuDetailsViewModel

import rx.Observable

interface ShoppingSkuDetailsPresenter : Presenter<MvpView> {

    fun observeCommands(): Observable<Any>

    fun observeState(id: String): Observable<SkuDetailsViewModel>

    fun selectSkuAsGift()

    fun selectSku()

    fun selectPriceTypes()

    fun setAgreementConfirmed(confirmed: Boolean)
}
