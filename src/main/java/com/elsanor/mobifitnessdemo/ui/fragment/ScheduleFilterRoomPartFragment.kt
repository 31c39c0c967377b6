/*
 * Shows the room filter row of the schedule filter screen and keeps it in step with its presenter.
 * A tap on the row opens the rooms editor for the club id from the arguments, and the clear icon
 * calls the presenter's clear. Once the screen is ready, the presenter's state for that club is
 * observed for the fragment's lifecycle. Emitted models redraw the row, and stream errors go to
 * onError.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterRoomPartPresenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterPartViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startScheduleFilterRoomsEditor
import com.elsanor.mobifitnessdemo.ui.utils.UiLifecycleRxObserver
import com.elsanor.mobifitnessdemo.ui.widgets.AppIconView
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.elsanor.mobifitnessdemo.utils.Utils
import com.elsanor.mobifitnessdemo.utils.getParamId

class ScheduleFilterRoomPartFragment : DesignMvpFragment<MvpView, ScheduleFilterRoomPartPresenter>() {

    override fun getComponentName(): String = "schedule_filter_rooms"

    override fun getCanvasLayoutId(variant: String): Int = R.layout.component_schedule_filter_room_part_canvas

    override fun getCardsLayoutId(variant: String): Int = R.layout.component_schedule_filter_room_part_cards

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The whole root view is the tap target, and nothing happens when no activity is attached.
        view.setOnClickListener {
            activity?.let { activity ->
                startScheduleFilterRoomsEditor(activity, argsClubId)
            }
        }

        requireView().findViewById<AppIconView>(R.id.scheduleFilterRoomPartClearView).setOnClickListener { presenter.clear() }
    }

    override fun onScreenReady() {
        super.onScreenReady()

        // The club id given here must match the one passed to the editor, so the row shows the
        // state that the editor changes.
        UiLifecycleRxObserver(this,
                presenter.observeState(argsClubId),
                ::onDataChanged,
                ::onError
        )
    }

    /**
     * Blank title hides the caption. The value text is built from the title and count minus one,
     * so a count of 1 passes 0, and it is null without a context. The clear icon is visible only
     * when the model is enabled.
     */
    private fun onDataChanged(model: ScheduleFilterPartViewModel) {
        requireView().findViewById<View>(R.id.scheduleFilterRoomPartLabelView).visibility = if (model.title.isNotBlank()) VISIBLE else GONE
        requireView().findViewById<AppTextView4>(R.id.scheduleFilterRoomPartValueView).text =
                context?.let { Utils.getYetSuffix(it, model.count - 1, model.title) }

        requireView().findViewById<View>(R.id.scheduleFilterRoomPartClearView).visibility =
                if (model.isEnabled) VISIBLE else GONE

    }

    /**
     * Falls back to an empty string when the arguments or the id are absent.
     */
    private val argsClubId: String get() = arguments?.getParamId() ?: ""

    companion object {
        /**
         * Caller bundle entries are copied over the base bundle built from screenName, so they win
         * on clashing keys.
         */
        fun newInstance(screenName: String, bundle: Bundle? = null): ScheduleFilterRoomPartFragment {
            return ScheduleFilterRoomPartFragment().apply {
                arguments = DesignFragment.getArgBundle(screenName).apply { bundle?.let { putAll(it) } }
            }
        }
    }
}
