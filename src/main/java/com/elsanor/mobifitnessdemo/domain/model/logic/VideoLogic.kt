package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.database.Video
import rx.Observable

/** The default club's videos. */
interface VideoLogic {
    /** The club's videos, newest first: from the server when it has something new, else from the cache. */
    fun getVideos(): Observable<List<Video>>

    /** A cached video; fails with `ApiException(UNKNOWN_ERROR)` when there is none with [videoId]. */
    fun getVideo(videoId: Long): Observable<Video>
}
