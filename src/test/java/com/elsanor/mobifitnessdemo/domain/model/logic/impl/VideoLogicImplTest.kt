/*
 * Checks the graph's VideoLogic against a StandInServer, per club. The checks cover the
 * newest-first list, single videos read from it, not-modified answers, switching clubs and the
 * fallback to the cache when the server fails. Club selection goes through clubPrefs.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.App
import com.elsanor.mobifitnessdemo.api.ApiErrorType
import com.elsanor.mobifitnessdemo.api.ApiException
import com.elsanor.mobifitnessdemo.api.MobiException
import com.elsanor.mobifitnessdemo.stubs.server.StandInServer
import com.elsanor.mobifitnessdemo.useImmediateSchedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rx.Observable

/** The graph's VideoLogic against the stand-in server (data.json: club 1 shows videos 3, 1, 4, newest first; clubs 2 and 3 both 2, 1). */
@RunWith(RobolectricTestRunner::class)
class VideoLogicImplTest {
    private val server = StandInServer()
    private val logic by lazy { App.component.videoLogic.get() }
    private val db by lazy { App.component.databaseHelper.get() }

    @Before
    fun setUp() {
        useImmediateSchedulers()
        App.component.serverPrefs.get().baseUrl = server.url
    }

    @After
    fun tearDown() = server.close()

    private fun <T> Observable<T>.get(): T = toBlocking().first()
    private fun videos() = logic.getVideos().get().map { it.id }
    /**
     * Runs the block and takes the cause of what it throws as a MobiException.
     */
    private fun failure(block: () -> Any) = runCatching(block).exceptionOrNull()?.cause as MobiException

    @Test
    fun clubsVideosNewestFirstAndOneOfThemFromTheCache() {
        assertEquals(listOf(3L, 1L, 4L), videos())
        assertEquals(3L, logic.getVideo(3).get().id)
        // Video 2 is not in club 1's list, and the failure is an ApiException of type
        // UNKNOWN_ERROR.
        assertEquals(ApiErrorType.UNKNOWN_ERROR, (failure { logic.getVideo(2).get() } as ApiException).type)
    }

    @Test
    fun notModifiedAnswerKeepsTheCache() {
        videos()
        // The server answers not modified, so the stored list, now without video 4, is what comes
        // back.
        db.videoDao.deleteById(4)
        assertEquals(listOf(3L, 1L), videos())
        assertEquals(2, server.requests.count { it == "GET /clubs/1/videos" })
    }

    @Test
    fun backToAClubAfterAnotherGetsItsListAgain() {
        videos()
        App.component.clubPrefs.get().id = 2
        // Club 2's list replaces club 1's.
        assertEquals(listOf(2L, 1L), videos())
        App.component.clubPrefs.get().id = 1
        // Returning to club 1 loads its own list again rather than keeping club 2's.
        assertEquals(listOf(3L, 1L, 4L), videos())
    }

    @Test
    fun aClubWithTheSameListAsTheStoredClubGetsIt() {
        App.component.clubPrefs.get().id = 2
        assertEquals(listOf(2L, 1L), videos())
        App.component.clubPrefs.get().id = 3
        assertEquals(listOf(2L, 1L), videos())
    }

    @Test
    fun serverErrorGivesTheCacheOrWithNoneTheError() {
        videos()
        server.close()
        // With the server closed, the stored list for club 1 is returned.
        assertEquals(listOf(3L, 1L, 4L), videos())
        val otherServer = StandInServer()
        App.component.serverPrefs.get().baseUrl = otherServer.url
        App.component.clubPrefs.get().id = 99
        // A new server, and club 99 has nothing stored, so the 404 reaches the caller; use closes
        // otherServer afterwards.
        assertEquals(404, otherServer.use { failure { videos() } }.code)
    }
}
