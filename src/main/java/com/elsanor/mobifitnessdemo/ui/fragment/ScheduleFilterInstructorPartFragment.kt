/*
 * Shows the instructor filter row of the schedule filter screen: a caption, the current selection
 * and a clear icon. Once the view is created, a tap on the row opens the instructors editor for
 * the club id from the arguments, and the clear icon asks the presenter to reset. When the screen
 * is ready, the presenter's state stream for that same club id is observed through
 * UiLifecycleRxObserver. Each emitted ScheduleFilterPartViewModel redraws the caption visibility,
 * the value text and the clear icon.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterInstructorPartPresenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterPartViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startScheduleFilterInstructorsEditor
import com.elsanor.mobifitnessdemo.ui.utils.UiLifecycleRxObserver
import com.elsanor.mobifitnessdemo.ui.widgets.AppIconView
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.elsanor.mobifitnessdemo.utils.Utils
import com.elsanor.mobifitnessdemo.utils.getParamId

class ScheduleFilterInstructorPartFragment : DesignMvpFragment<MvpView, ScheduleFilterInstructorPartPresenter>() {

    override fun getComponentName(): String = "schedule_filter_instructors"


    override fun getCanvasLayoutId(variant: String): Int = R.layout.component_schedule_filter_instructor_part_canvas

    override fun getCardsLayoutId(variant: String): Int = R.layout.component_schedule_filter_instructor_part_cards

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The localized trainer text is used twice, as the caption and as the value field's hint,
        // so the hint is what shows while the value text is empty.
        val instructorLabel = getSpellingResHelper().getString(R.string.filter_by_trainer)

        requireView().findViewById<AppTextView4>(R.id.scheduleFilterInstructorPartLabelView).text = instructorLabel

        requireView().findViewById<AppTextView4>(R.id.scheduleFilterInstructorPartValueView).hint = instructorLabel

        // The listener sits on the root view, so a tap anywhere on the row opens the editor; if
        // the fragment has no activity at that moment, the tap does nothing.
        view.setOnClickListener {
            activity?.let { activity ->
                startScheduleFilterInstructorsEditor(activity, argsClubId)
            }

        }

        requireView().findViewById<AppIconView>(R.id.scheduleFilterInstructorPartClearView).setOnClickListener { presenter.clear() }
    }

    override fun onScreenReady() {
        super.onScreenReady()

        UiLifecycleRxObserver(this,
                presenter.observeState(argsClubId),
                ::onDataChanged
        )
    }


    /**
     * The caption is hidden when the title is blank. The value text comes from Utils.getYetSuffix
     * with count minus one, so a count of 3 passes 2, and the text becomes null when no context is
     * attached. The clear icon shows only while the model is enabled.
     */
    private fun onDataChanged(model: ScheduleFilterPartViewModel) {
        requireView().findViewById<View>(R.id.scheduleFilterInstructorPartLabelView).visibility = if (model.title.isNotBlank()) VISIBLE else GONE

        requireView().findViewById<AppTextView4>(R.id.scheduleFilterInstructorPartValueView).text =
                context?.let { Utils.getYetSuffix(it, model.count - 1, model.title) }

        requireView().findViewById<View>(R.id.scheduleFilterInstructorPartClearView).visibility =
                if (model.isEnabled) VISIBLE else GONE
    }

    /**
     * Read again on each access, and empty when there are no arguments or no id in them.
     */
    private val argsClubId: String get() = arguments?.getParamId() ?: ""

    companion object {
        /**
         * Starts from the screen's base argument bundle and merges the optional caller bundle into
         * it, so caller keys replace base keys of the same name.
         */
        fun newInstance(screenName: String, bundle: Bundle? = null): ScheduleFilterInstructorPartFragment {
            return ScheduleFilterInstructorPartFragment().apply {
                arguments = DesignFragment.getArgBundle(screenName).apply { bundle?.let { putAll(it) } }
            }
        }
    }
}
