/*
 * Lists the country titles array in a platform dialog. A tap passes the dial code at the same
 * index, with the id given to newInstance, to the parent fragment when that fragment implements
 * OnFragmentListener.
 */
package com.elsanor.mobifitnessdemo.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.elsanor.mobifitnessdemo.R

/** A plain dialog listing the countries; the parent fragment (an [OnFragmentListener]) gets the dial code picked. */
class CountrySelectionBottomSheetDialogFragment : DialogFragment() {

    interface OnFragmentListener {
        fun onSingleChoiceDialogResult(id: Int, selectedKey: String)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The two arrays are matched by position, so they need the same order and length. A
        // shorter dial code array throws on a tap past its end.
        val dialCodes = resources.getStringArray(R.array.country_dial_codes)
        // Only parentFragment is asked, not the activity, so the dialog must be shown through a
        // fragment's child manager.
        return AlertDialog.Builder(requireContext())
            .setItems(R.array.country_titles) { _, which ->
                (parentFragment as? OnFragmentListener)?.onSingleChoiceDialogResult(requireArguments().getInt(ARG_ID), dialCodes[which])
            }
            .create()
    }

    companion object {
        private const val ARG_ID = "dialog_id"

        fun newInstance(id: Int) = CountrySelectionBottomSheetDialogFragment().apply {
            arguments = Bundle().apply { putInt(ARG_ID, id) }
        }
    }
}
