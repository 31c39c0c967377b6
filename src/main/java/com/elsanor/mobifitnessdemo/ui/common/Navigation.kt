/**
 * Navigation between screens. Every screen is a DesignActivity showing the screen of the given
 * name with its param id; started from a fragment with a request code, the result goes back to
 * that fragment.
 */
package com.elsanor.mobifitnessdemo.ui.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.elsanor.mobifitnessdemo.mvp.model.dto.GroupScheduleArgsDto
import com.elsanor.mobifitnessdemo.ui.activity.ClubListActivity
import com.elsanor.mobifitnessdemo.ui.activity.DesignActivity

/**
 * Only the string values travel in the intent, and some differ from the constant names (the
 * workouts editor is "schedule_filter_activities_editor"). Match screens by value.
 */
const val SCREEN_SCHEDULE_DETAILS = "schedule_details"
const val SCREEN_MY_SCHEDULE = "my_schedule"
const val SCREEN_SCHEDULE_FILTER_WORKOUTS_EDITOR = "schedule_filter_activities_editor"
const val SCREEN_SCHEDULE_FILTER_ROOMS_EDITOR = "schedule_filter_rooms_editor"
const val SCREEN_SCHEDULE_FILTER_INSTRUCTORS_EDITOR = "schedule_filter_instructors_editor"
const val SCREEN_PAYMENT_FORM = "payment_mixed"
const val SCREEN_PAYMENT_PROMO_CODE_EDIT = "payment_promocode_confirmation"
const val SCREEN_PAYMENT_SELECT_VARIANT = "payment_select_variant"
const val SCREEN_PAYMENT_SELECT_DEPOSIT = "payment_select_deposit"
const val SCREEN_SHOPPING_SKU_PRICES = "shopping_sku_prices"
const val SCREEN_SHOPPING_PURCHASE_RECIPIENT = "shopping_sku_certificate_recipient"
const val SCREEN_PROFILE_OLD_EDIT = "profile_old_edit"
const val SCREEN_PROFILE_DOCUMENTS = "profile_documents"
const val SCREEN_CARD_BARCODE = "card_barcode"
const val SCREEN_CARD_SUSPEND = "card_suspend"
const val SCREEN_CARD_RENEW = "card_renew"
const val SCREEN_POINTS = "points"
const val SCREEN_PERSONAL_TRAINING_SKUS = "personal_training_skus"
const val SCREEN_PERSONAL_TRAINING_INSTRUCTORS = "personal_training_instructors"
const val SCREEN_PERSONAL_TRAINING_SLOTS = "personal_training_slots"
const val SCREEN_CLUB_BOOKING = "club_booking"
const val SCREEN_FEEDBACK = "feedback"

/** The club id extra of the schedule details screen, whose param id is the schedule item id. */
const val EXTRA_CLUB_ID = "club_id"

/**
 * A null paramId opens the screen with no param id.
 */
private fun Activity.startDesign(screenName: String, paramId: String? = null) {
    startActivity(DesignActivity.newIntent(this, screenName, paramId))
}

/** Started from the fragment itself, so the fragment's onActivityResult gets the result. */
@Suppress("DEPRECATION")
private fun Fragment.startDesignForResult(screenName: String, requestCode: Int) {
    // Screens started for a result get no param id.
    startActivityForResult(DesignActivity.newIntent(requireContext(), screenName), requestCode)
}

// Schedule

/** The group schedule of [args]'s club, as [args] narrows it. */
fun Activity.startDesignGroupSchedule(args: GroupScheduleArgsDto) {
    // The club id goes both as the param id and inside the args extra.
    startActivity(
        DesignActivity.newIntent(this, DesignActivity.SCREEN_GROUP_SCHEDULE, args.clubId)
            .putExtra(DesignActivity.EXTRA_GROUP_SCHEDULE_ARGS, args)
    )
}

/**
 * clubId may be null; the extra is then put with a null value.
 */
fun Activity.startDesignScheduleDetails(scheduleItemId: String, clubId: String?) {
    startActivity(
        DesignActivity.newIntent(this, SCREEN_SCHEDULE_DETAILS, scheduleItemId).putExtra(EXTRA_CLUB_ID, clubId)
    )
}

fun Activity.startDesignMySchedule() = startDesign(SCREEN_MY_SCHEDULE)

fun Activity.startScheduleFilterWorkoutsEditor(clubId: String) =
    startDesign(SCREEN_SCHEDULE_FILTER_WORKOUTS_EDITOR, clubId)

/**
 * This is the same as the extension form, taking the activity as an argument instead.
 */
fun startScheduleFilterRoomsEditor(activity: Activity, clubId: String) =
    activity.startDesign(SCREEN_SCHEDULE_FILTER_ROOMS_EDITOR, clubId)

fun startScheduleFilterInstructorsEditor(activity: Activity, clubId: String) =
    activity.startDesign(SCREEN_SCHEDULE_FILTER_INSTRUCTORS_EDITOR, clubId)

// Payment and shopping

fun Activity.startDesignPaymentForm(paramId: String?) = startDesign(SCREEN_PAYMENT_FORM, paramId)

fun startDesignPromoCodeEdit(activity: Activity, paramId: String) =
    activity.startDesign(SCREEN_PAYMENT_PROMO_CODE_EDIT, paramId)

fun startDesignSelectPaymentVariant(activity: Activity, paramId: String) =
    activity.startDesign(SCREEN_PAYMENT_SELECT_VARIANT, paramId)

fun startDesignSelectPaymentDeposit(activity: Activity, paramId: String) =
    activity.startDesign(SCREEN_PAYMENT_SELECT_DEPOSIT, paramId)

fun Activity.startDesignShoppingSkuPrices(paramId: String?) = startDesign(SCREEN_SHOPPING_SKU_PRICES, paramId)

fun Activity.startShoppingPurchaseRecipient(paramId: String?) =
    startDesign(SCREEN_SHOPPING_PURCHASE_RECIPIENT, paramId)

// Profile and card

fun startDesignProfileOldEdit(fragment: Fragment, requestCode: Int) =
    fragment.startDesignForResult(SCREEN_PROFILE_OLD_EDIT, requestCode)

fun Activity.startProfileDocuments(paramId: String) = startDesign(SCREEN_PROFILE_DOCUMENTS, paramId)

/**
 * A null card opens the barcode screen with no param id.
 */
fun startDesignBarcode(activity: Activity, card: String?) = activity.startDesign(SCREEN_CARD_BARCODE, card)

fun startDesignSuspendCard(fragment: Fragment, requestCode: Int) =
    fragment.startDesignForResult(SCREEN_CARD_SUSPEND, requestCode)

fun Activity.startDesignRenewCard(paramId: String) = startDesign(SCREEN_CARD_RENEW, paramId)

fun startDesignPoints(activity: Activity) = activity.startDesign(SCREEN_POINTS)

/**
 * Opens the club list (ClubListActivity) for a result; the picked club comes back through
 * ClubListActivity.getClubIdFromData.
 */
@Suppress("DEPRECATION")
fun Fragment.startDesignClubList(isClubRequired: Boolean, isUserClubRequired: Boolean = false, requestCode: Int) {
    // It is started from the fragment, so the result reaches this fragment's onActivityResult with
    // requestCode.
    startActivityForResult(
        ClubListActivity.newIntent(requireContext(), isClubRequired, isUserClubRequired), requestCode
    )
}

// Personal training

fun Fragment.startDesignPersonalTrainingSkus(requestCode: Int) =
    startDesignForResult(SCREEN_PERSONAL_TRAINING_SKUS, requestCode)

fun Fragment.startDesignPersonalTrainingInstructors(requestCode: Int) =
    startDesignForResult(SCREEN_PERSONAL_TRAINING_INSTRUCTORS, requestCode)

fun Fragment.startDesignPersonalTrainingSlots(requestCode: Int) =
    startDesignForResult(SCREEN_PERSONAL_TRAINING_SLOTS, requestCode)

fun Activity.startDesignClubBooking(paramId: String) = startDesign(SCREEN_CLUB_BOOKING, paramId)

fun Activity.startDesignFeedback() = startDesign(SCREEN_FEEDBACK)

// Outside the design screens

/** Opens the dialer with [phone]; does nothing without a phone. */
fun Activity.startPhoneCall(phone: String?) {
    // A null or blank phone starts nothing. The trim keeps surrounding spaces out of the number.
    if (phone.isNullOrBlank()) return
    // ACTION_DIAL only fills in the dialer and needs no call permission. Uri.fromParts encodes the
    // number, so a '#' stays part of it.
    startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone.trim(), null)))
}

/** Opens [url] in a browser; [title] is not shown. Does nothing without a url. */
@Suppress("UNUSED_PARAMETER")
fun Activity.startDesignWeb(url: String?, title: String?) {
    if (url.isNullOrBlank()) return
    // Uri.parse does not check the url; whatever is given is handed to the system as is.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/** Starts the app again from its launcher screen in a new task and finishes [activity]. */
fun restartApplication(activity: Activity) {
    // CLEAR_TASK with NEW_TASK empties the existing task before the launcher screen starts. With
    // no launch intent nothing is started.
    activity.packageManager.getLaunchIntentForPackage(activity.packageName)
        ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        ?.let { activity.startActivity(it) }
    // The activity is finished even when no launch intent was found.
    activity.finish()
}
