package com.elsanor.mobifitnessdemo.api.models

/** The customer fields a club chain uses: each field's InfoId to whether it is required. */
data class CustomerScheme(val fields: Map<String, Boolean> = emptyMap()) {

    fun isUsed(infoId: String): Boolean = fields.containsKey(infoId)

    /**
     * A field listed with false is used but optional. An unlisted field is neither used nor
     * required.
     */
    fun isRequired(infoId: String): Boolean = fields[infoId] == true
}
