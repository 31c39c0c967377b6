package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.network.json.VideoJson
import com.elsanor.mobifitnessdemo.database.Video
import com.elsanor.mobifitnessdemo.utils.TimeUtils

/** Server answers to stored entities. */
object DtoMapper {

    /** [json] must have an id. */
    fun createVideo(json: VideoJson): Video = Video(json.id!!, TimeUtils.fromServerDateTime(json.publishDate))
}
