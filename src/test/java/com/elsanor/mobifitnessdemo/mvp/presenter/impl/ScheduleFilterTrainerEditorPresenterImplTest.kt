/*
 * Tests the trainer part of the schedule filter editor for club "7", using schedule data written
 * by writeMainSchedule. observe subscribes to the presenter's state and returns a getter for the
 * latest TrainersState. savedFilter reads the filter stored for the same club. Each test acts
 * through the presenter and checks both the list shown and what was saved. Selecting trainers
 * turns allTrainers off, while clearing the last selection or calling updateAll(true) returns to
 * the default ScheduleFilter.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.App
import com.elsanor.mobifitnessdemo.domain.model.entity.ScheduleFilter
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterTrainerEditorPresenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterViewModel.TrainersState
import com.elsanor.mobifitnessdemo.useImmediateSchedulers
import com.elsanor.mobifitnessdemo.writeMainSchedule
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScheduleFilterTrainerEditorPresenterImplTest {

    private val errors = mutableListOf<Throwable>()
    private lateinit var presenter: ScheduleFilterTrainerEditorPresenter

    @Before
    fun setUp() {
        useImmediateSchedulers()
        writeMainSchedule()
        presenter = App.component.presenter(ScheduleFilterTrainerEditorPresenter::class.java)
        presenter.attachView(object : MvpView {
            override fun onError(throwable: Throwable) {
                errors += throwable
            }
        })
    }

    /**
     * The latest emission is kept in a local var, and the returned lambda reads it on every call,
     * so it reflects edits made after subscribing.
     */
    private fun observe(): () -> TrainersState {
        var last = TrainersState()
        // Subscribing hands the presenter the club id; the last test shows what happens to edits
        // before this.
        presenter.observeState("7").subscribe { last = it }
        return { last }
    }

    private fun savedFilter(): ScheduleFilter =
        App.component.scheduleFilterDataSource.get().getFilter("7").toBlocking().first()

    /** Item titles with a "+" on the selected ones. */
    private fun TrainersState.items() = trainerList.map { it.title + if (it.isSelected) "+" else "" }

    @Test
    fun searchNarrowsTheClubsTrainersIgnoringCase() {
        val state = observe()
        assertEquals(listOf("Anna", "Boris", "Marianna"), state().items())

        // Surrounding spaces are dropped and case is ignored, so " ANNA " matches both "Anna" and
        // "Marianna".
        presenter.setSearchFilter(" ANNA ")

        assertEquals(listOf("Anna", "Marianna"), state().items())
    }

    @Test
    fun selectingTheOnlyTrainerTurnsAllOffAndUnselectingTurnsItOn() {
        val state = observe()

        presenter.updateTrainer("t2", true)

        // Choosing one trainer stores an explicit set with allTrainers false.
        assertEquals(ScheduleFilter(allTrainers = false, trainers = setOf("t2")), savedFilter())
        assertEquals(listOf("Anna", "Boris+", "Marianna"), state().items())
        assertEquals(false, state().allSelected)

        presenter.updateTrainer("t2", false)

        // Removing the only selected trainer goes back to the default filter rather than keeping
        // an empty set.
        assertEquals(ScheduleFilter(), savedFilter())
        assertEquals(true, state().allSelected)
    }

    @Test
    fun updateAllTogglesAll() {
        val state = observe()

        // updateAll(false) selects every trainer explicitly, so all three ids are stored.
        presenter.updateAll(false)

        assertEquals(ScheduleFilter(allTrainers = false, trainers = setOf("t1", "t2", "t3")), savedFilter())
        assertEquals(listOf("Anna+", "Boris+", "Marianna+"), state().items())

        presenter.updateAll(true)

        assertEquals(ScheduleFilter(), savedFilter())
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun editsBeforeAClubIdAreIgnored() {
        // observeState was never called here, so the presenter has no club id yet.
        presenter.updateAll(true)
        presenter.updateTrainer("t1", true)

        // Without the guard the blank id would reach the editor logic and fail there.
        assertEquals(emptyList<Throwable>(), errors)
    }
}
