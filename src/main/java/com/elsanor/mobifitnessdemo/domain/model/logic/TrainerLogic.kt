package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.database.Trainer
import rx.Observable

/**
 * Trainers read from the local database.
 */
interface TrainerLogic {
    /** Trainers who lead the club's main schedule from the start of this week on, by name. */
    fun getTrainersForMainScheduleFromDb(clubId: Long): Observable<List<Trainer>>
}
