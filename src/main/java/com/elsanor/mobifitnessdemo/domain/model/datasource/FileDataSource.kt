package com.elsanor.mobifitnessdemo.domain.model.datasource

import java.io.File
import rx.Observable

/** Files of the app: [folder] is a known folder key ("folder_downloads", "folder_cache", ...) or a path. */
interface FileDataSource {
    /**
     * Emits the file named filename inside the folder that folder resolves to.
     */
    fun createFile(filename: String, folder: String): Observable<File>
}
