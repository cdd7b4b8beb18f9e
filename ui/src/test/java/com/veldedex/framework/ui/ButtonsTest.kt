/*
 * Robolectric tests for the button wrappers. Each wrapper is placed on an activity with onScreen,
 * and its inner Material control is looked up by id to check that enabled state, colours and click
 * listeners set on the wrapper reach it.
 */
package com.veldedex.framework.ui

import android.view.View
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldedex.framework.ui.view.buttons.FloatingAction
import com.veldedex.framework.ui.view.buttons.OutlineButton
import com.veldedex.framework.ui.view.buttons.PrimaryButton
import com.veldedex.framework.ui.view.buttons.TextButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ButtonsTest {

    @Test
    fun primaryButtonShowsEnabledAndDisabledLooksAndForwardsClicks() {
        val button = onScreen { PrimaryButton(it) }
        val inner = button.findViewById<MaterialButton>(R.id.btn_primary_control)
        var clicks = 0
        button.setOnClickListener { clicks++ }

        button.setEnabled(false)
        assertFalse(button.isEnabled)
        // Disabled look: the grey tint is read from the default colour of the inner button's tint
        // list, and the text must use colorGrisDisabled.
        assertEquals(button.color(R.color.colorGris), inner.backgroundTintList!!.defaultColor)
        assertEquals(button.color(R.color.colorGrisDisabled), inner.currentTextColor)

        button.setEnabled(true)
        assertTrue(button.isEnabled)
        assertEquals(button.color(R.color.colorAzulDark), inner.backgroundTintList!!.defaultColor)
        assertEquals(button.color(R.color.colorBlanco), inner.currentTextColor)
        // The click goes to the inner button, so a count of 1 shows the listener given to the
        // wrapper was handed on to it.
        inner.performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun outlineTextAndFloatingButtonsForwardStateAndClicks() {
        val outline = onScreen { OutlineButton(it) }
        val text = onScreen { TextButton(it) }
        val floating = onScreen { FloatingAction(it) }
        val inners = listOf<View>(
            outline.findViewById<MaterialButton>(R.id.btn_primary_outline_control),
            text.findViewById<MaterialButton>(R.id.btn_text_control),
            floating.findViewById<FloatingActionButton>(R.id.floating_action_button)
        )
        var clicks = 0
        outline.setOnClickListener { clicks++ }
        text.setOnClickListener { clicks++ }
        floating.setOnClickListener { clicks++ }
        inners.forEach { it.performClick() }
        // One counter is shared by three wrappers, so 3 means each inner control ran its own
        // wrapper's listener once.
        assertEquals(3, clicks)

        outline.setEnabled(false)
        text.setEnabled(false)
        floating.setEnabled(false)
        // setEnabled on each wrapper must reach its inner control.
        inners.forEach { assertFalse(it.isEnabled) }
    }
}
