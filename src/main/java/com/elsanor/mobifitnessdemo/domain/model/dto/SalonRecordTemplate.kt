package com.elsanor.mobifitnessdemo.domain.model.dto

/** The salon record being composed; [clubId]: the club of the salon. */
data class SalonRecordTemplate(val clubId: String? = null)
