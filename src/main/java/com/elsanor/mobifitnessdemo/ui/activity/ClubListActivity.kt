package com.elsanor.mobifitnessdemo.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import com.elsanor.mobifitnessdemo.App

/**
 * Picks a club: lists the clubs of the database by title; tapping one finishes with RESULT_OK and
 * the club's id (read it with [getClubIdFromData]).
 */
class ClubListActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read synchronously in onCreate on the main thread. The sort ignores case, and null
        // titles sort first as blank.
        val clubs = App.component.databaseHelper.get().clubDao.queryForAll()
            .sortedBy { it.title.orEmpty().lowercase() }
        setContentView(ListView(this).apply {
            // Rows keep the order of [clubs], so a click's position indexes the same club.
            adapter = ArrayAdapter(
                this@ClubListActivity, android.R.layout.simple_list_item_1, clubs.map { it.title.orEmpty() }
            )
            setOnItemClickListener { _, _, position, _ ->
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_SELECTED_CLUB_ID, clubs[position].id))
                finish()
            }
        })
    }

    companion object {
        /**
         * The key is shared by the result put here and by [getClubIdFromData].
         */
        private const val EXTRA_SELECTED_CLUB_ID = "selected_club_id"
        private const val EXTRA_IS_CLUB_REQUIRED = "is_club_required"
        private const val EXTRA_IS_USER_CLUB_REQUIRED = "is_user_club_required"

        fun newIntent(context: Context, isClubRequired: Boolean, isUserClubRequired: Boolean): Intent =
            Intent(context, ClubListActivity::class.java)
                .putExtra(EXTRA_IS_CLUB_REQUIRED, isClubRequired)
                .putExtra(EXTRA_IS_USER_CLUB_REQUIRED, isUserClubRequired)

        /** The picked club's id from the result data; null when it holds none. */
        fun getClubIdFromData(data: Intent?): Long? =
            data?.takeIf { it.hasExtra(EXTRA_SELECTED_CLUB_ID) }?.getLongExtra(EXTRA_SELECTED_CLUB_ID, 0)
    }
}
