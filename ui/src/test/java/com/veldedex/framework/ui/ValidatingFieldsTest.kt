/*
 * Robolectric tests for the validating field wrappers. A fake validator turns fixed strings into
 * states. Once a field has the validator and its text watcher, it must show the end icon and
 * background for the state its text gives.
 */
package com.veldedex.framework.ui

import android.widget.EditText
import com.veldedex.framework.ui.view.edittexts.EditTextPrimaryValidationState
import com.veldedex.framework.ui.view.edittexts.EditTextValidatorInteractionListener
import com.veldedex.framework.ui.view.edittexts.MultilineEditText
import com.veldedex.framework.ui.view.edittexts.MultilineEditTextStroke
import com.veldedex.framework.ui.view.edittexts.PrimaryEditText
import com.veldedex.framework.ui.view.edittexts.PrimaryEditTextStroke
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ValidatingFieldsTest {

    /**
     * Only exact matches count: any other text, including the empty string, is NORMAL.
     */
    private val validator = object : EditTextValidatorInteractionListener {
        override fun validate(textValue: String) = when (textValue) {
            "ok" -> EditTextPrimaryValidationState.SUCCESS
            "bad" -> EditTextPrimaryValidationState.INVALID
            "meh" -> EditTextPrimaryValidationState.WARNING
            else -> EditTextPrimaryValidationState.NORMAL
        }
    }

    /** Typing into the field validates it and restyles it for each state. */
    private fun assertRestylesOnEachState(field: EditText, normal: Int = R.drawable.round_edittext_v1) {
        // Each setText runs validation at once, so the icon and background can be checked on the
        // next line. Plain fields return to round_edittext_v1, and the stroke fields pass
        // round_edittext instead.
        field.setText("ok")
        assertTrue(field.isDrawable(field.endIcon(), R.drawable.ic_check_green))
        assertTrue(field.isDrawable(field.background, R.drawable.round_text_stroke_success))
        field.setText("bad")
        assertTrue(field.isDrawable(field.endIcon(), R.drawable.ic_close_red))
        assertTrue(field.isDrawable(field.background, R.drawable.round_text_stroke_invalid))
        field.setText("meh")
        // WARNING restyles only the background and leaves no end icon.
        assertNull(field.endIcon())
        assertTrue(field.isDrawable(field.background, R.drawable.round_text_stroke_warning))
        field.setText("")
        assertNull(field.endIcon())
        assertTrue(field.isDrawable(field.background, normal))
    }

    @Test
    fun primaryFieldFollowsItsValidatorSkipsWhenDisabledAndCutsAtMaxLength() {
        val field = onScreen { PrimaryEditText(it) }
        field.editTextValidatorInteractionListener = validator
        // The listener supplies the states and addTextChangedForValidation hooks the text changes;
        // both are in place before any text is set.
        field.addTextChangedForValidation()
        val inner = field.findViewById<EditText>(R.id.edt_primary_control)
        assertRestylesOnEachState(inner)

        field.setEnabled(false)
        field.setText("ok")
        // While disabled, ok would give SUCCESS, yet the field keeps the disabled background and
        // shows no check icon.
        assertTrue(inner.isDrawable(inner.background, R.drawable.round_text_primary_disabled))
        assertNull(inner.endIcon())

        field.setMaxLength(4)
        field.setText("123456")
        // A limit of 4 cuts the six characters set afterwards to their first four.
        assertEquals("1234", field.text)
    }

    @Test
    fun strokeAndMultilineFieldsFollowTheirValidators() {
        val stroke = onScreen { PrimaryEditTextStroke(it) }
        stroke.editTextValidatorInteractionListener = validator
        stroke.addTextChangedForValidation()
        // The stroke field's inner field has the same id as the plain field's.
        assertRestylesOnEachState(stroke.findViewById(R.id.edt_primary_control), R.drawable.round_edittext)

        val multiline = onScreen { MultilineEditText(it) }
        multiline.editTextValidatorInteractionListener = validator
        multiline.addTextChangedForValidation()
        assertRestylesOnEachState(multiline.findViewById(R.id.edt_primary_multiline_contr))

        val multilineStroke = onScreen { MultilineEditTextStroke(it) }
        multilineStroke.editTextValidatorInteractionListener = validator
        multilineStroke.addTextChangedForValidation()
        assertRestylesOnEachState(multilineStroke.findViewById(R.id.edt_primary_multiline_contr), R.drawable.round_edittext)
    }
}
