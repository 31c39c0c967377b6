/*
 * Presenter contract for PromoCodeEditView: accepts string data, empty by default, and
 * confirmation of an entered promo code.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.PromoCodeEditView

interface PromoCodeEditPresenter : Presenter<PromoCodeEditView> {
    fun setData(data: String = "")
    fun confirmPromoCode(promoCode: String)
}
