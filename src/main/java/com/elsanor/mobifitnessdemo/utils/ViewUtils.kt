package com.elsanor.mobifitnessdemo.utils

import android.text.InputFilter

object ViewUtils {

    /** Lets through only what names are written with: letters, spaces, hyphens, apostrophes and dots. */
    val nameFilter: Array<InputFilter> = arrayOf(InputFilter { source, start, end, _, _, _ ->
        val kept = source.subSequence(start, end).filter { it.isLetter() || it in " -'." }
        // Returning null accepts the input as typed; otherwise only the allowed characters are
        // inserted.
        if (kept.length == end - start) null else kept
    })
}
