package com.elsanor.mobifitnessdemo.ui.widgets

import android.text.InputFilter
import android.text.Spanned

/** Lets a field hold only an amount: digits with at most [fractionDigits] after one ".". */
class DecimalDigitsInputFilter(private val fractionDigits: Int = 2) : InputFilter {

    private val pattern = Regex("\\d*(\\.\\d{0,$fractionDigits})?")

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.replaceRange(dstart, dend, source.subSequence(start, end))
        return if (pattern.matches(result)) null else ""
    }

    fun inArray(): Array<InputFilter> = arrayOf(this)
}
