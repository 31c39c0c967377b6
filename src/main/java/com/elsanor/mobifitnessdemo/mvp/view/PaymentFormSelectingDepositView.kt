package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView

/** The deposit choice of the payment form; its screen is outside this part. */
interface PaymentFormSelectingDepositView : MvpView
