/*
 * Sends the entered code or a new text to a phone, and reports while either request runs.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.BlockingPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ConfirmSmsView

/** Confirms the texted sign-in code. */
interface ConfirmSmsPresenter : BlockingPresenter<ConfirmSmsView> {
    fun sendCode(smsCode: String)
    fun resendSms(phone: String)
}
