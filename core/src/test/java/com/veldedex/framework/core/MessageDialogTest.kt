/*
 * Drives MessageDialog's static builders on a Robolectric activity and checks what each dialog
 * shows and what its callbacks receive. Every builder adds a dialog fragment tagged
 * MESSAGE_DIALOG. shown() idles the main looper so that transaction runs, then returns the
 * material-dialogs MaterialDialog. click() presses an action button and idles again so dismissal
 * and callbacks complete. A dialog must be answered or dismissed before the next one is shown,
 * because shown() looks it up by that single tag.
 */
package com.veldedex.framework.core

import android.widget.CompoundButton
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.afollestad.date.DatePicker
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.checkbox.getCheckBoxPrompt
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.input.getInputLayout
import com.afollestad.materialdialogs.list.getRecyclerView
import com.veldedex.framework.core.view.messagedialog.InputMessageDialogBuilder
import com.veldedex.framework.core.view.messagedialog.MessageDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MessageDialogTest {

    /**
     * JUnit makes a new instance of the test class for each test, so each test gets a freshly
     * set-up activity and an empty fragment manager.
     */
    private val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
    private val fragments = activity.supportFragmentManager

    private fun shown() = fragments.shownMessageDialog()

    private fun MaterialDialog.click(which: WhichButton) {
        getActionButton(which).performClick()
        idle()
    }

    /**
     * Returns the row laid out for an adapter position, and throws if that position has no bound
     * view holder.
     */
    private fun MaterialDialog.row(index: Int) = getRecyclerView().findViewHolderForAdapterPosition(index)!!.itemView

    /**
     * Lists, in adapter order, the indices of rows whose md_control compound button is checked.
     * For example, a list with rows 0 and 2 checked gives [0, 2].
     */
    private fun MaterialDialog.checkedRows(): List<Int> = (0 until getRecyclerView().adapter!!.itemCount)
        .filter { row(it).findViewById<CompoundButton>(R.id.md_control).isChecked }

    @Test
    fun messageDialogsShowTheirTextAndRunTheOkAction() {
        MessageDialog.showDialog(fragments, "Aviso", null, "Sin icono")
        var dialog = shown()
        assertNotNull(dialog.view.findText("Aviso"))
        assertNotNull(dialog.view.findText("Sin icono"))
        assertEquals("Aceptar", dialog.getActionButton(WhichButton.POSITIVE).text.toString())
        dialog.click(WhichButton.POSITIVE)
        // With no action given, the default button still dismisses the dialog, so the tag no
        // longer resolves.
        assertNull(fragments.findFragmentByTag("MESSAGE_DIALOG"))

        var oks = 0
        // Here the dialog gets custom button text and an action. The action runs once per positive
        // click, so together with showDialogWithAction below, oks ends at 2.
        MessageDialog.showDialog(fragments, "Aviso", null, "Con acción", "Entendido") { oks++ }
        dialog = shown()
        assertEquals("Entendido", dialog.getActionButton(WhichButton.POSITIVE).text.toString())
        dialog.click(WhichButton.POSITIVE)
        MessageDialog.showDialogWithAction(fragments, "Aviso", null, "Otra") { oks++ }
        shown().click(WhichButton.POSITIVE)
        assertEquals(2, oks)
    }

    @Test
    fun cancelAndCheckboxDialogsHandBackEachAction() {
        val actions = mutableListOf<String>()
        MessageDialog.showDialogWithCancelButton(fragments, "Borrar", null, "¿Seguro?") { actions.add("ok") }
        var dialog = shown()
        assertEquals("Cancelar", dialog.getActionButton(WhichButton.NEGATIVE).text.toString())
        // Positive on the default cancel dialog records ok. The custom dialog below records no for
        // its negative button, so neither dialog runs the other's action.
        dialog.click(WhichButton.POSITIVE)

        MessageDialog.showDialogWithCancelButtonAction(fragments, "Borrar", null, "¿Seguro?", "Sí", "No",
            { actions.add("sí") }, { actions.add("no") })
        dialog = shown()
        assertEquals("Sí", dialog.getActionButton(WhichButton.POSITIVE).text.toString())
        assertEquals("No", dialog.getActionButton(WhichButton.NEGATIVE).text.toString())
        dialog.click(WhichButton.NEGATIVE)

        MessageDialog.showDialogWithCheckbox(fragments, "Aviso", null, "Texto", "No volver a mostrar",
            { actions.add("ok") }, null) { actions.add("checked $it") }
        dialog = shown()
        // Clicking the prompt checks it. The expected list shows the checked-state callback, with
        // true, recorded before the positive action's ok.
        dialog.getCheckBoxPrompt().performClick()
        dialog.click(WhichButton.POSITIVE)
        assertEquals(listOf("ok", "no", "checked true", "ok"), actions)
    }

    @Test
    fun listDialogsHandBackTheChosenItems() {
        val chosen = mutableListOf<Pair<Int, String>>()
        // Picking row 1 and then confirming hands back index 1 and its text as a pair.
        MessageDialog.showListDialogOptional(fragments, "Color", null, null, null, listOf("rojo", "verde")) { i, t -> chosen.add(i to t) }
        var dialog = shown()
        dialog.row(1).performClick()
        dialog.click(WhichButton.POSITIVE)

        MessageDialog.showRadioButtonListDialog(fragments, "Talla", null, null, listOf("S", "M", "L"), null) { i, t -> chosen.add(i to t) }
        dialog = shown()
        // With a null selection, no radio row starts checked. Dismissing without confirming hands
        // back nothing, so chosen gains no entry here.
        assertEquals(emptyList<Int>(), dialog.checkedRows())
        (fragments.findFragmentByTag("MESSAGE_DIALOG") as DialogFragment).dismiss()

        MessageDialog.showRadioButtonListDialog(fragments, "Talla", null, "Elegir", listOf("S", "M", "L"), 2) { i, t -> chosen.add(i to t) }
        dialog = shown()
        // The given selection 2 starts checked. Picking row 0 and confirming hands back only the
        // new choice.
        assertEquals(listOf(2), dialog.checkedRows())
        dialog.row(0).performClick()
        dialog.click(WhichButton.POSITIVE)
        assertEquals(listOf(1 to "verde", 0 to "S"), chosen)

        var many: Pair<List<Int>, List<String>>? = null
        MessageDialog.showCheckboxListDialog(fragments, "Extras", null, null, listOf("a", "b", "c"), arrayListOf(0, 2)) { i, t -> many = i to t }
        dialog = shown()
        assertEquals(listOf(0, 2), dialog.checkedRows())
        dialog.row(1).performClick()
        dialog.click(WhichButton.POSITIVE)
        // Indices come back in the order the rows were checked, not sorted. Starting from 0 and 2
        // and then checking 1 gives [0, 2, 1], and the texts follow the same order.
        assertEquals(listOf(0, 2, 1) to listOf("a", "c", "b"), many)
    }

    @Test
    fun inputDialogHandsBackTheTypedText() {
        var typed: String? = null
        // The builder collects the fragment manager, title, hint, prefilled text and action before
        // showInputDialog shows the dialog.
        MessageDialog.showInputDialog(InputMessageDialogBuilder().apply {
            setFragmentManager(fragments)
            setTitle("Nombre")
            setHint("Tu nombre")
            setInputText("Ana")
            setInputAction { typed = it }
        })
        val dialog = shown()
        assertEquals("Tu nombre", dialog.getInputLayout().hint.toString())
        assertEquals("Ana", dialog.getInputField().text.toString())
        // The action receives whatever the field holds at the positive click, not the prefilled
        // text.
        dialog.getInputField().setText("Ana María")
        dialog.click(WhichButton.POSITIVE)
        assertEquals("Ana María", typed)
    }

    @Test
    fun pickersHandBackTheChosenValue() {
        val picked = mutableListOf<Calendar>()
        fun date() = Calendar.getInstance().apply { set(2020, Calendar.MARCH, 5, 13, 45, 0) }
        MessageDialog.showDatePickerDialog(fragments, currentDate = date()) { picked.add(it) }
        // Confirming without touching a picker hands back its initial value. Each picker reports
        // the fields that date() set and that its assertion reads.
        shown().click(WhichButton.POSITIVE)
        MessageDialog.showTimePickerDialog(fragments, date(), true) { picked.add(it) }
        shown().click(WhichButton.POSITIVE)
        MessageDialog.showDateTimePickerDialog(fragments, date(), true) { picked.add(it) }
        shown().click(WhichButton.POSITIVE)

        assertEquals(listOf(2020, Calendar.MARCH, 5), picked[0].let { listOf(it[Calendar.YEAR], it[Calendar.MONTH], it[Calendar.DAY_OF_MONTH]) })
        assertEquals(listOf(13, 45), picked[1].let { listOf(it[Calendar.HOUR_OF_DAY], it[Calendar.MINUTE]) })
        assertEquals(listOf(2020, Calendar.MARCH, 5, 13, 45), picked[2].let {
            listOf(it[Calendar.YEAR], it[Calendar.MONTH], it[Calendar.DAY_OF_MONTH], it[Calendar.HOUR_OF_DAY], it[Calendar.MINUTE])
        })
    }

    @Test
    fun dateTimePickerFlipsToTheTimeOnlyWhenAsked() {
        for (autoFlip in listOf(false, true)) {
            MessageDialog.showDateTimePickerDialog(fragments, autoFlipToTime = autoFlip)
            val dialog = shown()
            // The test reads which pager page shows after a date is chosen: 1 with autoFlipToTime
            // on, 0 with it off.
            val pager = dialog.view.findViewById<ViewPager>(R.id.dateTimePickerPager)
            dialog.view.findViewById<DatePicker>(R.id.datetimeDatePicker).setDate(2021, Calendar.JANUARY, 10, true)
            idle()
            assertEquals(if (autoFlip) 1 else 0, pager.currentItem)
            (fragments.findFragmentByTag("MESSAGE_DIALOG") as DialogFragment).dismiss()
            idle()
        }
    }
}
