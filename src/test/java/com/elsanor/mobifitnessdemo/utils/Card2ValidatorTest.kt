/*
 * Checks Card2Validator on the EditText it is built with. Typed text must be PF or PFVIP followed
 * by digits, and a rejected edit leaves the previous text. The validator's own setText writes any
 * text unchecked.
 */
package com.elsanor.mobifitnessdemo.utils

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class Card2ValidatorTest {

    private val editText = EditText(RuntimeEnvironment.getApplication())
    /**
     * Building the validator is enough to make it judge the field's edits.
     */
    private val validator = Card2Validator(editText)

    /** Types [text] over the whole field and answers what the field then holds. */
    private fun enter(text: String): String {
        // Replacing the whole text makes each case a single edit that is judged at once.
        editText.text.replace(0, editText.text.length, text)
        return editText.text.toString()
    }

    @Test
    fun acceptsPfOrPfvipFollowedByDigits() {
        assertEquals("PF", enter("PF"))
        assertEquals("PF123", enter("PF123"))
        assertEquals("PFVIP", enter("PFVIP"))
        assertEquals("PFVIP45", enter("PFVIP45"))
    }

    @Test
    fun thePfvipFormCanBeTypedKeyByKey() {
        // Typed key by key, the partial forms PFV and PFVI must pass, although PFV1 or PFVIX as a
        // whole edit do not.
        validator.setText("PF")
        "VIP45".forEach { editText.text.append(it) }

        assertEquals("PFVIP45", editText.text.toString())
    }

    @Test
    fun rejectsOtherTextAndKeepsTheOld() {
        enter("PF1")
        // Empty text, plain digits, lowercase, another letter after PF, a broken VIP and letters
        // after the digits are all rejected.
        listOf("", "12", "pf1", "PFX1", "PFV1", "PFVIX", "PFVIP4A", "PF1A").forEach {
            assertEquals(it, "PF1", enter(it))
        }
    }

    @Test
    fun setTextWritesAnyText() {
        validator.setText("ABC")

        assertEquals("ABC", editText.text.toString())
        // The cursor ends after the written text.
        assertEquals(3, editText.selectionEnd)
    }
}
