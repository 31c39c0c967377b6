/*
 * On each broadcast, makes sure the reminders channel exists, then posts an auto-cancelling
 * notification whose text comes from the intent's text extra. newIntent builds the matching
 * intent. Its data URI makes each reminder's intent distinct under Intent.filterEquals and also
 * supplies the notification id.
 */
package com.elsanor.mobifitnessdemo.ui.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.elsanor.mobifitnessdemo.R

/** Shows a class reminder that NotificationLogicImpl set with the AlarmManager. */
class ReminderReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val manager = NotificationManagerCompat.from(context)
        // Creating a channel whose id already exists does not create a duplicate, so this runs on
        // every broadcast.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.reminders_channel))
                .build()
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(context.getString(R.string.reminder_title))
            .setContentText(intent.getStringExtra(EXTRA_TEXT))
            .setAutoCancel(true)
            .build()
        // The id comes from the data's hash, so a second reminder with the same data replaces the
        // first rather than stacking. Intents without data all share id 0.
        manager.notify(intent.data?.hashCode() ?: 0, notification)
    }

    companion object {
        private const val CHANNEL_ID = "reminders"
        private const val EXTRA_TEXT = "text"

        /** A reminder told apart from the others by [data]. */
        fun newIntent(context: Context, data: Uri, text: String?): Intent =
            Intent(context, ReminderReceiver::class.java).setData(data).putExtra(EXTRA_TEXT, text)
    }
}
