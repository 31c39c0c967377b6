/*
 * Shows a club's group-class schedule for one day, with a week strip to pick the day,
 * pull-to-refresh and a list of schedule items. Loads start when the screen is ready, when the day
 * changes or on swipe. Each load passes the host activity's args and the week view's current day
 * to the presenter, which answers through onDataLoaded, onError or onUnavailableSchedule. The
 * model field is the shared state: the adapter's lambdas read it on each call, so replacing it and
 * notifying the adapter refreshes the list.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.model.dto.GroupScheduleArgsDto
import com.elsanor.mobifitnessdemo.mvp.presenter.GroupSchedulePresenter
import com.elsanor.mobifitnessdemo.mvp.view.GroupScheduleView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleItemListViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignScheduleDetails
import com.elsanor.mobifitnessdemo.ui.utils.GroupScheduleArgsProvider
import com.elsanor.mobifitnessdemo.ui.widgets.adapter.GroupScheduleRecyclerAdapter
import kotlinx.android.synthetic.main.component_group_schedule_canvas.*
import org.joda.time.DateTime

class GroupScheduleFragment : DesignMvpFragment<GroupScheduleView, GroupSchedulePresenter>(), GroupScheduleView {

    companion object {
        fun newInstance(screenName: String) = GroupScheduleFragment().apply {
            arguments = DesignFragment.getArgBundle(screenName)
        }
    }

    override fun getComponentName(): String = "schedule"

    /**
     * Replaced whole on each successful load. The adapter lambdas read this property at call time
     * rather than capturing one instance, so they always see the newest model.
     */
    private var model = ScheduleItemListViewModel()

    /**
     * Read again on every access, so it follows the current activity. A host that is not a
     * GroupScheduleArgsProvider yields GroupScheduleArgsDto.EMPTY.
     */
    private val args: GroupScheduleArgsDto get() = (activity as? GroupScheduleArgsProvider)?.groupScheduleArgs ?: GroupScheduleArgsDto.EMPTY

    override fun getCanvasLayoutId(variant: String): Int = R.layout.component_group_schedule_canvas

    override fun getCardsLayoutId(variant: String): Int = R.layout.component_group_schedule_cards

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        groupScheduleOnlyCommerceView.text = spellingResHelper.getString(R.string.only_commerce_classes_label)

        groupScheduleSwipeLayout.setOnRefreshListener { loadSchedule(true) }

        groupScheduleWeekView.visibleWeeksCount = franchisePrefs.visibleWeeksCount
        // Each day change starts a non-forced load for the day now shown in the week view.
        groupScheduleWeekView.setCurrentDayChangedListener { loadSchedule(false) }
        groupScheduleWeekView.currentDay = model.date

        groupScheduleRecycleView.adapter = GroupScheduleRecyclerAdapter(
            context = this,
            layoutIds = getLayoutIds(),
            getItemCount = { model.items.size },
            getItem = { model.items[it] },
            getSpellingResHelper = { spellingResHelper },
            onItemClicked = ::onItemClicked
        )
    }

    /**
     * Returns the header, item and footer layouts in that order. The "cards" palette gets card
     * variants; any other palette gets a small spacer as both header and footer.
     */
    private fun getLayoutIds(): Triple<Int, Int, Int> =
        if (paletteName == "cards") {
            Triple(
                R.layout.component_schedule_list_header_cards,
                R.layout.component_schedule_list_item_1_cards,
                R.layout.component_schedule_list_footer_cards
            )
        } else {
            Triple(
                R.layout.design_small_empy_space,
                R.layout.component_schedule_list_item_1,
                R.layout.design_small_empy_space
            )
        }

    private fun onItemClicked(itemPos: Int) {
        // Negative positions, such as -1, are ignored before indexing model.items.
        if (itemPos < 0) return
        activity?.let { context -> context.startDesignScheduleDetails(model.items[itemPos].id, args.clubId) }
    }

    override fun onScreenReady() {
        super.onScreenReady()
        loadSchedule(isForceUpdate = false)
    }

    private fun loadSchedule(isForceUpdate: Boolean) {
        // The spinner shows on a forced refresh, or when the list is still empty. A background
        // reload of a filled list stays quiet.
        groupScheduleSwipeLayout.isRefreshing = isForceUpdate || model.items.isEmpty()

        presenter.loadSchedule(args, groupScheduleWeekView.currentDay, isForceUpdate)
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        // Without this, a failed load would leave the refresh spinner running.
        groupScheduleSwipeLayout.isRefreshing = false
    }

    override fun onUnavailableSchedule(emptyDay: DateTime, firstAllowedDay: DateTime) {
        // The selectable range moves; a picked day before it gives way to the first allowed day, which then loads.
        groupScheduleWeekView.updateDateRange(firstAllowedDay)
    }

    override fun onDataLoaded(data: ScheduleItemListViewModel) {
        // Compared before model is replaced. A forced refresh of the same club and day keeps the
        // user's scroll position, while a new day or club jumps to the active item.
        val isDateChanged = model.clubId != data.clubId || model.date != data.date

        model = data

        groupScheduleOnlyCommerceView.visibility = if (model.isOnlyCommerce) View.VISIBLE else View.GONE

        groupScheduleInstructorTitle.text =
            spellingResHelper.getString(R.string.template_filter_by_trainer, model.instructorTitle)
        // The trainer filter title is hidden when the instructor title is blank.
        groupScheduleInstructorTitle.visibility = if (model.instructorTitle.isNotBlank()) View.VISIBLE else View.GONE

        groupScheduleSwipeLayout.isRefreshing = false
        groupScheduleRecycleView.adapter?.notifyDataSetChanged()

        if (isDateChanged) scrollToActiveScheduleItem()
    }

    private fun scrollToActiveScheduleItem() {
        val activeItemIndex = model.items.indexOfFirst { it.isActive }
        // The first active item's index is shifted by one. With the active item at index 3, the
        // scroll target is position 4. When the active item is at index 0, or no item is active
        // (-1), the list scrolls to position 0.
        val position = if (activeItemIndex > 0) activeItemIndex + 1 else 0

        val manager = groupScheduleRecycleView.layoutManager

        // A LinearLayoutManager jumps so the target sits at the top with zero offset; other
        // managers scroll smoothly to it.
        if (manager is LinearLayoutManager)
            manager.scrollToPositionWithOffset(position, 0)
        else
            groupScheduleRecycleView.smoothScrollToPosition(position)
    }
}
