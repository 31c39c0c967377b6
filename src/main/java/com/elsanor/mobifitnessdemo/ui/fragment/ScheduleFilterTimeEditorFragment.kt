/*
 * Lets the user switch the morning, afternoon and evening periods of the schedule filter. Each
 * button, and the title next to it, sends the presenter a period index together with the opposite
 * of that button's shown checked state. The click handlers never set the buttons themselves.
 * Instead, the buttons are redrawn from each Time model that the presenter emits for the club id
 * in the arguments, so the checks shown always follow the presenter's state.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.View
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterTimeEditorPresenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.utils.UiLifecycleRxObserver
import com.elsanor.mobifitnessdemo.ui.widgets.AppIconCheckableView
import com.elsanor.mobifitnessdemo.utils.getParamId

class ScheduleFilterTimeEditorFragment : DesignMvpFragment<MvpView, ScheduleFilterTimeEditorPresenter>() {

    /**
     * Assigned in onViewCreated and read by the click handlers and by onDataLoaded, so no state
     * may be delivered before the view exists.
     */
    private lateinit var morningButton: AppIconCheckableView
    private lateinit var afternoonButton: AppIconCheckableView
    private lateinit var eveningButton: AppIconCheckableView

    override fun getComponentName(): String = "schedule_filter_time"


    /**
     * Variant "row1" selects the _1 layout, while "line1" and any other value, unknown ones
     * included, fall back to _2. Each layout must contain all six button and title ids looked up
     * in onViewCreated.
     */
    override fun getCanvasLayoutId(variant: String): Int = when (variant) {
        "row1" -> R.layout.component_schedule_filter_time_1_canvas
        "line1" -> R.layout.component_schedule_filter_time_2_canvas
        else -> R.layout.component_schedule_filter_time_2_canvas
    }

    override fun getCardsLayoutId(variant: String): Int = when (variant) {
        "row1" -> R.layout.component_schedule_filter_time_1_cards
        "line1" -> R.layout.component_schedule_filter_time_2_cards
        else -> R.layout.component_schedule_filter_time_2_cards
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        morningButton = view.findViewById(R.id.scheduleTimeFilterMorningButton)
        afternoonButton = view.findViewById(R.id.scheduleTimeFilterAfternoonButton)
        eveningButton = view.findViewById(R.id.scheduleTimeFilterEveningButton)


        morningButton.setOnClickListener { updateTimeState(Morning, !morningButton.isChecked) }
        afternoonButton.setOnClickListener { updateTimeState(Afternoon, !afternoonButton.isChecked) }
        eveningButton.setOnClickListener { updateTimeState(Evening, !eveningButton.isChecked) }

        // Each title toggles the same period as its button and reads that button's state, so
        // tapping either one has the same effect.
        view.findViewById<View>(R.id.scheduleTimeFilterMorningTitle).setOnClickListener { updateTimeState(Morning, !morningButton.isChecked) }
        view.findViewById<View>(R.id.scheduleTimeFilterAfternoonTitle).setOnClickListener { updateTimeState(Afternoon, !afternoonButton.isChecked) }
        view.findViewById<View>(R.id.scheduleTimeFilterEveningTitle).setOnClickListener { updateTimeState(Evening, !eveningButton.isChecked) }
    }

    /**
     * Plain pass-through, because the presenter owns the period state.
     */
    private fun updateTimeState(timePeriod: Int, isChecked: Boolean) {
        presenter.updatePeriod(timePeriod, isChecked)
    }

    override fun onScreenReady() {
        super.onScreenReady()

        UiLifecycleRxObserver(this,
                presenter.observeState(argsClubId),
                ::onDataLoaded,
                ::onError
        )
    }


    /**
     * Every button is overwritten from hasPeriod on the emitted model. For example, a model where
     * only index 2 is present checks evening and unchecks morning and afternoon.
     */
    private fun onDataLoaded(time: ScheduleFilterViewModel.Time) {
        morningButton.isChecked = time.hasPeriod(Morning)
        afternoonButton.isChecked = time.hasPeriod(Afternoon)
        eveningButton.isChecked = time.hasPeriod(Evening)
    }

    /**
     * Empty when there are no arguments or no id in them.
     */
    private val argsClubId: String get() = arguments?.getParamId() ?: ""

    companion object {

        // Period indexes understood by the presenter
        private const val Morning = 0
        /**
         * The same values go to updatePeriod on taps and to hasPeriod on redraw, so a period reads
         * back as the one that was set only while both sides use these numbers.
         */
        private const val Afternoon = 1
        private const val Evening = 2

        /**
         * Merges the optional caller bundle over the base bundle for screenName, so caller keys
         * take precedence.
         */
        fun newInstance(screenName: String, bundle: Bundle? = null): ScheduleFilterTimeEditorFragment {
            return ScheduleFilterTimeEditorFragment().apply {
                arguments = DesignFragment.getArgBundle(screenName).apply { bundle?.let { putAll(it) } }
            }
        }
    }
}
