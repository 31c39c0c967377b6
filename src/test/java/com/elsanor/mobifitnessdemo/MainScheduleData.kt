package com.elsanor.mobifitnessdemo

import com.elsanor.mobifitnessdemo.database.Club
import com.elsanor.mobifitnessdemo.database.Room
import com.elsanor.mobifitnessdemo.database.ScheduleItem
import com.elsanor.mobifitnessdemo.database.Trainer
import com.elsanor.mobifitnessdemo.database.TrainerScheduleChain
import com.elsanor.mobifitnessdemo.database.Workout

/**
 * Writes this week's main schedule: club 7 has Yoga (Hall A, Anna), Boxing (Hall B, Boris) and
 * Pilates (Hall B, Marianna); club 8 has Yoga in the Annex with Anna.
 */
fun writeMainSchedule() {
    val db = App.component.databaseHelper.get()
    val now = System.currentTimeMillis()
    // Each row is club|workout id|title|room id|title|trainer id|name; ids repeat across rows (w1,
    // r2, t1), hence createOrUpdate for workouts, rooms and trainers.
    listOf(
        "7|w1|Yoga|r1|Hall A|t1|Anna",
        "7|w2|Boxing|r2|Hall B|t2|Boris",
        "7|w3|Pilates|r2|Hall B|t3|Marianna",
        "8|w1|Yoga|r3|Annex|t1|Anna",
    ).map { it.split("|") }.forEachIndexed { i, row ->
        val item = ScheduleItem().apply {
            // Item ids run i0..i3 in row order; actualDate = now places every item in this week.
            id = "i$i"; club = Club(row[0].toLong()); workout = Workout(row[1], row[2]); room = Room(row[3], row[4])
            actualDate = now; isInMainList = true
        }
        db.workoutDao.createOrUpdate(item.workout)
        db.roomDao.createOrUpdate(item.room)
        db.scheduleItemDao.create(item)
        val chain = TrainerScheduleChain(scheduleItemId = item.id, trainer = Trainer(row[5], row[6]))
        db.trainerDao.createOrUpdate(chain.trainer)
        db.trainerScheduleChainDao.create(chain)
    }
}
