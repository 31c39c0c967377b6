package com.elsanor.mobifitnessdemo.domain.model.datasource

import com.elsanor.mobifitnessdemo.domain.model.dto.CustomerDocument
import java.io.File
import rx.Observable

/** Documents of a customer ("" for the signed-in one). */
interface AccountDocumentDataSource {
    /**
     * A customerId of "" means the signed-in customer, here and in the other calls.
     */
    fun hasDocuments(customerId: String): Observable<Boolean>
    fun getDocuments(customerId: String): Observable<List<CustomerDocument>>
    /** Downloads the document's file into the public Downloads folder. */
    fun downloadDocument(id: String, customerId: String): Observable<File>
}
