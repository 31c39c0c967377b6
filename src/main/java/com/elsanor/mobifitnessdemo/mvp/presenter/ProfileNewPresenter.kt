/*
 * Blocking presenter contract for ProfileNewView: loads data for a client id, empty by default,
 * then takes one call per profile action, from editing and documents to deposits and logout.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.BlockingPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ProfileNewView

interface ProfileNewPresenter : BlockingPresenter<ProfileNewView> {
    fun loadData(clientId: String = "")
    fun selectEdit()
    fun selectDocuments()
    fun selectService(serviceId: String)
    fun selectRelative(relativeId: String)
    fun selectDebts()
    fun selectVisitHistory()
    fun selectPurchaseHistory()
    fun selectDeposit(contractId: String)
    fun logout()
}
