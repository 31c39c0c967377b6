package com.elsanor.mobifitnessdemo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.elsanor.mobifitnessdemo.App
import com.elsanor.mobifitnessdemo.android.integration.PaymentManager
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.model.dto.GroupScheduleArgsDto
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.fragment.GroupScheduleFragment
import com.elsanor.mobifitnessdemo.ui.fragment.NotificationSettingsFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PersonalTrainingSummaryFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ProfileOldFragment
import com.elsanor.mobifitnessdemo.ui.fragment.RegistrationFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PaymentFormFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PromoCodeEditFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ScheduleFilterInstructorPartFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ScheduleFilterRoomPartFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ScheduleFilterTimeEditorFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ScheduleFilterWorkoutPartFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ScheduleNearestFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ShoppingPurchaseRecipientFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ShoppingSkuDetailsFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ShoppingSkuPriceDetailsFragment
import com.elsanor.mobifitnessdemo.ui.utils.GroupScheduleArgsProvider
import com.elsanor.mobifitnessdemo.utils.IntentUtils
import com.elsanor.mobifitnessdemo.utils.PARAM_ID
import rx.Subscription

/**
 * The one host activity: shows the fragment of the screen named in its intent, with the intent's
 * param id. Started without a screen (the launcher), it loads the chain's settings and clubs, then opens the
 * group schedule of the default club.
 */
class DesignActivity : FragmentActivity(), GroupScheduleArgsProvider {

    /**
     * With no screen name, the launcher opens the group schedule.
     */
    private val screenName: String get() = intent.getStringExtra(EXTRA_SCREEN_NAME) ?: SCREEN_GROUP_SCHEDULE

    /**
     * The stored default club's id fills in only for the launcher; a named screen started without
     * an id gets null.
     */
    private val paramId: String?
        get() = intent.getStringExtra(PARAM_ID)
            ?: App.component.clubPrefs.get().id.toString().takeIf { !intent.hasExtra(EXTRA_SCREEN_NAME) }

    /** The intent's args; else (the launcher, or a bare screen name) the whole schedule of the param id's club. */
    override val groupScheduleArgs: GroupScheduleArgsDto
        /**
         * The one-argument read is deprecated on newer Android. A missing extra, or one of another
         * type, falls back to the default args.
         */
        @Suppress("DEPRECATION")
        get() = intent.getSerializableExtra(EXTRA_GROUP_SCHEDULE_ARGS) as? GroupScheduleArgsDto
            ?: GroupScheduleArgsDto(clubId = paramId.orEmpty())

    /**
     * Looked up on each read, so it reflects a restored fragment or one just added.
     */
    val fragment: Fragment? get() = supportFragmentManager.findFragmentById(R.id.designActivityContainer)

    /** The launcher's loading of the chain's settings and clubs, while it runs. */
    private var launching: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set first, so the container exists for findFragmentById and for adding the
        // screen.
        setContentView(R.layout.activity_design)
        // The launcher's screen reads the clubs, so it shows once they are loaded; failing that, from what is stored.
        if (fragment == null && !intent.hasExtra(EXTRA_SCREEN_NAME)) {
            // A restored fragment means a recreated activity, and the preparation does not run
            // again. Success and failure both show the screen; a failure also toasts the error's
            // message, or the error itself when there is none.
            launching = App.component.launchPreparingLogic.get().prepare().subscribe({ showScreen() }, {
                showScreen()
                Toast.makeText(this, it.message ?: it.toString(), Toast.LENGTH_LONG).show()
            })
        } else {
            showScreen()
        }
    }

    override fun onDestroy() {
        // Dropping the preparation keeps its callbacks from adding a fragment to a destroyed
        // activity.
        launching?.unsubscribe()
        super.onDestroy()
    }

    /** Adds the screen's fragment unless it is there (restored), and takes its title. */
    private fun showScreen() {
        // Skipped when a fragment was restored, so recreation keeps a single instance.
        if (fragment == null) {
            createFragment(screenName, Bundle().apply { putString(PARAM_ID, paramId) })?.let {
                // The commit is immediate because the title lookup below needs the fragment in
                // place. State loss is allowed because the preparation may finish after state is
                // saved.
                supportFragmentManager.beginTransaction().add(R.id.designActivityContainer, it).commitNowAllowingStateLoss()
            }
        }
        (fragment as? DesignFragment)
            ?.getTitle(this, App.component.spellingResHelper.get())
            ?.takeIf { it.isNotEmpty() }
            ?.let { title = it }
    }

    /** Results of what this activity itself started go to its fragment. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Larger codes belong to the fragments' own requests, which reach them directly.
        if (requestCode in 0 until FRAGMENT_REQUEST_CODES_START) {
            // The fragment's result handler and the payment processor both see the same result.
            fragment?.onActivityResult(requestCode, resultCode, data)
            (fragment as? PaymentManager.PaymentProcessor)?.onPaymentFinished(requestCode, data)
        }
    }

    /** Sber Pay's return to the app's link completes the payment of the screen that pays. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent is not stored with setIntent, so screenName and paramId keep reading the
        // starting intent. Only data starting with the Sber deep link counts.
        if (intent.dataString?.startsWith(IntentUtils.getSberDeepLink()) == true) {
            (fragment as? PaymentManager.PaymentProcessor)?.onSberpayPaymentSucceed()
        }
    }

    /** The fragment of a screen; null for screens this part has no fragment for. */
    private fun createFragment(screenName: String, bundle: Bundle): Fragment? = when (screenName) {
        "schedule_filter_time" -> ScheduleFilterTimeEditorFragment.newInstance(screenName, bundle)
        "schedule_filter_activities" -> ScheduleFilterWorkoutPartFragment.newInstance(screenName, bundle)
        "schedule_filter_instructors" -> ScheduleFilterInstructorPartFragment.newInstance(screenName, bundle)
        "schedule_filter_rooms" -> ScheduleFilterRoomPartFragment.newInstance(screenName, bundle)
        // These screens get only the screen name, no param id bundle; the group schedule reads its
        // args from groupScheduleArgs.
        SCREEN_GROUP_SCHEDULE -> GroupScheduleFragment.newInstance(screenName)
        "schedule_nearest" -> ScheduleNearestFragment.newInstance(screenName)
        "profile_old" -> ProfileOldFragment.newInstance(screenName)
        "notifications_settings" -> NotificationSettingsFragment.newInstance(screenName)
        "registration" -> RegistrationFragment.newInstance(screenName, RegistrationFragment.withCard(bundle, bundle.getString(PARAM_ID)))
        "personal_training" -> PersonalTrainingSummaryFragment.newInstance(screenName, bundle)
        "payment_mixed" -> PaymentFormFragment.newInstance(screenName, bundle)
        "payment_promocode_confirmation" -> PromoCodeEditFragment.newInstance(screenName, bundle)
        "shopping_sku_detail" -> ShoppingSkuDetailsFragment.newInstance(screenName, bundle)
        "shopping_sku_price_detail" -> ShoppingSkuPriceDetailsFragment.newInstance(screenName, bundle)
        "shopping_sku_certificate_recipient" -> ShoppingPurchaseRecipientFragment.newInstance(screenName, bundle)
        else -> null
    }

    companion object {
        /**
         * The same key text as DesignFragment.ARG_SCREEN_NAME, but this one is read from the
         * intent.
         */
        const val EXTRA_SCREEN_NAME = "screen_name"
        const val SCREEN_GROUP_SCHEDULE = "schedule"
        const val EXTRA_GROUP_SCHEDULE_ARGS = "group_schedule_args"
        /**
         * 0x10000 is 65536, so codes 0 to 65535 belong to this activity.
         */
        private const val FRAGMENT_REQUEST_CODES_START = 0x10000

        /**
         * A null paramId leaves the extra out, and the screen then gets a null param id.
         */
        fun newIntent(context: Context, screenName: String, paramId: String? = null): Intent =
            Intent(context, DesignActivity::class.java)
                .putExtra(EXTRA_SCREEN_NAME, screenName)
                .apply { paramId?.let { putExtra(PARAM_ID, it) } }
    }
}
