package com.elsanor.mobifitnessdemo.mvp.viewmodel

/** The customer's documents in groups (active first), and whether a load or a download runs. */
data class ProfileDocumentsViewModel(
    val groups: List<Group> = emptyList(),
    val isLoading: Boolean = false,
    val isBlockingLoading: Boolean = false,
) {
    /**
     * A group of documents that share the flag [active].
     */
    data class Group(val active: Boolean, val documents: List<Document>)

    /** Times in milliseconds since the epoch. */
    data class Document(val id: String, val title: String, val active: Boolean, val created: Long, val updated: Long)

    companion object {
        /**
         * No groups and no loading of either kind.
         */
        val EMPTY = ProfileDocumentsViewModel()
    }
}
