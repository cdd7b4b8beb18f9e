/*
 * Robolectric tests for the text field wrappers: password fields with a show and hide toggle,
 * Material text inputs with hint, counter and error, and the clearable field. Taps on end icons
 * use tapEndIcon, and icons are read from the end compound drawable of the inner view.
 */
package com.veldedex.framework.ui

import android.text.InputType
import android.text.method.PasswordTransformationMethod
import com.google.android.material.textfield.TextInputLayout
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText
import com.veldedex.framework.ui.util.clearedittext.ClearableEdt
import com.veldedex.framework.ui.view.edittexts.ClearableEditText
import com.veldedex.framework.ui.view.edittexts.PasswordEditText
import com.veldedex.framework.ui.view.edittexts.PasswordEditTextStroke
import com.veldedex.framework.ui.view.edittexts.TextInputEditText
import com.veldedex.framework.ui.view.edittexts.TextInputMultiLineEditText
import com.veldedex.framework.ui.view.edittexts.TextInputPasswordEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.google.android.material.textfield.TextInputEditText as MaterialTextInputEditText

@RunWith(RobolectricTestRunner::class)
class TextFieldsTest {

    @Test
    fun passwordFieldsHideTheTextUntilTheToggleIsTapped() {
        val password = onScreen { PasswordEditText(it) }
        val stroke = onScreen { PasswordEditTextStroke(it) }
        // Both wrappers inflate an inner field with the same id, so each lookup is scoped to its
        // own wrapper.
        val inners = listOf<ShowHidePasswordEditText>(
            password.findViewById(R.id.edt_password_control), stroke.findViewById(R.id.edt_password_control))
        for (inner in inners) {
            inner.setText("secreto")
            assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, inner.inputType)
            assertTrue(inner.transformationMethod is PasswordTransformationMethod)
            // The tap lands one pixel inside the right padding, in the toggle's hit zone. The
            // first tap swaps the password transformation out and the second brings it back,
            // leaving the text as it was.
            inner.tapEndIcon()
            assertFalse(inner.transformationMethod is PasswordTransformationMethod)
            assertEquals("secreto", inner.text.toString())
            inner.tapEndIcon()
            assertTrue(inner.transformationMethod is PasswordTransformationMethod)
        }
        assertEquals("secreto", password.text)

        // Disabling clears the field's icons; enabling again brings the toggle back.
        password.setEnabled(false)
        stroke.setEnabled(false)
        // The toggle's own setEnabled puts the icon back on enable but does nothing to it on
        // disable, so the empty slot comes from the wrapper.
        for (inner in inners) assertNull(inner.endIcon())
        password.setEnabled(true)
        stroke.setEnabled(true)
        for (inner in inners) {
            // The last tap above hid the text, so a tap that shows it proves the slot holds the
            // toggle again, the only drawable the toggle reacts to.
            inner.tapEndIcon()
            assertFalse(inner.transformationMethod is PasswordTransformationMethod)
        }
    }

    @Test
    fun textInputFieldsHoldTextHintCounterAndError() {
        val field = onScreen { TextInputEditText(it) }
        field.setText("Ana")
        field.setCounterEnabled(true)
        field.setCounterMaxLength(10)
        assertEquals("Ana", field.text)
        val layout = field.findViewById<TextInputLayout>(R.id.textInputLayoutControl)
        assertTrue(field.isCounterEnabled)
        // The counter settings are read back from the inner TextInputLayout.
        assertEquals(10, layout.counterMaxLength)
        field.setErrorText("Corto")
        assertEquals("Corto", field.error.toString())
        field.setHintEnabled(false)
        assertFalse(field.isHintEnabled)

        val multiline = onScreen { TextInputMultiLineEditText(it) }
        multiline.setText("línea uno\nlínea dos")
        multiline.setErrorText("Requerido")
        assertEquals("línea uno\nlínea dos", multiline.text)
        assertEquals("Requerido", multiline.error.toString())
        multiline.setCounterEnabled(true)
        assertTrue(multiline.isCounterEnabled)
        // The multiline field's hint was never turned off, so it stays enabled.
        assertTrue(multiline.isHintEnabled)

        val password = onScreen { TextInputPasswordEditText(it) }
        password.setText("clave")
        val inner = password.findViewById<MaterialTextInputEditText>(R.id.txt_password_control)
        assertTrue(inner.transformationMethod is PasswordTransformationMethod)
        // This password field uses the TextInputLayout's own password toggle instead of
        // ShowHidePasswordEditText.
        assertEquals(TextInputLayout.END_ICON_PASSWORD_TOGGLE,
            password.findViewById<TextInputLayout>(R.id.layotTextInput).endIconMode)
        assertEquals("clave", password.text)
        password.setErrorText("Incorrecta")
        assertEquals("Incorrecta", password.error.toString())
        assertFalse(password.isCounterEnabled)
        // The hint setter of this wrapper has a different name from the one the other fields use.
        password.setHintEnabledInputLayout(false)
        assertFalse(password.isHintEnabled)
    }

    @Test
    fun clearableFieldShowsItsIconWithTextAndEmptiesOnTap() {
        val field = onScreen { ClearableEditText(it) }
        val inner = field.findViewById<ClearableEdt>(R.id.etd_clearable_control)
        assertNull(inner.endIcon())
        field.setText("borrar")
        assertNotNull(inner.endIcon())

        // Emptying the text runs the text watcher, which takes the icon away with it.
        inner.tapEndIcon()
        assertEquals("", field.text)
        assertNull(inner.endIcon())

        field.setText("fijo")
        field.setEnabled(false)
        // The field still has text, yet disabling hides the icon, because the icon needs both text
        // and the enabled state; the background also switches to the disabled drawable.
        assertNull(inner.endIcon())
        assertTrue(inner.isDrawable(inner.background, R.drawable.round_text_primary_disabled))
    }
}
