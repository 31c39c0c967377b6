/*
 * Fetches a customer's documents from the server API and keeps the last mapped list in memory for
 * one customer id at a time. Both queries first set the current customer id, which empties the
 * cache when it changes. hasDocuments answers from a non-empty cache and otherwise goes through
 * getDocuments, whose result refills the cache. Downloads skip the cache.
 */
package com.elsanor.mobifitnessdemo.api.datasource

import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.api.network.json.CustomerDocumentJson
import com.elsanor.mobifitnessdemo.domain.model.datasource.AccountDocumentDataSource
import com.elsanor.mobifitnessdemo.domain.model.datasource.FileDataSource
import com.elsanor.mobifitnessdemo.domain.model.dto.CustomerDocument
import com.elsanor.mobifitnessdemo.utils.parseDateTimeOrDefault
import java.io.File
import rx.Observable

class AccountDocumentDataSourceImpl(
    private val serverApi: ServerApi,
    private val fileDataSource: FileDataSource
) : AccountDocumentDataSource {

    private var customerId: String = ""
    private var cachedDocuments: List<CustomerDocument> = emptyList()

    override fun hasDocuments(customerId: String): Observable<Boolean> {
        applyCustomerId(customerId)
        // The cache is checked when the Observable is subscribed, not when hasDocuments is called,
        // so a getDocuments that completed in between is seen.
        return Observable.defer {
            if (cachedDocuments.isNotEmpty())
                Observable.just(true)
            else
                getDocuments(customerId).map { it.isNotEmpty() }
        }
    }

    // Drops the cached documents when a different customer is requested
    private fun applyCustomerId(customerId: String) {
        if (this.customerId != customerId) {
            this.customerId = customerId
            cachedDocuments = emptyList()
        }
    }

    override fun getDocuments(customerId: String): Observable<List<CustomerDocument>> {
        applyCustomerId(customerId)

        return serverApi.getAccountDocuments(customerId)
            .map {
                // A null result emits whatever is cached instead of failing; right after a
                // customer switch that is the empty list.
                it.result?.map { customerDocumentJson -> customerDocumentJson.mapCustomerDocument() }
                    ?: cachedDocuments
            }
            // A late answer for a customer no longer current is not cached.
            .doOnNext { if (this.customerId == customerId) cachedDocuments = it }
    }

    /**
     * Missing JSON fields become an empty string or false, and both dates go through
     * parseDateTimeOrDefault with 0L as its default.
     */
    private fun CustomerDocumentJson.mapCustomerDocument(): CustomerDocument =
        CustomerDocument(
            id = id ?: "",
            title = title ?: "",
            active = active ?: false,
            createdAt = parseDateTimeOrDefault(createdAt, 0L),
            updatedAt = parseDateTimeOrDefault(updatedAt, 0L)
        )

    override fun downloadDocument(id: String, customerId: String): Observable<File> {
        // The lambda's argument becomes the file name, placed under the folder_downloads key,
        // which FileDataSourceImpl maps to the public Downloads directory.
        return serverApi.downloadDocumentFile(id, customerId) {
            fileDataSource.createFile(it, "folder_downloads")
        }
    }

}
