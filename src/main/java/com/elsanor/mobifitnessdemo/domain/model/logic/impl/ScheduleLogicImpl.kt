/*
 * Loads club week schedules, the user's schedule, waiting lists and single schedule items from
 * ServerApi, and keeps them in the ORMLite database. When the server answers "not modified", or
 * fails while local rows exist, it falls back to the stored rows. A week is re-requested from the
 * server only after a per club-year-week timestamp in SchedulePrefs is older than the club's cache
 * hours, and results are then cut down to one day and a filter. Server JSON is merged into local
 * rows by ItemsProcessor, which updates matched rows and then clears flags on, or deletes, local
 * rows missing from the response. CustomerScheduleChainStorage keeps the customer-to-item links of
 * type "user" or "waiting_list" that decide whether such rows survive.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.MobiScheduleException
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.api.network.json.ChainSlotsJson
import com.elsanor.mobifitnessdemo.api.network.json.ScheduleItemJson
import com.elsanor.mobifitnessdemo.api.network.json.ScheduleJson
import com.elsanor.mobifitnessdemo.database.Club
import com.elsanor.mobifitnessdemo.database.DatabaseHelper
import com.elsanor.mobifitnessdemo.database.DbCustomerScheduleChain
import com.elsanor.mobifitnessdemo.database.ScheduleItem
import com.elsanor.mobifitnessdemo.database.WeekYear
import com.elsanor.mobifitnessdemo.domain.model.datasource.ScheduleFilterDataSource
import com.elsanor.mobifitnessdemo.domain.model.dto.DayHours
import com.elsanor.mobifitnessdemo.domain.model.dto.HookDto
import com.elsanor.mobifitnessdemo.domain.model.dto.ScheduleDbUpdate
import com.elsanor.mobifitnessdemo.domain.model.dto.ScheduleItemCustomer
import com.elsanor.mobifitnessdemo.domain.model.dto.ScheduleRequestProperties
import com.elsanor.mobifitnessdemo.domain.model.dto.ScheduleWaitingRecord
import com.elsanor.mobifitnessdemo.domain.model.dto.UserScheduleDto
import com.elsanor.mobifitnessdemo.domain.model.entity.ScheduleFilter
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.NotificationLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.SchedulePrefs
import com.elsanor.mobifitnessdemo.domain.model.utils.ScheduleHelper
import com.elsanor.mobifitnessdemo.event.UserScheduleChangedEvent
import com.elsanor.mobifitnessdemo.utils.DatabaseUtils
import com.elsanor.mobifitnessdemo.utils.ErrorUtils
import com.elsanor.mobifitnessdemo.utils.LogHelper
import com.elsanor.mobifitnessdemo.utils.Prefs
import com.elsanor.mobifitnessdemo.utils.TimeUtils
import com.j256.ormlite.stmt.Where

import de.greenrobot.event.EventBus

import java.sql.SQLException
import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.DateTimeConstants
import org.joda.time.DateTimeZone

import rx.Observable
import rx.schedulers.Schedulers

/**
 * Логика расписания
 */
class ScheduleLogicImpl(
    /**
     * Api для получения данных с сервера
     */
    private val serverApi: ServerApi,
    private val notificationLogic: NotificationLogic,
    private val clubLogic: ClubLogic,
    private val scheduleFilterDataSource: ScheduleFilterDataSource,
    private val schedulePrefs: SchedulePrefs,
    private val franchisePrefs: FranchisePrefs,
    private val db: DatabaseHelper,
) : ScheduleLogic {

    /**
     * Uses the default club and today's properties with all day periods allowed, then loads the
     * schedule without forcing. getSchedule keeps only the requested day, so the result comes from
     * today alone. Past items are dropped, the rest sorted by date and cut to count. Example:
     * count 3 with five items today, two of them already started, gives the remaining three in
     * time order.
     */
    override fun getNearestSchedule(count: Int): Observable<List<ScheduleItem>> {
        return clubLogic.getDefaultPrefs()
            .id
            .let(::getNearestScheduleRequestProperties)
            .flatMap { getSchedule(it, false) }
            .map { it.asSequence()
                .filter { item -> !item.dateInCurrentTimeZone.isBeforeNow }
                .sortedBy { item -> item.date }
                .take(count)
                .toList()
            }
    }

    /**
     * Получение валидных для отображения параметров [ScheduleRequestProperties]
     */
    private fun getNearestScheduleRequestProperties(clubId: Long): Observable<ScheduleRequestProperties> {
        // The club's stored filter is reused, with ALL_DAY_PERIODS passed through copy so no part
        // of the day is excluded.
        return scheduleFilterDataSource.getFilter(clubId.toString())
            .map { it.copy(ScheduleFilter.ALL_DAY_PERIODS) }
            .map {
                // Year and week come from WeekYear for the current moment, and the day is Joda's
                // ISO day of week, Monday 1 to Sunday 7.
                DateTime.now().let { now ->
                    val weekYear = WeekYear.getInstance(now)
                    ScheduleRequestProperties(
                        clubId,
                        weekYear.year,
                        weekYear.week,
                        now.dayOfWeek,
                        it
                    )
                }
            }
    }

    /**
     * @param properties параметры запроса
     * @param forceUpdate [true] принудительно обновить с сервера, [false] обновить с сервера только если кэш устарел
     * @inheritDoc
     */
    override fun getSchedule(properties: ScheduleRequestProperties, forceUpdate: Boolean): Observable<List<ScheduleItem>> {
        // One key per club, year and week, e.g. club 7, week 3 gives "7-<year>-3". The day is not
        // part of the key, so all days of a week share one cache timestamp.
        val cacheKey = "${properties.clubId}-${properties.year}-${properties.week}"
        // Moves the current moment into the requested week and day. The time of day is kept here
        // but dropped later, when filterScheduleItems takes the start of this day.
        val neededTime = DateTime.now()
                .withWeekyear(properties.year)
                .withWeekOfWeekyear(properties.week)
                .withDayOfWeek(properties.dayOfWeek)

        // Chain: club from the database, then a check that the week may be shown, then the full
        // week, then the day and filter cut. The custom filter in properties wins over the club's
        // stored filter.
        return clubLogic.getClubFromDb(properties.clubId)
                .flatMap { club ->
                    val allowedScheduleDate = getAllowedScheduleDate(club)
                    // A week before the allowed week throws MobiScheduleException carrying the
                    // allowed date. Because it is thrown inside flatMap, Rx delivers it as
                    // onError.
                    if (isAllowedPropertiesForLoadSchedule(allowedScheduleDate, properties)) {
                        val lastUpdate = schedulePrefs.getLastScheduleUpdateTimestamp(cacheKey)
                        // Hours are converted to milliseconds as a Long, so large hour values do
                        // not overflow Int. Example: 2 hours gives 7,200,000 ms.
                        val expiryTime = club.scheduleCacheHours * 3600000L
                        val aged = DateTime.now().millis - lastUpdate
                        // Example: last update 3 hours ago gives aged 10,800,000, which is more
                        // than 7,200,000, so the week is requested again. forceUpdate skips this
                        // comparison.
                        val loadFromServer = forceUpdate || expiryTime < aged
                        getMainSchedule(properties.clubId, properties.year, properties.week, loadFromServer)
                                .doOnNext {
                                    // loadFromServer records the decision, not the outcome. The
                                    // timestamp is therefore also written when the server said
                                    // "not modified", or failed and stored rows were returned by
                                    // the fallback in getMainSchedule.
                                    if (loadFromServer) {
                                        // The timestamp is written only after a server load, so
                                        // reads that came from the database do not extend the
                                        // cache lifetime. The stored value is the time of the load.
                                        schedulePrefs.setLastScheduleUpdateTimestamp(cacheKey, DateTime.now().millis)
                                    }
                                }
                    } else throw MobiScheduleException(allowedScheduleDate)
                }
                .flatMap { schedule ->
                    (properties.customFilter
                            ?.let { Observable.just(it) }
                            ?: scheduleFilterDataSource.getFilter(properties.clubId.toString()))
                            .map { filter -> filterScheduleItems(schedule, filter, neededTime, franchisePrefs.getDayHours()) }
                }
    }

    /**
     * @param club клуб
     * @return дату, после которой должно быть доступно расписание клуба
     */
    private fun getAllowedScheduleDate(club: Club): DateTime {
        // Uses scheduleOpenAt if set, otherwise the current wall-clock time of the club's zone.
        // Either one is re-read with the same fields in the device zone.
        val allowedScheduleDate = club.scheduleOpenAt
                ?.run { withZoneRetainFields(DateTimeZone.getDefault()) }
                ?: club.dateTimeZone.run { DateTime(this).withZoneRetainFields(DateTimeZone.getDefault()) }
        // A date in the past is replaced by now, so the result is never earlier than the moment of
        // the call. Example: with no scheduleOpenAt and a club zone behind the device zone, the
        // re-read time lies in the past and becomes now.
        val actualAllowedDate = if (allowedScheduleDate.isBeforeNow) DateTime() else allowedScheduleDate
        return actualAllowedDate
    }

    /**
     * @return является ли запрошенная неделя не предшествующей неделе, с которой может быть
     * открыто расписание
     */
    private fun isAllowedPropertiesForLoadSchedule(allowedScheduleDate: DateTime, properties: ScheduleRequestProperties): Boolean {
        // Both Mondays are built from allowedScheduleDate, so they share its time of day and only
        // the week matters.
        val firstDateOfAllowedWeek = allowedScheduleDate.withDayOfWeek(DateTimeConstants.MONDAY)
        val requestFirstDate = allowedScheduleDate
                .withWeekyear(properties.year)
                .withWeekOfWeekyear(properties.week)
                .withDayOfWeek(DateTimeConstants.MONDAY)
        // Example: allowed date on Wednesday of week 10 allows a request for week 10 or any later
        // week, and rejects week 9. There is no upper limit.
        return !firstDateOfAllowedWeek.isAfter(requestFirstDate)
    }

    /**
     * отфильтровать расписание по фильтру и дате
     */
    private fun filterScheduleItems(
        schedule: List<ScheduleItem>,
        filter: ScheduleFilter,
        neededTime: DateTime,
        dayHours: DayHours
    ): List<ScheduleItem> {
        // Half-open range from the start of the day to the start of the next day. plusDays(1)
        // follows the calendar, so a day with a DST shift keeps its real length.
        val scheduleDateInterval = neededTime
                .withTimeAtStartOfDay()
                .run { (millis until plusDays(1).millis) }

        // An item stays only if its time in the current zone falls on that day and the filter
        // accepts it with the franchise day hours.
        return schedule.filter {
            scheduleDateInterval.contains(it.dateInCurrentTimeZone.millis)
                    && filter.itemSatisfiesFilter(it, dayHours)
        }
    }

    /**
     * @param clubId id клуба, для которого получаем расписание
     * @param year год
     * @param week неделя
     * @param loadFromServer [true] обновить из сервера, [false] получить из базы
     * @return список всех занятий
     */
    private fun getMainSchedule(clubId: Long, year: Int, week: Int, loadFromServer: Boolean): Observable<List<ScheduleItem>> {
        // With loadFromServer false the database alone answers, and the server is not contacted.
        return if (loadFromServer) {
            // A modified response with a result first gets its slot counts, then is merged and
            // saved. A "not modified" or empty response reads the stored week instead.
            serverApi.getSchedule(clubId, year, week)
                    .flatMap { response ->
                        if (response.isResourceModified && response.result != null) {
                            fillAvailableSlots(response.result!!)
                                    .map { schedule -> saveScheduleToDb(schedule, year, week, clubId) }
                        } else {
                            // Example: the server answers "not modified" because the data has not
                            // changed, so the rows saved earlier for this club and week are
                            // returned.
                            getMainScheduleFromDb(clubId, year, week)
                        }
                    }.onErrorResumeNext { throwable ->
                        getMainScheduleFromDb(clubId, year, week)
                                .doOnNext { schedule ->
                                    if (schedule.isEmpty()) {
                                        // Any upstream error, including one raised while saving,
                                        // falls back to the stored week. The original error is
                                        // re-raised only when that week has no stored rows, so an
                                        // empty cache still shows the failure.
                                        throw throwable
                                    }
                                }
                    }
        } else {
            getMainScheduleFromDb(clubId, year, week)
        }
    }

    /**
     * @return основной список расписания
     */
    private fun getMainScheduleFromDb(clubId: Long, year: Int, week: Int): Observable<List<ScheduleItem>> {
        // fromCallable defers the query until subscription, so the database is read on the
        // subscribing thread.
        return Observable.fromCallable { getMainScheduleFromDbSync(clubId, year, week) }
    }

    /**
     * Заполнить расписание [scheduleJson] данными о доступных слотах
     */
    private fun fillAvailableSlots(scheduleJson: ScheduleJson): Observable<ScheduleJson> {
        // Uses the ids of the week's records as chain ids for the slot request. Records without an
        // id are skipped.
        val chainIds = scheduleJson.schedule
            ?.mapNotNull { it.id }
            ?: emptyList()
        return if (chainIds.isNotEmpty()) {
            // A null result, entries lacking an id or slots, and any error in this chain all end
            // up as an empty map. A slot failure therefore never fails the schedule load.
            serverApi.getAvailableSlots(chainIds)
                .map { it.result ?: emptyList<ChainSlotsJson>() }
                .map { availableSlots ->
                    availableSlots.asSequence()
                        .filter { slot -> slot.id != null && slot.slots != null }
                        .associate { slot -> slot.id to slot.slots }
                }
                .onErrorReturn { emptyMap() }
                .map { slots ->
                    if (slots.isNotEmpty()) {
                        // Runs only when the map has entries. It then sets every record, so a
                        // record missing from the map gets null slots. Example: records A and B
                        // with slots only for A leaves B.availableSlots null.
                        scheduleJson.schedule?.forEach { scheduleRecord -> scheduleRecord.availableSlots = slots[scheduleRecord.id] }
                    }

                    return@map scheduleJson
                }
        } else {
            // No record has an id, so no slot request is made and the JSON passes through
            // unchanged.
            return Observable.just(scheduleJson)
        }
    }

    /**
     * @param customerId id покупателя
     * @return расписание покупателя
     */
    override fun getUserSchedule(customerId: String): Observable<UserScheduleDto> {
        // The waiting list is requested only after the user schedule succeeds, and both go into
        // one UserScheduleDto. An error in either ends the whole stream.
        return getUserScheduleItems(customerId)
            .flatMap { user ->
                getWaitingListScheduleItems(customerId).map { waitingList ->
                    UserScheduleDto(user, waitingList)
                }
            }
    }

    /**
     * Same pattern as the main schedule: a modified result is merged and saved for this customer,
     * "not modified" reads local rows, and an error falls back to local rows. The error is
     * re-raised only when no local rows exist.
     */
    private fun getUserScheduleItems(customerId: String):Observable<List<ScheduleItem>> {
        return serverApi.getUserSchedule(customerId = customerId)
            .map {
                if (it.isResourceModified && it.result != null) {
                    saveScheduleToDb(it.result!!, customerId = customerId, isUserSchedule = true)
                } else {
                    getLocalUserScheduleSync(customerId)
                }
            }.onErrorResumeNext { throwable ->
                val localUserScheduleSync = getLocalUserScheduleSync(customerId)
                if (localUserScheduleSync.isEmpty()) {
                    Observable.error(throwable)
                } else {
                    Observable.just(localUserScheduleSync)
                }
            }
    }

    /**
     * @param customerId идентификатор покупателя
     * @return расписание пользователя из базы
     */
    private fun getLocalUserScheduleSync(customerId: String): List<ScheduleItem> {
        // The "user" type string must match the type that
        // ItemsProcessor.createCustomerScheduleChain writes, or no links are found.
        return getUserScheduleFromDbStartAtNowWeek(customerId = customerId, type = "user")
    }

    /**
     * Mirrors getUserScheduleItems for the waiting list, including the error fallback that needs
     * at least one stored row.
     */
    private fun getWaitingListScheduleItems(customerId: String):Observable<List<ScheduleItem>> {
        return serverApi.getWaitingListSchedule(customerId)
            .map {
                if (it.isResourceModified && it.result != null) {
                    // The waiting-list result is a list of per-club schedules. Wrapping it as
                    // schedules sends it down the per-club branch of saveScheduleToDb.
                    saveScheduleToDb(ScheduleJson(schedules = it.result), customerId = customerId, isWaitingList = true)
                } else {
                    getLocalWaitingListScheduleSync(customerId)
                }
            }.onErrorResumeNext { throwable ->
                val localWaitingListScheduleSync = getLocalWaitingListScheduleSync(customerId)
                if (localWaitingListScheduleSync.isEmpty()) {
                    Observable.error(throwable)
                } else {
                    Observable.just(localWaitingListScheduleSync)
                }
            }
    }

    /**
     * @param customerId идентификатор покупателя
     * @return лист ожидания пользователя из базы
     */
    private fun getLocalWaitingListScheduleSync(customerId: String): List<ScheduleItem> {
        // Reads this customer's items linked with type "waiting_list" from Monday of the current
        // week on.
        return getUserScheduleFromDbStartAtNowWeek(customerId = customerId, type = "waiting_list")
    }

    /**
     * The main week passes year, week and clubId. User and waiting-list saves pass customerId and
     * a flag instead, leaving the zero defaults. Everything inside runs in one database
     * transaction.
     */
    private fun saveScheduleToDb(
        scheduleJson: ScheduleJson,
        year: Int = 0,
        week: Int = 0,
        clubId: Long = 0,
        customerId: String = "",
        isUserSchedule: Boolean = false,
        isWaitingList: Boolean = false,
        notifyChanged: Boolean = true,
    ): List<ScheduleItem> {
        // Start time used only for the duration logs below.
        val time = System.currentTimeMillis()

        if (!isUserSchedule && !isWaitingList) {
            LogHelper.d(TAG, "getMainSchedule returned to service at $time")
        }

        try {
            return DatabaseUtils.callInTransaction<List<ScheduleItem>> {
                LogHelper.i(TAG, "saving ${scheduleJson.schedule?.size ?: "schedules"} isUserSchedule $isUserSchedule for year week $year $week")
                // Returns before any merging, so nothing is removed, no cleanup runs and no
                // notification or event is sent.
                if (scheduleJson.schedule == null && scheduleJson.schedules == null) {
                    return@callInTransaction emptyList()
                }

                // User and waiting-list data is merged club by club, so each club's local rows are
                // compared only with that club's server list. The processor writes directly
                // (saveToDb default true), so its dbUpdate holds only the changed old rows.
                val processedItems = if (isUserSchedule || isWaitingList) {
                    val localSchedule = mutableListOf<ScheduleItem>()

                    scheduleJson.schedules?.asSequence()
                        ?.filter { clubSchedule -> clubSchedule.club != null }
                        ?.forEach { clubSchedule ->
                            val clubId = clubSchedule.club?.id ?: 0
                            // A club entry with no schedule leaves all of that customer's local
                            // rows for the club unmatched, so they are unlinked and possibly
                            // deleted.
                            val schedule = clubSchedule.schedule ?: emptyList()
                            // Local rows are this customer's linked items of the same type and
                            // club from this week on. isUserSchedule is true here for the waiting
                            // list too, and isWaitingList tells the two apart.
                            val processor = ItemsProcessor(
                                db = db,
                                club = clubId.run(ScheduleHelper::getOrCreateClubFromDbById),
                                localItems = getUserScheduleFromDbStartAtNowWeek(clubId, customerId, if (isWaitingList) "waiting_list" else "user"),
                                customerId = customerId,
                                isUserSchedule = true,
                                isWaitingList = isWaitingList,
                            )

                            // Collects the rows returned for every club into one list.
                            localSchedule += processor.process(schedule)

                            // Applies the club's collected changes before the next club is
                            // processed.
                            ScheduleHelper.updateDbWithScheduleData(processor.dbUpdate)
                        }

                    localSchedule
                } else {
                    LogHelper.d(TAG, "getMainSchedule came to processor ${System.currentTimeMillis() - time}")
                    // Main mode with saveToDb false: new and changed rows are gathered in dbUpdate
                    // and written in one step by updateDbWithScheduleData. Local rows are the
                    // week's main-list rows for this club.
                    val processor = ItemsProcessor(
                        db = db,
                        year = year,
                        weekOfYear = week,
                        club = clubId.run(ScheduleHelper::getOrCreateClubFromDbById),
                        localItems = getMainScheduleFromDbSync(clubId, year, week),
                        customerId = customerId,
                        isUserSchedule = false,
                        isWaitingList = false,
                        saveToDb = false,
                    )
                    LogHelper.d(TAG, "getMainSchedule processor ready ${System.currentTimeMillis() - time}")
                    val mainItems = processor.process(scheduleJson.schedule ?: emptyList())
                    LogHelper.d(TAG, "getMainSchedule processor processed ${System.currentTimeMillis() - time}")
                    // A global update time is stored as well, apart from the per-week timestamp
                    // kept by getSchedule.
                    Prefs.putLong(R.string.pref_last_schedule_update_timestamp, DateTime.now().millis)
                    ScheduleHelper.updateDbWithScheduleData(processor.dbUpdate)
                    mainItems
                }

                // Runs in the same transaction after either branch has written its data.
                ScheduleHelper.clearNonUserNonMainListScheduleItems()
                // checkUserScheduleUpdates passes false and calls manageAllNotifications itself
                // instead.
                if (notifyChanged) onScheduleChanged()
                // Only user-schedule saves post the event. Waiting-list saves pass isUserSchedule
                // false.
                if (isUserSchedule) EventBus.getDefault().post(UserScheduleChangedEvent(false))
                return@callInTransaction ScheduleHelper.sortScheduleItems(processedItems)
            }
        } finally {
            // Logs even when the transaction throws. The exception still reaches the caller.
            LogHelper.i(TAG, "finished isUserSchedule $isUserSchedule")
        }
    }

    /**
     * @return расписание пользователя, начиная с текущей недели
     */
    private fun getUserScheduleFromDbStartAtNowWeek(
        clubId: Long = 0,
        customerId: String = "",
        type: String = "",
    ): List<ScheduleItem> {
        // Week start is Monday 00:00 of the current week, because the ISO minimum day of week is
        // Monday.
        return try {
            val neededWeeksFirstDate = DateTime.now()
                .dayOfWeek()
                .withMinimumValue()
                .withTimeAtStartOfDay()

            // Subquery of item ids linked to this customer with the given type. The default empty
            // customerId matches links stored for the current user.
            val userItems = db.customerScheduleChain.queryBuilder()
                .selectColumns("scheduleItemId")
                .where()
                .eq("customerId", customerId)
                .and().eq("type", type)
                .queryBuilder()

            // Items dated from this Monday on whose id is in the subquery, in ascending date
            // order.
            val queryBuilder = db.scheduleItemDao.queryBuilder()

            queryBuilder.orderBy("date", true).where()
                .ge("date", neededWeeksFirstDate.millis)
                .and().`in`("id", userItems)
                .also {
                    // clubId 0 means no club restriction, which is how the local fallbacks read
                    // all clubs.
                    if (clubId != 0L) {
                        it.and().eq("club_id", clubId)
                    }
                }

            queryBuilder
                .query()
                .run(ScheduleHelper::fillScheduleWithComplexData)
                .run(ScheduleHelper::sortScheduleItems)
        } catch (e: SQLException) {
            LogHelper.printStackTrace(e)
            // A SQL error yields an empty list, which the fallbacks above treat as "no local data"
            // and answer with the original error.
            emptyList()
        }

    }

    /**
     * @return основное расписание из базы
     */
    private fun getMainScheduleFromDbSync(clubId: Long, year: Int, week: Int): List<ScheduleItem> {
        // Selects the main-list rows of one club, year and week. ItemsProcessor sets year and week
        // on each row and saveScheduleToDb uses this same query to load the local rows.
        return try {
            val queryBuilder = db.scheduleItemDao.queryBuilder()
            queryBuilder
                    .orderBy("date", true)
                    .where()
                    .eq("year", year)
                    .and()
                    .eq("week", week)
                    .and()
                    .eq("inMainList", true)
                    .and()
                    .eq("club_id", clubId)
            queryBuilder
                    .query()
                    .run(ScheduleHelper::fillScheduleWithComplexData)
                    .run(ScheduleHelper::sortScheduleItems)
        } catch (e: SQLException) {
            LogHelper.printStackTrace(e)
            emptyList()
        }
    }

    /**
     * Добавить занятие в расписание пользователя
     * @param scheduleId идентификатор занятия
     */
    override fun addToUserSchedule(scheduleId: String): Observable<ScheduleItem> {
        // The local row is switched to a user item with the subscription id from the response. A
        // null result from toggleUserScheduleInDb raises an exception through !!, which becomes
        // onError. Etags are cleared only after that succeeds, so the next user-schedule request
        // reaches the server.
        return serverApi.addToUserSchedule(scheduleId)
                .map { ScheduleHelper.toggleUserScheduleInDb(scheduleId, it.result?.subscriptionId, true)!! }
                .doOnNext { removeEtagWithRequest(ServerApi.RequestType.USER_SCHEDULE.name) }
                .doOnNext { onScheduleChanged() }
                .handleThreads()
    }

    /**
     * Удалить занятие из расписания пользователя
     * @param scheduleId идентификатор занятия
     * @param subscriptionId идентификатор назначения
     */
    override fun removeFromUserSchedule(scheduleId: String, subscriptionId: Long?): Observable<ScheduleItem> {
        // A missing subscription id is sent as 0. The local toggle still receives the original
        // value.
        return serverApi.removeFromUserSchedule(subscriptionId ?: 0)
                .map {
                    ScheduleHelper.toggleUserScheduleInDb(scheduleId, subscriptionId, false)!!
                }
                .doOnNext { removeEtagWithRequest(ServerApi.RequestType.USER_SCHEDULE.name) }
                .doOnNext { onScheduleChanged() }
                .handleThreads()
    }

    /**
     * Удаляет сохранённые etag запросов, содержащих [request], чтобы следующий запрос не взял данные из кэша
     */
    private fun removeEtagWithRequest(request: String) {
        // Any failure here is swallowed, so clearing etags never fails the caller.
        runCatching {
            db.etagDao.deleteBuilder().let {
                // LIKE with wildcards on both sides removes every stored request whose text
                // contains the name, e.g. any entry containing USER_SCHEDULE.
                it.where().like("request", "%$request%")
                it.delete()
            }
        }
    }

    /**
     * Without a customer id the save marks the current user's own items, and no reminder
     * rescheduling happens inside the save. Emits whether the server reported changes, and always
     * refreshes all notifications afterwards.
     */
    override fun checkUserScheduleUpdates(): Observable<Boolean> {
        return serverApi.getUserSchedule()
                .map {
                    if (it.isResourceModified && it.result != null) {
                        saveScheduleToDb(it.result!!, isUserSchedule = true, notifyChanged = false)
                    }
                    it.isResourceModified
                }.doOnNext { notificationLogic.manageAllNotifications() }
                .handleThreads()
    }

    /**
     * @inheritDoc
     */
    override fun addToScheduleItemWaitingList(itemId: String, customerId: String): Observable<ScheduleItem> {
        // Resolves the item's chain id and club id from the database first. A row without a club
        // yields the string "null" as club id. After the server call, the item is reloaded through
        // getItem so its waiting-list state is current.
        return getItemFromDb(itemId)
            .map { it.id to it.club?.id.toString() }
            .flatMap { (chainId, clubId) ->
                serverApi.addToScheduleItemWaitingList(chainId, clubId, customerId)
                    .subscribeOn(Schedulers.io())
                    .map { chainId to clubId }
            }.flatMap { (chainId, clubId) -> getItem(chainId, clubId) }
    }

    /**
     * @inheritDoc
     */
    override fun removeFromScheduleItemWaitingList(itemId: String, customerId: String): Observable<ScheduleItem> {
        // Same flow as adding, with the server's remove call in between.
        return getItemFromDb(itemId)
            .map { it.id to it.club?.id.toString() }
            .flatMap { (chainId, clubId) ->
                serverApi.removeFromScheduleItemWaitingList(chainId, clubId, customerId)
                    .subscribeOn(Schedulers.io())
                    .map { chainId to clubId }
            }.flatMap { (chainId, clubId) -> getItem(chainId, clubId) }
    }

    /**
     * A modified response is merged into the database with full customer details. Otherwise the
     * stored row is returned, filled by getItemFromDb.
     */
    override fun getItem(itemId: String, clubId: String): Observable<ScheduleItem> {
        return serverApi.getScheduleItem(itemId, clubId)
            .flatMap {
                if (it.isResourceModified && it.result != null) {
                    Observable.just(saveItemToDb(it.result!!))
                } else {
                    getItemFromDb(itemId)
                }
            }.handleThreads()
    }

    /**
     * Runs in one transaction so the related entities and the item are saved together.
     */
    private fun saveItemToDb(scheduleItemJson: ScheduleItemJson): ScheduleItem {
        return DatabaseUtils.callInTransaction<ScheduleItem> {
            // Null when the item is not stored yet, in which case localItems is empty below.
            val currentItem = db.scheduleItemDao.queryForId(scheduleItemJson.id)
            // Elvis binds tighter than ==, so this reads (clubId or 0) == 0. A response without a
            // club id keeps the club of the stored row.
            val club = if (scheduleItemJson.clubId ?: 0 == 0L && currentItem?.club != null) {
                currentItem.club
            } else {
                scheduleItemJson.clubId
                    .run { this ?: 0 }
                    .run(ScheduleHelper::getOrCreateClubFromDbById)
            }

            // The processor's local map holds only this item, and processing removes it from that
            // map, so nothing is treated as old or deleted. year and weekOfYear stay 0, so they
            // are derived from the item date. first() is the single mapped item.
            ItemsProcessor(
                db = db,
                localItems = listOfNotNull(currentItem),
                club = club,
                isUserSchedule = currentItem?.isUserItem ?: false,
                saveToDb = true,
                postMapping = this::makeItemDetailsPostMapping,
            ).process(listOf(scheduleItemJson))
                .first()
        }
    }

    /**
     * @param scheduleItem частично сформированный (без сведений о покупателях) элемент расписания
     * @param scheduleItemJson сведения из запроса
     */
    private fun makeItemDetailsPostMapping(scheduleItem: ScheduleItem, scheduleItemJson: ScheduleItemJson) {
        // Runs after mapScheduleItem, so these fields take the JSON values even when null, unlike
        // the general mapping which keeps old values for missing fields.
        scheduleItem.run {
            bookingStatus = scheduleItemJson.bookingStatus ?: ""
            totalSlots = scheduleItemJson.totalSlots
            availableSlots = scheduleItemJson.availableSlots
        }

        // The entry with an empty customer id comes first and describes the current user. The
        // related customers follow in server order.
        scheduleItem.customers = listOf(createDefaultScheduleItemCustomer(scheduleItem, scheduleItemJson))
            .plus(createScheduleItemCustomers(scheduleItem, scheduleItemJson))
    }

    /**
     * Built from the item-level JSON fields. A missing waiting list or hook becomes the EMPTY
     * constant.
     */
    private fun createDefaultScheduleItemCustomer(scheduleItem: ScheduleItem, scheduleItemJson: ScheduleItemJson): ScheduleItemCustomer {
        return ScheduleItemCustomer(
            customerId = "",
            scheduleId = scheduleItem.id ?: "",
            isTemporaryReserve = scheduleItemJson.temporarilyReserved ?: false,
            isReserved = scheduleItemJson.reserved ?: false,
            bookingStatus = scheduleItemJson.bookingStatus ?: "",
            waitingListRecord = scheduleItemJson.waitingList
                ?.run { ScheduleWaitingRecord.create(record?.id, record?.comment, enabled) }
                ?: ScheduleWaitingRecord.EMPTY,
            hook = scheduleItemJson.hook
                ?.run { HookDto.create(status, message) }
                ?: HookDto.EMPTY)
    }

    /**
     * One entry per relation, with null strings replaced by "". The waiting-list enabled flag is
     * item-level and shared by all entries. No relations gives an empty list.
     */
    private fun createScheduleItemCustomers(scheduleItem: ScheduleItem, scheduleItemJson: ScheduleItemJson): List<ScheduleItemCustomer> {
        return scheduleItemJson.relations?.map {
            ScheduleItemCustomer(
                customerId = it.customerId ?: "",
                scheduleId = scheduleItem.id ?: "",
                isTemporaryReserve = it.temporarilyReserved ?: false,
                isReserved = it.reserved ?: false,
                bookingStatus = it.bookingStatus ?: "",
                waitingListRecord = ScheduleWaitingRecord(
                    id = it.waitingListRecord?.id ?: "",
                    comment = it.waitingListRecord?.comment ?: "",
                    isEnable = scheduleItemJson.waitingList?.enabled ?: false),
                hook = HookDto(
                    status = it.hook?.status ?: "",
                    message = it.hook?.message ?: ""))
        } ?: emptyList()
    }

    /**
     * @return элемент расписания из базы данных
     */
    override fun getItemFromDb(itemId: String): Observable<ScheduleItem> {
        // Deferred with fromCallable, so the lookup runs when subscribed.
        return Observable.fromCallable {
            ScheduleHelper.fillScheduleWithComplexData(db.scheduleItemDao.queryForId(itemId))
        }
                .handleThreads()
    }

    /**
     * Расписание изменено
     */
    private fun onScheduleChanged() {
        // Every schedule change re-plans reminder notifications.
        notificationLogic.scheduleReminderNotifications()
    }

    /**
     * @return [true] резерв создан, [false] если для резерва требуется списание
     */
    override fun createReserve(scheduleItemId: String, customerId: String): Observable<Boolean> {
        // Looks up the stored item, then asks the server to reserve it for the customer.
        return getItemFromDb(scheduleItemId)
            .flatMap { item -> serverApi.reserve(item = item, customerId = customerId) }
            .onErrorResumeNext { error ->
                if (ErrorUtils.isReserveNeedDebit(error)) {
                    // An error that ErrorUtils.isReserveNeedDebit recognises is turned into false.
                    // Every other error, including a failed lookup, is passed on.
                    return@onErrorResumeNext Observable.just(false)
                }

                return@onErrorResumeNext Observable.error(error)
            }
    }

    /**
     * [true] удалось отменить резерв [false] иначе
     */
    override fun cancelReserve(item: ScheduleItem, customerId: String): Observable<Boolean> {
        return serverApi.cancelReserve(item = item, customerId = customerId)
    }

    /**
     * Changes only the two reminder flags of the stored row, then refreshes all notifications.
     */
    override fun updateReminder(id: String, preEntry: Boolean, notifyPreEntry: Boolean): Observable<ScheduleItem> {
        return getItemFromDb(id)
            .map {
                it.preEntry = preEntry
                it.isNotifyPreEntryStarted = notifyPreEntry

                // The update runs right here, while the argument is evaluated. The mutated item is
                // what gets emitted.
                Observable.just(db.scheduleItemDao.update(it))
                it
            }
            .doOnNext { notificationLogic.manageAllNotifications() }
            .handleThreads()
    }

    /**
     * для обработки всех данных полученных с сервера
     * добавляет новые данные, обновляет имеющиеся, удаляет старые
     * по итогу возвращает все обработанные данные
     * @param localItems список локальных занятий с которыми сравниваем полученные с сервера данные
     * @param saveToDb [true] сразу сохранять данные в бд, [false] собирать изменения в [dbUpdate]
     */
    class ItemsProcessor(
        db: DatabaseHelper,
        val year: Int = 0,
        val weekOfYear: Int = 0,
        /**
         * клуб, к которому привязываются обработанные занятия
         */
        private val club: Club = Club(),
        localItems: List<ScheduleItem> = emptyList(),
        /**
         * идентификатор покупателя
         */
        private val customerId: String = "",
        /**@see [ScheduleItem.isUserItem]*/
        private val isUserSchedule: Boolean = false,
        private val isWaitingList: Boolean = false,
        private val saveToDb: Boolean = true,
        private val postMapping: ((ScheduleItem, scheduleItemJson: ScheduleItemJson) -> Unit)? = null,
    ) {
        /**
         * Item DAO used for lookups, direct writes and deletions.
         */
        private val dao = db.scheduleItemDao
        /**
         * With saveToDb false it gathers new and changed rows and rows to delete. Changed old rows
         * are added in both modes.
         */
        val dbUpdate = ScheduleDbUpdate()
        /**
         * Local rows keyed by id that the response has not matched yet. process removes each
         * matched id, so afterwards only rows missing from the response remain.
         */
        var schedule: MutableMap<String, ScheduleItem>
        /**
         * Customer links used to decide whether an unmatched row is still referenced.
         */
        private val customerScheduleChains = CustomerScheduleChainStorage(db)

        init {
            // If local rows repeat an id, the last one wins.
            schedule = localItems.associateBy { it.id }.toMutableMap()
        }

        /**
         * Example: local {A, B} and server [A, C]. A is taken from the map, C is loaded from the
         * DAO or created, and B is left as an old row. In main mode B loses its main-list flag and
         * is deleted unless it is a user item or has a link.
         */
        fun process(scheduleItems: List<ScheduleItemJson>): MutableList<ScheduleItem> {
            LogHelper.i(TAG, "onProcess contains  ${schedule.size} for ${club.id} " +
                    "list of ${scheduleItems.size}, isUserSchedule $isUserSchedule for year week $year $weekOfYear")

            val processingTime = System.currentTimeMillis()

            val processed: MutableList<ScheduleItem> = ArrayList(scheduleItems.size)

            scheduleItems.forEach { itemJson ->
                val itemId = itemJson.id ?: ""
                // Per item: reuse or create, copy the JSON fields, run the optional post-mapping,
                // then save or record the row. A missing id becomes "".
                val item = itemId
                        .run { getOrCreateScheduleItem(itemId) }
                        .run { mapScheduleItem(this, itemJson) }
                        .also { postMapping?.invoke(it, itemJson) }
                        .also { saveAndSetComplexFields(it, itemJson) }

                processed.add(item)
            }

            // In collecting mode the new and matched rows are handed to updateDbWithScheduleData
            // through dbUpdate.
            if (!saveToDb) {
                dbUpdate.items.addAll(processed)
            }

            val deletedItems = ArrayList<ScheduleItem>()
            val updatedItems = ArrayList<ScheduleItem>()

            // Runs only on the rows left unmatched after the loop.
            schedule.values.forEach { processOldScheduleItem(it, updatedItems, deletedItems) }

            dbUpdate.items.addAll(updatedItems)

            if (saveToDb) {
                // In saving mode the unmatched rows are deleted immediately. Otherwise they are
                // recorded for deletion.
                dao.delete(deletedItems)
            } else {
                dbUpdate.toDeleteItems.addAll(deletedItems)
            }

            LogHelper.d(TAG, "ScheduleItem process finished: ${System.currentTimeMillis() - processingTime}")

            // Returns a fresh list, so changes by the caller do not affect the internal list.
            return processed.toMutableList()
        }

        /**
         * Only user and waiting-list modes produce a link. The type string matches the one used by
         * the database queries above.
         */
        private fun createCustomerScheduleChain(item: ScheduleItem): DbCustomerScheduleChain? {
            return if (isUserSchedule || isWaitingList) {
                DbCustomerScheduleChain(
                    scheduleItemId = item.id,
                    customerId = customerId,
                    type = if (isWaitingList) "waiting_list" else "user")
            } else {
                null
            }
        }

        /**
         * Обработка элемента, которого не было в полученных данных с сервера.
         * @param updatedItems список для заполнения данными которые изменены.
         * @param deletedItems список данных для удаления из db
         */
        private fun processOldScheduleItem(item: ScheduleItem, updatedItems: MutableList<ScheduleItem>, deletedItems: MutableList<ScheduleItem>) {
            // Example: the current user's schedule (blank customerId) no longer lists an item. It
            // stops being a user item, gets the default subscription id and is marked changed. In
            // main mode an unlisted item leaves the main list. Other customers' modes change no
            // flags and only remove the link.
            var isUpdated = false
            if (customerId.isBlank() && isUserSchedule && !isWaitingList && item.isUserItem) {
                item.run {
                    isUserItem = false
                    subscriptionId = ScheduleItem.DEFAULT_SUB_ID
                }
                isUpdated = true
            } else if (!isUserSchedule && !isWaitingList && item.isInMainList) {
                item.isInMainList = false
                isUpdated = true
            }

            // Removes this customer's link of this mode type. Main mode has no link, so nothing is
            // removed.
            createCustomerScheduleChain(item)
                ?.let(customerScheduleChains::removeChain)

            // hasChain looks at links of any customer and type, so a link held by another customer
            // keeps the row.
            val toBeDeleted = (!item.isInMainList && !item.isUserItem && !customerScheduleChains.hasChain(item.id))

            // A row that is kept but unchanged, e.g. with only a link removed, is added to neither
            // list.
            if (toBeDeleted) {
                deletedItems.add(item)
            } else if (isUpdated) {
                updatedItems.add(item)
            }
        }

        private fun mapScheduleItem(item: ScheduleItem, scheduleItemJson: ScheduleItemJson): ScheduleItem {
            // The same server time is stored as both date and actualDate.
            val zoneTime = TimeUtils.fromServerDateTime(scheduleItemJson.datetime).millis
            item.run {
                id = scheduleItemJson.id
                date = zoneTime
                actualDate = zoneTime
                note = scheduleItemJson.note
                // A missing flag in the JSON keeps the stored value.
                isTemporarilyReserved = scheduleItemJson.temporarilyReserved ?: isTemporarilyReserved
                isReserved = scheduleItemJson.reserved ?: isReserved

                // Week-agnostic processors (year and week 0), used for user data and single items,
                // take the week from the item's own date. The main week uses the processor's
                // values.
                if (this@ItemsProcessor.year == 0 && this@ItemsProcessor.weekOfYear == 0) {
                    val weekYear = WeekYear.getInstance(dateInCurrentTimeZone)
                    year = weekYear.year
                    week = weekYear.week
                } else {
                    year = this@ItemsProcessor.year
                    week = this@ItemsProcessor.weekOfYear
                }

                // Only the current user's own schedule marks user items. The main schedule marks
                // main-list rows. Other customers' and waiting-list data rely on links only.
                if (isUserSchedule && customerId.isBlank()) {
                    subscriptionId = scheduleItemJson.subscriptionId ?: this.subscriptionId
                    isUserItem = true
                } else if (!isUserSchedule && !isWaitingList) {
                    isInMainList = true
                }

                this.club = this@ItemsProcessor.club
                // Each boolean counts as true only when the JSON holds true. Null becomes false.
                isNew = scheduleItemJson.isNew == true
                this.isCommercial = scheduleItemJson.commercial == true
                this.preEntry = scheduleItemJson.preEntry == true
                this.firstFree = scheduleItemJson.firstFree == true
                this.popular = scheduleItemJson.popular == true
                // Null numbers keep the stored values.
                duration = scheduleItemJson.length ?: duration
                this.price = scheduleItemJson.cost ?: price
                totalSlots = scheduleItemJson.totalSlots ?: totalSlots
                availableSlots = scheduleItemJson.availableSlots ?: availableSlots
                age = scheduleItemJson.age?.title ?: ""
                level = scheduleItemJson.level?.title ?: ""
                preEntryStartDate = TimeUtils.fromServerDateTime(scheduleItemJson.beginDate).millis
                preEntryEndDate = TimeUtils.fromServerDateTime(scheduleItemJson.endDate).millis
                // Type is lower-cased using the device locale.
                type = scheduleItemJson.type?.toLowerCase(Locale.getDefault())
            }

            return item
        }

        /**
         * A local match is removed from the map so it is not treated as old. Otherwise an existing
         * row is read, and else a new item is made.
         */
        private fun getOrCreateScheduleItem(id: String): ScheduleItem {
            return when {
                schedule.containsKey(id) -> schedule.remove(id)
                dao.idExists(id) -> dao.queryForId(id)
                else -> null
            } ?: ScheduleItem()
        }

        /**
         * In saving mode the related trainers, workout, room, change and customers are saved
         * before the item, then the link and the item itself are written. In collecting mode the
         * row and its JSON go to dbUpdate with the club id.
         */
        private fun saveAndSetComplexFields(scheduleItem: ScheduleItem, scheduleItemJson: ScheduleItemJson) {
            scheduleItem.apply {
                if (saveToDb) {
                    trainers = ScheduleHelper.saveTrainerScheduleChain(scheduleItemJson.id, scheduleItemJson.trainers)
                    workout = ScheduleHelper.saveWorkout(scheduleItemJson.workout, ScheduleHelper.saveWorkoutType(scheduleItemJson.group))
                    room = ScheduleHelper.saveRoom(scheduleItemJson.room)
                    change = ScheduleHelper.saveChange(scheduleItemJson.change)
                    ScheduleHelper.saveScheduleCustomers(this)
                    createCustomerScheduleChain(scheduleItem)?.let(customerScheduleChains::setChain)
                    dao.createOrUpdate(this)
                } else {
                    ScheduleHelper.addDbUpdate(dbUpdate, scheduleItem, scheduleItemJson, club.id)
                }
            }
        }
    }

    class CustomerScheduleChainStorage(db: DatabaseHelper) {
        private val dao = db.customerScheduleChain

        /**
         * Inserts only when no row has the same item, customer and type, so repeated saves make no
         * duplicates.
         */
        fun setChain(data: DbCustomerScheduleChain) {
            if (!(dao.queryBuilder()
                    .where()
                    .prepareWhere(data)
                    .countOf() > 0)
            ) {
                dao.createOrUpdate(data)
            }
        }

        /**
         * Deletes every row matching item, customer and type.
         */
        fun removeChain(data: DbCustomerScheduleChain) {
            dao.deleteBuilder().apply {
                where()
                    .prepareWhere(data)
                delete()
            }
        }

        /**
         * Looks only at the item id, so a link of any customer or type counts.
         */
        fun hasChain(scheduleItemId: String): Boolean {
            return dao.queryBuilder()
                .where()
                .eq("scheduleItemId", scheduleItemId)
                .countOf() > 0
        }

        /**
         * Condition on all three fields shared by setChain and removeChain.
         */
        private fun Where<DbCustomerScheduleChain, Long>.prepareWhere(data: DbCustomerScheduleChain): Where<DbCustomerScheduleChain, Long> {
            return eq("scheduleItemId", data.scheduleItemId)
                    .and().eq("customerId", data.customerId)
                    .and().eq("type", data.type)
        }
    }

    companion object {
        /**
         * Log tag used by this class and by ItemsProcessor.
         */
        private const val TAG = "Schedule"
    }
}
