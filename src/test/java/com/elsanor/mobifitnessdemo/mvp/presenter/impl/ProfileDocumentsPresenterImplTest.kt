/*
 * Exercises the profile documents presenter against a StandInServer. Its url is written into the
 * server prefs before the presenter is taken from App.component. The attached view only collects
 * errors into a list, so the tests can check both the emitted state and any failures. One test
 * checks how documents are grouped and ordered. Another checks that documents loaded through one
 * data source are found by a freshly built AccountDocumentDataSourceImpl. The last checks that a
 * download writes the server's bytes into the public downloads folder and that a name pointing
 * outside it is rejected.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import android.os.Environment
import com.elsanor.mobifitnessdemo.App
import com.elsanor.mobifitnessdemo.api.datasource.AccountDocumentDataSourceImpl
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.ProfileDocumentsPresenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileDocumentsViewModel
import com.elsanor.mobifitnessdemo.stubs.server.StandInServer
import com.elsanor.mobifitnessdemo.useImmediateSchedulers
import java.io.File
import java.io.FileNotFoundException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rx.observers.TestSubscriber

@RunWith(RobolectricTestRunner::class)
class ProfileDocumentsPresenterImplTest {

    private val server = StandInServer()
    private val errors = mutableListOf<Throwable>()
    private lateinit var presenter: ProfileDocumentsPresenter

    @Before
    fun setUp() {
        useImmediateSchedulers()
        // The url is set before the presenter is requested, so its requests go to this test's
        // server.
        App.component.serverPrefs.get().baseUrl = server.url
        presenter = App.component.presenter(ProfileDocumentsPresenter::class.java)
        presenter.attachView(object : MvpView {
            override fun onError(throwable: Throwable) {
                errors += throwable
            }
        })
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun groupsTheDocumentsActiveFirstByTitle() {
        val state = TestSubscriber<ProfileDocumentsViewModel>()
        presenter.observeState("docs").subscribe(state)

        // Only the last emission is checked, and its isLoading flag must be off by then.
        val groups = state.onNextEvents.last().groups
        assertEquals(listOf(true, false), groups.map { it.active })
        // Titles sort ignoring case: lowercase "contract" falls between "Club rules" and "Medical
        // certificate".
        assertEquals(listOf("Club rules", "contract", "Medical certificate"), groups[0].documents.map { it.title })
        assertEquals(listOf("Broken name", "Old contract"), groups[1].documents.map { it.title })
        assertEquals(1_704_103_200_000L, groups[0].documents[1].created)
        assertFalse(state.onNextEvents.last().isLoading)
    }

    @Test
    fun aNewDataSourceOverTheSameDatabaseHasTheDocuments() {
        val component = App.component
        // Loading through the app's own data source stores the documents; the same empty id is
        // then asked of the new instance.
        component.accountDocumentDataSource.get().getDocuments("").toBlocking().first()
        // Built directly rather than taken from the component, so only what was persisted can
        // answer hasDocuments.
        val restarted = AccountDocumentDataSourceImpl(component.serverApi.get(), component.fileDataSource.get())
        assertTrue(restarted.hasDocuments("").toBlocking().first())
    }

    @Test
    fun downloadWritesTheServersBytesIntoDownloadsAndRefusesANameLeavingIt() {
        val files = TestSubscriber<Any>()
        presenter.observeCommands().subscribe(files)

        presenter.downloadDocument("contract")
        // The download finishes off the calling thread, so this waits up to five seconds for the
        // one file command.
        files.awaitValueCount(1, 5, java.util.concurrent.TimeUnit.SECONDS)

        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        assertEquals(listOf(File(downloads, "contract.txt")), files.onNextEvents)
        assertEquals("Contract of Maria Ivanova", File(downloads, "contract.txt").readText())
        assertTrue(errors.isEmpty())

        presenter.downloadDocument("broken")
        // The escaping name surfaces as a FileNotFoundException through onError, alongside the
        // earlier empty error list.
        assertTrue(errors.single() is FileNotFoundException)
        // The file must not appear in the folder above downloads either.
        assertFalse(File(downloads.parentFile, "outside.txt").exists())
    }
}
