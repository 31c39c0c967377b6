/*
 * The debt preview as its presenter sees it: it receives the debts to show and is sent to the
 * debts screen by a param id.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.DebtPreviewViewModel

interface DebtPreviewView : MvpView {
    fun onDataLoaded(data: DebtPreviewViewModel)
    fun navigateToDebts(paramId: String)
}
