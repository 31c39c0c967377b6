/*
 * Resolves a file name inside a named or given folder and emits it as a File on subscription.
 * Names that would resolve outside that folder are refused.
 */
package com.elsanor.mobifitnessdemo.api.datasource

import android.content.Context
import android.os.Environment
import com.elsanor.mobifitnessdemo.domain.model.datasource.FileDataSource
import java.io.File
import java.io.FileNotFoundException
import rx.Observable

class FileDataSourceImpl(private val context: Context) : FileDataSource {

    override fun createFile(filename: String, folder: String): Observable<File> {
        return Observable.fromCallable { resolveFile(folder, filename) }
    }

    // Known folder keys map to app or public directories, anything else is used as a path
    private fun resolveFile(folder: String, filename: String): File {
        // A null directory, such as externalCacheDir when external storage is unavailable, raises
        // FileNotFoundException, and the message names the Downloads directory whichever folder
        // was asked for.
        val folderStrict = when (folder) {
            "folder_external_cache" -> context.externalCacheDir
            "folder_cache" -> context.cacheDir
            "folder_downloads" -> Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            else -> File(folder)
        } ?: throw FileNotFoundException("Folder ${Environment.DIRECTORY_DOWNLOADS} not found")

        val file = File(folderStrict, filename)
        // Both paths are canonicalized so ".." segments and symbolic links are resolved; a name
        // like "../x" gets a canonical parent above base and is rejected.
        val base = File(folderStrict, ".").canonicalFile
        if (!isInside(base, file.canonicalFile)) {
            throw FileNotFoundException("File $filename is outside of its folder")
        }
        return file
    }

    /**
     * Only the file's ancestors are compared, so a path equal to base counts as outside while any
     * depth of subfolder counts as inside.
     */
    private fun isInside(base: File, file: File): Boolean {
        var parent = file.parentFile
        while (parent != null) {
            if (parent == base) return true
            parent = parent.parentFile
        }
        return false
    }
}
