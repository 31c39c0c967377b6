package com.elsanor.mobifitnessdemo.mvp.viewmodel

import com.elsanor.mobifitnessdemo.database.Trainer
import com.elsanor.mobifitnessdemo.domain.model.entity.ScheduleFilterModel

/** View models of the schedule filter's editors. */
class ScheduleFilterViewModel {

    /** The day periods the filter shows. */
    data class Time(val periods: Set<Int>) {
        /**
         * A period shows as chosen only when it is in [periods]; an empty set chooses none.
         */
        fun hasPeriod(period: Int): Boolean = periods.contains(period)
    }

    /** One choice of an editor's list. */
    data class Item(val id: String, val title: String, val isSelected: Boolean)

    /** The trainer editor: "all" and the listed trainers, [selectedCount] of them chosen. */
    data class TrainersState(
        val allSelected: Boolean = true,
        val trainerList: List<Item> = emptyList(),
        val selectedCount: Int = 0,
    )

    /** The rooms editor's state. */
    class RoomState

    /** The workouts editor's state. */
    class WorkoutsState

    /** The head of the schedule filter screen. */
    class HeadInfo

    /**
     * The mapper reads model.filter for each trainer it maps. Under "all trainers" no single
     * trainer is marked, even an enabled one; a null name becomes blank.
     */
    companion object {
        /** A trainer as an item, selected when chosen one by one (not through "all"). */
        fun trainerMapper(model: ScheduleFilterModel): (Trainer) -> Item = { trainer ->
            Item(
                id = trainer.id,
                title = trainer.name.orEmpty(),
                isSelected = !model.filter.allTrainers && model.filter.isTrainerEnabled(trainer.id),
            )
        }
    }
}
