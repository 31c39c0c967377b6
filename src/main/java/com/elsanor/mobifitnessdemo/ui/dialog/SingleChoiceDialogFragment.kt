package com.elsanor.mobifitnessdemo.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * A list of items to pick one from. The pick goes, with the dialog's id, to the fragment that
 * shows the dialog (through its child fragment manager), else to the activity.
 */
class SingleChoiceDialogFragment : DialogFragment() {

    interface OnFragmentListener {
        fun onSingleChoiceDialogResult(requestCode: Int, choice: Int)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val items = args.getStringArrayList(ARG_ITEMS).orEmpty().toTypedArray<CharSequence>()
        return AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(items, args.getInt(ARG_SELECTED)) { _, which ->
                ((parentFragment ?: activity) as? OnFragmentListener)?.onSingleChoiceDialogResult(args.getInt(ARG_ID), which)
                dismiss()
            }
            .create()
    }

    companion object {
        private const val ARG_ID = "id"
        private const val ARG_ITEMS = "items"
        private const val ARG_SELECTED = "selected"

        /** [selected]: the index checked at first, -1 for none. */
        fun newInstance(dialogId: Int, items: List<String>, selected: Int) = SingleChoiceDialogFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_ID, dialogId)
                putStringArrayList(ARG_ITEMS, ArrayList(items))
                putInt(ARG_SELECTED, selected)
            }
        }
    }
}
