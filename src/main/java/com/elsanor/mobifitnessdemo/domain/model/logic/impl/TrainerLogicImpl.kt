package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.database.DatabaseHelper
import com.elsanor.mobifitnessdemo.database.Trainer
import com.elsanor.mobifitnessdemo.domain.model.logic.TrainerLogic
import org.joda.time.DateTime
import rx.Observable

class TrainerLogicImpl(private val db: DatabaseHelper) : TrainerLogic {

    override fun getTrainersForMainScheduleFromDb(clubId: Long): Observable<List<Trainer>> = Observable.fromCallable {
        val itemsBuilder = db.scheduleItemDao.queryBuilder().selectColumns("id")
        itemsBuilder.where()
                .eq("inMainList", true)
                .and()
                .eq("club_id", clubId)
                .and()
                .ge("actualDate", DateTime.now().dayOfWeek().withMinimumValue().withTimeAtStartOfDay().millis)

        val trainersBuilder = db.trainerScheduleChainDao.queryBuilder().selectColumns("trainer_id")
        trainersBuilder.where().`in`("scheduleItemId", itemsBuilder)

        db.trainerDao.queryBuilder().orderBy("name", true).where().`in`("id", trainersBuilder).query()
    }.handleThreads()
}
