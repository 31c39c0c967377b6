package com.elsanor.mobifitnessdemo.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.DialogFragment

/**
 * A list to pick one item from, at the bottom of the screen (a plain platform dialog). The pick goes to the
 * parent fragment, else the activity, when it is an [OnFragmentListener], with the dialog's request code.
 */
class SingleChoiceBottomSheetDialogFragment : DialogFragment() {

    interface OnFragmentListener {
        /** [which]: the position of the picked item. */
        fun onSingleChoiceDialogResult(requestCode: Int, which: Int)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // A missing item list gives an empty dialog instead of a crash.
        val items = args.getStringArrayList(ARG_ITEMS).orEmpty().toTypedArray<CharSequence>()
        // A selected position of -1 leaves no item checked. A tap reports the position, preferring
        // the parent fragment to the activity. The window is moved to the bottom after create.
        return AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(items, args.getInt(ARG_SELECTED_POSITION)) { dialog, which ->
                (parentFragment as? OnFragmentListener ?: activity as? OnFragmentListener)
                    ?.onSingleChoiceDialogResult(args.getInt(ARG_REQUEST_CODE), which)
                // The dialog is dismissed only after the listener ran, and even when no listener
                // was found.
                dialog.dismiss()
            }
            .create()
            .apply { window?.setGravity(Gravity.BOTTOM) }
    }

    companion object {
        private const val ARG_REQUEST_CODE = "request_code"
        private const val ARG_SELECTED_POSITION = "selected_position"
        private const val ARG_ITEMS = "items"

        /** [selectedPosition]: the item shown as picked, -1 for none. */
        fun newInstance(requestCode: Int, selectedPosition: Int = -1, items: List<String>) =
            SingleChoiceBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_REQUEST_CODE, requestCode)
                    putInt(ARG_SELECTED_POSITION, selectedPosition)
                    // The list is copied into an ArrayList because putStringArrayList takes only
                    // that type.
                    putStringArrayList(ARG_ITEMS, ArrayList(items))
                }
            }
    }
}
