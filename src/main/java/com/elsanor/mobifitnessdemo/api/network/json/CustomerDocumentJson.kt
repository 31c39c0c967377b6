package com.elsanor.mobifitnessdemo.api.network.json

/** A customer document in the server's answer; times are ISO 8601. */
class CustomerDocumentJson(
    val id: String? = null,
    val title: String? = null,
    val active: Boolean? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
)
