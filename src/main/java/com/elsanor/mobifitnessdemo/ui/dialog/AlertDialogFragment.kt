package com.elsanor.mobifitnessdemo.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A message with an OK button. */
class AlertDialogFragment : DialogFragment() {

    /**
     * The message is read from the arguments, so a dialog recreated after a configuration change
     * still has it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage(requireArguments().getString(ARG_MESSAGE))
        .setPositiveButton(android.R.string.ok, null)
        .create()

    /** Also while the screen is in the background (a result of another screen): it then shows on return. */
    override fun show(manager: FragmentManager, tag: String?) {
        // commitAllowingStateLoss avoids the IllegalStateException thrown after
        // onSaveInstanceState. The dialog can be lost if that state is later restored.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    class AlertDialogBuilder(private val context: Context) {
        private var message: String? = null

        /**
         * The string is resolved right away with the builder's context.
         */
        fun setMessage(@StringRes message: Int) = apply { this.message = context.getString(message) }

        /**
         * Without setMessage the message is null and the dialog shows only the OK button.
         */
        fun build() = AlertDialogFragment().apply { arguments = Bundle().apply { putString(ARG_MESSAGE, message) } }
    }

    private companion object {
        const val ARG_MESSAGE = "message"
    }
}
