/*
 * Presenter callbacks for confirming an SMS code, requesting an SMS, and a card that still needs
 * registration.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView

interface ConfirmSmsView : MvpView {
    fun onConfirmSuccess()
    fun onRegistrationRequired(card: String)
    fun onConfirmError()
    fun onSmsSend()
    fun onGetSmsError()
}
