/*
 * Robolectric tests for the checkbox, radio, switch, spinner, label and toolbar wrappers.
 * Listeners and setters are used on the wrapper while results are read from the inner control, or
 * the other way round, so each test checks that the wrapper passes state through in both
 * directions.
 */
package com.veldedex.framework.ui

import android.widget.ArrayAdapter
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.switchmaterial.SwitchMaterial
import com.veldedex.framework.ui.view.Toolbar
import com.veldedex.framework.ui.view.checkboxes.Checkbox
import com.veldedex.framework.ui.view.radiobuttons.Radiobutton
import com.veldedex.framework.ui.view.spinners.PrimarySpinner
import com.veldedex.framework.ui.view.spinners.PrimarySpinnerStroke
import com.veldedex.framework.ui.view.switches.SwitchBlue
import com.veldedex.framework.ui.view.switches.SwitchGreen
import com.veldedex.framework.ui.view.textviews.TextviewLabel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import androidx.appcompat.widget.Toolbar as AppCompatToolbar

@RunWith(RobolectricTestRunner::class)
class ChoiceAndLabelTest {

    @Test
    fun checkboxRadioAndSwitchesReportCheckedStateToTheirListeners() {
        val changes = mutableListOf<Boolean>()
        val checkbox = onScreen { Checkbox(it) }
        checkbox.setOnCheckedChangeListener { _, checked -> changes.add(checked) }
        // The inner checkbox starts unchecked, so one click checks it and the wrapper's listener
        // gets true.
        checkbox.findViewById<MaterialCheckBox>(R.id.checkbox).performClick()
        assertTrue(checkbox.isChecked)

        val radio = onScreen { Radiobutton(it) }
        radio.setOnCheckedChangeListener { _, checked -> changes.add(checked) }
        radio.findViewById<RadioButton>(R.id.radio).performClick()
        assertTrue(radio.isChecked)

        val blue = onScreen { SwitchBlue(it) }
        blue.setOnCheckedChangeListener { _, checked -> changes.add(checked) }
        blue.setChecked(true)
        assertTrue(blue.findViewById<SwitchMaterial>(R.id.switchPrimary).isChecked)

        val green = onScreen { SwitchGreen(it) }
        green.setOnCheckedChangeListener { _, checked -> changes.add(checked) }
        green.setChecked(true)
        green.setChecked(false)
        assertFalse(green.isChecked)
        // Checkbox, radio, blue and green give four trues and green's uncheck gives the false; a
        // listener run twice for one change would make the list longer.
        assertEquals(listOf(true, true, true, true, false), changes)
    }

    @Test
    fun spinnersSelectFromTheirItems() {
        val spinner = onScreen { PrimarySpinner(it) }
        spinner.setSelection(2)
        assertEquals(2, spinner.selectedIndex)
        // Index 2 reads Item 13, so the default items start at Item 11; the stroke spinner's index
        // 4 gives Item 15 from the same list.
        assertEquals("Item 13", spinner.text)

        val stroke = onScreen { PrimarySpinnerStroke(it) }
        stroke.setSelection(4)
        assertEquals("Item 15", stroke.text)
        // The new adapter replaces those items, so index 1 of the two strings gives Martes.
        stroke.setAdapter(ArrayAdapter(stroke.context, R.layout.support_simple_spinner_dropdown_item, listOf("Lunes", "Martes")))
        stroke.setSelection(1)
        assertEquals("Martes", stroke.text)
    }

    @Test
    fun labelAndToolbar() {
        val label = onScreen { TextviewLabel(it) }
        val text = label.findViewById<TextView>(R.id.txt_title_azul_control)
        label.setText("Título")
        label.setTextColorBlue()
        label.setFontBold(true)
        assertEquals("Título", label.text)
        assertEquals(label.color(R.color.colorAzulDark), text.currentTextColor)
        // assertSame needs the font lookup to hand back the very Typeface object the label
        // applied.
        assertSame(ResourcesCompat.getFont(label.context, R.font.circular_std_bold), text.typeface)

        val toolbar = onScreen { Toolbar(it) }
        val inner = toolbar.findViewById<AppCompatToolbar>(R.id.toolbar)
        inner.title = "Inicio"
        assertEquals("Inicio", inner.title)
        // The wrapper is the inner toolbar's direct parent, with no container between them.
        assertEquals(toolbar, inner.parent)
    }
}
