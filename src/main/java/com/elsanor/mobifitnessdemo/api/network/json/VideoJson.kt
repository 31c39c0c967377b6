package com.elsanor.mobifitnessdemo.api.network.json

/** A video of the club; [publishDate] as the server sends dates (ISO 8601 without an offset). */
class VideoJson(val id: Long? = null, val publishDate: String? = null)
