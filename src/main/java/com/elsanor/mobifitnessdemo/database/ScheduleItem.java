package com.elsanor.mobifitnessdemo.database;

import com.elsanor.mobifitnessdemo.domain.model.dto.ScheduleItemCustomer;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

/**
 * One class of a club's schedule. Plain fields, as the schedule logic reads and writes them; the columns are named
 * as the queries spell them.
 */
@DatabaseTable(tableName = "schedule_item")
public class ScheduleItem {
    /** The subscription id of an item that is not in the user's schedule. */
    public static final long DEFAULT_SUB_ID = 0;

    /**
     * The server's item id and the primary key; trainer and customer chains point to it by
     * scheduleItemId.
     */
    @DatabaseField(id = true) public String id = "";
    /**
     * All three foreign fields are refreshed on load, so reading one item runs extra queries for
     * its club, workout and room.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "club_id") public Club club;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "workout_id") public Workout workout;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "room_id") public Room room;
    /** Start: the club's wall-clock time taken in the device's zone, ms (see TimeUtils.fromServerDateTime). */
    @DatabaseField public long date;
    @DatabaseField public long actualDate;
    /** The week of the club's schedule the item was loaded with. */
    @DatabaseField public int year;
    /**
     * Only meaningful together with year, because the same week number recurs every year.
     */
    @DatabaseField public int week;
    /** Part of the club's main (group) schedule, as opposed to items kept only for a customer's lists. */
    @DatabaseField(columnName = "inMainList") public boolean isInMainList;
    /** In the signed-in customer's own schedule, under subscriptionId. */
    @DatabaseField public boolean isUserItem;
    /**
     * Stays DEFAULT_SUB_ID (0) unless the item is in the user's schedule.
     */
    @DatabaseField public long subscriptionId = DEFAULT_SUB_ID;
    @DatabaseField public String note;
    @DatabaseField public String type;
    @DatabaseField public boolean isTemporarilyReserved;
    @DatabaseField public boolean isReserved;
    @DatabaseField public boolean isNew;
    @DatabaseField public boolean isCommercial;
    @DatabaseField public boolean firstFree;
    @DatabaseField public boolean popular;
    /** Booked in advance: booking is open from preEntryStartDate to preEntryEndDate (ms, like date). */
    @DatabaseField public boolean preEntry;
    /**
     * Same scale as date: the club's wall-clock time in the device's zone, in milliseconds.
     */
    @DatabaseField public long preEntryStartDate;
    @DatabaseField public long preEntryEndDate;
    /** Remind the user when booking opens. */
    @DatabaseField public boolean isNotifyPreEntryStarted;
    /** Minutes. */
    @DatabaseField public int duration;
    @DatabaseField public double price;
    /**
     * Boxed so that a missing count stays null instead of reading as 0 slots.
     */
    @DatabaseField public Integer totalSlots;
    @DatabaseField public Integer availableSlots;
    @DatabaseField public String age = "";
    @DatabaseField public String level = "";
    @DatabaseField public String bookingStatus = "";
    /** What changed about the class (cancelled, another trainer, ...), as the server words it. */
    @DatabaseField public String change;
    /** The customers, as stored (ScheduleHelper). */
    @DatabaseField public String customersJson;

    /** Filled by ScheduleHelper, not columns. */
    public List<Trainer> trainers = Collections.emptyList();
    /** The signed-in customer's booking (customerId "") and the related customers'. */
    public List<ScheduleItemCustomer> customers = Collections.emptyList();

    /**
     * Reading date in the device's zone gives back the club's wall-clock time. A class at 18:00
     * club time shows 18:00 whatever zone the device is in.
     */
    public DateTime getDateInCurrentTimeZone() {
        return new DateTime(date);
    }
}
