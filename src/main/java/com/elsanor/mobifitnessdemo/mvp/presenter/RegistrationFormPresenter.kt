package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.mvp.BlockingPresenter
import com.elsanor.mobifitnessdemo.mvp.view.RegistrationFormView

/** The registration form: the chain's customer fields, then registering with a card. */
interface RegistrationFormPresenter : BlockingPresenter<RegistrationFormView> {
    fun loadData()
    /**
     * Follows loadData, with the card and the filled chain fields.
     */
    fun register(card: String, customer: Customer)
}
