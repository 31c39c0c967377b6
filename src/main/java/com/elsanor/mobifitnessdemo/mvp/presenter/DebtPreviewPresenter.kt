package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.DebtPreviewView

/** The debt summary of the profile, leading to the debts screen. */
interface DebtPreviewPresenter : Presenter<DebtPreviewView> {
    /**
     * Loads the summary; selectDebts then leads on to the debts screen.
     */
    fun loadData()
    fun selectDebts()
}
