/*
 * Presenter on a plain MvpView exposing two Rx streams, view-model state per state id and untyped
 * commands, plus a document download call by id.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileDocumentsViewModel

import rx.Observable

interface ProfileDocumentsPresenter : Presenter<MvpView> {

    fun observeState(stateId: String): Observable<ProfileDocumentsViewModel>

    fun observeCommands(): Observable<Any>

    fun downloadDocument(docId: String)
}
