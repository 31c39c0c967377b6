/*
 * Keeps an EditText to codes of the form "PF" plus digits or "PFVIP" plus digits. Its filter
 * builds the text each edit would produce and rejects edits that break this, while setText
 * bypasses the check.
 */
package com.elsanor.mobifitnessdemo.utils

import android.text.InputFilter
import android.text.Spanned
import android.view.View
import android.widget.EditText

class Card2Validator(private val editText: EditText) {
    /**
     * True only while setText runs, and the filter then accepts everything.
     */
    private var ignoreChange: Boolean = false

    init {
        editText.filters = arrayOf(Card2InputFilter())
        // Focus gain or loss moves the cursor to the end.
        editText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            editText.setSelection(editText.text.length)
        }
    }

    fun setText(text: String) {
        ignoreChange = true
        editText.setText(text)
        editText.setSelection(text.length)
        ignoreChange = false
    }

    inner class Card2InputFilter : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            if (ignoreChange) {
                return null
            }
            // Returning the replaced text rejects the edit, null accepts it
            var result: CharSequence?

            var src = source.subSequence(start, end)
            result = dest.subSequence(dstart, dend)
            val next =
                dest.toString().substring(0, dstart) + src.toString() + dest.toString()
                    .substring(dend)

            // Any result not starting with "PF", even an empty field, is rejected, so the prefix
            // must come through setText.
            if (next.startsWith("PF")) {
                val predict = next.substring(2)
                if (predict.matches("[0-9]*".toRegex())) {
                    result = null
                } else if (!(predict.length == 1 && predict != "V" || predict.length == 2 && predict != "VI" || predict.length == 3 && predict != "VIP")
                    && "VIP".startsWith(predict.take(3))) {
                    // After "PFVIP", only digits are accepted, for example "PFVIP45". Partial
                    // forms like "PFV" or "PFVI" are accepted, so the prefix can be typed key by key.
                    if (predict.drop(3).matches("[0-9]*".toRegex())) {
                        result = null
                    }
                }
            }

            // For example, inserting "5" into "PFVI" gives "PFVI5", whose three-letter part is not
            // "VIP", so the old text is returned and the edit is dropped.
            return result
        }
    }
}
