package com.elsanor.mobifitnessdemo.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * A list of choices with the current one marked; a tap picks one and closes the dialog. The pick goes to the parent
 * fragment, else the activity, when it is an [OnFragmentListener].
 */
class SingleChoiceDialogFragment : DialogFragment() {

    interface OnFragmentListener {
        fun onSingleChoiceDialogResult(dialogId: Int, selectedIndex: Int)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // The id read back from the arguments lets one listener tell several dialogs apart. which
        // is the index into items.
        return AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(args.getStringArray(ARG_ITEMS), args.getInt(ARG_SELECTED)) { dialog, which ->
                (parentFragment as? OnFragmentListener ?: activity as? OnFragmentListener)
                    ?.onSingleChoiceDialogResult(args.getInt(ARG_DIALOG_ID), which)
                // The dialog closes on every tap, whether or not a listener got the pick.
                dialog.dismiss()
            }
            .create()
    }

    companion object {
        private const val ARG_DIALOG_ID = "dialog_id"
        private const val ARG_ITEMS = "items"
        private const val ARG_SELECTED = "selected"

        /** [selectedIndex] -1 marks none. */
        fun newInstance(dialogId: Int, items: List<String>, selectedIndex: Int) = SingleChoiceDialogFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_DIALOG_ID, dialogId)
                // The items are stored as an array because setSingleChoiceItems takes an array.
                putStringArray(ARG_ITEMS, items.toTypedArray())
                putInt(ARG_SELECTED, selectedIndex)
            }
        }
    }
}
