/*
 * Serves videos for the club id stored in ClubPrefs, using the local database as a cache.
 * getVideos asks the server and rewrites the cached tables only when the response says the
 * resource was modified. Either way it reads the list back from the database, so callers always
 * get stored rows rather than the JSON. saveToDb and saveVideosClubsToDb rebuild both the video
 * table and the video-to-club link table, and getVideosFromDb filters through those links.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.ApiErrorType
import com.elsanor.mobifitnessdemo.api.ApiException
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.api.network.json.VideoJson
import com.elsanor.mobifitnessdemo.database.DatabaseHelper
import com.elsanor.mobifitnessdemo.database.Video
import com.elsanor.mobifitnessdemo.database.VideoClubChain
import com.elsanor.mobifitnessdemo.domain.model.logic.VideoLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import com.elsanor.mobifitnessdemo.utils.DatabaseUtils
import rx.Observable

class VideoLogicImpl(private val serverApi: ServerApi,
                     private val clubPrefs: ClubPrefs) : VideoLogic {
    private val db: DatabaseHelper = DatabaseHelper.getInstance()

    override fun getVideos(): Observable<List<Video>> {
        return serverApi.getVideos(clubPrefs.id).map { json ->
            if (json.isResourceModified) {
                json.result?.let { saveToDb(it) }
            }
            getVideosFromDb()
        }.onErrorResumeNext { ex ->
            val cached = getVideosFromDb()
            if (cached.isEmpty()) Observable.error(ex) else Observable.just(cached)
        }.handleThreads()
    }

    override fun getVideo(videoId: Long): Observable<Video> {
        return Observable.fromCallable {
            // A missing row is thrown inside the callable, so it reaches the subscriber as onError
            // rather than as a null item.
            db.videoDao.queryForId(videoId) ?: throw ApiException(ApiErrorType.UNKNOWN_ERROR)
        }.handleThreads()
    }

    private fun saveToDb(json: List<VideoJson>) {
        DatabaseUtils.callInTransaction({
            // Both tables are emptied before refilling, so videos missing from the new response
            // also disappear from the cache.
            db.clear(Video::class.java)
            db.clear(VideoClubChain::class.java)

            val dao = db.videoDao
            // Entries with a null id are dropped before mapping.
            val videos = json.filter { it.id != null }.map { DtoMapper.createVideo(it) }

            // Each saved video is linked only to the current club id.
            val clubIds = listOf(clubPrefs.id)

            videos.forEach { video ->
                dao.create(video)
                saveVideosClubsToDb(video.id, clubIds) }
        })
    }

    private fun saveVideosClubsToDb(videoId: Long, clubIds: List<Long>) {
        val dao = DatabaseHelper.getInstance().videoClubDao
        clubIds.forEach { dao.create(VideoClubChain(videoId, it)) }
    }

    private fun getVideosFromDb(): List<Video>
    {
        val builder = DatabaseHelper.getInstance().videoDao.queryBuilder().orderBy("publishDate", false)

        // With a club id of zero or below, the club filter is skipped and all cached videos are
        // returned, newest publishDate first.
        if (clubPrefs.id > 0) {
            val clubsBuilder = DatabaseHelper.getInstance().videoClubDao.queryBuilder()
            clubsBuilder.selectColumns("videoId").where().eq("clubId", clubPrefs.id)
            builder.where().`in`("id", clubsBuilder)
        }

        return builder.query()
    }
}
