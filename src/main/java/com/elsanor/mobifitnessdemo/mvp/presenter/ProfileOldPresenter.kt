package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.mvp.BlockingPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ProfileOldView

/** The profile screen: the account's data, card actions, documents and logout. */
interface ProfileOldPresenter : BlockingPresenter<ProfileOldView> {
    fun loadData()
    /**
     * A blocking request: isExecutingRequest tells the view while it runs.
     */
    fun saveData(customer: Customer)
    fun logout()
    fun selectRenewCard()
    fun selectDocuments()
}
