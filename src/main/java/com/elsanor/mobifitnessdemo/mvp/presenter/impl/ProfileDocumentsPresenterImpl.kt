/*
 * Builds the documents screen for a customer. observeState first loads the account settings
 * through accountLogic, then loads the document list, and publishes the result as grouped view
 * models through a BehaviorSubject. downloadDocument passes each downloaded item to the view as a
 * command through commandObserver. Both flows set their own loading flag on the shared subject
 * when subscribed and clear it when unsubscribed.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.datasource.AccountDocumentDataSource
import com.elsanor.mobifitnessdemo.domain.model.dto.AccountSettings
import com.elsanor.mobifitnessdemo.domain.model.dto.CustomerDocument
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.update
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.ProfileDocumentsPresenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileDocumentsViewModel
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileDocumentsViewModel.Document
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileDocumentsViewModel.Group
import com.elsanor.mobifitnessdemo.utils.CommandObserver

import java.io.File

import rx.Observable
import rx.subjects.BehaviorSubject

class ProfileDocumentsPresenterImpl(
    accountLogic: AccountLogic,
    private val accountDocumentDataSource: AccountDocumentDataSource,
) : BaseAppPresenter<MvpView>(accountLogic), ProfileDocumentsPresenter {

    private var paramId: String = ""
    private var customerId: String = ""

    private var account: AccountSettings = AccountSettings.newInstance()

    private var documentsMap = mapOf<String, CustomerDocument>()

    /**
     * A BehaviorSubject gives its latest model to each new subscriber, starting from EMPTY, so the
     * view gets a state at once, before any load finishes.
     */
    private val modelSubject = BehaviorSubject.create<ProfileDocumentsViewModel>(ProfileDocumentsViewModel.EMPTY)

    private val commandObserver = CommandObserver<Any>()

    override fun observeCommands(): Observable<Any> =
        commandObserver.observe()

    override fun observeState(paramId: String): Observable<ProfileDocumentsViewModel> {
        // Clears the command buffer only when paramId changes; calling again with the same id
        // keeps it.
        if (this.paramId != paramId) {
            this.paramId = paramId
            commandObserver.clearBuffer()
        }
        // A load runs on every call, even when paramId is unchanged.
        loadData()
        return modelSubject
    }

    private fun loadData() {
        accountLogic
            .getSettingsDbFirst(customerId)
            .doOnNext {
                account = it
            }
            .flatMap {
                accountDocumentDataSource.getDocuments(customerId)
            }.doOnNext {
                // Keys by id, so for duplicate ids the later document wins.
                documentsMap = it.associate { it.id to it }
                updateViewModel()
            }
            .doOnSubscribe {
                // isLoading stays true from subscribe until unsubscribe.
                modelSubject.update { it.copy(isLoading = true) }
            }
            .doOnUnsubscribe {
                modelSubject.update { it.copy(isLoading = false) }
            }
            .handleThreads()
            .subscribe(PresenterRxObserver())
    }

    private fun updateViewModel() {
        // Example: active "b" and "A" plus inactive "c" give [true: A, b] then [false: c]; titles
        // sort case-insensitively, and the active group comes first. An empty map gives no groups.
        val groups = documentsMap.values
            .groupBy {
                it.active
            }
            .map { (active, documents) ->
                Group(
                    active,
                    documents.map { createDocument(it) }
                        .sortedBy { it.title.lowercase() }
                )
            }
            .sortedBy { if (it.active) 0 else 1 }
        modelSubject.update {
            it.copy(
                groups = groups,
            )
        }
    }

    private fun createDocument(
        document: CustomerDocument,
    ): Document {
        return Document(
            id = document.id,
            title = document.title,
            active = document.active,
            created = document.created,
            updated = document.updated,
        )
    }

    override fun downloadDocument(id: String) {
        accountDocumentDataSource.downloadDocument(id, customerId)
            .doOnNext {
                commandObserver.onNext(it)
            }
            .doOnSubscribe {
                // Uses isBlockingLoading, separate from the list's isLoading flag.
                modelSubject.update { it.copy(isBlockingLoading = true) }
            }
            .doOnUnsubscribe {
                modelSubject.update { it.copy(isBlockingLoading = false) }
            }
            .handleThreads()
            .subscribe(PresenterRxObserver())
    }
}
