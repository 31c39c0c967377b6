/*
 * A filter row on a schedule screen that shows the current class filter for one club, opens that
 * filter's editor and clears it. onViewCreated sets the fixed texts and wires both click handlers,
 * and onScreenReady subscribes to the presenter's state for the club. Each state emission goes
 * through onDataChanged, which updates the label, the value text and the clear button. The club id
 * always comes from the fragment arguments, read again on each access.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterWorkoutPartPresenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterPartViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startScheduleFilterWorkoutsEditor
import com.elsanor.mobifitnessdemo.ui.utils.UiLifecycleRxObserver
import com.elsanor.mobifitnessdemo.ui.widgets.AppIconView
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.elsanor.mobifitnessdemo.utils.getParamId
import com.elsanor.mobifitnessdemo.utils.Utils

class ScheduleFilterWorkoutPartFragment :
    DesignMvpFragment<MvpView, ScheduleFilterWorkoutPartPresenter>() {

    override fun getComponentName(): String = "schedule_filter_activities"

    override fun getCanvasLayoutId(variant: String): Int =
        R.layout.component_schedule_filter_workout_part_canvas

    override fun getCardsLayoutId(variant: String): Int =
        R.layout.component_schedule_filter_workout_part_cards

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val hint = spellingResHelper.getString(R.string.filter_by_class)
        requireView().findViewById<AppTextView4>(R.id.scheduleFilterPartWorkoutLabelView).text = hint
        requireView().findViewById<AppTextView4>(R.id.scheduleFilterPartWorkoutValueView).hint = hint

        // The whole root view is the tap target, so tapping anywhere on the row except the clear
        // icon opens the editor for this club.
        view.setOnClickListener {
            activity?.startScheduleFilterWorkoutsEditor(argsClubId)
        }

        requireView().findViewById<AppIconView>(R.id.scheduleFilterPartWorkoutClearView)
            .setOnClickListener {
                presenter.clear()
            }
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // The presenter's state stream for this club is handed to UiLifecycleRxObserver with this
        // fragment, routing emissions to onDataChanged and errors to onError.
        UiLifecycleRxObserver(
            this,
            presenter.observeState(argsClubId),
            ::onDataChanged,
            ::onError,
        )
    }

    private fun onDataChanged(model: ScheduleFilterPartViewModel) {
        // With a blank title the label is hidden, and the value view shows only the hint set in
        // onViewCreated.
        requireView().findViewById<View>(R.id.scheduleFilterPartWorkoutLabelView).isVisible =
            model.title.isNotBlank()

        requireView().findViewById<AppTextView4>(R.id.scheduleFilterPartWorkoutValueView).text =
            context?.let { Utils.getYetSuffix(it, model.count - 1, model.title) }

        getString(R.string.booking_yet_again)

        // The clear button shows only while the model reports the filter as enabled.
        requireView().findViewById<View>(R.id.scheduleFilterPartWorkoutClearView).isVisible =
            model.isEnabled
    }

    /**
     * Falls back to an empty string when there are no arguments or no id in them.
     */
    private val argsClubId: String
        get() = arguments?.getParamId().orEmpty()

    companion object {

        // The extra bundle is merged over the base screen bundle, so any of its keys that match a
        // base key replace that value.
        fun newInstance(screenName: String, bundle: Bundle? = null) =
            ScheduleFilterWorkoutPartFragment().apply {
                arguments = DesignFragment.getArgBundle(screenName).apply {
                    if (bundle != null) {
                        putAll(bundle)
                    }
                }
            }
    }
}
