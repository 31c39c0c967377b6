/*
 * Shows and edits notification settings: a reminder interval picked from a single-choice dialog, a
 * switch with day-type, hour and minute pickers for workout notifications, and a pair of radio
 * buttons choosing the schedule-change notification type. onViewCreated finds the widgets, sets
 * their labels and the day-type picker range, and only then attaches listeners. Once the screen is
 * ready the presenter loads data and calls back onDataLoaded, which fills every widget. Each user
 * change goes to the presenter and is also applied to the widgets here, without waiting for a
 * reload. The interval dialog reports back through onSingleChoiceDialogResult, keyed by a dialog
 * id.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.View
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.models.NotificationType
import com.elsanor.mobifitnessdemo.mvp.presenter.NotificationSettingsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.NotificationSettingsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.NotificationSettingsViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.dialog.SingleChoiceDialogFragment
import com.elsanor.mobifitnessdemo.ui.widgets.AppNumberPicker4
import com.elsanor.mobifitnessdemo.ui.widgets.AppRadioButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppSwitch
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import kotlin.math.min

/**
 * Acts as the presenter's view and also as the listener for results from child
 * SingleChoiceDialogFragment instances.
 */
class NotificationSettingsFragment :
        DesignMvpFragment<NotificationSettingsView, NotificationSettingsPresenter>(),
        NotificationSettingsView, SingleChoiceDialogFragment.OnFragmentListener {

    /**
     * View
     */
    private lateinit var notificationRemindIntervalFrame: View
    private lateinit var notifyScheduleFrame: View

    /**
     * Data
     */
    private var remindBeforeWorkoutVariants = listOf<String>()
    /**
     * Stays -1 until onDataLoaded or a dialog choice sets it, and is passed to the dialog as its
     * preselected index.
     */
    private var remindBeforeWorkoutSelectedVariant: Int = -1

    override fun getCanvasLayoutId(variant: String): Int =
            R.layout.component_notification_settings_canvas

    override fun getCardsLayoutId(variant: String): Int =
            R.layout.component_notification_settings_cards

    override fun getComponentName(): String = "notifications_settings"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initViewListeners, which reads the lateinit frames that initViews
        // assigns.
        initViews(view)
        initViewListeners()
    }

    private fun initViews(view: View) {
        notificationRemindIntervalFrame = view.findViewById(R.id.notificationSettingsRemindIntervalFrame)
        notifyScheduleFrame = view.findViewById(R.id.notificationSettingsScheduleFrame)

        // Each !! throws at once if the layout variant lacks the id, so every layout must contain
        // every widget looked up here.
        this.view?.findViewById<AppTextView4>(R.id.notificationSettingsRemindIntervalLabel)!!
                .text = spellingResHelper.getString(R.string.notification_settings_notify_about_workout)
        this.view?.findViewById<AppTextView4>(R.id.notificationSettingsNotifyAboutMyScheduleChangesLabel)!!
                .text = spellingResHelper.getString(R.string.notification_settings_notify_about_my_schedule_changes)

        remindBeforeWorkoutVariants = spellingResHelper.getStringArray(R.array.reminder_before_workout).toList()

        // The day-type picker shows these strings with a range of 0..size-1, so its value is an
        // index into the array; with two entries the range is 0..1.
        val notifyAboutWorkoutVariants = spellingResHelper.getStringArray(R.array.reminder_same_day_or_yesterday).toList()
        this.view?.findViewById<AppNumberPicker4>(R.id.notificationSettingsInDayEnumPicker)!!.minValue = 0
        this.view?.findViewById<AppNumberPicker4>(R.id.notificationSettingsInDayEnumPicker)!!.maxValue = notifyAboutWorkoutVariants.size-1
        this.view?.findViewById<AppNumberPicker4>(R.id.notificationSettingsInDayEnumPicker)!!.displayedValues = notifyAboutWorkoutVariants.toTypedArray()

        // Starts with the schedule frame hidden and the "not notify" radio checked. The radios are
        // set before any listener exists, so the presenter is not told about this default.
        updateNotificationsScheduleFrame(false, false)
    }

    private fun initViewListeners() {
        notificationRemindIntervalFrame.setOnClickListener { selectRemindVariant() }
        // Tapping the label clicks the switch, so the switch's own change listener runs as for a
        // direct tap.
        view?.findViewById<AppTextView4>(R.id.notificationSettingsLabelDayView)!!.setOnClickListener {
            view?.findViewById<AppSwitch>(R.id.notificationSettingsInDaySwitch)!!.performClick()
        }

        view?.findViewById<AppSwitch>(R.id.notificationSettingsInDaySwitch)!!.setOnCheckedChangeListener { _, isChecked ->
            presenter.notifyAboutWorkoutEnabled(isChecked)
            updateNotificationAboutWorkoutState(isChecked)
        }

        // The new picker index is forwarded as the day type, matching the 0-based range set in
        // initViews.
        view?.findViewById<AppNumberPicker4>(R.id.notificationSettingsInDayEnumPicker)!!
                .setOnValueChangedListener { picker, oldVal, newVal -> presenter.notifyAboutWorkoutDayType(newVal) }

        // Hours and minutes are sent separately through named arguments, so each call carries only
        // the part that changed.
        view?.findViewById<AppNumberPicker4>(R.id.notificationSettingsInDayHoursPicker)!!
                .setOnValueChangedListener { picker, oldVal, newVal -> presenter.notifyAboutWorkoutTime(hours = newVal) }

        view?.findViewById<AppNumberPicker4>(R.id.notificationSettingsInDayMinutesPicker)!!
                .setOnValueChangedListener { picker, oldVal, newVal -> presenter.notifyAboutWorkoutTime(minutes = newVal) }

        view?.findViewById<AppTextView4>(R.id.notificationSettingsNotNotifyAboutScheduleChangesLabel)!!
                .setOnClickListener {
                    view?.findViewById<AppRadioButton>(R.id.notificationSettingsNotNotifyAboutScheduleChangesButton)!!
                            .performClick()
                }

        view?.findViewById<AppTextView4>(R.id.notificationSettingsNotifyAboutMyScheduleChangesLabel)!!
                .setOnClickListener {
                    view?.findViewById<AppRadioButton>(R.id.notificationSettingsNotifyAboutMyScheduleChangesButton)!!
                            .performClick()
                }

        // Only the transition to checked is reported; the uncheck of the other radio is ignored,
        // so one click yields one setNotificationType call.
        view?.findViewById<AppRadioButton>(R.id.notificationSettingsNotNotifyAboutScheduleChangesButton)!!.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                setNotificationType(NotificationType.NONE)
        }

        view?.findViewById<AppRadioButton>(R.id.notificationSettingsNotifyAboutMyScheduleChangesButton)!!.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                setNotificationType(NotificationType.USER_SCHEDULE)
        }
    }

    private fun setNotificationType(type: NotificationType) {
        presenter.setNotificationType(type)
        // The frame keeps its visibility and exactly one radio is forced on; only USER_SCHEDULE
        // checks the "my schedule" button, NONE checks the other.
        updateNotificationsScheduleFrame(notifyScheduleFrame.visibility == View.VISIBLE, type == NotificationType.USER_SCHEDULE)
    }

    /**
     * Sets the frame's visibility, then checks exactly one of the two radios: isUserSchedule true
     * checks the "my schedule" button, false checks the "not notify" one.
     */
    private fun updateNotificationsScheduleFrame(isVisible: Boolean, isUserSchedule: Boolean) {
        notifyScheduleFrame.visibility = if (isVisible) View.VISIBLE else View.GONE

        view?.findViewById<AppRadioButton>(R.id.notificationSettingsNotNotifyAboutScheduleChangesButton)!!.isChecked = !isUserSchedule
        view?.findViewById<AppRadioButton>(R.id.notificationSettingsNotifyAboutMyScheduleChangesButton)!!.isChecked = isUserSchedule
    }

    /**
     * Data loading starts only when the screen is ready, not in onViewCreated; results arrive
     * through onDataLoaded.
     */
    override fun onScreenReady() {
        super.onScreenReady()
        presenter.loadData()
    }

    override fun onDataLoaded(data: NotificationSettingsViewModel) {
        updateNotificationRemindInterval(data.notifyBeforeWorkoutInterval)
        updateNotifyAboutWorkout(data)
        // The model's schedule flag decides whether the frame is shown, and only USER_SCHEDULE
        // checks the "my schedule" radio.
        updateNotificationsScheduleFrame(data.isNotificationsScheduleEnabled, data.notificationType == NotificationType.USER_SCHEDULE)
    }

    //region REMIND BEFORE WORKOUT

    private fun updateNotificationRemindInterval(variant: Int) {
        // The unclamped value is kept, so the dialog later preselects the index the data gave.
        remindBeforeWorkoutSelectedVariant = variant
        // Caps the index at the last variant; with 4 variants and an interval of 7, the text shows
        // entry 3.
        val displayedRemindVariant = min(
                remindBeforeWorkoutSelectedVariant,
                remindBeforeWorkoutVariants.size - 1
        )

        view?.findViewById<AppTextView4>(R.id.notificationSettingsRemindInterval)!!
                .text = remindBeforeWorkoutVariants[displayedRemindVariant]
    }

    //endregion

    //region NOTIFY ABOUT WORKOUT

    private fun updateNotifyAboutWorkout(model: NotificationSettingsViewModel) {
        updateNotificationAboutWorkoutState(model.notifyAboutWorkoutEnabled)

        // Its range was fixed in initViews, so only the value is set here.
        view?.findViewById<AppNumberPicker4>(R.id.notificationSettingsInDayEnumPicker)!!.value = model.notifyAboutWorkoutDayType

        // Min and max come from the model and are set before the value, so the value is applied
        // against the model's range rather than the picker's previous one.
        view?.findViewById<AppNumberPicker4>(R.id.notificationSettingsInDayHoursPicker)!!.minValue = model.timeHoursMin
        view?.findViewById<AppNumberPicker4>(R.id.notificationSettingsInDayHoursPicker)!!.maxValue = model.timeHoursMax
        view?.findViewById<AppNumberPicker4>(R.id.notificationSettingsInDayHoursPicker)!!.value = model.notifyAboutWorkoutTimeHours

        view?.findViewById<AppNumberPicker4>(R.id.notificationSettingsInDayMinutesPicker)!!.minValue = model.timeMinutesMin
        view?.findViewById<AppNumberPicker4>(R.id.notificationSettingsInDayMinutesPicker)!!.maxValue = model.timeMinutesMax
        view?.findViewById<AppNumberPicker4>(R.id.notificationSettingsInDayMinutesPicker)!!.value = model.notifyAboutWorkoutTimeMinutes
    }

    private fun updateNotificationAboutWorkoutState(isEnabled: Boolean) {
        view?.findViewById<AppSwitch>(R.id.notificationSettingsInDaySwitch)!!.isChecked = isEnabled

        // Disabled pickers are dimmed to 30% opacity as well as being disabled.
        val alpha = if (isEnabled) 1.0f else 0.3f
        val pickers = listOf<AppNumberPicker4?>(
                view?.findViewById(R.id.notificationSettingsInDayEnumPicker),
                view?.findViewById(R.id.notificationSettingsInDayHoursPicker),
                view?.findViewById(R.id.notificationSettingsInDayMinutesPicker)
        )

        // The !! throws if any of the three pickers is missing from the layout.
        pickers.forEach {
            it!!.isEnabled = isEnabled
            it.alpha = alpha
        }
    }

    //endregion

    private fun selectRemindVariant() {
        // Opens the dialog with the variant list and the current selection; the choice returns via
        // onSingleChoiceDialogResult with DIALOG_CHOICE_REMIND_VARIANT.
        SingleChoiceDialogFragment.newInstance(
                DIALOG_CHOICE_REMIND_VARIANT,
                remindBeforeWorkoutVariants,
                remindBeforeWorkoutSelectedVariant
        ).show(childFragmentManager, "")
    }

    override fun onSingleChoiceDialogResult(dialogId: Int, selectedIndex: Int) {
        // Results from other dialog ids are ignored.
        when (dialogId) {
            DIALOG_CHOICE_REMIND_VARIANT -> {
                // The presenter is told first, then the text is updated locally with the same
                // clamping as for loaded data.
                presenter.setNotifyBeforeWorkoutIntervalType(selectedIndex)
                updateNotificationRemindInterval(selectedIndex)
            }
        }
    }

    companion object {
        /**
         * Dialog id that routes the remind-interval choice in onSingleChoiceDialogResult.
         */
        private const val DIALOG_CHOICE_REMIND_VARIANT = 1

        /**
         * The arguments come from DesignFragment.getArgBundle for the given screen name.
         */
        fun newInstance(screenName: String): NotificationSettingsFragment =
                NotificationSettingsFragment().apply { arguments = DesignFragment.getArgBundle(screenName) }
    }
}
