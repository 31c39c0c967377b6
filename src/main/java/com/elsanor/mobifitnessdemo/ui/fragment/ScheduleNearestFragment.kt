/*
 * A schedule component that lists a club's nearest classes grouped by day, with a link to the full
 * group schedule. The current ScheduleNearestViewModel sits in a mutable field. The adapter reads
 * it only through lambdas, so each bind sees whichever model onDataLoaded stored last.
 * onScreenReady asks the presenter to load a number of entries taken from the component info. The
 * presenter answers through onDataLoaded, which swaps the model, shows or hides the whole view and
 * refreshes the list only when the days changed.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.model.dto.GroupScheduleArgsDto
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleNearestPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ScheduleNearestView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleItemListViewModel
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleNearestViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignGroupSchedule
import com.elsanor.mobifitnessdemo.ui.common.startDesignScheduleDetails
import com.elsanor.mobifitnessdemo.ui.utils.toRelativeDateFormat
import com.elsanor.mobifitnessdemo.ui.widgets.AppRecyclerView
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.elsanor.mobifitnessdemo.ui.widgets.adapter.ScheduleNearestAdapter
import com.elsanor.mobifitnessdemo.utils.takeIfNotBlank
import com.elsanor.mobifitnessdemo.utils.TimeUtils
import org.joda.time.DateTime

class ScheduleNearestFragment :
    DesignMvpFragment<ScheduleNearestView, ScheduleNearestPresenter>(),
    ScheduleNearestView {

    /**
     * Starts out as a default model until the first onDataLoaded, and it is replaced as a whole
     * and never mutated in place.
     */
    private var model = ScheduleNearestViewModel()

    override fun getComponentName(): String = "schedule_nearest"

    override fun getCanvasLayoutId(variant: String): Int =
        R.layout.component_schedule_nearest_canvas

    override fun getCardsLayoutId(variant: String): Int =
        R.layout.component_schedule_nearest_cards

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AppTextView4>(R.id.scheduleNearestTitleView).text =
            spellingResHelper.getString(R.string.label_nearest_club_classes)
        requireView().findViewById<AppTextView4>(R.id.scheduleNearestLinkView).text =
            spellingResHelper.getString(R.string.all_classes)
        requireView().findViewById<AppTextView4>(R.id.scheduleNearestLinkView).setOnClickListener {
            startGroupSchedule()
        }

        // The counts and item lookups are lambdas over the model field rather than copies, so the
        // adapter follows each later model swap.
        requireView().findViewById<AppRecyclerView>(R.id.scheduleNearestRecyclerView).adapter =
            ScheduleNearestAdapter(
                this,
                layoutIds = createLayoutIds(),
                getSectionsCount = { model.days.size },
                getItemsCount = { sectionIndex -> model.days[sectionIndex].items.size },
                ::getHeaderTitle,
                ::getItemData,
                { spellingResHelper },
                ::handleItemSelected,
            )
    }

    private fun startGroupSchedule() {
        activity?.startDesignGroupSchedule(
            GroupScheduleArgsDto(
                clubId = model.clubId.takeIfNotBlank() ?: return,
            )
        )
    }

    /**
     * The layouts run header, item, footer. Only the "cards" palette gets a real footer, and every
     * other palette uses the empty layout.
     */
    private fun createLayoutIds(): Triple<Int, Int, Int> = if (paletteName == "cards") {
        Triple(
            R.layout.component_schedule_nearest_item_header_cards,
            R.layout.component_schedule_list_item_1_cards,
            R.layout.design_base_list_item_footer_cards,
        )
    } else {
        Triple(
            R.layout.component_schedule_nearest_item_header_canvas,
            R.layout.component_schedule_list_item_1,
            R.layout.design_base_empty_layout,
        )
    }

    private fun getHeaderTitle(sectionIndex: Int): String {
        val date = model.days[sectionIndex].date
        // The header is empty only when there is at most one day and that day is today. With two
        // days, even a first day that is today gets a relative date header.
        return if (model.days.size <= 1 && TimeUtils.isSameDay(date, DateTime.now())) {
            ""
        } else {
            resources.toRelativeDateFormat(date, rawFormat = getString(R.string.date_only_short_format))
        }
    }

    private fun getItemData(sectionIndex: Int, itemIndex: Int): ScheduleItemListViewModel.Item =
        model.days[sectionIndex].items[itemIndex]

    private fun handleItemSelected(sectionIndex: Int, itemIndex: Int) {
        val item = model.days[sectionIndex].items[itemIndex]
        // Details open with the item's id and the club id of the current model.
        activity?.startDesignScheduleDetails(item.id, model.clubId)
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // A missing amount in the component info is sent as 0.
        presenter.loadData(componentInfo.amount ?: 0)
    }

    override fun onDataLoaded(data: ScheduleNearestViewModel) {
        // Only the days lists are compared, before the model is overwritten. A change in clubId or
        // hasData alone updates the model but does not re-bind the list.
        val hasChanged = model.days != data.days

        model = data

        // The whole component is hidden when the model reports no data, and this runs on every
        // load.
        view?.isVisible = model.hasData

        if (hasChanged) {
            (requireView()
                .findViewById<AppRecyclerView>(R.id.scheduleNearestRecyclerView)
                .adapter)?.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * The arguments hold only the base screen bundle, since this component takes no extra
         * parameters.
         */
        fun newInstance(screenName: String): ScheduleNearestFragment =
            ScheduleNearestFragment().apply {
                arguments = DesignFragment.getArgBundle(screenName)
            }
    }
}
