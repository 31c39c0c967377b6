package com.elsanor.mobifitnessdemo.domain.model.dto

/** A document of the customer's; times in milliseconds since the epoch. */
data class CustomerDocument(
    val id: String,
    val title: String,
    val active: Boolean,
    val createdAt: Long,
    val updatedAt: Long,
) {
    // The presenter reads the times under these names.
    val created: Long get() = createdAt
    /**
     * These are aliases and not properties of the data class, so equals and copy use only
     * createdAt and updatedAt.
     */
    val updated: Long get() = updatedAt
}
