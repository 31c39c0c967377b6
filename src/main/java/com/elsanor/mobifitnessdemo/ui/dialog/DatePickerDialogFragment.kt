package com.elsanor.mobifitnessdemo.ui.dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * Picks a date. The date goes, with the request code, to the fragment that shows the dialog
 * (through its child fragment manager), else to the activity. Months are 1-12.
 */
class DatePickerDialogFragment : DialogFragment() {

    interface OnFragmentListener {
        fun onDatePickerResult(requestCode: Int, year: Int, month: Int, day: Int)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // The listener is the parent fragment when the dialog is shown through a child fragment
        // manager, else the activity. Neither being a listener drops the pick. DatePickerDialog
        // counts months 0-11, so 1 is taken off on the way in and added on the way out: March
        // comes in as 3, the dialog gets 2, and 3 goes back.
        return DatePickerDialog(requireContext(), { _, year, month, day ->
            ((parentFragment ?: activity) as? OnFragmentListener)
                ?.onDatePickerResult(args.getInt(ARG_REQUEST_CODE), year, month + 1, day)
        }, args.getInt(ARG_YEAR), args.getInt(ARG_MONTH) - 1, args.getInt(ARG_DAY))
    }

    companion object {
        private const val ARG_REQUEST_CODE = "request_code"
        private const val ARG_YEAR = "year"
        private const val ARG_MONTH = "month"
        private const val ARG_DAY = "day"

        /** Shows [year]-[month]-[day] at first. */
        fun newInstance(requestCode: Int, year: Int, month: Int, day: Int) = DatePickerDialogFragment().apply {
            // The start date is kept in the arguments, so a recreated dialog opens on the same
            // date.
            arguments = Bundle().apply {
                putInt(ARG_REQUEST_CODE, requestCode)
                putInt(ARG_YEAR, year)
                putInt(ARG_MONTH, month)
                putInt(ARG_DAY, day)
            }
        }
    }
}
